#!/bin/sh
# usage: aapt-res.sh <dir-with-*.aar> <unpack-dir> <app-src-main-dir> <out-dir>
# Unzips every AAR, then runs Debian's aapt 1 over the app's res and the libraries' res, making
# R.java for com.dorlatia, com.dorlatia.happybreeze and each library package, and resources.ap_.
set -e
AARS=$1; AAR=$2; MAIN=$3; OUT=$4
mkdir -p "$AAR"
for f in "$AARS"/*.aar; do
  d="$AAR/$(basename "$f" .aar)"
  [ -f "$d/AndroidManifest.xml" ] || { mkdir -p "$d" && unzip -q -o "$f" -d "$d"; }
done
# aapt2-only syntax that aapt 1 rejects, mended in the unpacked copies
find "$AAR" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
# library res, dependents first (the first -S wins)
LIBS="navigation-fragment navigation-runtime navigation-common material viewpager2 transition recyclerview glide coordinatorlayout constraintlayout cardview appcompat drawerlayout appcompat-resources fragment core-ktx savedstate lifecycle-viewmodel core lifecycle-runtime annotation-experimental"
SARGS="-S $MAIN/res"
for l in $LIBS; do
  d=$(ls -d "$AAR/$l"-[0-9]* | head -1)
  [ -d "$d/res" ] && SARGS="$SARGS -S $d/res"
done
# material's layouts use @id/x before @+id/x: declare every library @+id up front
mkdir -p "$OUT/ids-res/values"
{ echo '<resources>'
  find "$AAR" -path '*/res/*' -name '*.xml' -exec grep -hoE '@\+id/[A-Za-z0-9_]+' {} + \
    | sed 's#@+id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > "$OUT/ids-res/values/ids.xml"
PKGS=com.dorlatia.happybreeze
for d in "$AAR"/*/; do
  [ -s "$d/R.txt" ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -rf "$OUT/gen"; mkdir -p "$OUT/gen"
aapt package -f -m --auto-add-overlay --non-constant-id -M "$MAIN/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk $SARGS -S "$OUT/ids-res" \
  --extra-packages "$PKGS" -J "$OUT/gen" -F "$OUT/resources.ap_"

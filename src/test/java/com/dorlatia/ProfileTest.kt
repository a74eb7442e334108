/*
 * Covers the user's own profile: the preview filled from my_data, the back arrow on the modify
 * screen, storing my_data when the preview is left early, the layout background, gallery and
 * camera photos cropped with uCrop, the toast after a denied camera permission, and the chat sound
 * setting. Both photo paths end in cropAndShow, which runs the crop activity the screen started
 * and hands its result back to the screen.
 */
package com.dorlatia

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.viewpager2.widget.ViewPager2
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * The path is relative to the directory the tests run in; this PNG serves as the gallery pick
     * and as the bytes the camera writes.
     */
    private val photo = File("stubs/api-seed/photos/a.png")

    private fun openModify() = loggedIn().apply {
        nav.navigate(R.id.nav_modify_profile)
        waitFor(R.id.nav_modify_profile)
    }

    /** Runs the crop that the screen started, hands its result back and waits for the crop to show. */
    private fun MainActivity.cropAndShow() {
        // Kept so that the wait below can tell the cropped image apart from the drawable that was
        // shown before.
        val placeholder = view<ImageView>(R.id.ivPhoto).drawable
        val crop = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(UCropActivity::class.java.name, crop.component?.className)
        // setup takes UCropActivity through create, start and resume with the screen's intent, and
        // the test expects the crop to have written a non-empty output file by then.
        val cropActivity = Robolectric.buildActivity(UCropActivity::class.java, crop).setup().get()
        val output = UCrop.getOutput(shadowOf(cropActivity).resultIntent)!!
        assertTrue(File(output.path!!).length() > 0)
        // Hands the crop activity's own result code and intent back to the screen, as if
        // UCropActivity had finished.
        shadowOf(this).receiveResult(crop, shadowOf(cropActivity).resultCode, shadowOf(cropActivity).resultIntent)
        waitUntil { view<ImageView>(R.id.ivPhoto).drawable.let { it != null && it !== placeholder } }
    }

    @Test
    fun previewShowsMyDataAndModifyOpensTheModifyScreen() {
        val main = loggedIn()
        main.click(R.id.btnProfile)
        main.waitFor(R.id.nav_preview_profile)
        waitUntil { main.text(R.id.tvNickname) == "Amy" }
        assertEquals(listOf("VIP", "Amy", "Lin", "Taipei", "College", "Aries"),
            listOf(R.id.tvLevel, R.id.etFirstName, R.id.etLastName, R.id.etResidence, R.id.etEducation, R.id.etConstellation).map { main.text(it) })
        assertEquals(2, main.view<ViewPager2>(R.id.vpPhoto).adapter!!.itemCount)
        main.click(R.id.btnModify)
        main.waitFor(R.id.nav_modify_profile)
        val toolbar = main.view<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        main.waitFor(R.id.nav_preview_profile)
    }

    @Test
    fun previewLeftBeforeItsAnswerStillStoresMyData() {
        // The my_data answer is held so that the preview can be left before the answer arrives.
        val held = Held("/member/my_data")
        val main = loggedIn(answer = held)
        main.click(R.id.btnProfile)
        main.waitFor(R.id.nav_preview_profile)
        main.onBackPressed()
        main.waitFor(R.id.nav_home)
        held.release()
        // The late answer must still be stored in the happybreeze preferences under my_data, as
        // JSON that contains the nickname.
        assertTrue(main.getSharedPreferences("happybreeze", 0).getString("my_data", "")!!.contains("\"Amy\""))
    }

    @Test
    fun layoutBackgroundLoadsWhereTheLayoutHasIt() {
        val main = loggedIn()
        main.click(R.id.btnProfile)
        main.waitFor(R.id.nav_preview_profile)
        // layout_bg from the initial config is a URL under /photos/, so a drawable appearing means
        // the image was fetched from the test server.
        waitUntil { main.view<ImageView>(R.id.ivLayoutBg).drawable != null }
    }

    @Test
    fun galleryPickIsCroppedAndShown() {
        val main = openModify()
        main.click(R.id.btnGallery)
        // The gallery button starts ACTION_GET_CONTENT for a result, and the test answers it with
        // a file uri that points at the seed photo.
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        main.cropAndShow()
    }

    @Test
    fun cameraOpensAfterTheGrantAndItsPhotoIsCroppedAfterARecreation() {
        val main = openModify()
        // Registers a fake camera so that ACTION_IMAGE_CAPTURE resolves in Robolectric's package
        // manager.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } }
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        main.click(R.id.btnCamera)
        val ask = shadowOf(main).lastRequestedPermission
        // The grant is set on the application before the callback runs, so any permission check
        // after the callback sees CAMERA granted.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val capture = shadowOf(main).nextStartedActivityForResult
        // The capture intent carries a FileProvider uri in EXTRA_OUTPUT, and the test writes the
        // photo there as a camera app would.
        val target = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.dorlatia.happybreeze.fileprovider", target.authority)
        main.contentResolver.openOutputStream(target)!!.use { it.write(photo.readBytes()) }
        // Android may rebuild the app while the camera is open; the photo must still reach the crop.
        val restored = app.recreate().get()
        restored.waitFor(R.id.nav_modify_profile)
        // The capture result reaches the recreated activity with a null intent because the photo
        // is already at EXTRA_OUTPUT, so the screen must still know that uri after the recreation.
        shadowOf(restored).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null)
        restored.cropAndShow()
    }

    @Test
    fun deniedCameraPermissionShowsAToast() {
        val main = openModify()
        main.click(R.id.btnCamera)
        val ask = shadowOf(main).lastRequestedPermission
        // The permission is denied without any grant on the application, and the single idle that
        // follows lets the toast post.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        waitUntil { true }
        assertEquals(main.getString(R.string.need_read_permission), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chatSoundPlaysOnlyWhenTheSettingIsOn() {
        val main = loggedIn()
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every player reports a 500 ms duration and no preparation delay, so it can be prepared
        // and started in the shadow.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        // Each MediaPlayer the app creates is collected here so the test can count them and read
        // their state.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        (main.screen as BaseFragment).playChatSound()
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        // With chat_sound off, the next playChatSound must create no player at all, so the list
        // stays at one.
        main.getSharedPreferences("happybreeze", 0).edit { putBoolean("chat_sound", false) }
        (main.screen as BaseFragment).playChatSound()
        assertEquals(1, players.size)
        // The single player must have had a data source uri set.
        assertNotNull(players.single().sourceUri)
    }
}

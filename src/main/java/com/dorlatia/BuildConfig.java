package com.dorlatia;

/**
 * BuildConfig constants - HappyBreeze Android App
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dorlatia.happybreeze";

    public static final String BUILD_TYPE = "happybreeze";
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 4;
}

/*
 * Compile-time constants for the app build: debug off, release build type, version code 195 with
 * name 1.9.5, plus the application ID, the flavor, and string values for the SDK and push app IDs,
 * keys and secrets.
 */
package com.gl.happyalbum;

/**
 * Build-time constants of the app module.
 */
public final class AppBuildConfig {
    /**
     * Because this is a compile-time constant false, Java drops code guarded by it.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.gl.happyalbum";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "nomal";
    public static final int VERSION_CODE = 195;
    public static final String VERSION_NAME = "1.9.5";
    public static final String SDK_APP_ID = "YOUR_SDK_APP_ID";
    public static final String SDK_APP_KEY = "YOUR_SDK_APP_KEY";
    public static final String SDK_SECRET = "YOUR_SDK_SECRET";
    public static final String SECOND_SDK_APP_ID = "YOUR_SECOND_SDK_APP_ID";
    public static final String SECOND_SDK_SECRET = "YOUR_SECOND_SDK_SECRET";
    public static final String SDK_CLIENT_ID = "YOUR_SDK_CLIENT_ID";
    public static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";
    public static final String PUSH_APP_KEY = "YOUR_PUSH_APP_KEY";
}

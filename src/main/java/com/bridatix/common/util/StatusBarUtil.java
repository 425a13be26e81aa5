package com.bridatix.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** The status bar's colour: painted by the app where the system allows it (API 21), else translucent. */
public class StatusBarUtil {

    /** Lets the window paint the status bar. */
    public static void initStatusBar(Activity activity) {
        if (supportsStatusBarColor()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public static boolean supportsStatusBarColor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Dark status bar icons (for a light bar) need API 23. */
    public static boolean isLightStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Styling is skipped where the status bar cannot be coloured. */
    public static boolean isSkipped() {
        return !supportsStatusBarColor();
    }

    public static void setStatusBarColor(Window window, int color) {
        if (supportsStatusBarColor()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void applyDefaultStatusBar(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}

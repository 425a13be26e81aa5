// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): turns the screen for a
// full-screen player.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationUtils {
    private Activity activity;
    private boolean enable = true;
    private boolean landscape;

    public OrientationUtils(Activity activity) {
        this.activity = activity;
    }

    public void resolveByClick() {
        landscape = !landscape;
        if (enable && activity != null) activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Back to portrait; the delay (ms) before the player may go back to its place. */
    public int backToProtVideo() {
        if (!landscape) return 0;
        resolveByClick();
        return 500;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void releaseListener() {
        activity = null;
    }
}

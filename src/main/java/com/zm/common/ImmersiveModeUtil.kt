/*
 * Adjusts an activity's window for edge-to-edge display. Each helper reads the decor view's
 * current systemUiVisibility flags and adds or removes one bit, so the calls combine rather than
 * overwrite one another.
 */
package com.zm.common

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import com.bridatix.common.util.StatusBarUtil

object ImmersiveModeUtil {

    fun quitFullScreen(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** Lays the content out under a transparent status bar. */
    fun setStatusBarTransparent(activity: Activity) {
        val window = activity.window
        StatusBarUtil.setStatusBarColor(window, Color.TRANSPARENT)
        // OR-ing onto the current flags keeps bits set earlier, such as the light status bar.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** Dark icons on the status bar when [dark], for a light background. */
    fun setStatusBarDarkMode(activity: Activity, dark: Boolean) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = if (dark) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light-status-bar bit and leaves every other flag as it was.
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}

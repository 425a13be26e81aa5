package com.zm.common.util

import com.zm.common.BaseApplication

object ScreenUtils {
    /** [dp] in pixels of this screen. */
    fun dpToPx(dp: Float): Int = (dp * BaseApplication.app.resources.displayMetrics.density + 0.5f).toInt()
}

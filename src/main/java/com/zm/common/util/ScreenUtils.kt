package com.zm.common.util

import com.bridatix.common.util.DisplayUtils
import com.zm.common.BaseApplication

object ScreenUtils {
    /** [dp] in pixels of this screen. */
    fun dpToPx(dp: Float): Int = DisplayUtils.dp2px(BaseApplication.app, dp)
}

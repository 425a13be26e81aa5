/*
 * Shows toasts from anywhere through the application context, so no activity is needed.
 */
package com.zm.common.util

import android.widget.Toast
import com.zm.common.BaseApplication

object ToastUtils {
    /** [duration] is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    fun toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(BaseApplication.app, message, duration).show()
    }
}

package com.zm.common.util

import android.content.Context
import android.util.Log

object LogUtils {

    /** Whether d and i write; e always writes. */
    private var enabled = true

    class TaggedLog(private val tag: String) {
        fun d(message: String) {
            if (enabled) Log.d(tag, message)
        }

        fun i(message: String) {
            if (enabled) Log.i(tag, message)
        }
    }

    fun tag(tag: String) = TaggedLog(tag)

    fun d(message: String) {
        if (enabled) Log.d("LogUtils", message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    /** Keeps the choice on the device; logAuto applies it. */
    fun setLogEnable(context: Context, enable: Boolean) {
        context.getSharedPreferences("log_utils", Context.MODE_PRIVATE).edit().putBoolean("enable", enable).apply()
    }

    /** Logs as the stored choice says (on by default). */
    fun logAuto(context: Context) {
        enabled = context.getSharedPreferences("log_utils", Context.MODE_PRIVATE).getBoolean("enable", true)
    }
}

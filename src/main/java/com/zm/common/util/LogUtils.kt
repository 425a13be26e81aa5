package com.zm.common.util

import android.util.Log

object LogUtils {

    class TaggedLog(private val tag: String) {
        fun d(message: String) {
            Log.d(tag, message)
        }

        fun i(message: String) {
            Log.i(tag, message)
        }
    }

    fun tag(tag: String) = TaggedLog(tag)

    fun d(message: String) {
        Log.d("LogUtils", message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}

/*
 * Receives the push SDK's wake-result broadcast: onWake runs the base handling first, then logs
 * and reports a "jg"/"wake_success" user action whose last field is the wake type as text.
 */
package com.gl.happyalbum.receiver

import android.content.Context
import android.util.Log
import cn.jpush.android.service.WakedResultReceiver
import helpers.BigDataReportHelper

/**
 *Description:唤醒结果返回广播
 */
class JiGuangWakedResultReceiver : WakedResultReceiver() {
    override fun onWake(context: Context?, wakeType: Int) {
        super.onWake(context, wakeType)
        Log.d("JiGuangWake", "JiGuangWakedResultReceiver onWake")
        BigDataReportHelper.logAction(
            "user_action",
            listOf(
                "jg",
                "wake_success",
                "null",
                "null",
                wakeType.toString()
            )
        )
    }
}

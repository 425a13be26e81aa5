// Stand-in for the JPush SDK (not served): the receiver of the SDK's wake broadcast
// (action ACTION, the wake type in extra EXTRA_TYPE), which it hands to onWake.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class WakedResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        onWake(context, intent.getIntExtra(EXTRA_TYPE, 0))
    }

    open fun onWake(context: Context?, wakeType: Int) {}

    companion object {
        const val ACTION = "cn.jpush.android.intent.WakedReceiver"
        const val EXTRA_TYPE = "wakeType"
    }
}

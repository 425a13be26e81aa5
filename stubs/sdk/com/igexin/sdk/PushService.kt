// Stand-in for the Getui push SDK (not served): the SDK's push service, which the app subclasses
// and registers; here it holds no connection (PushManager delivers).
package com.igexin.sdk

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class PushService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}

// Stand-in for the JPush SDK (not served): a push service is not rebuilt here. It keeps what the
// app hands it, and delivers nothing.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}

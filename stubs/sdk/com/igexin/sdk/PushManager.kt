// Stand-in for the Getui push SDK (not served): a push service is not rebuilt here. It keeps what
// the app hands it, and delivers nothing.
package com.igexin.sdk

import android.content.Context

class PushManager private constructor() {
    var context: Context? = null
        private set

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val instance = PushManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

package com.zm.common

import android.app.Application

/**
 * The app's handle on its Application, set once by BaseApplication.onCreate. Preferences and the
 * HTTP client are reached through it (configs.getSp, configs.getHttp).
 */
class Kue(val context: Application) {
    companion object {
        @JvmStatic
        lateinit var kue: Kue
    }
}

package com.zm.common

import android.app.Application

/**
 * Keeps the Application where every part can reach it, before anything else runs.
 */
open class BaseApplication : Application() {
    companion object {
        @JvmStatic
        lateinit var app: Application

        @JvmStatic
        lateinit var applicationId: String
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        applicationId = packageName
        Kue.kue = Kue(this)
    }
}

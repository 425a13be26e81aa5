/*
 * Entry activity: on creation it initializes SportManager with itself, routes to
 * "/app/splash_bridge" through mRouter, then runs ARouter injection.
 */
package com.gl.happyalbum

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.muxin.happysport.manager.SportManager
import com.zm.common.BaseActivity

class StartActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SportManager.getInstance()?.init(this)
        mRouter.replace("/app/splash_bridge")
        ARouter.getInstance().inject(this)
    }
}

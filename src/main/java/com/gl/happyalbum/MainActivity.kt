package com.gl.happyalbum

import android.content.Intent
import android.os.Bundle
import app.HotStartBridge
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseActivity

/**
 * The main host. A cold start shows the splash page, which gives way to the main screen; its
 * intent keeps the push, shortcutId and from extras for MainFragment. When an intent brings it
 * back (a hot start), the splash page shows on top, then goes back and posts that intent on PUSHGO.
 */
@Route(path = "/main/mainActivity")
class MainActivity : BaseActivity(), HotStartBridge {

    private var intentTask: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            mRouter.replace("/app/splashAd", mapOf("isHotstartBack" to false))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intentTask = intent
        mRouter.push("/app/splashAd", mapOf("isHotstartBack" to true))
    }

    override fun consumeIntentTask(): Intent? = intentTask.also { intentTask = null }
}

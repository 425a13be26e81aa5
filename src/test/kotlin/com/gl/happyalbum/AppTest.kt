package com.gl.happyalbum

import android.content.Intent
import android.os.Looper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.Kue
import configs.getSp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.StubServer
import java.time.Duration

/** What the tests share: the stand-in server, waiting for the app's background work, a launch. */
object AppTest {

    private val launched = ArrayList<ActivityController<*>>()

    fun startServer() = StubServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url))

    /** Runs the main looper, its clock keeping pace, until [done] (the app's threads go on meanwhile). */
    fun waitUntil(timeoutMillis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** MainActivity after consent (at the splash screen unless not [consented]), with [intent]'s extras. */
    fun launchMain(intent: Intent? = null, agreedInMain: Boolean = false, consented: Boolean = true): ActivityController<MainActivity> {
        startServer()
        getSp(Kue.kue).edit().putBoolean("isShowedUserZyAgreement", consented).putBoolean("isShowedUserAgreement", agreedInMain).apply()
        val start = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        intent?.extras?.let { start.putExtras(it) }
        return Robolectric.buildActivity(MainActivity::class.java, start).setup().also { launched += it }
    }

    /** Closes the screens a test launched, so that none of them takes the next test's events. */
    fun closeAll() {
        launched.forEach { it.pause().stop().destroy() }
        // a closed main screen still reads the notification route a second after it resumed:
        // let that pass before the next test sets one
        if (launched.isNotEmpty()) System.currentTimeMillis().let { closed -> waitUntil { System.currentTimeMillis() - closed > 1100 } }
        launched.clear()
        // the bus replays its last PUSHGO to each new main screen: leave one that asks for nothing
        LiveEventBus.get("PUSHGO", Intent::class.java).post(Intent())
        // ARouter initializes once per process and keeps that test's Application: let the next
        // test's application initialize it again
        ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
    }
}

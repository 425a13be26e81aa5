/*
 * Robolectric tests of the push entry points: SysNotifyReceiver notifications, the Getui client id
 * and transmitted messages, and JiGuang wake broadcasts. Notifications come from broadcasting a
 * JSON "entity" extra to SysNotifyReceiver, and Getui messages from initialising the SDK through
 * MyApplication and then calling PushManager.transmit. Results are read from the
 * NotificationManager shadow, the intents the application started, and requests recorded by
 * StubServer. SysNotifyReceiver.routerPath is static and one test leaves it set, so cleanUp clears
 * it.
 */
package com.gl.happyalbum

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import app.MyApplication
import app.SysNotifyReceiver
import cn.jpush.android.service.WakedResultReceiver
import com.igexin.sdk.PushManager
import com.zm.common.Kue
import component.CustomerRenderDialog
import configs.sp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.PushApi
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * JUnit makes a new instance for each test, so this field holds the current test's
     * application.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun cleanUp() {
        AppTest.closeAll()
        SysNotifyReceiver.routerPath = ""
    }

    /**
     * generateSequence stops at the first null, so each call drains and returns every intent
     * started since the previous call.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    private fun notification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(39321)

    /**
     * Starts the stub server before the broadcast, waits with a longer limit of 10000 for the
     * notification, and requires it on channel xfxc_channel_red.
     */
    private fun show(entity: String): Notification {
        AppTest.startServer()
        app.sendBroadcast(Intent(app, SysNotifyReceiver::class.java).putExtra("entity", entity))
        AppTest.waitUntil(10000) { notification() != null }
        return notification()!!.also { assertEquals("xfxc_channel_red", it.channelId) }
    }

    /**
     * The SDK is initialised before any payload is sent; with no payloads this only initialises
     * it, which is all the client id test needs.
     */
    private fun transmit(vararg payloads: String) {
        AppTest.startServer()
        MyApplication.instance()!!.initSDK()
        payloads.forEach { PushManager.getInstance().transmit(it.toByteArray()) }
    }

    // SysNotifyReceiver

    @Test
    fun keepAliveNotificationWithoutImageOpensMainWhenTapped() {
        // An entity with only an id has no background image; tapping it reports keep_alive_click
        // to /report and starts only MainActivity, because single fails on zero or several
        // intents.
        val shown = show("""{"id":9}""")
        assertEquals("点我领福利~~~", shown.tickerText)

        shown.contentIntent.send()
        AppTest.waitUntil { StubServer.received("/report").any { it.body["params"].toString().contains("keep_alive_click") } }
        assertEquals(MainActivity::class.java.name, started().single().component!!.className)
    }

    @Test
    fun redBagTapReportsAndItsRouteGivesTheCoinsOnce() {
        val route = "/module_task/page?url_str=http%3A%2F%2Flocalhost%2Fred"
        val shown = show("""{"id":8,"show_id":2,"ad_type":3,"coin":100,
            "background_img":"http://localhost:8360/img/redbag.png","h5_url":"$route"}""")
        // The background image is fetched from the stub server and attached as the notification
        // picture.
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE))

        shown.contentIntent.send()
        AppTest.waitUntil { StubServer.received("/notify/report").any { it.body["id"].asInt == 8 } }
        // MainActivity is launched with the intent the tap started, and it must show the coin
        // dialog for the entity's 100 coins.
        val main = AppTest.launchMain(started().single(), agreedInMain = true).get()
        val dialog = { main.supportFragmentManager.fragments.filterIsInstance<CustomerRenderDialog>().firstOrNull() }
        AppTest.waitUntil { dialog()?.view != null }
        assertEquals("恭喜获得100金币", dialog()!!.requireView().findViewById<TextView>(R.id.txt_tips).text)
        assertEquals("http://localhost/red", started().single().getStringExtra("url"))

        // A second tap is reported again, so the count of id 8 reaches 2, and the route is stored
        // in routerPath.
        shown.contentIntent.send()
        AppTest.waitUntil { StubServer.received("/notify/report").count { it.body["id"].asInt == 8 } == 2 }
        assertEquals(route, SysNotifyReceiver.routerPath)
    }

    // GetuiIntentService

    @Test
    fun clientIdIsStoredAndReachesTheServer() {
        // Cleared first so index 0 can only hold the id sent during this test.
        PushApi.cids.clear()
        transmit()
        AppTest.waitUntil { PushApi.cids[0] != null }
        assertEquals(Kue.kue.sp.getString("GETUI_CID", null), PushApi.cids[0])
    }

    @Test
    fun messageWithJumpUriOpensItsPage() {
        transmit("""{"jumpUri":"/module_task/page?url_str=http%3A%2F%2Flocalhost%2Fpush"}""")
        // Waits for the first started intent, launches main with it, then expects a page started
        // with the decoded url.
        AppTest.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        AppTest.launchMain(started().single(), agreedInMain = true)
        AppTest.waitUntil { started().any { it.getStringExtra("url") == "http://localhost/push" } }
    }

    @Test
    fun taskNotifyAndTextThatIsNotJsonOpenNothingAnEmptyPayloadOpensMain() {
        // Three payloads in one run, and only one activity is started: MainActivity, with no
        // "push" extra.
        transmit("""{"taskNotify":1,"jumpUri":"/module_task/page"}""", "not json", "")
        AppTest.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val opened = started().single()
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertNull(opened.getStringExtra("push"))
    }

    // JiGuangWakedResultReceiver

    @Test
    fun wakeReportsItsType() {
        // A wake of type 2 must produce a /report whose params are exactly jg, wake_success, two
        // "null" strings and "2".
        AppTest.startServer()
        app.sendBroadcast(Intent(WakedResultReceiver.ACTION).putExtra(WakedResultReceiver.EXTRA_TYPE, 2))
        AppTest.waitUntil { StubServer.received("/report").any { it.body["params"].toString() == """["jg","wake_success","null","null","2"]""" } }
    }
}

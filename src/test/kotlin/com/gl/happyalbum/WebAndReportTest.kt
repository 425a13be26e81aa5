package com.gl.happyalbum

import android.content.Intent
import configs.H5
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import utils.webview.WebPageActivity

@RunWith(RobolectricTestRunner::class)
class WebAndReportTest {

    @After
    fun closeScreens() = AppTest.closeAll()

    @Test
    fun webPageShowsTheServersPageAtItsUrl() {
        AppTest.startServer()
        val intent = Intent(RuntimeEnvironment.getApplication(), WebPageActivity::class.java).putExtra("url", H5.USER_AGREEMENT)
        val page = Robolectric.buildActivity(WebPageActivity::class.java, intent).setup().get()

        // Robolectric's WebView shadow records the loaded URL but renders nothing, so the page
        // itself is fetched over HTTP below.
        val loaded = shadowOf(page.webView).lastLoadedUrl
        assertEquals(H5.USER_AGREEMENT, loaded)
        val html = OkHttpClient().newCall(Request.Builder().url(loaded).build()).execute().body()!!.string()
        assertTrue(html.contains("<h1>用户协议</h1>"))
    }

    @Test
    fun mainScreenSendsItsEventsToTheServer() {
        val main = AppTest.launchMain(agreedInMain = true).get()
        AppTest.waitUntil { main.pages.size == 1 }
        // Pressing back adds the user_action report with back that is expected below.
        main.onBackPressed()
        // Each report is turned into one "kind event params" string so it can be matched whole.
        val reports = { StubServer.received("/report").map { "${it.body["kind"].asString} ${it.body["event"].asString} ${it.body["params"]}" } }
        // The reports travel apart and may arrive in any order.
        AppTest.waitUntil(6000) {
            // The splash ad page report is matched only by its prefix; its parameters are not
            // checked.
            reports().containsAll(listOf("day_alive o [\"1\"]", "event online []", "action user_action [\"mysterious_box\",\"back\",\"null\",\"null\"]")) &&
                reports().any { it.startsWith("page kaiping_ad_page [") }
        }
    }
}

/*
 * Robolectric tests of the main activity's start-up and navigation: splash to main, server-driven
 * tabs, pushes and notification routes, the agreement dialog, back handling and the after-splash
 * dialog. Pages are the activity's own fragment stack, pages. Dialogs sit in the same fragment
 * manager as MainFragment, which the dialog helper searches. opened drains Robolectric's queue of
 * started activities, so each call sees only starts not yet read, named as the simple class name
 * plus the url extra. Saved state is checked through getSp(Kue.kue) and the StubServer request
 * log.
 */
package com.gl.happyalbum

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.SysNotifyReceiver
import com.gl.happyalbum.component.MainFragment
import com.gl.happyalbum.component.SplashAdFragment
import com.gl.module.walk.component.UserAgreementDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.Kue
import component.BackDialog
import component.CustomerRenderDialog
import component.OnlyCustomerRenderDialog
import configs.H5
import configs.getSp
import livedata.UserAgreementLiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServer
import utils.webview.WebPageActivity

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @After
    fun closeScreens() = AppTest.closeAll()

    /**
     * Throws ClassCastException when another page is on top.
     */
    private fun MainActivity.mainFragment() = pages.last() as MainFragment

    /**
     * Returns the first fragment of type T in the manager that holds MainFragment, or null.
     */
    private inline fun <reified T> MainActivity.dialog(): T? =
        mainFragment().parentFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /** The pages this activity opened, as "class url". */
    private fun MainActivity.opened(): List<String> = generateSequence { shadowOf(this).nextStartedActivity }
        .map { "${it.component!!.className.substringAfterLast('.')} ${it.getStringExtra("url")}" }.toList()

    @Test
    fun coldStartGoesFromSplashToMainAndSharesTheShareConfig() {
        val main = AppTest.launchMain(agreedInMain = true).get()
        // singleOrNull passes only once the splash page is gone and the main fragment is the only
        // page.
        AppTest.waitUntil { main.pages.singleOrNull() is MainFragment }
        // Waits until the share settings from the stub's response are saved.
        AppTest.waitUntil { getSp(Kue.kue).contains("SHARE_DOMIN") }

        // Type 2 and the stub's share address are the values saved from that response.
        assertEquals(2, getSp(Kue.kue).getInt("SHARE_TYPE", 0))
        assertEquals("http://localhost:8360/share", getSp(Kue.kue).getString("SHARE_DOMIN", null))
        assertTrue(StubServer.received("/main/nav_tabs").isNotEmpty())
    }

    @Test
    fun tabsShowTheServersTitlesAndIconsAndEachTabShowsOnlyItsPage() {
        val main = AppTest.launchMain(agreedInMain = true).get()
        AppTest.waitUntil { main.pages.singleOrNull() is MainFragment }
        val tabs = main.mainFragment().requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // the server's task tab (slot 2) has no page here: its slot stays hidden
        AppTest.waitUntil { tabs.menu.findItem(R.id.navigation_3).isVisible }
        val ids = listOf(R.id.navigation_0, R.id.navigation_1, R.id.navigation_3)
        assertEquals(listOf("广场", "模板", "我的"), ids.map { tabs.menu.findItem(it).title.toString() })
        // Each icon is checked by the drawable resource it was created from.
        assertEquals(listOf(R.drawable.skin_code_10000_src, R.drawable.skin_code_10001_src, R.drawable.skin_code_10003_src),
            ids.map { shadowOf(tabs.menu.findItem(it).icon).createdFromResId })
        assertFalse(tabs.menu.findItem(R.id.navigation_2).isVisible)

        // Gives the simple names of the main fragment's visible child pages.
        val shown = { main.mainFragment().childFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName } }
        AppTest.waitUntil { shown() == listOf("SquareFragment") }
        // nothing stands for the missing task page: no other tab's page is added ahead of time
        assertEquals(1, main.mainFragment().childFragmentManager.fragments.size)
        // Selecting a tab shows its page and hides the others.
        tabs.selectedItemId = R.id.navigation_1
        AppTest.waitUntil { shown() == listOf("TemplateFragment") }
        tabs.selectedItemId = R.id.navigation_3
        AppTest.waitUntil { shown() == listOf("MineFragment") }
    }

    @Test
    fun hotStartShowsTheSplashGoesBackAndRoutesTheIntentsPush() {
        val controller = AppTest.launchMain(agreedInMain = true)
        val main = controller.get()
        AppTest.waitUntil { main.pages.singleOrNull() is MainFragment }

        // A push arriving while the app runs first puts the splash on top.
        controller.newIntent(Intent().putExtra("push", "/module_task/page?url_str=http://localhost/hot"))
        assertTrue(main.pages.last() is SplashAdFragment)
        // The route's url_str becomes the web page's url, and afterwards the splash is gone again.
        AppTest.waitUntil { main.opened().contains("WebPageActivity http://localhost/hot") }
        assertTrue(main.pages.single() is MainFragment)
    }

    @Test
    fun pushExtraOfTheLaunchIsRouted() {
        // The second argument is agreedInMain.
        val main = AppTest.launchMain(Intent().putExtra("push", "/module_task/page?url_str=http://localhost/cold"), true).get()
        AppTest.waitUntil { main.opened().contains("WebPageActivity http://localhost/cold") }
    }

    @Test
    fun agreementDialogIsQueuedItsLinkOpensThePageAndAgreeingIsKept() {
        // Without agreedInMain the main screen queues the agreement dialog.
        val main = AppTest.launchMain().get()
        AppTest.waitUntil { main.dialog<UserAgreementDialog>()?.view != null }
        val dialog = main.dialog<UserAgreementDialog>()!!

        dialog.requireView().findViewById<View>(R.id.tv_user_agreement).performClick()
        AppTest.waitUntil { main.opened().contains("WebPageActivity ${H5.USER_AGREEMENT}") }
        AppTest.waitUntil { main.dialog<UserAgreementDialog>() == null }
        // Following a link closes the dialog without storing consent.
        assertFalse(getSp(Kue.kue).getBoolean("isShowedUserAgreement", false))

        // Posting true asks for the dialog again.
        UserAgreementLiveData.postValue(true)
        AppTest.waitUntil { main.dialog<UserAgreementDialog>()?.view != null }
        main.dialog<UserAgreementDialog>()!!.requireView().findViewById<View>(R.id.btn_agree).performClick()
        // Agreeing stores the flag by the time the click returns.
        assertTrue(getSp(Kue.kue).getBoolean("isShowedUserAgreement", false))
    }

    @Test
    fun backShowsTheBackDialogWhenDueThenTheToastAndASecondBackLeaves() {
        val main = AppTest.launchMain(agreedInMain = true).get()
        AppTest.waitUntil { main.pages.singleOrNull() is MainFragment }

        // The first back shows the back dialog and stores in onBackPress_0 a time later than now.
        main.onBackPressed()
        AppTest.waitUntil { main.dialog<BackDialog>()?.view != null }
        assertTrue(getSp(Kue.kue).getLong("onBackPress_0", 0) > System.currentTimeMillis())
        main.dialog<BackDialog>()!!.requireView().findViewById<View>(R.id.btn_stay).performClick()
        AppTest.waitUntil { main.dialog<BackDialog>() == null }

        // With the dialog already shown once, back only shows the exit toast. A second back then
        // starts the home screen.
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertEquals(Intent.CATEGORY_HOME, shadowOf(main).nextStartedActivity.categories.single())
    }

    @Test
    fun commercialPushShowsTheAfterSplashDialogThatClosesWithItsButton() {
        val main = AppTest.launchMain(agreedInMain = true).get()
        AppTest.waitUntil { main.pages.singleOrNull() is MainFragment }
        // A PUSHGO event whose from extra is commercialization brings up the after-splash dialog.
        LiveEventBus.get("PUSHGO", Intent::class.java).post(Intent().putExtra("from", "commercialization"))
        AppTest.waitUntil { main.dialog<OnlyCustomerRenderDialog>()?.view != null }

        main.dialog<OnlyCustomerRenderDialog>()!!.requireView().findViewById<View>(R.id.iv_close).performClick()
        AppTest.waitUntil { main.dialog<OnlyCustomerRenderDialog>() == null }
    }

    @Test
    fun notificationRouteOpensItsPageAndGrantsItsCoinsAfterTheVideo() {
        SysNotifyReceiver.routerPath =
            "/module_task/page?url_str=http%3A%2F%2Flocalhost%2Fn&coin_int=50&adtype_int=3&notify_id_int=7&notify_show_id_int=1"
        val main = AppTest.launchMain(agreedInMain = true).get()
        AppTest.waitUntil { main.dialog<CustomerRenderDialog>()?.view != null }

        assertTrue(main.opened().contains("WebPageActivity http://localhost/n"))
        assertEquals("恭喜获得50金币", main.dialog<CustomerRenderDialog>()!!.requireView().findViewById<TextView>(R.id.txt_tips).text)
        // The route is emptied once handled.
        assertEquals("", SysNotifyReceiver.routerPath)
    }

    @Test
    fun aNotificationRouteWithoutItsIdsIsDroppedWithoutACrash() {
        // Here notify_id_int is not a number and notify_show_id_int is missing.
        SysNotifyReceiver.routerPath = "/module_task/page?url_str=http%3A%2F%2Flocalhost%2Fn&coin_int=50&adtype_int=3&notify_id_int=null"
        val main = AppTest.launchMain(agreedInMain = true).get()
        // The emptied path shows the route was taken and dropped, and no reward dialog follows.
        AppTest.waitUntil { SysNotifyReceiver.routerPath.isEmpty() }
        assertTrue(main.dialog<CustomerRenderDialog>() == null)
    }
}

/*
 * Robolectric tests that launch the main screen through AppTest and drive three dialogs by tapping
 * their views: the install prompt, the tip prompt and the coin dialog. Showing and dismissing a
 * DialogFragment is committed on the main looper, so each step waits on fragment state with
 * AppTest.waitUntil. The @After hook closes every screen, so each test starts fresh. Reported
 * events are read back from StubServer's log of /report requests. Stored counters are read from
 * the shared preferences returned by getSp(Kue.kue).
 */
package com.gl.happyalbum

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.gl.happyalbum.component.MainFragment
import com.gl.module.walk.dialog.TipDialog
import com.zm.common.Kue
import com.zm.libSettings.R
import component.CustomerRenderDialog
import component.GdtInstallDialog
import configs.getSp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import utils.NormalAdDialogUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    @After
    fun closeScreens() = AppTest.closeAll()

    /**
     * Gives the event names of every /report request whose kind is stats, in arrival order. The
     * log is shared by all tests, so a test counts only what comes after a size it took before
     * acting.
     */
    private fun stats() = StubServer.received("/report").filter { it.body["kind"].asString == "stats" }.map { it.body["event"].asString }

    @Test
    fun installDialogCountsItsShowsAndReportsBothLayoutsClicks() {
        val main = AppTest.launchMain(agreedInMain = true).get()
        val before = stats().size
        // Runs three rounds, each with a new dialog: layout 1 closed by its text cancel, layout 2
        // by its icon cancel, and layout 1 by install. Each round should add one show and one
        // click event, six in all.
        listOf(1 to R.id.tvCancel, 2 to R.id.ivCancel, 1 to R.id.tvInstall).forEach { (type, button) ->
            val dialog = GdtInstallDialog.create().apply { layoutType = type }
            dialog.show(main.supportFragmentManager, "gdt")
            // Waits until the dialog is resumed, so viewInstall is built before the click.
            AppTest.waitUntil { dialog.isResumed }
            dialog.viewInstall.findViewById<android.view.View>(button).performClick()
            // The next dialog is shown only after this one is removed, so the shows never overlap.
            AppTest.waitUntil { !dialog.isAdded }
        }
        AppTest.waitUntil { stats().size >= before + 6 }

        // The events are sorted because the test does not fix the order in which reports reach the
        // stub.
        assertEquals(listOf("gdtxaz_installpop_cancel_click", "gdtxaz_installpop_cancel_click", "gdtxaz_installpop_install_click",
            "gdtxaz_installpop_show", "gdtxaz_installpop_show", "gdtxaz_installpop_show"), stats().drop(before).sorted())
        // The stored counter matches the three shows. The pool flag reads false rather than its
        // default of true, which shows the dialog code wrote it.
        assertEquals(3, getSp(Kue.kue).getInt("gdksdkdialog_uv_time", 0))
        assertFalse(getSp(Kue.kue).getBoolean("gdksdkdialog_add_pool", true))
    }

    @Test
    fun tipDialogShowsItsTextsAndTellsWhichButtonClosedIt() {
        val main = AppTest.launchMain(agreedInMain = true).get()
        val answers = ArrayList<Boolean>()
        for (button in listOf(R.id.tvSure, R.id.tvNo)) {
            // The three texts go to three views: the content, the no button and the sure button,
            // checked below in that order.
            val tip = TipDialog().withTipContent("放弃编辑？").withNoText("留下").withSureText("放弃")
            // Each dialog reports true for the sure button and false for the no button, so the two
            // rounds give [true, false].
            tip.clickCallback = { answers += it }
            tip.show(main.supportFragmentManager, "tip")
            AppTest.waitUntil { tip.view != null }
            val view = tip.requireView()
            assertEquals(listOf("放弃编辑？", "留下", "放弃"), listOf(R.id.tip_content, R.id.tvNo, R.id.tvSure).map { view.findViewById<TextView>(it).text.toString() })
            view.findViewById<View>(button).performClick()
            AppTest.waitUntil { !tip.isAdded }
        }
        assertEquals(listOf(true, false), answers)
    }

    @Test
    fun coinDialogShowsTheBalanceCountsDownAndItsDoubleButtonClaimsAfterTheVideo() {
        // The stub's balance is 2000, and the dialog shows it with its converted value: 2000 pairs
        // with 0.2.
        StubServer.coins = 2000
        val main = AppTest.launchMain(agreedInMain = true).get()
        // showCoinDialog needs a page to attach to, so the test waits for the main fragment to be
        // on top.
        AppTest.waitUntil { main.pages.lastOrNull() is MainFragment }
        var claimed = 0
        NormalAdDialogUtils.showCoinDialog(main.pages.last(), 30, doubleGoldText = "金币翻倍", adCallback = { claimed++ })
        val dialog = { main.supportFragmentManager.fragments.filterIsInstance<CustomerRenderDialog>().firstOrNull() }
        // The balance text is filled in after the dialog shows, so the test polls for it.
        AppTest.waitUntil { dialog()?.view?.findViewById<TextView>(R.id.txt_tips2)?.text?.startsWith("2000") == true }
        val view = dialog()!!.requireView()
        assertEquals("2000≈0.2元 ", view.findViewById<TextView>(R.id.txt_tips2).text.toString())
        // The countdown starts at 2 and the close button stays hidden while it runs. After four
        // seconds of looper time the button is visible.
        assertEquals("2", view.findViewById<TextView>(R.id.txt_dialog_dismiss2).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.close_dialog).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.close_dialog).visibility)

        // The double button closes the dialog and runs adCallback exactly once.
        view.findViewById<View>(R.id.btn_doubleGold).performClick()
        AppTest.waitUntil { dialog() == null }
        assertEquals(1, claimed)

        // closed before its countdown ends, the dialog stops its countdown
        NormalAdDialogUtils.showCoinDialog(main.pages.last(), 30)
        AppTest.waitUntil { dialog()?.view != null }
        dialog()!!.dismiss()
        // Advancing past the countdown after the dismiss must not throw, so the test passes if the
        // looper runs without error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Resets the shared stub balance for later tests.
        StubServer.coins = 0
    }
}

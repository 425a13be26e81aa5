package com.gl.happyalbum

import android.widget.TextView
import com.zm.common.Kue
import com.zm.libSettings.R
import component.GdtInstallDialog
import configs.getSp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    @After
    fun closeScreens() = AppTest.closeAll()

    private fun stats() = StubServer.received("/report").filter { it.body["kind"].asString == "stats" }.map { it.body["event"].asString }

    @Test
    fun installDialogCountsItsShowsAndReportsBothLayoutsClicks() {
        val main = AppTest.launchMain(agreedInMain = true).get()
        val before = stats().size
        listOf(1 to R.id.tvCancel, 2 to R.id.ivCancel, 1 to R.id.tvInstall).forEach { (type, button) ->
            val dialog = GdtInstallDialog.create().apply { layoutType = type }
            dialog.show(main.supportFragmentManager, "gdt")
            AppTest.waitUntil { dialog.isResumed }
            dialog.viewInstall.findViewById<android.view.View>(button).performClick()
            AppTest.waitUntil { !dialog.isAdded }
        }
        AppTest.waitUntil { stats().size >= before + 6 }

        assertEquals(listOf("gdtxaz_installpop_cancel_click", "gdtxaz_installpop_cancel_click", "gdtxaz_installpop_install_click",
            "gdtxaz_installpop_show", "gdtxaz_installpop_show", "gdtxaz_installpop_show"), stats().drop(before).sorted())
        assertEquals(3, getSp(Kue.kue).getInt("gdksdkdialog_uv_time", 0))
        assertFalse(getSp(Kue.kue).getBoolean("gdksdkdialog_add_pool", true))
    }
}

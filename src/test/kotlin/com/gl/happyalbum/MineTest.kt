/*
 * Robolectric tests of the mine tab, the system settings page and the works list. Each test
 * launches MainActivity through AppTest with the agreement already accepted and waits with
 * AppTest.waitUntil for the page it needs. Pages are reached through the bottom tabs or KueRouter
 * routes and read from the MainActivity.pages stack. Checks cover shown text, the clipboard,
 * toasts, shared preferences, started intents and requests recorded by StubServer. Tests change
 * static state (the MineApi member flag, the StubServer coin count, Constants.IS_TOURIST and the
 * works database), and tearDown puts it back so one test's values do not reach the next.
 */
package com.gl.happyalbum

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.gl.happyalbum.component.MainFragment
import com.gl.module.mine.component.MineFragment
import com.gl.module.mine.component.SystemSettingFragment
import com.gl.module.mine.component.WorksFragment
import com.gl.module.mine.data.UserWorksEntity
import com.gl.module.mine.helper.UserWorkBigdataHelper
import com.gl.module.mine.repository.UserWorkDatabase
import com.gl.module.walk.component.WorksDetailFragment
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.gl.module.walk.video.SampleCoverVideo
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import configs.Constants
import configs.H5
import configs.getSp
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubs.MineApi
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class MineTest {

    /**
     * A getter, so each use asks RuntimeEnvironment again for the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Closes the screens first, then resets the static values that the tests below set.
        AppTest.closeAll()
        MineApi.member = 0
        StubServer.coins = 0
        // The settings test leaves tourist mode and then logs out, so this flag is forced back for
        // the next test.
        Constants.IS_TOURIST = true
        // Deletes every stored work one at a time, so works inserted by the works tests never show
        // in another test's list.
        UserWorkDatabase.get(app).getUserWorksDao().run { getAll().forEach { delWorkById(it) } }
    }

    /** The main screen with the mine tab selected, once the user from the server shows. */
    private fun mineTab(): Pair<MainActivity, MineFragment> {
        val main = AppTest.launchMain(agreedInMain = true).get()
        // Waits until the page stack holds exactly one page and that page is MainFragment.
        AppTest.waitUntil { main.pages.singleOrNull() is MainFragment }
        val tabs = main.pages.single().requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The tab item only counts once it is visible, so the test waits for that before reading
        // its title and selecting it.
        AppTest.waitUntil { tabs.menu.findItem(R.id.navigation_3).isVisible }
        assertEquals("我的", tabs.menu.findItem(R.id.navigation_3).title)
        tabs.selectedItemId = R.id.navigation_3
        // Looked up again on each call, because the fragment is only added to the child fragment
        // manager after the tab switch.
        val mine = { main.pages.single().childFragmentManager.fragments.filterIsInstance<MineFragment>().singleOrNull() }
        AppTest.waitUntil { mine() != null }
        AppTest.waitUntil { mine()!!.isVisible && mine()!!.requireView().findViewById<TextView>(R.id.txt_username).text.isNotEmpty() }
        return main to mine()!!
    }

    /**
     * Reads a TextView's text as a String by view id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The double-bang fails the test with an exception if nothing was ever copied, so callers use
     * it only after a copy is expected.
     */
    private fun clipboard() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text

    /**
     * One run through the mine tab: coins and user shown, three rows opened and closed again, the
     * coin tap, and the copy button.
     */
    @Test
    fun mineTabShowsTheUserItsRowsOpenTheirPagesAndCopyTakesTheInviteCode() {
        // Set before launch so the first user load already carries the count; it is shown as plain
        // "1234", with no grouping.
        StubServer.coins = 1234
        val (main, mine) = mineTab()
        val view = mine.requireView()
        AppTest.waitUntil { view.text(R.id.cur_coin) == "1234" }
        assertEquals("游客1001", view.text(R.id.txt_username))
        AppTest.waitUntil { view.findViewById<ImageView>(R.id.image_head_image).drawable != null }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btn_login).visibility)

        val rows = view.findViewById<RecyclerView>(R.id.recycler_mine)
        // The holder must already be laid out, or the double-bang throws.
        fun open(row: Int) = rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Row 0 opens WorksFragment and row 3 opens SystemSettingFragment, and KueRouter.back pops
        // each page before the next row is tapped.
        open(0)
        AppTest.waitUntil { main.pages.last() is WorksFragment }
        KueRouter.back()
        open(3)
        AppTest.waitUntil { main.pages.last() is SystemSettingFragment }
        KueRouter.back()
        open(1) // the wallet: /module_task/index has no screen
        // No page is pushed for this row, so the stack stays at the single MainFragment.
        AppTest.waitUntil { main.pages.last() is MainFragment }
        assertEquals(1, main.pages.size)
        view.findViewById<View>(R.id.cur_coin).performClick()
        // The coin tap starts an activity whose "url" extra must equal H5.REFECT_URL; the shadow
        // hands out that started intent.
        assertEquals(H5.REFECT_URL, shadowOf(main).nextStartedActivity.getStringExtra("url"))

        view.findViewById<View>(R.id.btn_copy).performClick()
        // The copied invite code uses the same 1001 as the user name checked above.
        assertEquals("YQ1001", clipboard())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsShowAndClearTheCacheKeepTheSwitchesCopyTheQQAndLogOut() {
        MineApi.member = 1
        // Empties the cache so only the written file counts: 5 shl 20 is 5,242,880 bytes, and
        // 5,242,880 / 1024 / 1024 gives the "5.00 MB" awaited below.
        app.cacheDir.listFiles()!!.forEach { it.deleteRecursively() }
        File(app.cacheDir, "pages").apply { mkdirs() }.resolve("old.bin").writeBytes(ByteArray(5 shl 20))
        val (main, _) = mineTab()
        AppTest.waitUntil { !Constants.IS_TOURIST }

        KueRouter.push("/module_mine/index/setting")
        AppTest.waitUntil { (main.pages.last() as? SystemSettingFragment)?.isResumed == true }
        var view = main.pages.last().requireView()
        // Both values load asynchronously, so the wait covers them together.
        AppTest.waitUntil { view.text(R.id.number_cache) == "5.00 MB" && view.text(R.id.qq_text) == MineApi.QQ }

        // The clear asks for confirmation, and the dialog's positive button confirms it;
        // afterwards the size reads "0.00 KB" and the pages folder is gone.
        view.findViewById<View>(R.id.clear_cache).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppTest.waitUntil { view.text(R.id.number_cache) == "0.00 KB" }
        assertFalse(File(app.cacheDir, "pages").exists())

        view.findViewById<View>(R.id.qq_text).performLongClick()
        assertEquals(MineApi.QQ, clipboard())

        // One click each flips every switch from its starting state.
        for (id in listOf(R.id.checkIn_notification_switch, R.id.vibrate_switch, R.id.ring_switch)) view.findViewById<Switch>(id).performClick()
        // each stored against its default (push off, vibrate and ring on)
        val sp = getSp(Kue.kue)
        // Each key is read with its old value as the fallback (false, true, true), so the check
        // passes only if every switch actually wrote its new value.
        assertEquals(listOf(true, false, false), listOf(sp.getBoolean("push_open", false), sp.getBoolean("vibrate_open", true), sp.getBoolean("ring_open", true)))
        // Reopens the page by a second route that also lands on SystemSettingFragment; the
        // switches must show the stored values there.
        KueRouter.back()
        KueRouter.push("/sport_zy/zy_setting")
        AppTest.waitUntil { (main.pages.last() as? SystemSettingFragment)?.isResumed == true }
        // The view is taken again from the page that is now on top.
        view = main.pages.last().requireView()
        assertEquals(listOf(true, false, false), listOf(R.id.checkIn_notification_switch, R.id.vibrate_switch, R.id.ring_switch)
            .map { view.findViewById<Switch>(it).isChecked })

        assertEquals("退出登录", view.text(R.id.btn_login))
        view.findViewById<View>(R.id.btn_login).performClick()
        // Logging out pops back to MainFragment, toasts, sends /user/logout, sets refreshFlags and
        // turns tourist mode on again.
        AppTest.waitUntil { main.pages.last() is MainFragment }
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(StubServer.received("/user/logout").isNotEmpty())
        AppTest.waitUntil { getSp(Kue.kue).getBoolean("refreshFlags", false) }
        assertTrue(Constants.IS_TOURIST)
    }

    /**
     * Opens settings straight by route from the main screen, without the mine tab and without
     * waiting for the user to load.
     */
    private fun settings(): Pair<MainActivity, View> {
        val main = AppTest.launchMain(agreedInMain = true).get()
        AppTest.waitUntil { main.pages.singleOrNull() is MainFragment }
        KueRouter.push("/module_mine/index/setting")
        AppTest.waitUntil { (main.pages.last() as? SystemSettingFragment)?.isResumed == true }
        return main to main.pages.last().requireView()
    }

    /**
     * Vibrate starts on: the first click turns it off and stores false, and the second click tries
     * to turn it on, which asks for VIBRATE.
     */
    @Test
    fun vibrateOnAsksForItsPermissionAndIsStoredOnlyOnceGranted() {
        val (main, view) = settings()
        val vibrate = view.findViewById<Switch>(R.id.vibrate_switch)
        vibrate.performClick()
        vibrate.performClick()
        val request = shadowOf(main).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.VIBRATE), request.requestedPermissions.toList())
        // Still false, so turning vibrate on is not stored while the permission request is
        // unanswered.
        assertFalse(getSp(Kue.kue).getBoolean("vibrate_open", true))

        // Passes the grant back through the activity; the key is then read with false as the
        // fallback, so only a written true passes.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        AppTest.waitUntil { getSp(Kue.kue).getBoolean("vibrate_open", false) }
    }

    /**
     * Twenty taps leave the clipboard untouched (primaryClip stays null), and the twenty-first
     * copies lines starting with qid, udi, uid and A.
     */
    @Test
    fun theTwentyFirstVersionTapCopiesTheIds() {
        val (_, view) = settings()
        repeat(20) { view.findViewById<View>(R.id.app_version).performClick() }
        assertEquals(null, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip)
        view.findViewById<View>(R.id.app_version).performClick()
        assertTrue(clipboard().startsWith("qid:${Constants.QID}\nudi:\nuid:0\nA:5.0.6.106"))
    }

    /**
     * Status 1 is what this list shows; the work is inserted before launch so the list finds it on
     * its first load.
     */
    @Test
    fun anExportedWorkShowsInTheWorksListAndATapPlaysItInItsDetailPage() {
        // as the editor's export does
        UserWorkBigdataHelper.insertWork(UserWorksEntity(id = 7, uid = Constants.UID, createTime = 1_700_000_000_000,
            status = 1, videoPath = "/sdcard/DCIM/work7.mp4"))
        val main = AppTest.launchMain(agreedInMain = true).get()
        AppTest.waitUntil { main.pages.singleOrNull() is MainFragment }

        KueRouter.push("/module_mine/works_without_tab")
        AppTest.waitUntil { (main.pages.last() as? WorksFragment)?.isResumed == true }
        val list = main.pages.last().requireView().findViewById<RecyclerView>(R.id.rvWorks)
        // One child means the single inserted work.
        AppTest.waitUntil { list.childCount == 1 }

        // the device, on wifi, can play the work's file
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Registers the file with ShadowMediaPlayer, with a 1000 ms duration and no preparation
        // delay, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/DCIM/work7.mp4"), ShadowMediaPlayer.MediaInfo(1000, 0))
        // Tapping the row opens WorksDetailFragment with the work's videoPath, and the test then
        // waits for the player to reach state 2.
        list.getChildAt(0).performClick()
        AppTest.waitUntil { (main.pages.last() as? WorksDetailFragment)?.isResumed == true }
        val detail = main.pages.last() as WorksDetailFragment
        assertEquals("/sdcard/DCIM/work7.mp4", detail.videoPath)
        val player = detail.requireView().findViewById<SampleCoverVideo>(R.id.player)
        AppTest.waitUntil { player.currentState == 2 }

        detail.requireView().findViewById<View>(R.id.iv_back).performClick()
        AppTest.waitUntil { main.pages.last() is WorksFragment }
        // and the page's player is let go with it
        AppTest.waitUntil { GSYVideoManager.instance().listener() == null }
    }

    /**
     * A work with status 0 gets no row in the works list, yet getUnpublishWorks still returns its
     * path.
     */
    @Test
    fun theWorksListShowsOnlyPublishedWorksAndAnEmptyListIsFine() {
        UserWorkBigdataHelper.insertWork(UserWorksEntity(id = 8, uid = Constants.UID, status = 0, videoPath = "/sdcard/draft.mp4"))
        val main = AppTest.launchMain(agreedInMain = true).get()
        AppTest.waitUntil { main.pages.singleOrNull() is MainFragment }

        KueRouter.push("/module_mine/works")
        AppTest.waitUntil { (main.pages.last() as? WorksFragment)?.isResumed == true }
        assertEquals(0, main.pages.last().requireView().findViewById<RecyclerView>(R.id.rvWorks).adapter!!.itemCount)
        assertEquals(listOf("/sdcard/draft.mp4"), UserWorkBigdataHelper.getUnpublishWorks().map { it.videoPath })
    }
}

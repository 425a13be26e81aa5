/*
 * Robolectric tests of the template tab, the video preview page and the template-making flow, run
 * against StubServer. templateTab launches the main screen, switches to the second bottom tab and
 * waits until the kinds and the first kind's templates have loaded. preview goes on to open the
 * first template and waits for it to play. WeChat sharing is observed by replacing ShareUntil.api
 * with a dynamic proxy, and close sets it back to null. Checks cover request bodies recorded by
 * StubServer, files written under filesDir/ae, toasts, text colours and started activities.
 */
package com.gl.happyalbum

import android.graphics.Point
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gl.happyalbum.component.MainFragment
import com.gl.module.share.ShareUntil
import com.gl.module.walk.adapter.VideoPreviewAdapter
import com.gl.module.walk.component.TemplateFragment
import com.gl.module.walk.component.VideoPreviewFragment
import com.gl.module.walk.dialog.WechatShareDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zm.common.router.KueRouter
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.bridatix.aetemplate.AEVideoEditActivity
import selviria.ad.helper.EditorManager
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubs.StubServer
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class TemplateTest {

    @After
    fun close() {
        AppTest.closeAll()
        ShareUntil.api = null
    }

    /**
     * The stub server's background video; preview registers it with ShadowMediaPlayer, and the
     * share test expects it as the shared URL.
     */
    private val video = "http://localhost:8360/files/tpl_bg.mp4"

    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    private fun TemplateFragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)

    /** The template tab of a launched main screen, with its kinds and its first kind's templates loaded (two requests, either may answer first). */
    private fun templateTab(): Pair<MainActivity, TemplateFragment> {
        // The lambda reads the bottom bar again on each call, because MainFragment's view may not
        // exist yet.
        val main = AppTest.launchMain(agreedInMain = true).get()
        var tab: TemplateFragment? = null
        val tabs = { (main.pages.last() as? MainFragment)?.view?.findViewById<BottomNavigationView>(R.id.bottom_navigation) }
        // Waits for a menu with more than one item whose second title is the template tab, then
        // selects that item by its id.
        AppTest.waitUntil { tabs()?.menu?.takeIf { it.size() > 1 }?.getItem(1)?.title == "模板" }
        tabs()!!.selectedItemId = tabs()!!.menu.getItem(1).itemId
        AppTest.waitUntil {
            tab = (main.pages.last() as? MainFragment)?.childFragmentManager?.fragments?.filterIsInstance<TemplateFragment>()?.firstOrNull()
            // Ready once the grid holds two templates and the kinds list has laid out a holder at
            // position 2.
            tab?.view != null && tab!!.list(R.id.ae_preview_img_list).adapter?.itemCount == 2 &&
                tab!!.list(R.id.rv_kind).findViewHolderForAdapterPosition(2) != null
        }
        return main to tab!!
    }

    @Test
    fun templateTabShowsKindsAndTemplatesReloadsAndOpensThePreview() {
        val (main, tab) = templateTab()
        val kinds = tab.list(R.id.rv_kind)
        val grid = tab.list(R.id.ae_preview_img_list)
        // Three kinds; the selected kind's text is opaque white (0xFFFFFFFF).
        assertEquals(3, kinds.adapter!!.itemCount)
        fun kindColor(i: Int) = (kinds.findViewHolderForAdapterPosition(i)!!.itemView as TextView).currentTextColor
        assertEquals(0xFFFFFFFF.toInt(), kindColor(0))

        // Tapping the third kind asks /square/template_list for id 3 and leaves one template; its
        // text turns white while kind 0 turns black (0xFF000000).
        kinds.tap(2)
        AppTest.waitUntil { grid.adapter!!.itemCount == 1 }
        assertEquals(3, StubServer.received("/square/template_list").last().body["id"].asInt)
        assertEquals(0xFFFFFFFF.toInt(), kindColor(2))
        assertEquals(0xFF000000.toInt(), kindColor(0))

        val refreshes = StubServer.received("/square/template_list").size
        val refresh = tab.requireView().findViewById<SwipeRefreshLayout>(R.id.ae_list_refresh)
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private mListener and calls onRefresh, as a pull would.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        AppTest.waitUntil { StubServer.received("/square/template_list").size > refreshes }
        // The refresh asks again for the kind selected last, id 3.
        assertEquals(3, StubServer.received("/square/template_list").last().body["id"].asInt)

        // The only template of kind 3 opens the preview, whose one item has template_id 104.
        grid.tap(0)
        AppTest.waitUntil { main.pages.last() is VideoPreviewFragment }
        val preview = main.pages.last() as VideoPreviewFragment
        AppTest.waitUntil { preview.view?.findViewById<RecyclerView>(R.id.rv_video)?.adapter?.itemCount == 1 }
        val item = (preview.requireView().findViewById<RecyclerView>(R.id.rv_video).adapter as VideoPreviewAdapter).getItem(0)
        assertEquals(104, item.videoData!!.template_id)
    }

    /**
     * Opened by route with no list, the preview requests page 1 of /square/list and shows its ten
     * items.
     */
    @Test
    fun previewOpenedWithoutAListShowsTheFeedsFirstPage() {
        val main = AppTest.launchMain(agreedInMain = true).get()
        AppTest.waitUntil { main.pages.last() is MainFragment }
        KueRouter.push("/module_walk/video_preview")
        AppTest.waitUntil { (main.pages.last() as? VideoPreviewFragment)?.view?.findViewById<RecyclerView>(R.id.rv_video)?.adapter?.itemCount == 10 }
        assertEquals(1, StubServer.received("/square/list").last().body["page"].asInt)
    }

    /** The preview page at the first template (id 101) of the first kind, its video playing. */
    private fun preview(): Pair<VideoPreviewFragment, VideoPreviewAdapter.VideoListViewHolder> {
        // 1000 ms duration and no preparation delay, so the shadow player can prepare the stub
        // URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(1000, 0))
        val (main, tab) = templateTab()
        tab.list(R.id.ae_preview_img_list).tap(0)
        AppTest.waitUntil { (main.pages.last() as? VideoPreviewFragment)?.view != null }
        val page = main.pages.last() as VideoPreviewFragment
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_video)
        var holder: VideoPreviewAdapter.VideoListViewHolder? = null
        // Waits until the first holder exists and GSYVideoManager reports playback.
        AppTest.waitUntil {
            holder = list.findViewHolderForAdapterPosition(0) as? VideoPreviewAdapter.VideoListViewHolder
            holder != null && GSYVideoManager.instance().isPlaying
        }
        return page to holder!!
    }

    @Test
    fun previewPlaysAndCountsLikesAndSharesThroughTheServer() {
        val (page, holder) = preview()
        assertEquals(2, holder.videoPlayer.currentState)
        // the small window's copy has no start button, and takes the states all the same
        holder.videoPlayer.showSmallVideo(Point(90, 160), false, false).setStateAndUi(5)
        // Each click is a /square/star request: the first adds one to the count, the second takes
        // it back off, so two requests are recorded.
        val likes = holder.tvZan.text.toString().toInt()
        holder.tvZan.performClick()
        AppTest.waitUntil { holder.tvZan.text == "${likes + 1}" }
        holder.tvZan.performClick()
        AppTest.waitUntil { holder.tvZan.text == "$likes" }
        assertEquals(2, StubServer.received("/square/star").size)

        // The proxy records every sendReq request and answers false to every call, so nothing
        // reaches a real WeChat client.
        val sent = ArrayList<SendMessageToWX.Req>()
        ShareUntil.api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent += args[0] as SendMessageToWX.Req
            false
        } as IWXAPI
        // The share count goes up on the tap, before a target is chosen in the dialog.
        val shares = holder.tvShare.text.toString().toInt()
        holder.tvShare.performClick()
        AppTest.waitUntil { holder.tvShare.text == "${shares + 1}" }
        // The share dialog lives in the page's child fragment manager; choosing moments sends one
        // request with the video URL, the timeline scene and the fixed description.
        val dialog = page.childFragmentManager.fragments.filterIsInstance<WechatShareDialog>().single()
        dialog.requireView().findViewById<TextView>(R.id.shareMoment).performClick()
        assertEquals(video, (sent.single().message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.single().scene)
        assertEquals("一张照片做成短片", sent.single().message.description)
    }

    @Test
    fun makeFetchesTheTemplatesFilesAndAFailedDownloadShowsItsToast() {
        // The folder is deleted first, so every file must be downloaded again; the test waits for
        // the bgm file.
        val (page, holder) = preview()
        val folder = File(RuntimeEnvironment.getApplication().filesDir, "ae/template_101")
        folder.deleteRecursively()
        holder.clOption.performClick()
        AppTest.waitUntil { File(folder, "template_101_bgm.mp3").exists() }
        for (suffix in listOf("bg.mp4", "color.mp4", "data.json", "mask.mp4"))
            // Each file must match its stub file in size; replace maps color to bg, so "color.mp4"
            // is compared with tpl_bg.mp4.
            assertEquals(File("stubs/data/walk/files/tpl_" + suffix.replace("color", "bg")).length(), File(folder, "template_101_$suffix").length())
        // and the editor opens on the module built from them
        AppTest.waitUntil { EditorManager.getInstance(page.requireContext()).aexModule != null }
        // The built module has one image, named "photo", and the editor activity is started.
        assertEquals(listOf("photo"), EditorManager.getInstance(page.requireContext()).aexModule.aexImageList.map { it.name })
        assertEquals(AEVideoEditActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        // the template of kind 3 names a file the server does not have
        val broken = page.requireView().findViewById<RecyclerView>(R.id.rv_video).adapter as VideoPreviewAdapter
        // Changing the adapter's item makes the next make use template 104: the toast shows, no
        // folder is left behind and the button is enabled again.
        broken.getItem(0).videoData!!.template_id = 104
        holder.clOption.performClick()
        AppTest.waitUntil { ShadowToast.getTextOfLatestToast() == "模板下载失败，请稍后重试" }
        assertFalse(File(RuntimeEnvironment.getApplication().filesDir, "ae/template_104").exists())
        assertTrue(holder.clOption.isEnabled)

        // the server fails the template list: the toast shows, and the next make asks again
        StubServer.failing += "/square/template_list"
        ShadowToast.reset()
        holder.clOption.performClick()
        AppTest.waitUntil { ShadowToast.getTextOfLatestToast() == "模板下载失败，请稍后重试" && holder.clOption.isEnabled }
        StubServer.failing.clear()
        // Counted after the failure is cleared, so the next make must add exactly one request.
        val asked = StubServer.received("/square/template_list").size
        holder.clOption.performClick()
        AppTest.waitUntil { StubServer.received("/square/template_list").size == asked + 1 }
    }
}

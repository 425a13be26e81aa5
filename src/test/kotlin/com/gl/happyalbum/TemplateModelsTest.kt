/*
 * Robolectric tests that call the template area's asset models, memory cache, adapter and player
 * directly, with no screen around them. Heard records the name of each listener callback in order,
 * so tests compare whole callback sequences. storeList writes a cached assets_config.json whose
 * single item points its bgurl at StubServer. Network state is changed through the
 * ConnectivityManager shadow, and the player test only needs to finish without throwing.
 */
package com.gl.happyalbum

import android.app.Activity
import android.graphics.Point
import android.net.ConnectivityManager
import com.bridatix.aetemplate.adapter.SelectorResAdapter
import com.bridatix.aetemplate.model.AeAssetsModel
import com.bridatix.aetemplate.model.MemoryCache
import com.bridatix.aetemplate.model.VLogAssetModel
import com.bridatix.aetemplate.model.VlogEndsAssetsModel
import com.bridatix.aetemplate.player.SampleCoverVideo
import com.bridatix.common.util.FileUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import selviria.ad.bean.AssetBean
import selviria.ad.bean.AssetItem
import selviria.ad.bean.AssetsInfo
import selviria.ad.listener.LoadAssetListener
import selviria.ad.listener.LoadAssetsInfoListener
import selviria.ad.model.MediaEntity
import stubs.StubServer
import java.io.File

/** The template area's asset models, cache, adapter and player, which no screen opens yet. */
@RunWith(RobolectricTestRunner::class)
class TemplateModelsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun close() = AppTest.closeAll()

    /** What a model told its listener, in order. */
    private class Heard : LoadAssetsInfoListener<AssetBean>, LoadAssetListener {
        // Each callback appends its own name; onSuccess ignores the list it receives.
        val events = ArrayList<String>()
        override fun onPrepare() { events += "prepare" }
        override fun onError() { events += "error" }
        override fun onSuccess(list: List<AssetBean>) { events += "success" }
        override fun onLoadComplete() { events += "complete" }
        override fun onLoadFailed(throwable: Throwable) { events += "failed" }
    }

    /** A stored list of one template whose background video the server has. */
    private fun storeList(folder: String) = File(FileUtils.getAssetsCachePath(app, folder), "assets_config.json")
        .writeText("""{"name":"t","id":1,"items":[{"assetId":5,"bgurl":"${StubServer.url}/files/tpl_bg.mp4"}]}""")

    /**
     * Without a listener, the fetch only has to end; with one, the stored list gives prepare then
     * success. Offline, every asset download reports failed.
     */
    @Test
    fun theListsLoadingEndsWhateverItsAnswerAndOfflineADownloadOnlyFails() {
        AppTest.startServer()
        val ae = AeAssetsModel(app)
        // the server has no such list: without a listener the fetch just ends
        ae.loadAssetsInfo(false, null)
        AppTest.waitUntil { !ae.isLoading }
        // with one, the stored list answers, and the model may fetch again
        storeList("/ae")
        val heard = Heard()
        ae.loadAssetsInfo(false, heard)
        AppTest.waitUntil { heard.events == listOf("prepare", "success") }
        assertFalse(ae.isLoading)

        val vlog = VLogAssetModel(app)
        storeList("/vlog")
        // A null active network leaves the device with no connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        vlog.getAssetsInfo(true, Heard())
        val downloads = Heard()
        // Both models share one recorder, so the expected two failed entries are one per model.
        ae.loadAssets(0, downloads)
        vlog.getAssets(0, downloads)
        // The fixed sleep gives both background downloads time to report before the events are
        // compared.
        Thread.sleep(500)
        AppTest.waitUntil { true }
        assertEquals(listOf("failed", "failed"), downloads.events)
    }

    @Test
    fun endsWithNothingToFetchStillComplete() {
        val ends = VlogEndsAssetsModel(app)
        // An info with id 3 and two empty items: the only expected callback is complete, and the
        // info flag ends false.
        ends.setVlogEndsInfo(AssetsInfo().apply { id = 3; items = mutableListOf(AssetItem(), AssetItem()) })
        val heard = Heard()
        ends.getVlogEndsAsset(heard)
        AppTest.waitUntil { heard.events == listOf("complete") }
        assertFalse(ends.isLoadingInfo)
    }

    @Test
    fun theCacheGivesBackWhatWasPutAndTheAdapterShowsTheNewList() {
        MemoryCache.getInstance().put("k", MemoryCache.Entry("v"))
        assertEquals("v", MemoryCache.getInstance().get("k").value)

        // Starting with one item and setting two gives a count of 2, not 3, so setDatas replaces
        // the list and does not append to it.
        val adapter = SelectorResAdapter(mutableListOf(MediaEntity()), app)
        adapter.setDatas(mutableListOf(MediaEntity(), MediaEntity()))
        assertEquals(2, adapter.itemCount)
    }

    @Test
    fun theSmallWindowCopyOfThePlayerTakesStates() {
        // There is no assertion: the test passes as long as showing the small window and setting
        // its state throw nothing.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val player = SampleCoverVideo(activity).also { activity.setContentView(it) }
        player.showSmallVideo(Point(90, 160), false, false).setStateAndUi(5)
    }
}

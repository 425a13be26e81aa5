/*
 * Robolectric tests of the template editor screens: the editor, the media picker and the two crop
 * screens, all run on the small template folder under stubs/data/ae/tpl_1. Each screen reads its
 * input from the EditorManager singleton (aexModule, cropClip, material) or from MediaManager. So
 * a test fills those first, then starts the activity through launch, which keeps its controller
 * for tearDown. Media lengths and sizes come from ShadowMediaMetadataRetriever and
 * ShadowMediaPlayer via deviceKnows, and the device's media store is FakeMediaStore. Time moves
 * only through idle, which advances the main looper clock, so playback, scrolling and export are
 * checked after set amounts of it.
 */
package com.gl.happyalbum

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridatix.aetemplate.AEVideoActivity
import com.bridatix.aetemplate.AEVideoCropActivity
import com.bridatix.aetemplate.AEVideoEditActivity
import com.bridatix.aetemplate.AEVlogCropActivity
import com.bridatix.aetemplate.R
import com.bridatix.common.util.LoadingUtil
import com.bridatix.common.util.MediaManager
import com.gl.happyalbum.component.MainFragment
import com.gl.module.mine.component.WorksFragment
import com.gl.module.mine.helper.UserWorkBigdataHelper
import com.lansosdk.box.LSOAexModule
import com.lansosdk.videoeditor.LSOAexPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import selviria.ad.helper.EditorManager
import selviria.ad.material.MaterialItem
import java.io.File
import java.time.Duration

/** J7 editor, J8 picker, J9 crop screens, on the small template in stubs/data/ae/tpl_1. */
@RunWith(RobolectricTestRunner::class)
class EditorTest {

    /**
     * A getter, so each use yields the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Resolved against the test run's working directory. Every template file is named after this
     * folder, for example tpl_1_color.mp4.
     */
    private val template = File("stubs/data/ae/tpl_1").absoluteFile
    /**
     * The template's color video also serves as the clip picked in the replace and crop tests. Its
     * 2000 ms length comes from deviceKnows.
     */
    private val video = File(template, "tpl_1_color.mp4").path
    /**
     * A drawable PNG from the sources, used as a picture the media store can list.
     */
    private val image = File("src/main/res/drawable/ic_video_play.png").absolutePath
    /**
     * Holds every controller launched, so tearDown can pause, stop and destroy each one.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /** The device's media store: one video, one image. */
    class FakeMediaStore : ContentProvider() {
        override fun onCreate() = true
        // Ignores the uri, selection and order, and always returns the same two rows. MatrixCursor
        // rejects a row whose length differs from the projection's, so the picker must ask for
        // exactly six columns. The values line up with those columns by position: id 7, the video
        // path, its name, its mime type, a 2000 ms duration, then 200.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(arrayOf<Any>(7L, paths[0], "clip.mp4", "video/mp4", 2000L, 200L))
                addRow(arrayOf<Any>(8L, paths[1], "photo.png", "image/png", 0L, 100L))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        // The test sets this before registering the provider. Index 0 is the video row and index 1
        // the image row.
        companion object { var paths = arrayOf("", "") }
    }

    /** What the device tells of a video: its length and size. */
    private fun deviceKnows(path: String, durationMs: Int = 2000) {
        // Metadata is keyed by path: a duration, 2000 ms by default, and a 64 x 96 frame.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "96")
        // The player shadow gets the same duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(durationMs, 0))
    }

    /** Opens the editor on a template's folder the way make does: module from its files, then the screen. */
    private fun openEditor(folder: File): AEVideoEditActivity {
        val name = folder.name
        // For tpl_1 this registers tpl_1_bg.mp4, tpl_1_color.mp4 and tpl_1_mask.mp4 before the
        // module and the screen are built.
        listOf("bg", "color", "mask").forEach { deviceKnows(File(folder, "${name}_$it.mp4").path) }
        val module = LSOAexModule(File(folder, "${name}_data.json").path)
        module.setBackGroundVideo(File(folder, "${name}_bg.mp4").path)
        module.setMvVideo(File(folder, "${name}_color.mp4").path, File(folder, "${name}_mask.mp4").path)
        module.addAudioPath(File(folder, "${name}_bgm.mp3").path)
        // The editor takes its module from this singleton, and tearDown clears it again.
        EditorManager.getInstance(app).aexModule = module
        return launch(AEVideoEditActivity::class.java)
    }

    private fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    /**
     * Runs the main-looper tasks that fall due within the next ms of fake clock time, 100 by
     * default.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** (The screens extend a raw generic type, which hides findViewById's type parameter.) */
    private fun <T : View> Activity.find(id: Int): T = findViewById(id)

    /**
     * Reads a private field by reflection. The cast is unchecked, so a wrong type fails only where
     * the value is used.
     */
    private fun <T> Activity.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /**
     * The row must already be laid out. Otherwise the holder is null and !! throws.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /** Taps a clip's edit area and returns the popup's (crop, replace) views. */
    private fun AEVideoEditActivity.editClip(position: Int): Pair<View, View> {
        find<RecyclerView>(R.id.ae_video_edit_rv_ae_video).row(position).findViewById<View>(R.id.aex_video_edit_ll_edit).performClick()
        // Takes the most recent PopupWindow the app showed, so it must be read right after the
        // tap.
        val popup = shadowOf(app).latestPopupWindow.contentView
        return popup.findViewById<View>(R.id.popup_edit_crop) to popup.findViewById<View>(R.id.popup_edit_replace)
    }

    /** Starts the crop screen's player as its surface would. */
    private fun Activity.surfaceReady() {
        val view = find<TextureView>(R.id.video_render_view)
        // Calls the TextureView's own listener with a new SurfaceTexture of 100 x 100. The
        // listener must be set by then, or !! throws.
        view.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 100, 100)
    }

    @After
    fun tearDown() {
        // Each launched screen is torn down first. The shared singletons are then reset, so the
        // next test starts with no module, crop clip, material or selection flags.
        screens.forEach { it.pause().stop().destroy() }
        MediaManager.getInstance(app).resetSelectionFlags()
        EditorManager.getInstance(app).apply { aexModule = null; cropClip = null; material = null }
        AppTest.closeAll()
    }

    @Test
    fun editorListsClipsAndTextsPlaysAndSeeks() {
        val editor = openEditor(template)
        val player = editor.find<LSOAexPlayer>(R.id.ae_video_edit_aex_view)
        val clips = editor.find<RecyclerView>(R.id.ae_video_edit_rv_ae_video)
        assertEquals(2, clips.adapter!!.itemCount)
        // The total comes from the 2000 ms that deviceKnows gives the template's videos.
        assertEquals("00:02.00", editor.find<TextView>(R.id.ae_video_edit_tv_total_dur).text)
        idle()
        // After 100 ms of looper time the player has started on its own.
        assertTrue(player.isPlaying)
        // the text tab shows the template's texts
        editor.find<View>(R.id.ae_edit_text_edit_container_rl).performClick()
        val texts = editor.find<RecyclerView>(R.id.ae_video_edit_rv_ae_text)
        assertEquals(View.VISIBLE, texts.visibility)
        assertEquals(View.GONE, clips.visibility)
        idle()
        // Row 1 holds the template's second text.
        assertEquals("Birthday", texts.row(1).findViewById<TextView>(R.id.ae_text_content).text)
        // a tap on the second clip pauses and seeks to where it starts
        editor.find<View>(R.id.ae_edit_video_edit_container_rl).performClick()
        clips.row(1).performClick()
        assertFalse(player.isPlaying)
        // The second clip starts at 1 s, shown in the mm:ss.cc format.
        assertEquals("00:01.00", editor.find<TextView>(R.id.ae_video_edit_tv_cur_dur).text)
        // played to its end it starts over
        editor.find<View>(R.id.ae_video_edit_v_play).performClick()
        // Playing 2000 ms from the 1 s mark runs past the end. The player then stops and the
        // position resets to 00:00, in the shorter format.
        idle(2000)
        assertFalse(player.isPlaying)
        assertEquals("00:00", editor.find<TextView>(R.id.ae_video_edit_tv_cur_dur).text)

        // with no module to preview the screen closes with its toast
        EditorManager.getInstance(app).aexModule = null
        // The activity finishes during its own setup.
        assertTrue(launch(AEVideoEditActivity::class.java).isFinishing)
        assertEquals(app.getString(R.string.jianying_AEVideoEditActivity_preview_fail), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun replaceGoesThroughThePickerAndCropOpensOnTheClip() {
        deviceKnows(video)
        val editor = openEditor(template)
        idle()
        val (crop, replace) = editor.editClip(0)
        assertFalse(crop.isEnabled) // an empty (picture) slot has no crop
        replace.performClick()
        val request = shadowOf(editor).nextStartedActivityForResult
        assertEquals(AEVideoActivity::class.java.name, request.intent.component!!.className)
        // The replace extra tells the picker it is swapping a clip. The request code is 1101.
        assertEquals(1, request.intent.getIntExtra("replace", 0))
        assertEquals(1101, request.requestCode)
        // This is the picker's reply: result code 101 with the media id and path, the same shape
        // the picker test sees AEVideoActivity return.
        shadowOf(editor).receiveResult(request.intent, 101, Intent().putExtra("id", 7L).putExtra("path", video))
        // The reply rewrites the first clip: its path, its tag (the media id) and its video flag.
        val clip = EditorManager.getInstance(app).aexModule.aexImageList[0]
        assertEquals(video, clip.path)
        assertEquals(7L, clip.tag)
        assertTrue(clip.isVideo)
        // now a video: crop opens on it
        editor.editClip(0).first.apply { assertTrue(isEnabled) }.performClick()
        assertEquals(AEVideoCropActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        // The crop screen finds its clip through EditorManager, so the editor stores that very
        // object there.
        assertSame(clip, EditorManager.getInstance(app).cropClip)
        val cropScreen = launch(AEVideoCropActivity::class.java)
        // The crop screen opens on that clip and shows 1.0s as its crop length.
        assertEquals("1.0s", cropScreen.find<TextView>(R.id.tv_crop_dur).text)
    }

    @Test
    fun editingATextChangesIt() {
        val editor = openEditor(template)
        idle()
        editor.find<View>(R.id.ae_edit_text_edit_container_rl).performClick()
        val texts = editor.find<RecyclerView>(R.id.ae_video_edit_rv_ae_text)
        idle()
        texts.row(0).findViewById<View>(R.id.ae_text_edit_tv).performClick()
        // The text editor is a plain Dialog, found as the latest one shown.
        val dialog = ShadowDialog.getLatestDialog()
        val input = dialog.findViewById<EditText>(R.id.dialog_ae_input_edit_text)
        // The input starts filled with the template's first text.
        assertEquals("Happy", input.text.toString())
        input.setText("Hello")
        dialog.findViewById<View>(R.id.dialog_ae_input_confirm).performClick()
        idle()
        val text = EditorManager.getInstance(app).aexModule.aexTextList[0]
        // Confirming writes the new text both into the module's text entry and into the list row.
        assertEquals("Hello", text.updatedText)
        assertEquals("Hello", texts.row(0).findViewById<TextView>(R.id.ae_text_content).text)
        // opened again, the dialog holds the edited text
        texts.row(0).findViewById<View>(R.id.ae_text_edit_tv).performClick()
        assertEquals("Hello", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.dialog_ae_input_edit_text).text.toString())
    }

    @Test
    fun exportSavesToTheAlbumInsertsTheWorkAndOpensTheWorksList() {
        // the main screen is behind the editor, as when make opened it
        val main = AppTest.launchMain(agreedInMain = true).get()
        AppTest.waitUntil { main.pages.lastOrNull() is MainFragment }
        val editor = openEditor(template)
        idle()
        // Export runs until the editor finishes, and meanwhile a loading dialog shows progress.
        editor.find<View>(R.id.ae_video_edit_tv_export).performClick()
        AppTest.waitUntil { editor.isFinishing }
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<LoadingUtil>().single()
        // The leading spaces are part of the message, which must have reached 100%.
        assertTrue(loading.findViewById<TextView>(android.R.id.message).text.startsWith("  100%"))
        val work = UserWorkBigdataHelper.getPublishWorks().single()
        // The exported file has the same size as the template's background video.
        assertTrue(File(work.videoPath).length() == File(template, "tpl_1_bg.mp4").length())
        // A copy with the same file name is saved in the public DCIM folder.
        val album = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), File(work.videoPath).name)
        assertTrue(album.exists())
        assertEquals(1, work.status)
        // Afterwards the main screen shows the works list holding this one work.
        AppTest.waitUntil { (main.pages.last() as? WorksFragment)?.view?.findViewById<RecyclerView>(R.id.rvWorks)?.childCount == 1 }
    }

    @Test
    fun pickerListsTheDevicesMediaAndReturnsThePickedOne() {
        FakeMediaStore.paths = arrayOf(video, image)
        // Registered under the media authority, so media store queries reach FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        val picker = launch(AEVideoActivity::class.java, Intent(app, AEVideoActivity::class.java).putExtra("replace", 1))
        val list = picker.find<RecyclerView>(R.id.ae_video_rv_media)
        idle()
        assertEquals(2, list.adapter!!.itemCount)
        // The video's 2000 ms shows as 00:02. The image row's duration of 0 hides the label.
        assertEquals("00:02", list.row(0).findViewById<TextView>(R.id.res_duration_tv).text)
        assertEquals(View.GONE, list.row(1).findViewById<View>(R.id.res_duration_tv).visibility)
        list.row(1).findViewById<View>(R.id.res_cover_pic).performClick()
        assertTrue(picker.isFinishing)
        // Picking a row returns result 101 with that row's id (8) and path, and records the image
        // in MediaManager's selection.
        assertEquals(101, shadowOf(picker).resultCode)
        assertEquals(8L, shadowOf(picker).resultIntent.getLongExtra("id", -1))
        assertEquals(image, shadowOf(picker).resultIntent.getStringExtra("path"))
        assertEquals(listOf(image), MediaManager.getInstance(app).selectedList.map { it.path })
    }

    @Test
    fun cropAppliesTheChosenWindowStart() {
        deviceKnows(video)
        val clip = EditorManager.getInstance(app).run {
            aexModule = LSOAexModule(File(template, "tpl_1_data.json").path)
            // updatePath puts the video into the first slot, and that slot then becomes the crop
            // screen's clip.
            aexModule.aexImageList[0].also { it.updatePath(video, 0); cropClip = it }
        }
        val crop = launch(AEVideoCropActivity::class.java)
        crop.surfaceReady()
        idle()
        // the strip is (thumbs + 2) * 192 px for the whole 2 s: 3 thumbs, so 96 px is 200 ms
        crop.find<HorizontalScrollView>(R.id.scroll_ae).scrollTo(96, 0)
        // the strip comes to rest with no touch (as after a fling): playback goes on from there
        idle(300)
        // The screen's private player field is read to see that playback resumed after the scroll.
        assertTrue(crop.field<MediaPlayer>("player").isPlaying)
        crop.find<View>(R.id.ae_crop_tv_ok).performClick()
        // The 200 ms window start is stored in microseconds: 200 × 1000 = 200_000.
        assertEquals(200_000L, clip.cropStartUs)
        assertTrue(crop.isFinishing)
    }

    @Test
    fun vlogCropSetsItsResults() {
        deviceKnows(video)
        // The vlog crop screen reads this material, built from the video path and 1f, from
        // EditorManager.
        val material = MaterialItem(video, 1f)
        EditorManager.getInstance(app).material = material
        val crop = launch(AEVlogCropActivity::class.java)
        crop.surfaceReady()
        idle()
        // The same strip math as in the crop test applies, so 96 px is 200 ms.
        crop.find<HorizontalScrollView>(R.id.scroll_ae).scrollTo(96, 0)
        crop.find<View>(R.id.ae_crop_tv_ok).performClick()
        assertEquals(200_000L, material.cropStartUs)
        // The ok button finishes with result 6014.
        assertEquals(6014, shadowOf(crop).resultCode)
        // back: 6013
        val again = launch(AEVlogCropActivity::class.java)
        again.find<View>(R.id.ae_crop_iv_back).performClick()
        assertEquals(6013, shadowOf(again).resultCode)
        // a file the device cannot read: the toast, nothing else
        EditorManager.getInstance(app).material = MaterialItem(image, 1f)
        launch(AEVlogCropActivity::class.java)
        // The image path was never given to deviceKnows, and the screen is launched without
        // surfaceReady.
        assertEquals(" 资源异常,请退出重试 ...", ShadowToast.getTextOfLatestToast())
    }
}

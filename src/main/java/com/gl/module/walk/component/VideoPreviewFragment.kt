/*
 * Gets its videos one of two ways: handed-over templates are mapped to SquareVideoData, or the
 * view model's squareVideoList is observed. Either way show wraps each video as a type-0
 * HallAdAndVideoData and starts the snapped item. Make goes through VideoAssetsModel: loadAssets,
 * then resolveAsset or downloadAsset for the template, then openEditor.
 */
package com.gl.module.walk.component

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bridatix.aetemplate.AEVideoEditActivity
import com.gl.module.walk.R
import com.gl.module.walk.adapter.VideoPreviewAdapter
import com.gl.module.walk.data.HallAdAndVideoData
import com.gl.module.walk.data.SquareVideoData
import com.gl.module.walk.data.VideoListData
import com.gl.module.walk.operate.VideoAssetsModel
import com.gl.module.walk.viewmodeule.WalkViewModel
import com.lansosdk.box.LSOAexModule
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zm.common.BaseFragment
import com.zm.common.util.LogUtils
import selviria.ad.bean.AssetBean
import selviria.ad.bean.AssetItem
import selviria.ad.download.FileDownLoadObserver
import selviria.ad.helper.EditorManager
import selviria.ad.listener.LoadAssetsInfoListener

/**
 * The video preview, one video a screen: the templates handed over ("videoList", "currentPos"
 * from the template tab) or, opened without them, the feed's first page. The video in view plays;
 * make fetches its template's files and hands them to [openEditor].
 */
class VideoPreviewFragment : BaseFragment(), VideoPreviewAdapter.OnMakeClickListener {
    private lateinit var viewModel: WalkViewModel
    private lateinit var assetsModel: VideoAssetsModel
    private lateinit var adapter: VideoPreviewAdapter
    private lateinit var list: RecyclerView
    /**
     * Adapter position of the video that was started; it is -1 until the first play, so any
     * position counts as new.
     */
    private var playing = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video_preview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(WalkViewModel::class.java)
        assetsModel = VideoAssetsModel(requireContext(), viewModel)
        adapter = VideoPreviewAdapter(childFragmentManager, this)
        adapter.setOnMakeListener(this)
        list = view.findViewById(R.id.rv_video)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The snap helper stops each fling on one whole item, and
        // findFirstCompletelyVisibleItemPosition then finds that item.
        PagerSnapHelper().attachToRecyclerView(list)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only an idle list is checked, so a video starts once scrolling settles and not
                // on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) playVisible()
            }
        })
        view.findViewById<View>(R.id.iv_back).setOnClickListener { router.back() }
        @Suppress("UNCHECKED_CAST")
        val templates = arguments?.getSerializable("videoList") as? List<VideoListData>
        if (templates != null) {
            // Each template's id fills both id and template_id, its name goes to nickname, and
            // video_url also serves as share_url; currentPos is 0 when it is absent.
            show(templates.map { SquareVideoData(id = it.id, description = it.description, is_lock = it.is_lock,
                video_url = it.video_url, cover_url = it.cover_url, times = it.times, nickname = it.name,
                template_id = it.id, share_url = it.video_url) }, arguments?.getInt("currentPos") ?: 0)
        } else {
            // Each new value of the feed shows it again from the top and replaces whatever was
            // shown.
            viewModel.squareVideoList.observe(viewLifecycleOwner, Observer { show(it, 0) })
            viewModel.loadHomeVideoList()
        }
    }

    private fun show(videos: List<SquareVideoData>, position: Int) {
        adapter.setData(videos.map { HallAdAndVideoData(0, it) })
        list.scrollToPosition(position)
        // Posted so that the layout after scrollToPosition has bound the holders first; before
        // that the holder lookup finds nothing.
        list.post { playVisible() }
    }

    /** Plays the video that fills the screen. */
    private fun playVisible() {
        val position = (list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // Playback stays as it is when no holder is found or the holder is not a video holder.
        val holder = list.findViewHolderForAdapterPosition(position) as? VideoPreviewAdapter.VideoListViewHolder ?: return
        if (position == playing) return
        playing = position
        holder.videoPlayer.setLooping(true)
        holder.videoPlayer.startPlayLogic()
    }

    override fun onHidden() {
        GSYVideoManager.onPause()
    }

    override fun onVisible() {
        GSYVideoManager.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The asset model's items and every player are released along with the view; onViewCreated
        // builds a new asset model.
        assetsModel.releaseItems()
        GSYVideoManager.releaseAllVideos()
    }

    /** Make: the template's files, fetched unless they are in the app's storage already. */
    override fun onMakeClick(clOption: ConstraintLayout, tvMake: TextView, videoData: SquareVideoData) {
        // Disabling the option view stops a second tap from starting another load; every ending
        // path calls done to enable it again.
        clOption.isEnabled = false
        val done = { clOption.isEnabled = true }
        assetsModel.loadAssets(false, object : LoadAssetsInfoListener<AssetBean> {
            override fun onPrepare() {}

            override fun onError() {
                // The listener's results are posted to the list so the view and toast work runs on
                // its thread.
                list.post { done(); failed() }
            }

            override fun onSuccess(beans: List<AssetBean>) = list.post {
                // The template is matched by assetId against the loaded items; -1 means it is not
                // among them, and make fails.
                val index = assetsModel.assets!!.items.indexOfFirst { it.assetId == videoData.template_id }
                if (index < 0) return@post run { done(); failed() }
                // A non-null resolveAsset means the files are stored already, so the editor opens
                // without a download.
                assetsModel.resolveAsset(index)?.let { return@post run { done(); openEditor(it) } }
                assetsModel.downloadAsset(index, object : FileDownLoadObserver<AssetItem>() {
                    override fun onDownLoadSuccess(files: AssetItem?) {
                        done()
                        // A null result counts as a failure even though the download reported
                        // success.
                        if (files != null) openEditor(files) else failed()
                    }

                    override fun onDownLoadFail(throwable: Throwable) {
                        done()
                        failed()
                    }
                })
            }.let { }
        })
    }

    private fun failed() = toast("模板下载失败，请稍后重试")

    /**
     * Make's last step, with the template's files in the app's storage (local paths in bgurl,
     * colorurl, jsonurl, maskurl, mp3url): the editor's module is built from them and the editor opens.
     */
    fun openEditor(files: AssetItem) {
        LogUtils.tag("videoPreviewTag").d("make: template files ready at ${files.jsonurl}")
        // Any exception while the module is built from the files ends make with the failure toast
        // instead of opening the editor.
        val module = try {
            LSOAexModule(files.jsonurl).apply {
                setBackGroundVideo(files.bgurl)
                setMvVideo(files.colorurl, files.maskurl)
                addAudioPath(files.mp3url)
            }
        } catch (e: Exception) {
            return failed()
        }
        // The Intent carries nothing, so the module is handed over through EditorManager before
        // the activity starts.
        EditorManager.getInstance(requireContext()).aexModule = module
        startActivity(Intent(requireContext(), AEVideoEditActivity::class.java))
    }
}

/*
 * A routed page that plays the one video named by the injected videoPath in a looping GSY player.
 * onCreateView inflates the layout. When the fragment first becomes visible, the back button is
 * wired and the player is configured and started. Show type and play manager are set through GSY's
 * static setters before setUp. onPause pauses the shared GSYVideoManager and onDestroyView
 * releases all videos, so playback follows this fragment's lifecycle.
 */
package com.gl.module.walk.component

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.gl.module.walk.R
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.zm.common.BaseFragment
import com.zm.common.util.ToastUtils
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.fragment_works_details.*

@Route(path = "/module_walk/works_detail_page")
class WorksDetailFragment : BaseFragment() {

    // @JvmField exposes this as a plain field so ARouter's injector can assign it. If nothing is
    // passed, the empty default reaches setUp and the cover loader.
    @Autowired
    @JvmField
    var videoPath: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_works_details, container, false)
    }

    // Setup runs here, not in onCreateView, and relies on synthetic lookups of iv_back and player
    // in the inflated layout.
    override fun onFragmentFirstVisible() {
        iv_back.setOnClickListener {
            router.back()
        }
        initPlayer()
    }

    private fun initPlayer() {
        // SCREEN_MATCH_FULL stretches the video to fill the view. This setting and the next are
        // static and must be applied before setUp.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL)
        // Selects the Android system MediaPlayer backend for GSY playback.
        PlayerFactory.setPlayManager(com.shuyu.gsyvideoplayer.player.SystemPlayerManager::class.java)

        // The cover is loaded from the same videoPath, with black_bg shown as the placeholder.
        player.loadCoverWithPlaceholder(
            Uri.parse(videoPath).toString(), R.drawable.black_bg,
            null
        )
        // false turns off GSY's play-while-caching. The empty title matters little, because the
        // title view is hidden next.
        player.setUp(
            videoPath,
            false, ""
        )
        player.titleTextView.visibility = View.GONE
        player.backButton.visibility = View.GONE
        player.fullscreenButton.visibility = View.GONE
        player.setLooping(true)
        //设置超时时间
        (player.gsyVideoManager as GSYVideoBaseManager).setTimeOut(10000, true)
        player.setAutoFullWithSize(true)
        //音频焦点冲突时是否释放
        player.setReleaseWhenLossAudio(true)
        //全屏动画
        player.setShowFullAnimation(false)
        //小屏时不触摸滑动
        player.setIsTouchWiget(false)
        //循环
        player.setLooping(true)
        // Only onPlayError does anything. Every other override is empty and exists because the
        // interface requires it.
        player.setVideoAllCallBack(object : VideoAllCallBack {
            override fun onClickStartIcon(url: String, vararg objects: Any) {

            }

            override fun onClickBlank(url: String, vararg objects: Any) {

            }

            override fun onClickBlankFullscreen(url: String, vararg objects: Any) {

            }

            override fun onQuitSmallWidget(url: String, vararg objects: Any) {

            }

            override fun onClickStop(url: String, vararg objects: Any) {

            }

            // This fires on a failed connection as well as when the 10000 ms timeout set above
            // runs out, and it reports both with a toast.
            override fun onPlayError(url: String, vararg objects: Any) {
                ToastUtils.toast("无法连接到服务器或网络连接超时,请检查网络后重试。")

            }

            override fun onStartPrepared(url: String, vararg objects: Any) {

            }

            override fun onQuitFullscreen(url: String, vararg objects: Any) {

            }

            override fun onTouchScreenSeekPosition(url: String, vararg objects: Any) {

            }

            override fun onComplete(url: String, vararg objects: Any) {

            }

            override fun onAutoComplete(url: String, vararg objects: Any) {

            }

            override fun onEnterFullscreen(url: String, vararg objects: Any) {

            }

            override fun onClickSeekbarFullscreen(url: String, vararg objects: Any) {

            }

            override fun onEnterSmallWidget(url: String, vararg objects: Any) {

            }

            override fun onTouchScreenSeekVolume(url: String, vararg objects: Any) {

            }

            override fun onPrepared(url: String, vararg objects: Any) {

            }

            override fun onClickResume(url: String, vararg objects: Any) {

            }

            override fun onClickStartThumb(url: String, vararg objects: Any) {

            }

            override fun onClickSeekbar(url: String, vararg objects: Any) {

            }

            override fun onTouchScreenSeekLight(url: String, vararg objects: Any) {

            }

            override fun onClickStartError(url: String, vararg objects: Any) {

            }


            override fun onClickResumeFullscreen(url: String, vararg objects: Any) {

            }

            override fun onClickStopFullscreen(url: String, vararg objects: Any) {

            }

        })
        // Preparation starts here, so the callback and all settings above must already be in
        // place.
        player.triggerStart()
    }

    override fun onPause() {
        super.onPause()
        // This class has no matching resume call for this pause.
        GSYVideoManager.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This releases every GSY video, not only this one, once the view is gone.
        GSYVideoManager.releaseAllVideos()
    }


}

/*
 * Shows the splash ad page and decides when to leave it. On first visibility it styles the layout
 * by flavor. It leaves at once if the ad config is blacklisted or has no valid "in_kaiping"
 * scripts. Otherwise it arms a 6-second fallback and observes an ad request: a successful result
 * is loaded into the container, and the ad's close callback leaves the page. Every exit goes
 * through jumpNext, which either pops back and replays a pending intent or replaces this page with
 * the main route. The handler callbacks, the forever observer and the ad view are released in
 * onDestroyView.
 */
package com.gl.happyalbum.component

import ad.AdPoolFactory
import ad.AdView
import ad.AdViewFactory
import ad.repository.AdConfigManager
import ad.repository.AdInfo
import ad.view.ks.KsSplashHelper
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.HotStartBridge
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.gl.happyalbum.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.BaseFragment
import com.zm.common.util.LogUtils
import configs.APP_MAIN
import configs.Constants
import repository.PageStatsTracker

@Route(path = "/app/splashAd")
class SplashAdFragment : BaseFragment() {

    /**
     * Set by the generated ARouter injector. When true, jumpNext pops this page and forwards a
     * pending intent instead of opening APP_MAIN.
     */
    @Autowired
    @JvmField
    var isHotstartBack = false

    /**
     * Holds only the timeout task, which is cleared when an ad shows or the view is destroyed.
     */
    val mHandler = Handler()

    var adView: AdView? = null
    var adshowTime: Long = 0
    private var adLiveData: LiveData<AdInfo>? = null
    private var adObserver: Observer<AdInfo>? = null

    /**
     * Runs the optional action and then always leaves the page. The timeout uses it to hide the ad
     * container before navigating.
     */
    inner class JumpToNextTask(private val task: () -> Unit = {}) : Runnable {
        override fun run() {
            task()
            jumpNext()
        }
    }

    private fun jumpNext() {
        // isStateSaved is only logged; navigation goes ahead whatever its value.
        val isSaveState = if (activity != null) {
            activity!!.supportFragmentManager.isStateSaved
        } else {
            false
        }
        LogUtils.tag("HotStartTag").d("SplashAdFragment jumpNext isHotstartBack :$isHotstartBack isSaveState=$isSaveState")
        if (isHotstartBack) {
            router.back()
            postIntentTask()
        } else {
            router.replace(APP_MAIN)
        }
    }

    /**
     * Does nothing unless the host activity is a HotStartBridge. consumeIntentTask may return
     * null, and then nothing is posted to "PUSHGO".
     */
    private fun postIntentTask() {
        (activity as? HotStartBridge)?.let { hotStartBridge ->
            val intent = hotStartBridge.consumeIntentTask()
            LogUtils.tag("startTrack").i("SplashAdFragment postIntentTask intent=${intent == null}")
            intent?.let {
                LiveEventBus.get<Intent>("PUSHGO").post(intent)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        LayoutInflater
            .from(context)
            .inflate(R.layout.fragment_splash_ad, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        adView?.destroy()
        PageStatsTracker.pageEnd("kaiping_ad_page")
        // The observer was added with observeForever, which is not bound to a lifecycle, so it has
        // to be removed by hand or it keeps referencing this fragment.
        adObserver?.let {
            adLiveData?.removeObserver(it)
        }
        // A null token removes every pending runnable, so the timeout cannot navigate after the
        // view is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        LogUtils.tag("startTrack").i("SplashAdFragment onFragmentFirstVisible")
        PageStatsTracker.pageStart("kaiping_ad_page")
        if (Constants.FLAVOR_YUNKONG) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_bg)
                .setBackgroundResource(R.drawable.hw_splash_bg_year)
            requireView().findViewById<ImageView>(R.id.img_icon)
                .setImageResource(R.mipmap.icon_launcher)

            requireView().findViewById<TextView>(R.id.tv_splash_ad_desc).apply {
                text = getString(R.string.yunkong_hint_text)
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_bg)
                .setBackgroundResource(R.drawable.splash_bg)
            requireView().findViewById<TextView>(R.id.tv_splash_ad_desc).apply {
                text = getString(R.string.normal_hint_text)
            }
        }
        // Both early exits skip the ad request and the timeout entirely.
        if (AdConfigManager.hasBlackConfig()) {
            //黑名单，直接跳转下一页
            LogUtils.tag("SplashAdToMain").i("黑名单")
            jumpNext()
            return
        }
        if (!AdConfigManager.hasValidScripts("in_kaiping")) {
            //开屏广告所有计划的单uv结束，直接跳转下一页
            LogUtils.tag("HotStartTag").i("开屏广告所有计划的单uv结束")
            jumpNext()
            return
        }

        // Fallback: if no ad has shown within 6000 ms, hide the container and leave. onAdShow
        // cancels it.
        mHandler.postDelayed(JumpToNextTask {
            //大于6s直接退出开屏广告
            LogUtils.tag("HotStartTag").i("请求加载时长超过6s")
            requireView().findViewById<FrameLayout>(R.id.container_splash_ad).visibility = View.GONE
        }, 6 * 1000L)
        adLiveData = AdViewFactory.requestAd("in_kaiping")
        adObserver = object : Observer<AdInfo> {
            override fun onChanged(adInfo: AdInfo?) {
                // A null or unsuccessful result is ignored, which leaves the timeout to move the
                // page on.
                if (adInfo != null && adInfo.success) {
                    LogUtils.tag("HotStartTag").i("Observer")
                    KsSplashHelper.wrapper(
                        requireView().findViewById<FrameLayout>(R.id.container_splash_ad),
                        childFragmentManager
                    )
                    adLiveData?.removeObservers(this@SplashAdFragment)
                    adView = AdPoolFactory.loadAd(
                        adInfo,
                        requireView().findViewById<FrameLayout>(R.id.container_splash_ad)
                    )

                    // Once the ad shows, the timeout is dropped, so from then on only onAdClose
                    // leaves the page.
                    adView?.onAdShow {
                        LogUtils.tag("HotStartTag").i("adView onAdShow 广告展示了")
                        // Read in the close log to report how many milliseconds the ad was on
                        // screen.
                        adshowTime = System.currentTimeMillis()
                        mHandler.removeCallbacksAndMessages(null)
                    }

                    adView?.onAdClose {
                        LogUtils.tag("HotStartTag")
                            .i("adView onAdClose,closetime=${System.currentTimeMillis() - adshowTime}")
                        jumpNext()
                    }
                }
            }
        }
        adObserver?.let {
            adLiveData?.observeForever(it)
        }
    }

    /**
     * Back and Home are consumed so the user cannot leave the splash early; other keys go to the
     * base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause so the ad view can pause itself while the fragment is not in front.
        adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }
}

package app

import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$app`
import com.gl.happyalbum.push.getui.GetuiIntentService
import com.igexin.sdk.PushManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.muxin.happysport.manager.SportManager
import com.zm.common.BaseApplication
import com.zm.common.Kue
import configs.getSp

class MyApplication : BaseApplication() {

    companion object {
        private var instance: MyApplication? = null

        /** Read by the video player before it plays on a mobile network. */
        var isNotWifiTipEnabled = true

        fun instance(): MyApplication? = instance

        /** True until the cold start of this process has been reported. */
        fun isColdStart(): Boolean = instance?.coldStart == true

        fun onColdStartReported() {
            instance?.coldStart = false
        }
    }

    private var coldStart = true

    override fun onCreate() {
        super.onCreate()
        instance = this
        LiveEventBus.config().setContext(this)
        initRoutes()
        // The first launch waits for the user's consent (SplashActivity); later ones have it.
        if (getSp(Kue.kue).getBoolean("isShowedUserZyAgreement", false)) {
            initSDK()
            init()
        }
    }

    /**
     * ARouter finds its generated route tables by scanning the dex files; the tables here are kept
     * by hand (com.alibaba.android.arouter.routes), so they are handed to it before init, its own
     * services' group among them.
     */
    private fun initRoutes() {
        val groups = HashMap<String, Class<out IRouteGroup>>()
        `ARouter$$Root$$app`().loadInto(groups)
        groups["arouter"] = `ARouter$$Group$$arouter`::class.java
        groups.forEach { (name, group) -> LogisticsCenter.addRouteGroupDynamic(name, group.newInstance()) }
        ARouter.init(this)
    }

    /** The SDKs that may only start once the user has agreed: push and ads. */
    fun initSDK() {
        PushManager.getInstance().initialize(this)
        PushManager.getInstance().registerPushIntentService(this, GetuiIntentService::class.java)
        JPushInterface.init(this)
    }

    /** The app's own work that waits for consent: counting steps. */
    fun init() {
        SportManager.getInstance()?.init(this)
    }
}

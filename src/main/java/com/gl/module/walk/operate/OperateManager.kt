/*
 * Loads the operate configuration from "/pop/configs" and announces the result as a Boolean on a
 * LiveEventBus channel keyed by this object's simple class name. observeConfig attaches a
 * ConfigObserver to that same channel for the fragment's lifecycle. On success the uid may update
 * Constants.UID, the picture is preloaded, and OperateConfigStore.buildEvent decides the posted
 * value; on failure false is posted. Key and type must match in both methods or observers hear
 * nothing.
 */
package com.gl.module.walk.operate

import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.gl.module.walk.data.OperateConfig
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.BaseApplication
import com.zm.common.Kue
import configs.Constants
import configs.get
import configs.getHttp
import selviria.ad.checker.Checker
import java.util.concurrent.TimeUnit

object OperateManager {

    fun loadConfig() {
        getHttp(Kue.kue)
            .get {
                setUrl("/pop/configs")
                then { invoke ->
                    val body = invoke.get(OperateConfig::class.java)
                    // A uid of zero or less keeps the earlier Constants.UID, which buildEvent and
                    // the observers then use.
                    if (body.uid > 0) {
                        Constants.UID = body.uid
                    }
                    // Preload the configured image so it is cached before observers are notified
                    runCatching {
                        // runCatching swallows load failures and the 10-second timeout, so the
                        // event is posted even without the picture, at most about ten seconds
                        // late.
                        Glide.with(BaseApplication.app)
                            .downloadOnly()
                            .load(body.pic)
                            .submit()
                            .get(10, TimeUnit.SECONDS)
                    }
                    LiveEventBus.get(OperateManager::class.java.simpleName, Boolean::class.java)
                        .postOrderly(
                            OperateConfigStore.buildEvent(
                                Constants.UID,
                                body,
                                BaseApplication.app
                            )
                        )
                }
                catch {
                    LiveEventBus.get(OperateManager::class.java.simpleName, Boolean::class.java)
                        .postOrderly(false)
                }
            }
    }

    fun observeConfig(
        fragment: Fragment,
        checker: Checker
    ) {
        LiveEventBus.get(OperateManager::class.java.simpleName, Boolean::class.java)
            .observe(
                fragment,
                ConfigObserver(
                    fragment,
                    checker
                )
            )
    }
}

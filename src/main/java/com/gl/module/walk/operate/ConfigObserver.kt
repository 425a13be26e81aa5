/*
 * Passes each Boolean from the OperateManager channel to OperateStrategy, together with the stored
 * config for Constants.UID, the fragment and the checker.
 */
package com.gl.module.walk.operate

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.gl.module.walk.operate.strategy.OperateStrategy
import com.zm.common.BaseApplication
import configs.Constants
import selviria.ad.checker.Checker
import timber.log.Timber

internal class ConfigObserver(
    private val fragment: Fragment,
    private val checker: Checker
) : Observer<Boolean> {
    override fun onChanged(update: Boolean) {
        // Without a stored config nothing runs; when the fragment has no activity, the application
        // context is used instead.
        val body = OperateConfigStore
            .getConfig(Constants.UID, fragment.activity ?: BaseApplication.app)
            ?: return
        Timber.tag("OperateManager").d("update : $update")
        OperateStrategy.execute(
            body,
            fragment,
            checker,
            update
        )
    }
}

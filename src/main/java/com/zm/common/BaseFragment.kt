package com.zm.common

import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.router.KueRouter
import com.zm.common.util.ToastUtils

/**
 * A page. Its @Autowired fields are filled from its arguments in onCreate. onVisible and onHidden
 * follow what the user sees (resumed and not hidden); onFragmentFirstVisible runs once, before the
 * first onVisible.
 */
open class BaseFragment : Fragment() {

    val router = KueRouter

    private var visibleBefore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) becomeVisible()
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onHidden()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onHidden() else if (isResumed) becomeVisible()
    }

    private fun becomeVisible() {
        if (!visibleBefore) {
            visibleBefore = true
            onFragmentFirstVisible()
        }
        onVisible()
    }

    open fun onFragmentFirstVisible() {}

    open fun onVisible() {}

    open fun onHidden() {}

    /** True when the page took the back press itself. */
    open fun onBackPressed(): Boolean = false

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    fun toast(message: String, duration: Int = Toast.LENGTH_SHORT) = ToastUtils.toast(message, duration)
}

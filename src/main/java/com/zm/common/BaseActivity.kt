package com.zm.common

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zm.common.router.KueRouter

/**
 * Hosts the pages that KueRouter pushes by path: each page is a fragment in the activity's content
 * view, the last of [pages] on top. Back and key presses go to the top page first.
 */
open class BaseActivity : AppCompatActivity() {

    val mRouter = KueRouter

    /** The pages in the order they were pushed. */
    val pages: MutableList<Fragment> = ArrayList()

    companion object {
        /** The BaseActivity in front, the one KueRouter pushes into. */
        @JvmStatic
        var context: FragmentActivity? = null

        @JvmStatic
        val activity: FragmentActivity
            get() = context!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
    }

    override fun onResume() {
        super.onResume()
        context = this
    }

    override fun onDestroy() {
        if (context === this) context = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        if ((pages.lastOrNull() as? BaseFragment)?.onBackPressed() == true) return
        mRouter.back()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        (pages.lastOrNull() as? BaseFragment)?.onKeyDown(keyCode, event) == true || super.onKeyDown(keyCode, event)
}

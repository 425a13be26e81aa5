/*
 * ARouter service at /main/service that forwards fragment switching and lookup to the MainFragment
 * of the current BaseActivity. init and setShelfRedPoint do nothing.
 */
package com.gl.happyalbum.component

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseActivity
import service.OnBottomNavigationSelected

@Route(path = "/main/service")
class MainService : OnBottomNavigationSelected {
    override fun init(context: Context?) {

    }

    override fun setShelfRedPoint(visible: Boolean) {
    }

    override fun switchFragment(path: String): Fragment? {
        // Returns null when there is no current activity or fragment manager, or no MainFragment
        // among its fragments.
        return (BaseActivity.context?.supportFragmentManager?.fragments?.find { it is MainFragment } as? MainFragment)
            ?.switchFragment(path)
    }

    override fun getBottomNavigationFragment(path: String): Fragment? {
        return (BaseActivity.context?.supportFragmentManager?.fragments?.find { it is MainFragment } as? MainFragment)
            ?.getBottomNavigationFragment(path)
    }
}

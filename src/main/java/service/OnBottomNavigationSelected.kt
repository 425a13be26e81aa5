package service

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** The main screen's bottom tabs, as a service for the pages outside it (/main/service). */
interface OnBottomNavigationSelected : IProvider {
    fun setShelfRedPoint(visible: Boolean)

    /** Selects the tab of [path] and returns its page. */
    fun switchFragment(path: String): Fragment?

    fun getBottomNavigationFragment(path: String): Fragment?
}

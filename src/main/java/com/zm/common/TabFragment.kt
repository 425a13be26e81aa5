package com.zm.common

/**
 * A page shown as a tab of the main screen; its name keys its page statistics.
 */
abstract class TabFragment : BaseFragment() {
    abstract fun getPageName(): String
}

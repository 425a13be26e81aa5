package com.zm.common.ui

/** A pager adapter that pages endlessly: the indicator shows [getIndicatorCount] dots drawn with [getIconResId]. */
interface InfinitePagerAdapter {
    fun getIconResId(index: Int): Int

    fun getIndicatorCount(): Int
}

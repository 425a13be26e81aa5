package com.zm.common.router

import androidx.fragment.app.FragmentTransaction

/** How a pushed page comes in. */
enum class Animations(val transit: Int) {
    DEFAULT(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
}

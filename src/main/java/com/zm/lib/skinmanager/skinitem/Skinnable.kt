package com.zm.lib.skinmanager.skinitem

import selviria.ad.r3.h

/** A part of the screen that takes its colours and images from the skin. */
interface Skinnable {
    fun apply(skinResources: h)
}

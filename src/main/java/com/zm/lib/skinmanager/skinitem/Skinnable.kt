package com.zm.lib.skinmanager.skinitem

import com.zm.lib.skinmanager.SkinResources

/** A part of the screen that takes its colours and images from the skin. */
interface Skinnable {
    fun apply(skinResources: SkinResources)
}

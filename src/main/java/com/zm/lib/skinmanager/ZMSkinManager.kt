/*
 * Keeps one shared manager that holds the app's skin resources and a list of skinnables. Adding
 * one applies the skin to it at once; removing one only drops it from the list.
 */
package com.zm.lib.skinmanager

import com.zm.lib.skinmanager.skinitem.Skinnable

/** Applies the skin in use to each Skinnable as it is added. */
class ZMSkinManager private constructor() {

    private val skinResources = SkinResources()
    private val skinnables = ArrayList<Skinnable>()

    fun getSkinResources(): SkinResources? = skinResources

    fun addSkinnable(skinnable: Skinnable) {
        skinnables.add(skinnable)
        skinnable.apply(skinResources)
    }

    fun removeSkinnable(skinnable: Skinnable) {
        skinnables.remove(skinnable)
    }

    companion object {
        private val instance = ZMSkinManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

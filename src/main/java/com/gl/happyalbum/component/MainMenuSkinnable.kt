/*
 * Reapplies the bottom navigation menu when the skin changes. Each tab entity gives the title of
 * the menu item at the same position in menuIndexs. Its icon is looked up by the entity's path
 * without the query string and loaded through the skin resources.
 */
package com.gl.happyalbum.component

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gl.happyalbum.data.NavTabEntity
import com.zm.lib.skinmanager.skinitem.Skinnable
import com.zm.lib.skinmanager.SkinResources

class MainMenuSkinnable(
    private val navigationView: BottomNavigationView,
    private val items: List<NavTabEntity>?,
    private val menuIndexs: List<Int>,
    private val menuIcons: Map<String, Int>,
) : Skinnable {
    override fun apply(skinResources: SkinResources) {
        val context = navigationView.context
        // A null items list changes nothing; menuIndexs needs at least as many entries as items.
        items.orEmpty().forEachIndexed { i, entity ->
            entity.apply {
                // For example, "home?tab=1" becomes "home"; a path with no entry in menuIcons
                // keeps its current icon.
                val path = path.split("?")[0]
                val item = navigationView.menu.findItem(menuIndexs[i]).also {
                    it.title = name
                }
                menuIcons[path]?.let {
                    item.icon = skinResources.getDrawable(context, it)
                }
            }
        }
    }
}

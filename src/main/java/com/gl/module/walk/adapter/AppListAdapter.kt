/*
 * Lists string items in item_app_list_layout rows; convert only looks up the appIcon view and
 * applies nothing from the item.
 */
package com.gl.module.walk.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gl.module.walk.R

class AppListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_app_list_layout) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<ImageView>(R.id.appIcon)
    }
}

/*
 * Shows KindData names in item_rv_kind rows and hands each bound holder, with its layout position,
 * to a KindConvertCallback for any extra binding.
 */
package com.gl.module.walk.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gl.module.walk.R
import com.gl.module.walk.data.KindData

class TemplateKindListAdapter() : BaseQuickAdapter<KindData, BaseViewHolder>(R.layout.item_rv_kind) {

    override fun convert(holder: BaseViewHolder, item: KindData) {
        val itemName = holder.getView<TextView>(R.id.kind_name)
        itemName.text = item.name
        mCallBack.convert(holder,holder.layoutPosition)
    }

    interface KindConvertCallback {
        fun convert(holder: BaseViewHolder, position: Int)
    }

    /**
     * bindCallBack must run before the first bind; otherwise reading this lateinit property in
     * convert throws.
     */
    lateinit var mCallBack: KindConvertCallback

    fun bindCallBack(callBack: KindConvertCallback) {
        mCallBack = callBack
    }
}

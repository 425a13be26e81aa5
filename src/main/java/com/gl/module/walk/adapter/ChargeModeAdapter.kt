/*
 * Binds ChargeModeData rows and reports checkbox taps through clickCallback with the row's mode.
 */
package com.gl.module.walk.adapter

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gl.module.walk.R
import com.gl.module.walk.data.ChargeModeData

class ChargeModeAdapter : BaseQuickAdapter<ChargeModeData, BaseViewHolder>(R.layout.item_charge_mode_layout) {

    /**
     * Defaults to a no-op, so taps made before a callback is set do nothing.
     */
    var clickCallback:((Int) -> Unit) = {}

    override fun convert(holder: BaseViewHolder, item: ChargeModeData) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvHint = holder.getView<TextView>(R.id.tv_hint)
        val cb = holder.getView<CheckBox>(R.id.check_mode)
        val bgView = holder.getView<ViewGroup>(R.id.bg)

        bgView.setBackgroundResource(item.bg)
        tvTitle.text = item.title
        tvHint.text = item.hint
        // Taps don't update item.checked, so the callback's owner must change the data for the
        // state to survive a rebind.
        cb.isChecked = item.checked
        cb.setOnClickListener { clickCallback.invoke(item.mode) }
    }
}

/*
 * Centered confirm dialog whose message and two button labels default to a save-as-draft prompt.
 * Callers can replace them with the chained with-setters before showing it. Each button dismisses
 * the dialog and then passes the choice to clickCallback: true for tvSure and false for tvNo.
 */
package com.gl.module.walk.dialog

import android.widget.TextView
import com.gl.module.walk.R

class TipDialog : BaseAlertDialog() {

    var clickCallback: (Boolean) -> Unit = {}

    var tipContent = "是否保存为草稿？"

    var sureText = "是"

    var noText = "否"

    override fun getLayoutId(): Int = R.layout.dialog_tip_layout

    override fun setupViews() {
        requireView().findViewById<TextView>(R.id.tip_content).text = tipContent
        requireView().findViewById<TextView>(R.id.tvNo).text = noText
        requireView().findViewById<TextView>(R.id.tvSure).text = sureText

        requireView().findViewById<TextView>(R.id.tvNo).setOnClickListener {
            dismissAllowingStateLoss()
            clickCallback.invoke(false)
        }

        requireView().findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismissAllowingStateLoss()
            clickCallback.invoke(true)
        }

    }

    /**
     * The texts are copied into the views only once, in setupViews, so these setters must be
     * called before the view is created.
     */
    fun withTipContent(content:String):TipDialog{
        tipContent = content
        return this
    }

    fun withNoText(content:String):TipDialog{
        noText = content
        return this
    }
    fun withSureText(content:String):TipDialog{
        sureText = content
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

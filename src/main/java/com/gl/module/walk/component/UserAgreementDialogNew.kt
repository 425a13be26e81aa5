package com.gl.module.walk.component

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.gl.module.walk.R

/**
 * The consent dialog of the first launch. The callback gets 1 for the user agreement link, 2 for
 * the privacy policy link, 3 for agree and 4 for exit.
 */
class UserAgreementDialogNew(context: Context, theme: Int) : Dialog(context, theme) {

    private var dialogCallback: (Int) -> Unit = {}

    fun setDialogCallback(callback: (Int) -> Unit) {
        dialogCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_agreement_new)
        setCancelable(false)
        listOf(R.id.tv_user_agreement, R.id.tv_privacy_policy, R.id.btn_agree, R.id.btn_exit)
            .forEachIndexed { index, id ->
                findViewById<View>(id).setOnClickListener { dialogCallback(index + 1) }
            }
    }
}

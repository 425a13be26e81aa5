/*
 * Shows a non-cancelable agreement dialog whose callbacks the host sets through the setters before
 * showing it. The two link views run their callbacks without closing the dialog. Agree and exit
 * both dismiss it, and every dismissal, however it is caused, reaches dismissCallback through
 * onDismiss.
 */
package com.gl.module.walk.component

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.gl.module.walk.R
import com.zm.common.Kue
import configs.Constants
import configs.sp

/**
 * The user agreement dialog of the main screen: its links call back, agreeing stores
 * isShowedUserAgreement, not agreeing leaves the app.
 */
class UserAgreementDialog : DialogFragment() {

    private var userAgreementCallback: () -> Unit = {}
    private var privacyPolicyCallback: () -> Unit = {}
    private var dismissCallback: () -> Unit = {}
    /**
     * Unlike the other callbacks this one is nullable; while it is unset, refusing always closes
     * the host activity.
     */
    private var notAgreeInYunkongCallback: (() -> Unit)? = null

    companion object {
        fun newInstance() = UserAgreementDialog()
    }

    fun setUserAgreementCallback(callback: () -> Unit) {
        userAgreementCallback = callback
    }

    fun setPrivacyPolicyCallback(callback: () -> Unit) {
        privacyPolicyCallback = callback
    }

    /** What refusing does in the Yunkong channel, in place of closing the screen. */
    fun setOnNotAgreeAndInYunkongChannel(callback: () -> Unit) {
        notAgreeInYunkongCallback = callback
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so back presses and outside taps cannot close the dialog; only the two
        // buttons can.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_user_agreement_new, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_user_agreement).setOnClickListener { userAgreementCallback() }
        view.findViewById<View>(R.id.tv_privacy_policy).setOnClickListener { privacyPolicyCallback() }
        view.findViewById<View>(R.id.btn_agree).setOnClickListener {
            // The flag is put in the preferences before the dismissal, so dismissCallback already
            // finds it there.
            Kue.kue.sp.edit().putBoolean("isShowedUserAgreement", true).apply()
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.btn_exit).setOnClickListener {
            dismissAllowingStateLoss()
            // The callback takes the place of finishing only when it is set and
            // Constants.FLAVOR_YUNKONG is true; otherwise the activity closes.
            val yunkong = notAgreeInYunkongCallback?.takeIf { Constants.FLAVOR_YUNKONG }
            if (yunkong != null) yunkong() else requireActivity().finish()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after agree, after exit and after any other dismissal, so it cannot tell which
        // button was pressed.
        dismissCallback()
    }
}

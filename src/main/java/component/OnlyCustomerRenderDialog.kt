/*
 * Full-screen alert dialog whose close button dismisses it only while renderType is negative.
 * Dismissing resets renderType, runs rawCallback, notifies the listener registered with record,
 * and then closes the dialog. The lifecycle overrides only log.
 */
package component

import android.content.Context
import android.os.CountDownTimer
import android.widget.ImageView
import com.zm.libSettings.R
import timber.log.Timber

class OnlyCustomerRenderDialog : BaseFullAlertDialog() {

    private val tag = "OnlyCustomerRenderDialog"

    var title = ""
    /**
     * Default is a no-op. It runs on each dismissal through dismissDialog.
     */
    var rawCallback: () -> Unit = {}
    var doubleCallback: () -> Unit = {}

    private var dismissListener: DismissListener? = null

    /**
     * A value of -1 marks the not-rendered state. The close button and dismissIfNotRendered act
     * only while this value is negative.
     */
    private var renderType = -1
    private var renderIndex = -1
    private var adType = -1

    var countDownTimer: CountDownTimer? = null

    /**
     * Timeout in milliseconds, 3000 by default, which is 3 seconds.
     */
    var timeoutMillis = 3000L

    override fun getLayoutId(): Int {
        return R.layout.dialog_only_customer_render_layout
    }

    override fun initView() {
        initListener()
    }

    private fun reset() {
    }

    private fun initListener() {
        // requireView throws if no view exists yet, so this must run after the view is created.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (renderType < 0) {
                dismissDialog()
            }
        }
    }

    private fun dismissDialog() {
        // Resets renderType first, then runs the callback and then the listener, before the dialog
        // is removed.
        renderType = -1
        rawCallback.invoke()
        dismissListener?.onDismiss()
        dismissAllowingStateLoss()
    }

    private fun dismissIfNotRendered() {
        if (renderType < 0) {
            dismissDialog()
        }
    }

    /**
     * Infix form, for example "dialog record listener". Each call replaces the previously stored
     * listener.
     */
    infix fun record(listener: DismissListener) {
        dismissListener = listener
    }

    companion object {
        fun create(): OnlyCustomerRenderDialog {
            return OnlyCustomerRenderDialog()
        }
    }

    interface DismissListener {
        fun onDismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(tag).d("onAttach")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag(tag).d("onDestroyView")
    }

    override fun onDetach() {
        super.onDetach()
        Timber.tag(tag).d("onDetach")
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(tag).d("onPause")
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(tag).d("onResume")
    }
}

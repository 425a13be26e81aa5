/*
 * Shows a full-screen prompt asking the user to install an app, in one of two layouts chosen by
 * layoutType, which must be set before the view is created. Each time the dialog window appears,
 * it increments a shared-preferences display counter, clears the "gdksdkdialog_add_pool" flag and
 * reports a show event. The install and cancel controls each report their own click event and then
 * dismiss through the overridden dismissAllowingStateLoss, which clears that flag again. The
 * full-screen window size and immersive system UI flags are applied in onCreate, onCreateView and
 * onStart.
 */
package component

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import com.zm.libSettings.R
import configs.getSp
import helpers.StatsReporter
import timber.log.Timber

/**
 * 广点通app下载提示弹窗
 */
class GdtInstallDialog : DialogFragment(), DialogInterface.OnShowListener {
    /**
     * Log tag shared by the Timber and LogUtils calls in this class.
     */
    private val tag = "GdtInstallTag"

    /**
     * Assigned in onCreateView and read in onViewCreated; reading it before the view is created
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewInstall: View
    /**
     * A value of 1 selects the type1 layout, which has a tvCancel button. Any other value,
     * including the default 2, selects the type2 layout, which has an ivCancel icon and cancels on
     * a tap on the root view.
     */
    var layoutType = 2

    companion object {
        fun create(): GdtInstallDialog {
            return GdtInstallDialog()
        }
    }

    override fun show(manager: FragmentManager, defaultTag: String?) {
        // If super.show throws IllegalStateException, the dialog is added with
        // commitAllowingStateLoss instead, so a late call still shows it rather than crashing. The
        // debug log below runs on both paths.
        try {
            super.show(manager, defaultTag)
        } catch (ex: IllegalStateException) {
            Timber.tag(tag).e(ex)
            // State already saved: add the dialog without the state check
            manager.beginTransaction().add(this, defaultTag).commitAllowingStateLoss()
        }
        Timber.tag(tag).d("GdtInstallDialog show")
    }

    override fun getTheme(): Int {
        return R.style.NoBackGroundDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag(tag).d("onCreate")
        setStyle(STYLE_NORMAL, R.style.NoBackGroundDialog)
        // Each window call uses safe calls, so if there is no dialog or window yet, the step is
        // skipped.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.decorView?.let {
            // The new flags are ORed into the existing ones, so flags already set on the decor
            // view are kept. Immersive mode hides the status bar and navigation bar.
            it.systemUiVisibility =
                    (it.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Registering this class as the show listener makes onShow run when the dialog window
        // appears.
        dialog.setOnShowListener(this)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.decorView?.let {
            it.systemUiVisibility =
                    (it.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
        viewInstall = when (layoutType) {
            1 -> inflater.inflate(R.layout.dialog_gdtinstall_type1, container, false)
            else -> inflater.inflate(R.layout.dialog_gdtinstall_type2, container, false)
        }
        return viewInstall
    }

    override fun onShow(dialog: DialogInterface?) {
        // The counter is read and then written back plus one. A stored 3 becomes 4, and a missing
        // key is read as 0 and becomes 1.
        getSp(Kue.kue).edit {
            putInt("gdksdkdialog_uv_time", (getSp(Kue.kue).getInt("gdksdkdialog_uv_time", 0) + 1))
            putBoolean("gdksdkdialog_add_pool", false)
        }
        StatsReporter.report("gdtxaz_installpop_show")
        Timber.tag(tag).d("安装弹窗弹出 并上报")
    }

    override fun onStart() {
        super.onStart()
        Timber.tag(tag).d("onStart")
        // Size and flags are applied again here, with the same safe calls as in onCreate.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.decorView?.let {
            it.systemUiVisibility =
                    (it.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
    }

    private fun reportCancel() {
        LogUtils.tag(tag).d("点击取消并上报")
        StatsReporter.report("gdtxaz_installpop_cancel_click")
        // Dismisses through the override below, so the pool flag is cleared as well.
        dismissAllowingStateLoss()
    }

    private fun reportInstall() {
        LogUtils.tag(tag).d("点击安装并上报")
        StatsReporter.report("gdtxaz_installpop_install_click")
        // Same dismissal path as reportCancel, so the pool flag is cleared after an install click
        // too.
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both layouts must contain tvInstall, or findViewById returns null and this line throws.
        viewInstall.findViewById<TextView>(R.id.tvInstall).setOnClickListener {
            reportInstall()
        }
        if (layoutType == 1) {
            viewInstall.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                reportCancel()
            }
        } else {
            // Taps on the root view that no child handles count as a cancel.
            this.view?.setOnClickListener {
                reportCancel()
            }
            viewInstall.findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
                reportCancel()
            }
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // Cleared on every dismissal made through this method, in addition to the clear done in
        // onShow.
        getSp(Kue.kue).edit {
            putBoolean("gdksdkdialog_add_pool", false)
        }
    }

}

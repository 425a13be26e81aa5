/*
 * Shows a subclass's layout as a centered, full-width dialog that back presses and outside taps
 * cannot dismiss. The subclass gives the layout id and binds its views in setupViews, which runs
 * from onViewCreated after the layout is inflated. The window's dim, gravity and size are set
 * later, in onActivityCreated, once the dialog window exists.
 */
package com.gl.module.walk.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.gl.module.walk.R

/**
 * 居中 dialog基类
 */
abstract class BaseAlertDialog : DialogFragment() {
    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    /**
     * The dialog!! call throws if the fragment has no dialog. The attributes are written back to
     * the window so the changes apply, and cancelling is turned off only when a window is present.
     */
    private fun applyWindowLayout() {
        dialog!!.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.dimAmount = 0.5f
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            isCancelable = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyWindowLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

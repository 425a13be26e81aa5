/*
 * Shows a subclass's layout as a full-width dialog pinned to the bottom of the screen, with a
 * window animation, which the user can dismiss by back press or outside tap. Subclasses give the
 * layout id and bind their views in setupViews after inflation in onViewCreated. The animation,
 * dim, gravity and size are set later, in onActivityCreated.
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
 * 底部弹框基类dialog
 */
abstract class BottomBaseDialog : DialogFragment() {
    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    private fun applyWindowLayout() {
        val dialogWindow = dialog!!.window

        // The animation style is set before the layout attributes are applied. Both steps are
        // skipped when the dialog has no window.
        dialogWindow?.let { window ->
            window.setWindowAnimations(R.style.dialog_animation_style) // 添加动画
        }

        dialogWindow?.let { window ->
            val layoutParams = window.attributes
            layoutParams.dimAmount = 0.5f
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            // This dialog can be cancelled, unlike BaseAlertDialog, so a cancel closes it without
            // any button handler running.
            isCancelable = true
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

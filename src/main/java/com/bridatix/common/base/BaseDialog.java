/*
 * Base dialog that inflates a layout at construction and offers chainable setters that place,
 * size, dim and animate its window. When its owner is a BaseActivity it registers on show and
 * deregisters on dismiss, so the activity can close any dialog still open when it is destroyed.
 */
package com.bridatix.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bridatix.common.R;
import com.bridatix.common.util.StatusBarUtil;

public class BaseDialog extends Dialog {


    protected Activity activity;
    protected Resources resources;

    /**
     * The layout is set here, so subclasses can find its views right after calling super; the
     * boolean goes straight to setCancelable.
     */
    public BaseDialog(Activity activity, boolean isCanceledOnTouchOutside, int resId) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        this.resources = activity.getResources();
        setContentView(resId);
        setCancelable(isCanceledOnTouchOutside);
    }


    /**
     * Passes alpha 0, so the background is not dimmed at all, and turns the slide animation on.
     */
    public BaseDialog setBottomDefault() {
        setBottomStyle(0, true);
        return this;
    }

    /**
     * @param bgAlpha 0-1
     */
    public BaseDialog setBottomStyle(float bgAlpha, boolean isAnimator) {
        // Full width and content height at the bottom; an alpha outside 0 to 1, such as -1, skips
        // setDimAmount and keeps the theme's dim.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (bgAlpha >= 0 && bgAlpha <= 1)
            window.setDimAmount(bgAlpha);
        if (isAnimator)
            window.setWindowAnimations(R.style.CommonDialogBottomAnim);
        return this;
    }

    // 居中 1、bgAlpha背景透明度 2、isAnimator是否有动画效果
    public BaseDialog setCenterStyle(float bgAlpha, boolean isAnimator) {
        // Same steps as setBottomStyle but centred, and it uses the same bottom animation style.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (bgAlpha >= 0 && bgAlpha <= 1)
            window.setDimAmount(bgAlpha);
        if (isAnimator)
            window.setWindowAnimations(R.style.CommonDialogBottomAnim);
        return this;
    }

    public BaseDialog setCenterSize(float bgAlpha, boolean isAnimator, int width, int height) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // width and height are pixels or the LayoutParams MATCH_PARENT and WRAP_CONTENT constants.
        window.setLayout(width, height);
        if (bgAlpha >= 0 && bgAlpha <= 1)
            window.setDimAmount(bgAlpha);
        if (isAnimator)
            window.setWindowAnimations(R.style.CommonDialogBottomAnim);
        return this;
    }

    @Override
    public void dismiss() {
        // Deregistering before super.dismiss keeps the activity's list to dialogs still open; any
        // exception is printed.
        try {
            if (  activity != null && activity instanceof BaseActivity){
                ((BaseActivity) activity).removeDialog(this);
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if (  activity != null && activity instanceof BaseActivity){
                ((BaseActivity) activity).addDialog(this);
            }
            // The window stays not focusable while it is added, and the flag is cleared right
            // after super.show, so it takes focus only once on screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            if (StatusBarUtil.supportsStatusBarColor()) {
                StatusBarUtil.setStatusBarColor(getWindow(), getContext().getResources().getColor(R.color.colorPrimary));
            }else {
                StatusBarUtil.applyDefaultStatusBar(getWindow());
            }
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

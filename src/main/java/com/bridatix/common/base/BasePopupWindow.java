/*
 * Base popup window that keeps the activity it belongs to and offers helpers for touch and focus,
 * a background color, and showing at the bottom, at the right or above a view. The bottom and
 * right helpers register it with a BaseActivity owner, so that activity's onDestroy can dismiss
 * it. They also report to an optional PopupCallback, which dismiss notifies too.
 */
package com.bridatix.common.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.bridatix.common.R;

public class BasePopupWindow extends PopupWindow {
    /**
     * Unlike the activity's handler, exceptions from onHandleMessage are not caught here; dismiss
     * clears pending messages.
     */
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onHandleMessage(msg);
        }
    };
    protected Activity activity;
    private PopupCallback callback;

    public BasePopupWindow(View inflate, int width, int height,Activity activity) {
        super(inflate, width, height);
        this.activity=activity;
        // ADJUST_NOTHING keeps the popup from being moved or resized when the keyboard appears.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public void onHandleMessage(Message msg){

    }

    /**
     * Not focusable, so key events and the back key keep going to the activity.
     */
    public void setTouchableOutside(boolean outsideTouchable) {
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(outsideTouchable);
    }


    public void setTouchableFocus(boolean outsideTouchable, boolean focusable) {
        setTouchable(true);
        setFocusable(focusable);
        setOutsideTouchable(outsideTouchable);
    }


    public void showAboveView(View parent) {
        int[] location = new int[2];
        int[] offerXY = new int[2];
        parent.getLocationOnScreen(location);
        // Example: a parent at (100, 800) that is 200 wide and 40 high gives x = 100 + 100 = 200
        // and y = 800 - 30 = 770; with TOP | LEFT these are offsets from the screen's top-left
        // corner.
        offerXY[0] = location[0] + parent.getWidth() / 2;// 使pop刚好在试图正上方显示
        offerXY[1] = (int) (location[1] - parent.getHeight() * 0.75f);
        this.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, offerXY[0], offerXY[1]);
    }


    @Override
    public void dismiss() {
        // The callback runs after the window is gone; the popup stays in the activity's list.
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setBackgroundColor(int color) {
        // -1 leaves the background unchanged; opaque white is also -1 as an int, so white cannot
        // be set through this method.
        if (color != -1) {
            setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    public void showAtBottom(View parent) {
        this.setAnimationStyle(R.style.CommonDialogBottomAnim);
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        if(activity!=null&& activity instanceof BaseActivity){
            ((BaseActivity)activity).addPopupWindow(this);
        }
        if (callback != null) {
            callback.onShow();
        }
    }

    public void showAtBottomNoClip(View parent) {
        // Without clipping, the popup may extend past the screen edges.
        setClippingEnabled(false);
        this.setAnimationStyle(R.style.CommonDialogBottomAnim);
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        if(activity!=null&& activity instanceof BaseActivity){
            ((BaseActivity)activity).addPopupWindow(this);
        }
        if (callback != null) {
            callback.onShow();
        }
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    public void showAtRight(View parent) {
        this.setAnimationStyle(R.style.CommonRightAnim);
        this.showAtLocation(parent, Gravity.RIGHT, 0, 0);
        // Here the callback runs before the activity registration, the reverse of the bottom
        // variants.
        if (callback != null) {
            callback.onShow();
        }
        if(activity!=null&& activity instanceof BaseActivity){
            ((BaseActivity)activity).addPopupWindow(this);
        }
    }


    public interface PopupCallback {
        void onShow();

        void onDismiss();
    }
}

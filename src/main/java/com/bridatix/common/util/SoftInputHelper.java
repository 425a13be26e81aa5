/*
 * Watches the layout passes of a view's tree and reports the keyboard only when its shown state
 * flips. Showing and hiding the keyboard go through the system input method service for the view's
 * window.
 */
package com.bridatix.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the keyboard and tells when it comes and goes (from the window's visible frame). */
public class SoftInputHelper {
    /**
     * Holds the last reported state and starts false, so a first layout with the keyboard down
     * reports nothing.
     */
    private boolean visible;

    public void addKeyboardListener(final View view, final SoftInputListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            view.getWindowVisibleDisplayFrame(frame);
            int screenHeight = view.getRootView().getHeight();
            int keyboardHeight = screenHeight - frame.bottom;
            // The keyboard counts as shown when the gap under the visible frame exceeds a quarter
            // of the root's height: with a root 2000 px high, a 600 px gap qualifies and a 100 px
            // gap does not.
            boolean nowVisible = keyboardHeight > screenHeight / 4;
            if (nowVisible != visible) {
                visible = nowVisible;
                // The navigation bar height comes from the platform's dimen resource and is passed
                // on as 0 when that resource is absent.
                int id = view.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                int navBarHeight = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
                listener.onSoftInputChanged(visible, keyboardHeight, navBarHeight);
            }
        });
    }

    public void showSoftInput(View view) {
        imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput(View view) {
        imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public interface SoftInputListener {
        void onSoftInputChanged(boolean isVisible, int keyboardHeight, int navBarHeight);
    }
}

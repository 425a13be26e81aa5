/*
 * Shows centered toasts in two ways. The static methods fire a one-off toast and schedule a Timer
 * that cancels it after a fixed delay. An instance keeps its last toast, so each new message
 * replaces the one still showing. Every show method ignores empty or null messages.
 */
package com.bridatix.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {

    Toast toast;
    Context context;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public static void showLongToast(final Context context,final String msg) {
        if(!TextUtils.isEmpty(msg)) {
            final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // The timer cuts the toast off after 2500 ms and then cancels itself so that its
            // thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    toast.cancel();
                    timer.cancel();

                }
            }, 2500);
        }
    }

    /**
     * 显示短时间的信息
     *
     */
    public static void showShortToast(final Context context, final String msg) {

        if(!TextUtils.isEmpty(msg)) {
            final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Same pattern with a 500 ms delay, so the toast disappears after about half a second.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    toast.cancel();
                    timer.cancel();

                }
            }, 500);
        }

    }
    // 取消当前信息窗口
    public void cancel() {
        // Does nothing when no toast has been shown or the toast was already cancelled.
        if (toast != null) {
            toast.cancel();
            toast = null;
            context = null;
        }
    }
    /**
     * 显示短时间的信息 可替换
     *
     * @param msg 显示的信息
     */
    public void showShort(String msg) {

        if(!TextUtils.isEmpty(msg)) {
            // The previous toast is cancelled first, so messages do not queue up behind each
            // other.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 显示长时间的信息 可替换
     *
     * @param msg 显示的信息
     */
    public void showLong(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


}

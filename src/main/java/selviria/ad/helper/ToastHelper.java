/*
 * Passes the message and context straight to ToastUtil's short toast.
 */
package selviria.ad.helper;

import android.content.Context;

import com.bridatix.common.util.ToastUtil;

/** A short toast. */
public class ToastHelper {
    public static void show(Context context, String msg) {
        ToastUtil.showShortToast(context, msg);
    }
}

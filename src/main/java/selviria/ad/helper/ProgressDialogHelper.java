/*
 * Keeps the one dialog and the Context it was made for in static fields, so show can reuse the
 * dialog and only change its message.
 */
package selviria.ad.helper;

import android.content.Context;

import com.bridatix.common.util.LoadingUtil;

/** One loading dialog with a message at a time. */
public class ProgressDialogHelper {
    private static LoadingUtil dialog;
    private static Context owner;

    public static void show(Context context, String msg) {
        // A new context gets a new dialog, after the old one is dismissed; the same context keeps
        // its dialog.
        if (dialog == null || owner != context) {
            dismiss();
            dialog = new LoadingUtil(context);
            owner = context;
        }
        dialog.setMessage(msg);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            owner = null;
        }
    }
}

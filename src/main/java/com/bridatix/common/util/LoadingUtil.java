package com.bridatix.common.util;

import android.content.Context;

import com.hb.dialog.dialog.LoadingDialog;
import com.bridatix.common.R;

/**
 * Loading dialog that can be cancelled neither by touching outside nor by the back key.
 */
public class LoadingUtil extends LoadingDialog {

    public LoadingUtil(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void setMessage(String msg) {
        super.setMessage(msg);
        // Shows the dialog only if it is not already up, so repeated calls only set the message again.
        if (!isShowing()){
            show();
        }
    }

    @Override
    public void show() {
        if (StatusBarUtil.supportsStatusBarColor()) {
            StatusBarUtil.setStatusBarColor(getWindow(), getContext().getResources().getColor(R.color.colorPrimary));
        }else {
            StatusBarUtil.applyDefaultStatusBar(getWindow());
        }
        super.show();
    }
}

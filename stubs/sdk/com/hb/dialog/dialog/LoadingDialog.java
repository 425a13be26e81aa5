package com.hb.dialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for HBDialog's LoadingDialog (not served): a spinner with a message, which
 * setMessage(String) sets. The message view has the id android.R.id.message.
 */
public class LoadingDialog extends Dialog {
    private final TextView message;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setId(android.R.id.message);
        layout.addView(message);
        setContentView(layout);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }
}

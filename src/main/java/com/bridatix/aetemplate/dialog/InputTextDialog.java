/*
 * A single-field text dialog: confirm hands the typed text to the registered listener and then
 * closes the dialog, while cancel only closes it.
 */
package com.bridatix.aetemplate.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bridatix.aetemplate.R;
import com.bridatix.common.base.BaseDialog;

public class InputTextDialog extends BaseDialog {
    private Button confirmButton;
    private Button cancelButton;
    private EditText inputEditText;
    private OnConfirmListener confirmListener;
    /**
     * The layout given by layoutResId must define the confirm, cancel and edit-text ids looked up
     * below, because click listeners are attached to those views straight away.
     */
    public InputTextDialog(Activity context, boolean cancelable, int layoutResId) {
        super(context, cancelable, layoutResId);
        confirmButton = findViewById(R.id.dialog_ae_input_confirm);
        cancelButton = findViewById(R.id.dialog_ae_input_cancel);
        inputEditText = findViewById(R.id.dialog_ae_input_edit_text);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmListener.onConfirm(inputEditText.getText().toString());
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Null or empty text leaves the field as it is; otherwise the text replaces the field's
     * contents and the cursor goes after its last character, e.g. "abc" puts it at position 3.
     */
    public void setDefaultText(String text){
        if (text!=null && !text.isEmpty()){
            inputEditText.setText(text);
            inputEditText.setSelection(text.length());
        }
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener{
        void onConfirm(String text);
    }
}

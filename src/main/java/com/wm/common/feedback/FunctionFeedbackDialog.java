/*
 * Builds a feedback dialog for a named function, with a content field and a phone-type contact
 * field stacked vertically in code. Once the dialog is shown, the send button is rewired so that
 * it runs verifyInput and only then calls Callback.onSend and dismisses; cancel calls onCancel.
 * createDialog must precede show and dismiss. It also stores the activity that verifyInput needs
 * for its toast strings, so verifyInput depends on it having run.
 */
package com.wm.common.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wm.common.R;
import com.wm.common.util.ToastUtil;

public class FunctionFeedbackDialog {
    private static final String TAG = "FunctionFeedbackDialog";
    private EditText etContent;
    private EditText etContact;
    private AlertDialog functionFeedbackDialog;
    private Activity activity;
    private String functionName;

    public void show() {
        if (functionFeedbackDialog != null) {
            functionFeedbackDialog.show();
        }
    }

    public void dismiss() {
        if (functionFeedbackDialog != null) {
            functionFeedbackDialog.dismiss();
        }
    }

    /**
     * Content is required. Contact is optional: an empty value passes, and a non-empty value
     * passes only at exactly 11 characters. For example, a 10-character entry shows the phone
     * toast and returns false. Characters are not checked here beyond the phone input type set on
     * the field.
     */
    private boolean verifyInput() {
        String content = etContent.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(activity.getString(R.string.wm_feedback_content_input_tip));
            return false;
        }

        String contact = etContact.getText().toString();
        if (TextUtils.isEmpty(contact) || (!TextUtils.isEmpty(contact) && contact.length() == 11)) {
            return true;
        }

        ToastUtil.show(activity.getString(R.string.wm_phone));
        return false;
    }

    /**
     * Builds the dialog and keeps the activity for string lookups in verifyInput; returns this for
     * chaining.
     */
    public FunctionFeedbackDialog createDialog(Activity activity,
                                               String function, Callback callback) {
        // Every field is overwritten on each call, so calling createDialog again replaces both
        // inputs and the dialog.
        this.activity = activity;
        this.functionName = function;
        etContent = new EditText(activity);
        etContent.setHint(R.string.wm_feedback_content_input_tip);
        etContact = new EditText(activity);
        etContact.setHint(R.string.wm_feedback_contact_hint);
        etContact.setInputType(InputType.TYPE_CLASS_PHONE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(etContent);
        layout.addView(etContact);
        functionFeedbackDialog = new AlertDialog.Builder(activity)
                .setTitle(function)
                .setView(layout)
                .setPositiveButton(R.string.wm_feedback_send, null)
                .setNegativeButton(R.string.wm_cancel, (dialog, which) -> callback.onCancel())
                .create();
        // The send button keeps the dialog open until the input is valid.
        functionFeedbackDialog.setOnShowListener(dialog -> functionFeedbackDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    // getButton returns the button only after the dialog is shown, which is why it
                    // is wired inside the show listener. Replacing the button's click listener
                    // takes over from the builder's default click handling, which would otherwise
                    // dismiss the dialog even on invalid input.
                    if (verifyInput()) {
                        callback.onSend();
                        dismiss();
                    }
                }));
        return this;
    }

    public interface Callback {
        void onCancel();

        void onSend();
    }
}

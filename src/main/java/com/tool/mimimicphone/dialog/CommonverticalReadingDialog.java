/*
 * Two-button dialog that reports choices to a Commonlister passed to the constructor rather than
 * to subclass hooks. It reuses the two-button layout, and onCreate makes it cancelable by the back
 * key and by touches outside the window. Pressing cancel and cancelling the dialog both lead to
 * onCancel2, while OK leads to onOk; after either button the dialog dismisses itself.
 */
package com.tool.mimimicphone.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.microphone.bbmic.lite.R;

public class CommonverticalReadingDialog extends BaseDialog implements View.OnClickListener {

    private String title;
    private String content;
    private String okText;
    private String cancelText;
    /**
     * Must be non-null: every button press and every cancel calls it without a check.
     */
    private Commonlister listener;
    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView contentView;

    public CommonverticalReadingDialog(Context context, String title, String content, String okText, String cancelText, Commonlister listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.okText = okText;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    private void bindViews() {
        okButton = (TextView) findViewById(R.id.common_btn_ok);
        cancelButton = (TextView) findViewById(R.id.common_btn_cancel);
        titleView = (TextView) findViewById(R.id.common_title);
        contentView = (TextView) findViewById(R.id.common_content);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_cancel:
                listener.onCancel2();
                break;
            case R.id.common_btn_ok:
                listener.onOk();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commontan);
        // Turns on the back-key and outside-touch cancel paths, which the OnCancelListener set in
        // bindData maps to onCancel2.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        bindViews();
        bindData();
    }

    private void bindData() {
        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        // Lets a cancel that bypasses the buttons still reach the listener; the dismiss() after a
        // button press does not fire it, since Android calls OnCancelListener only on cancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel2();
            }
        });
    }

    public interface Commonlister {
        void onCancel2();

        void onOk();
    }
}

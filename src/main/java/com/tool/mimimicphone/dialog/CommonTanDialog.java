/*
 * Abstract two-button confirmation dialog: subclasses supply onOkClicked and onCancelClicked, and
 * the dialog calls the one matching the pressed button. The texts given to the constructor are
 * held until onCreate inflates the layout, binds both buttons to this listener and fills the
 * views. Whichever button is pressed, the subclass hook runs first and the dialog is dismissed
 * afterwards.
 */
package com.tool.mimimicphone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.microphone.bbmic.lite.R;

public abstract class CommonTanDialog extends BaseDialog implements View.OnClickListener {

    private String title;
    private String content;
    private String okText;
    private String cancelText;

    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView contentView;

    public CommonTanDialog(Context context, String title, String content, String okText, String cancelText) {
        super(context);
        this.title = title;
        this.content = content;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    private void bindData() {
        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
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
        // Routes by view id to the subclass hook; any other id goes straight to dismissal without
        // calling either hook.
        switch (v.getId()) {
            case R.id.common_btn_cancel:
                onCancelClicked();
                break;
            case R.id.common_btn_ok:
                onOkClicked();
                break;
            default:
                break;
        }
        // Runs after the hook returns, so the dialog is still showing while the hook runs.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commontan);
        bindViews();
        bindData();
    }

    public abstract void onCancelClicked();

    public abstract void onOkClicked();
}

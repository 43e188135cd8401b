/*
 * Shows a single-button message dialog: the constructor stores the title, body and button text,
 * and onCreate inflates the common layout, looks up the views and only then copies the stored
 * strings into them. Pressing the button just dismisses the dialog, and no callback reports the
 * press.
 */
package com.tool.mimimicphone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.microphone.bbmic.lite.R;

public class CommonDialog extends BaseDialog implements View.OnClickListener {

    private String title;
    private String content;
    private String okText;

    private TextView okButton;
    private TextView titleView;
    private TextView contentView;

    public CommonDialog(Context context, String title, String content, String okText) {
        super(context);
        this.title = title;
        this.content = content;
        this.okText = okText;
    }

    /**
     * Must run after bindViews, because it writes into the views that method looks up.
     */
    private void bindData() {
        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(okText);
    }

    private void bindViews() {
        okButton = (TextView) findViewById(R.id.common_btn_ok);
        titleView = (TextView) findViewById(R.id.common_title);
        contentView = (TextView) findViewById(R.id.common_content);

        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is given this listener, so the default branch does nothing.
        switch (v.getId()) {
            case R.id.common_btn_ok:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        bindViews();
        bindData();
    }
}

/*
 * Bottom-anchored, full-width dialog that shows a title and a body of subscription terms passed in
 * by the caller. The layout and click handlers are set up in the constructor. onCreate then makes
 * the dialog non-cancelable, so it closes only through its two close views.
 */
package com.tool.mimimicphone.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tool.mimimicphone.R;

public class SubscriptionInstructionsDialog extends Dialog {

    private final String contentText;
    private final String titleText;
    public SubscriptionInstructionsDialog(Context context, String titleText,String contentText) {
        super(context, R.style.ScoreDialog);
        this.contentText = contentText;
        this.titleText = titleText;
        // Setting the content in the constructor lets initView find the views before the dialog is
        // first shown.
        setContentView(R.layout.dialog_subscription_instructions);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps are ignored; only iv_close and tv_close dismiss the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // setAttributes applies the full-width change to the window.
        window.setAttributes(params);
        //设置在底部显示
        window.setGravity(Gravity.BOTTOM);
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        // A null or empty title leaves the layout's default title in place.
        if (titleText != null && !titleText.isEmpty()){
            TextView title =findViewById(R.id.tv_title);
            title.setText(titleText);
        }
        TextView content =findViewById(R.id.tv_content);
        content.setText(contentText);
    }
}

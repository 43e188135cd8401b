package com.velrania.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.velrania.lib.ad.R;

/**
 * 全屏 dialog
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context) {
        // This system theme makes the dialog cover the whole screen with no title bar.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen); // 系统默认全屏无标题主题
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content is set in onCreate, so it is inflated when the dialog is first shown.
        setContentView(R.layout.dialog_fullscreen); // 全屏布局
    }
}

/*
 * Shows a warning dialog saying the app seems to be under debugging and offering to quit.
 * Cancelling only finishes this activity, while confirming ends the whole process.
 */
package com.tool.mimimicphone;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.microphone.bbmic.lite.R;
import com.tool.mimimicphone.dialog.CommonTanDialog;

public class InterceptActivity extends AppCompatActivity {

    private void initView(){
        new CommonTanDialog(this, "温馨提示", "检测到应用正在被调试，可能存在安全风险，建议您退出应用，重新启动", "退出应用", "取消"){
            @Override
            public void onCancelClicked() {
                finish();
            }

            @Override
            public void onOkClicked() {
                // System.exit halts the VM, and killProcess on the app's own pid is a second way
                // to end the process.
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercept);
        initView();
    }

}

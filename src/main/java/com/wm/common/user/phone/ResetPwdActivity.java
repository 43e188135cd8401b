/*
 * Password reset screen: it reads the new password and its confirmation, then hands both to
 * PhoneUserManager.resetPwd along with the "mobile" extra of the starting intent. On success the
 * screen finishes. On failure it stays open with the inputs as typed.
 */
package com.wm.common.user.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.wm.common.R;

/**
 * Sets a new password for the phone number verified by VerifyPhoneActivity (extra "mobile").
 */
public class ResetPwdActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText pwd;
    private EditText confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_reset_pwd);
        pwd = findViewById(R.id.et_pwd);
        confirmPwd = findViewById(R.id.et_confirm_pwd);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_reset_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_reset_pwd) {
            // Both fields are trimmed before sending, and this screen does not check that they
            // match. If the intent has no "mobile" extra, null is passed on.
            PhoneUserManager.getInstance().resetPwd(this, getIntent().getStringExtra("mobile"),
                    pwd.getText().toString().trim(), confirmPwd.getText().toString().trim(),
                    new PhoneUserManager.Callback() {
                        @Override
                        public void onSuccess() {
                            finish();
                        }

                        // Failure does nothing here, so the screen stays open and the user sees no
                        // message from this class.
                        @Override
                        public void onFail() {
                        }
                    });
        }
    }
}

/*
 * Screen that requests a verification code for a phone number and, once the number and code are
 * confirmed, opens ResetPwdActivity with the number passed as the "mobile" extra. onCreate sets
 * the layout and then calls initView to bind the widgets and build the 60-second countdown. Only
 * after that does initEvent attach the click listeners, so every handler finds its fields already
 * bound. Both server calls go through the PhoneUserManager singleton and report back through its
 * Callback, and neither onFail body changes the screen.
 */
package com.wm.common.user.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.user.auth.util.PhoneLoginUtil;
import com.wm.common.user.auth.view.GetCodeCountDown;
import com.wm.common.util.AntiHijackingUtil;

/**
 * 验证手机号
 */
@Deprecated
public class VerifyPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText phone;
    private ImageView phoneDelete;
    private EditText phoneCode;
    private TextView getCode;

    private GetCodeCountDown getCodeCountDown;

    /**
     * Sends the trimmed number to PhoneUserManager with a trailing argument of 2, which is passed
     * on unchanged. The countdown on the get-code label starts only in onSuccess.
     */
    private void getCode() {
        final String mobile = phone.getText().toString().trim();
        PhoneUserManager.getInstance().getCode(this, mobile,  new PhoneUserManager.Callback() {
            @Override
            public void onSuccess() {
                getCodeCountDown.start();
            }

            @Override
            public void onFail() {

            }
        }, 2);
    }

    private void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        phoneDelete.setOnClickListener(this);
        getCode.setOnClickListener(this);
        findViewById(R.id.tv_verify_phone).setOnClickListener(this);

        PhoneLoginUtil.observePhone(phone, phoneDelete);
    }

    private void initView() {
        phone = findViewById(R.id.et_phone);
        phoneDelete = findViewById(R.id.iv_phone_delete);
        phoneDelete.setVisibility(View.INVISIBLE);
        phoneCode = findViewById(R.id.et_phone_code);
        getCode = findViewById(R.id.tv_get_code);
        // 60000 ms gives a 60-second countdown shown on the getCode label; it is kept as a field
        // so getCode's callback can start it and onDestroy can cancel it.
        getCodeCountDown = new GetCodeCountDown(this, 60000, getCode);
    }

    /**
     * Sends the trimmed number and code. On success it forwards the same number to
     * ResetPwdActivity and calls finish(), so pressing back from the reset screen does not return
     * here.
     */
    private void verifyPhone() {
        final String mobile = phone.getText().toString().trim();
        String code = phoneCode.getText().toString().trim();
        PhoneUserManager.getInstance().verifyPhone(this, mobile, code, new PhoneUserManager.Callback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(VerifyPhoneActivity.this, ResetPwdActivity.class);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the back and verify views are looked up in initEvent rather than
        // kept in fields.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_phone_delete) {
            phone.setText("");
        } else if (v.getId() == R.id.tv_get_code) {
            getCode();
        } else if (v.getId() == R.id.tv_verify_phone) {
            verifyPhone();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_verify_phone);
        initView();
        initEvent();
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it does not keep ticking against a destroyed screen.
        if (getCodeCountDown != null) {
            getCodeCountDown.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs the check with the application-wide context from CommonConfig each time this screen
        // leaves the foreground.
        AntiHijackingUtil.check(CommonConfig.getInstance().getContext());
    }
}

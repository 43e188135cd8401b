/*
 * Shows a complaint form with a details field and a phone field, and tints its commit button from
 * the configured subject type. On commit it checks connectivity, then that both fields are filled,
 * and only then replaces the form layout with a success layout and shows a success toast. Which
 * action the commit button takes depends on which layout is visible, so the button submits once
 * and afterwards closes the screen.
 */
package com.wm.common.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.util.NetUtil;
import com.wm.common.util.ToastUtil;

public class ComplainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int ATTACH_FILE_PERMISSIONS = 0x01;

    private static final String TAG = "ComplainActivity";
    private EditText etComplainDetails;
    private EditText etPhone;
    private LinearLayout layoutComplain;
    private LinearLayout layoutSuccess;
    private Button btnCommit;
    private TextView tvProgress;
    private String filePath;

    private static final int ACTION_ATTACH_FILE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_complain);
        TextView tvAppName = findViewById(R.id.tv_app_name);
        etComplainDetails = findViewById(R.id.et_complain_details);
        etPhone = findViewById(R.id.et_phone);
        layoutComplain = findViewById(R.id.layout_complain);
        layoutSuccess = findViewById(R.id.layout_success);
        btnCommit = findViewById(R.id.btn_commit);
        findViewById(R.id.iv_close).setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        tvAppName.setText(CommonConfig.getInstance().getAppName());

        // Commit button colour follows the configured subject type
        switch (CommonConfig.getInstance().getSubjectType()) {
            // Subject types other than 1 to 4 match no case and keep the layout's own background.
            // Only type 4 also changes the text colour, to black.
            case 1:
                btnCommit.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
                break;
            case 2:
                btnCommit.setBackgroundResource(R.drawable.wm_bg_orange_28f_radius_8);
                break;
            case 3:
                btnCommit.setBackgroundResource(R.drawable.wm_bg_purple_28f_radius_8);
                break;
            case 4:
                btnCommit.setBackgroundResource(R.drawable.wm_bg_yellow_28f_radius_8);
                btnCommit.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon always finishes. The commit button submits only while the form layout is
        // visible. After a successful commit has set that layout to GONE, the same button finishes
        // the activity.
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (v.getId() == R.id.btn_commit) {
            if (layoutComplain.getVisibility() == View.VISIBLE) {
                commit();
            } else {
                finish();
            }
        }
    }

    /**
     * Connectivity is checked before input, so with no network the user sees the connection toast
     * even if the fields are empty. The layouts are swapped only after both checks pass, and that
     * swap is what changes the commit button's behaviour in onClick.
     */
    private void commit() {
        if (!NetUtil.isNetworkConnected()) {
            ToastUtil.show(getString(R.string.wm_internet_connection_unavailable));
            return;
        }
        if (!verifyInput()) {
            return;
        }

        ToastUtil.show(getString(R.string.wm_feedback_success));
        layoutComplain.setVisibility(View.GONE);
        layoutSuccess.setVisibility(View.VISIBLE);
    }

    /**
     * inspect input effective or not , input complain details must not null in the first place;
     *
     * @return true if this input effective, false otherwise.
     */
    private boolean verifyInput() {
        // Details are checked before phone, so only the first empty field gets a toast.
        // Whitespace-only text passes, since TextUtils.isEmpty tests only for null or zero length.
        String complainDetail = etComplainDetails.getText().toString();
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(complainDetail)) {
            ToastUtil.show(getString(R.string.wm_complaint_details_input_tip));
            return false;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.wm_input_phone_hint));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Abstract consent dialog built from a layout. It fills the body with the notice text, in which
 * the terms and policy phrases are coloured links that open WebActivity, and routes its two
 * buttons to the subclass's common_ok and common_finsh before dismissing. setUrl should be called
 * before a link is tapped, because the link handlers read the URL fields at click time and until
 * then see empty strings. onCreate must run initView before initData, since the spans attach to
 * the content view found there.
 */
package com.wm.common.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wm.common.R;
import com.wm.common.base.BaseDialog;

public abstract class PrivacyDialog extends BaseDialog implements View.OnClickListener {
    private TextView common_btn_ok;
    private TextView common_btn_cancel;
    private TextView common_title;
    private TextView common_content;

    private String termOfUseUrl = "";

    private String privacyPolicyUrl = "";
    private Context context;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prvacy);

        initView();
        initData();
    }

    private void initData() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(context.getString(R.string.privacy_dialog_content_1));
        // Offsets are taken around each appended phrase, so each span covers exactly that phrase.
        // For example, a 10-character first part followed by a 4-character terms phrase gives the
        // range 10 to 14.
        int spanStart1 = stringBuilder.length();
        stringBuilder.append(context.getString(R.string.terms_of_service));
        int spanEnd1 = stringBuilder.length();
        stringBuilder.append(context.getString(R.string.privacy_dialog_content_2));
        int spanStart2 = stringBuilder.length();
        stringBuilder.append(context.getString(R.string.privacy_policy));
        int spanEnd2 = stringBuilder.length();
        stringBuilder.append(context.getString(R.string.privacy_dialog_content_3));

        // Spans are added to the builder before setText, so the displayed text carries them.
        setSpan(common_content, stringBuilder, spanStart1, spanEnd1, spanStart2, spanEnd2);
        common_content.setText(stringBuilder);

    }

    private void initView() {
        common_btn_ok = findViewById(R.id.common_btn_ok);
        common_btn_cancel = findViewById(R.id.common_btn_cancel);
        common_title = findViewById(R.id.common_title);
        common_content = findViewById(R.id.common_content);

        common_btn_ok.setOnClickListener(this);
        common_btn_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Both registered buttons dismiss the dialog after their callback; any other view id only
        // dismisses.
        if (viewId == R.id.common_btn_ok) {
            this.common_ok();
        } else if (viewId == R.id.common_btn_cancel) {
            this.common_finsh();
        }
        dismiss();
    }
    public void setUrl(String termOfUseUrl, String privacyPolicyUrl) {
        this.termOfUseUrl = termOfUseUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    private void setSpan(TextView tvTips, SpannableStringBuilder stringBuilder, int spanStart1, int spanEnd1, int spanStart2, int spanEnd2) {
        // This is a colour resource id, resolved with context.getColor where the spans are made.
        int color = R.color.blue_28f;
        // The terms link excludes its ends, while the policy link and both colour spans include
        // theirs, so text inserted at a policy boundary would join that link.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                // No localFileName extra is passed, so WebActivity has no bundled page to fall
                // back on for these links.
                intent.putExtra("webUrl", termOfUseUrl);
                intent.putExtra("title", "Terms of Service");
                context.startActivity(intent);
            }
        }, spanStart1, spanEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(context.getColor(color)), spanStart1, spanEnd1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("webUrl", privacyPolicyUrl);
                intent.putExtra("title", "Privacy Policy");
                context.startActivity(intent);
            }
        }, spanStart2, spanEnd2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(context.getColor(color)), spanStart2, spanEnd2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod delivers taps to the ClickableSpans; without it the links render but
        // do nothing.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());

    }
    /**
     * Runs for the OK button, before dismiss.
     */
    public abstract void common_ok();

    /**
     * Runs for the cancel button, before dismiss.
     */
    public abstract void common_finsh();

}

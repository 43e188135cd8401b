/*
 * Shows a dialog with a title, a message whose special substring is drawn in color, an OK button,
 * a cancel button and a close icon. The constructors only store the texts; the views are found and
 * filled in onCreate, so the pay flag must be set before the dialog is first shown. Each click
 * logs an analytics event tagged with pathSource, then runs the matching action and always
 * dismisses the dialog. Subclasses supply the OK and cancel actions through the two abstract
 * methods, and an optional listener hears only the close icon.
 */
package com.wm.common.vip;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wm.common.R;
import com.wm.common.base.BaseDialog;
import com.wm.common.util.AnalysisUtil;
import com.velrania.pay.base.iap.IAPCommon;

public abstract class VipOrAdDialog extends BaseDialog implements View.OnClickListener {

    private boolean isHavePay = false;

    private Context context;
    private String title;
    private String content;
    private String specialContent;
    private String oks;
    private String cancels;
    /**
     * Tag sent as the "source" value with every analytics event, so events from different entry
     * points can be told apart.
     */
    private final String pathSource;

    private TextView common_title;
    private TextView common_content;
    private ImageView common_close;
    private TextView common_btn_ok;
    private TextView common_btn_cancel;
    private OnCloseListener closeListener;

    public VipOrAdDialog(Context context, String title, String content, String specialContent, String oks, String cancels, String pathSource) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.specialContent = specialContent;
        this.oks = oks;
        this.cancels = cancels;
        this.pathSource = pathSource;
    }

    public VipOrAdDialog(Context context, String content, String pathSource) {
        // Leaves the pay flag false, so the cancel button stays hidden unless setHavePay(true) is
        // called before the dialog is shown.
        this(context, content, false, pathSource);
    }

    public VipOrAdDialog(Context context, String content, boolean isHavePay, String pathSource) {
        super(context);
        this.context = context;
        this.title = context.getString(R.string.watch_motivational_ad);
        this.content = content;
        this.specialContent = "";
        this.oks = context.getString(R.string.watch_motivational_video);
        this.cancels = context.getString(R.string.subscribe_membership);
        this.isHavePay = isHavePay;
        this.pathSource = pathSource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_or_ad);

        // Views must be found before initData, which writes into them.
        initView();
        initData();

        AnalysisUtil.onEvent("ad_vip_onCreate", new String[]{"source",pathSource});
    }

    private void initData() {
        SpannableString spannableString = new SpannableString(content);
        // indexOf finds only the first match, e.g. content "Watch now to unlock" with
        // specialContent "unlock" gives start 13 and end 19, and only that range is colored.
        int start = content.indexOf(specialContent);
        // Highlight only when the special text is actually part of the content
        if (start >= 0) {
            int end = start + specialContent.length();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the range
            // uncolored.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5E69")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        common_title.setText(title);
        common_content.setText(spannableString);
        common_btn_ok.setText(oks);
        common_btn_cancel.setText(cancels);
    }

    private void initView() {
        common_btn_ok = findViewById(R.id.common_btn_ok);
        common_btn_cancel = findViewById(R.id.common_btn_cancel);
        common_title = findViewById(R.id.common_title);
        common_content = findViewById(R.id.common_content);
        common_close = findViewById(R.id.common_close);
        common_btn_ok.setOnClickListener(this);
        common_btn_cancel.setOnClickListener(this);
        common_close.setOnClickListener(this);

        // The cancel button shows only when the pay flag is set and the payment library reports
        // support; otherwise it is GONE and takes no layout space.
        if (isHavePay && IAPCommon.getInstance().isPaymentSupported()) {
            common_btn_cancel.setOnClickListener(this);
        } else {
            common_btn_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_btn_ok) {
            AnalysisUtil.onEvent("ad_vip_showAd", new String[]{"source",pathSource});
            common_ok();

        } else if (id == R.id.common_btn_cancel) {
            AnalysisUtil.onEvent("ad_vip_showVip", new String[]{"source",pathSource});
            common_finsh();

        } else if (id == R.id.common_close) {
            AnalysisUtil.onEvent("ad_vip_close", new String[]{"source",pathSource});
            if (closeListener != null) {
                closeListener.onClose();
            }

        }
        // Runs after every click, including ids not matched above, and after the subclass action
        // has run.
        dismiss();
    }

    public abstract void common_ok();

    public abstract void common_finsh();

    /**
     * Read only in initView during onCreate, so changing it after the dialog is created has no
     * effect on the cancel button.
     */
    public void setHavePay(boolean havePay) {
        isHavePay = havePay;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnCloseListener{
        void onClose();
    }

}

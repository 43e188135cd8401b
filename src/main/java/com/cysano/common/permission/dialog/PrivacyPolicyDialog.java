/*
 * Shows a centered dialog that the user cannot dismiss by touching outside or pressing back. It
 * holds a privacy message with two clickable link phrases, a list of permission descriptions, and
 * agree and disagree buttons. Call setPermissions before the dialog is first shown, because
 * onCreate hands that list to the adapter once. Link callbacks read the listener fields only when
 * a link is clicked. Disagree works in two steps: the first tap shrinks the dialog to a short
 * message, and the second dismisses it and calls the listener. Agree dismisses at once.
 */
package com.cysano.common.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.cysano.adadapter.utils.ScreenUtils;
import com.cysano.adadapter.utils.SizeUtils;
import com.cysano.common.CommonConfig;
import com.cysano.common.R;
import com.cysano.common.permission.bean.PermissionBean;

import java.util.List;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private static final String className = ApplyPermissionDialog.class.getCanonicalName();

    private TextView messageText;

    private TextView messageBottomText;

    private RecyclerView permissionList;
    private TextView disagreeButton;
    private TextView agreeButton;

    private OnClickListener protocolListener;
    private OnClickListener policyListener;

    /**
     * The adapter gets this same list reference in setupRecyclerView. Replacing the field after
     * onCreate does not change the rows shown.
     */
    private List<PermissionBean> permissions;

    /**
     * When either button listener is null, its button does nothing at all, including the disagree
     * toast and the two-step flow.
     */
    private View.OnClickListener disagreeListener;
    private View.OnClickListener agreeListener;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }

    /**
     * Looks up the application's label resource id from its package info and resolves it to a
     * string. Any exception, such as a label with no resource id, is printed and the method
     * returns null. A null name is then formatted into the messages as "null".
     */
    public static synchronized String getAppName(Context context) {
        String appName = null;
        try {
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    private void setupRecyclerView() {
        permissionList = (RecyclerView) findViewById(R.id.permissionRv);
        PermissionAdapter mPermissionAdapter = new PermissionAdapter();
        // The adapter shares the dialog's list reference, so changes made to that list later are
        // seen on the next bind.
        mPermissionAdapter.permissions = permissions;
        permissionList.setLayoutManager(new LinearLayoutManager(getContext()));
        permissionList.setAdapter(mPermissionAdapter);
    }

    private void setupMessages() {
        String appName = getAppName(getContext());
        // The app name fills the format argument of both message strings. Only messageText gets
        // the link phrases.
        String s = getContext().getString(R.string.tips_message, appName);
        messageText.setText(s + "");
        messageBottomText.setText(getContext().getString(R.string.tips_message2, appName) + "");
        // The protocol link forwards its clicked text to protocolListener. That listener is
        // checked when the click happens, so it can be set after the dialog is created.
        Link link = new Link(getContext().getString(R.string.protocol))
                .a(Color.parseColor("#43A5FF"))
                .b(Color.parseColor("#0D3D0C"))
                .a(0.4f)
                .a(true)
                .b(true)
                .a(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        if (protocolListener != null) {
                            protocolListener.onClick(clickedText);
                        }
                    }
                });

        Link link1 = new Link(getContext().getString(R.string.prolicy))
                .a(Color.parseColor("#43A5FF"))
                .b(Color.parseColor("#0D3D0C"))
                .a(0.4f)
                .a(true)
                .b(true)
                .a(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        if (policyListener != null) {
                            policyListener.onClick(clickedText);
                        }
                    }
                });
        LinkBuilder.b(messageText)
                .a(link)
                .a(link1)
                .a();
    }

    /**
     * Clears the decor view padding so the width set here is the visible width. The width is the
     * screen width minus SizeUtils' pixel value for 80 dp: if the screen is 1080 and dp2px returns
     * 240, the width is 840. The height wraps the content.
     */
    public void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(80.0F, getContext());
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.Animation_Bottom);
        }
    }

    public void setDisagreeListener(View.OnClickListener listener) {
        this.disagreeListener = listener;
    }

    public void setPolicyListener(OnClickListener policyListener) {
        this.policyListener = policyListener;
    }

    public void setPermissions(List<PermissionBean> list) {
        this.permissions = list;
    }

    public void setAgreeListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setProtocolListener(OnClickListener protocolListener) {
        this.protocolListener = protocolListener;
    }

    /**
     * Set by the first disagree tap and never cleared. Every later disagree tap goes straight to
     * dismiss-and-report.
     */
    private boolean hasDisagreed;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.disagree) {
            if (disagreeListener != null) {
                // For the market matched here, disagree only shows a toast with the app name. The
                // dialog stays open and disagreeListener is never called.
                if ("tencent".equalsIgnoreCase(CommonConfig.instance.appMarket)) {
                    String appName = getAppName(getContext());
                    String disagreeInfo = getContext().getString(R.string.disagree_info, appName);
                    Toast.makeText(getContext(), disagreeInfo, Toast.LENGTH_SHORT).show();
                } else {
                    if (hasDisagreed) {
                        dismiss();
                        disagreeListener.onClick(v);
                    } else {
                        hasDisagreed = true;
                        // The first tap replaces the message with a fixed text, relabels the
                        // button, and hides the permission list and the bottom message.
                        messageText.setText(getContext().getString(R.string.tips_message1));
                        disagreeButton.setText(getContext().getString(R.string.disagree_exit));
                        permissionList.setVisibility(View.GONE);
                        messageBottomText.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (v.getId() == R.id.agree) {
            if (agreeListener != null) {
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed.
                dismiss();
                agreeListener.onClick(v);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_layout);
        // Together with setCancelable(false), the buttons are the only way this code closes the
        // dialog, and only when their listeners are set.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // These views must be found before setupMessages and onClick run, because both use them
        // directly.
        messageText = (TextView) findViewById(R.id.message);
        messageBottomText = (TextView) findViewById(R.id.messageBottom);
        disagreeButton = (TextView) findViewById(R.id.disagree);
        agreeButton = (TextView) findViewById(R.id.agree);
        setupRecyclerView();
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        setupMessages();
        setupWindow();
    }

    /**
     * Binds each PermissionBean's message and name into an inflated item row. It uses the dialog's
     * context for inflation and toasts.
     */
    class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ViewHolder> {
        private List<PermissionBean> permissions;

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.permission_item_layout, parent, false);
            return new ViewHolder(inflate);
        }

        public void bindHolder(ViewHolder holder, int position) {
            if (permissions == null) {
                Toast.makeText(getContext(), "权限设置为空", Toast.LENGTH_SHORT).show();
            } else {
                PermissionBean bean = permissions.get(position);
                holder.messageText.setText(bean.message);
                holder.nameText.setText(bean.name);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so an unset permission list shows an empty
            // RecyclerView.
            return permissions == null ? 0 : permissions.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView messageText;
            private TextView nameText;

            public ViewHolder(View itemView) {
                super(itemView);
                messageText = (TextView) itemView.findViewById(R.id.permissionMessage);
                nameText = (TextView) itemView.findViewById(R.id.permissionName);
            }
        }
    }

    /**
     * Receives the text of the link that was clicked.
     */
    public interface OnClickListener {
        void onClick(String text);
    }
}

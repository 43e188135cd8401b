/*
 * Shows a notice when a logged-in user's VIP membership has lapsed, offering to renew or to
 * dismiss it. showVipOverdueDialogWhenOverdue runs a chain of guards against UserManager and a
 * stored flag, and returns null as soon as one fails. Otherwise it builds a non-cancelable
 * AlertDialog, shows it and returns it. Both buttons write the dialog's checkbox into the same
 * "showVipOverdueAgain" flag that gates later calls. The class is a lazily created singleton.
 */
package com.wm.common.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wm.common.R;
import com.wm.common.user.UserManager;
import com.wm.common.util.SPUtil;

public class OtherDialogManager {

    private static final String TAG = "OtherDialogManager";

    private OtherDialogManager() {
    }

    public static OtherDialogManager getInstance() {
        return OtherDialogManager.OtherDialogManagerHolder.INSTANCE;
    }

    /**
     * The JVM initializes the holder class once, on the first getInstance call, so INSTANCE is
     * created lazily and exactly once.
     */
    private static final class OtherDialogManagerHolder {
        private static final OtherDialogManager INSTANCE = new OtherDialogManager();
    }



    /**
     * 会员过期之后弹窗提示会员过期
     * @param activity 执行此弹窗的Activity
     * @param targetActivity 点击去续费，跳转的target Activity
     */
    public AlertDialog showVipOverdueDialogWhenOverdue(@NonNull Activity activity
            , Class targetActivity) {
        if (activity.isFinishing()) {//activity已经finish
            return null;
        }

        if (!UserManager.getInstance().isLogin()) {
            return null;
        }

        // Without an expiry date there is nothing to put into the message text.
        if (TextUtils.isEmpty(UserManager.getInstance().getVipTimeExpire())) {
            //没有到期时间
            return null;
        }

        //判断用户是不是已登录且VIP已过期
        if (UserManager.getInstance().isVip()) {
            return null;
        }

        //会员到期提醒
        if(!SPUtil.getBoolean("showVipOverdueAgain", true)) {
            //判断是否需要提示
            return null;
        }

        final View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.wm_dialog_vip_overdue_notice, null);
        ((TextView) contentView.findViewById(R.id.tv_vipoverduemsg)).setText(activity.getString(R.string.wm_dialog_vip_overdue_notice_content, UserManager.getInstance().getVipTimeExpire()));
        final CheckBox notNotice = contentView.findViewById(R.id.cb_ok);
        final TextView knowButton = contentView.findViewById(R.id.tv_vipoverdueknow);
        final TextView goButton = contentView.findViewById(R.id.tv_vipoverduego);

        final AlertDialog vipOverdueDialog = new AlertDialog.Builder(activity)
                .setView(contentView)
                .create();
        // Back presses and outside taps are ignored, so the flag is written only through the two
        // buttons.
        vipOverdueDialog.setCancelable(false);

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存本地
                SPUtil.putBoolean("showVipOverdueAgain", !notNotice.isChecked());
                vipOverdueDialog.dismiss();
                // The flag is already saved and the dialog dismissed before this point, so any
                // exception from starting the target only prints a stack trace.
                try {
                    Intent intent = new Intent(activity, targetActivity);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存本地
                SPUtil.putBoolean("showVipOverdueAgain", !notNotice.isChecked());
                vipOverdueDialog.dismiss();
            }
        });

        //弹窗
        vipOverdueDialog.show();
        return vipOverdueDialog;
    }

}

package com.wm.common.account;

import android.app.Activity;
import android.text.TextUtils;

import com.wm.common.user.Api;
import com.wm.common.user.UserInfoManager;
import com.wm.common.util.NetUtil;
import com.wm.common.util.SPUtil;
import com.wm.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Moves the data of an earlier third-party account to the account just logged in with a phone
 * number, through the user centre's copyUserAccount call.
 */
public final class ChangeThirdAccountManager {
    /**
     * The user id of the third-party account whose data is still to be moved.
     */
    public static final String OLD_USER_ID_KEY = "wm_change_third_account_old_user_id";

    private static final class Holder {
        private static final ChangeThirdAccountManager INSTANCE = new ChangeThirdAccountManager();
    }

    private ChangeThirdAccountManager() {
    }

    public static ChangeThirdAccountManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isNeedChange() {
        return !TextUtils.isEmpty(SPUtil.getString(OLD_USER_ID_KEY));
    }

    public void change(Activity activity, String oldUserId, Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("oldUserId", oldUserId);
        params.put("userId", UserInfoManager.getUserId());
        params.put("accessToken", UserInfoManager.getAccessToken());
        NetUtil.post(Api.COPY_USER_ACCOUNT, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                SPUtil.putString(OLD_USER_ID_KEY, "");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    public interface Callback {
        void onSuccess();
    }
}

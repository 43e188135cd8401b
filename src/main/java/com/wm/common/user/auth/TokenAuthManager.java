/*
 * Refreshes the signed-in user's account data from the server and stores it locally, with one
 * automatic retry when the refresh follows a payment. A lazily created singleton exposes three
 * updateUserInfo overloads that all lead to the three-argument form. That form posts the stored
 * access token, user id and package name, and handles the reply in a NetUtil callback. A
 * successful reply is parsed by AuthUtil and saved through UserInfoManager before the caller's
 * callback runs. For payment-triggered refreshes, each outcome is sent to the analysis manager,
 * and a static flag records whether the final attempt failed so other code can check it later.
 */
package com.wm.common.user.auth;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.auth.bean.LoginBean;
import com.wm.common.user.auth.util.AuthUtil;
import com.wm.common.user.info.InfoUtil;
import com.wm.common.user.info.UserInfoManager;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenAuthManager {

    private static final String TAG = TokenAuthManager.class.getSimpleName();
    /**
     * Becomes true only when a payment-triggered refresh fails on its retry, and becomes false
     * again on any later successful payment-triggered refresh; plain refreshes never change it.
     */
    private static boolean isPaySuccessUpdateFailure = false;

    private TokenAuthManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first loads this nested class, so creation
     * is lazy and JVM class initialization yields a single instance.
     */
    private static class TokenAuthManagerHolder {
        private static final TokenAuthManager INSTANCE = new TokenAuthManager();
    }

    public static TokenAuthManager getInstance() {
        return TokenAuthManagerHolder.INSTANCE;
    }

    public void updateUserInfo(AuthAdapter.Callback callback) {
        updateUserInfo(callback, false);
    }

    public void updateUserInfo(AuthAdapter.Callback callback, boolean isUploadUpdateInfo) {
        updateUserInfo(callback, isUploadUpdateInfo, 0);
    }

    /**
     * isFirst counts attempts: 0 for the caller's call and 1 for the single retry. Trace for a
     * payment refresh: attempt 0 fails, so it is tracked and repeated with isFirst 1; if that also
     * fails, the flag is set, a toast is shown and callback.onError receives the message. The
     * caller therefore hears only about the last attempt. Plain refreshes (isUploadUpdateInfo
     * false) report their first failure directly.
     */
    public void updateUserInfo(AuthAdapter.Callback callback, boolean isUploadUpdateInfo, int isFirst) {
        CommonConfig.getInstance().getContext();
        Map<String, Object> tokenParams = new HashMap<>();
        tokenParams.put("accessToken", UserInfoManager.getInstance().getAccessToken());
        tokenParams.put("packageName", AppInfoUtil.getPackageName());
        tokenParams.put("userId", UserInfoManager.getInstance().getUserId());
        tokenParams.put("isPaySuccessCallback", isUploadUpdateInfo);
        NetUtil.post(AuthConstant.UPDATE_USER_INFO, null, tokenParams, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.e(TAG, "updateUserInfo:" + response);
                LoginBean data = AuthUtil.parseLoginResult(response);
                if (data.isSucc()) {
                    // Saved before callback.onSuccess so the callback already sees the refreshed
                    // token and functions.
                    UserInfoManager.getInstance().saveLoginInfo(data, true);
                    UserInfoManager.getInstance().saveFunctions(InfoUtil.getFunctions(response));
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    if (isUploadUpdateInfo) {
                        isPaySuccessUpdateFailure = false;
                        netpowerTrack(response);
                    }
                } else {
                    if (isUploadUpdateInfo) {
                        netpowerTrack("onSuccess=>" + data.getMsg());
                    }
                    if (isUploadUpdateInfo && isFirst == 0) {
                        updateUserInfo(callback, true, 1);
                    } else {
                        if (isUploadUpdateInfo) {
                            isPaySuccessUpdateFailure = true;
                            ToastUtil.show(CommonConfig.getInstance().getContext()
                                    .getString(R.string.wm_pay_success_update_failure));
                        }
                        if (callback != null) {
                            callback.onError(data.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (isUploadUpdateInfo) {
                    netpowerTrack("onError=>" + errorMsg);
                }
                if (isUploadUpdateInfo && isFirst == 0) {
                    updateUserInfo(callback, true, 1);
                } else {
                    if (isUploadUpdateInfo) {
                        isPaySuccessUpdateFailure = true;
                        ToastUtil.show(CommonConfig.getInstance().getContext()
                                .getString(R.string.wm_pay_success_update_failure));
                    }
                    if (callback != null) {
                        callback.onError(errorMsg);
                    }
                }
            }
        });

    }

    /**
     * Sends a pay_success_update_failure analysis event whose reason is msg, or the text "null"
     * when msg is null or empty; after a successful payment refresh the reason is the whole
     * response body.
     */
    private void netpowerTrack(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reason", TextUtils.isEmpty(msg) ? "null" : msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("pay_success_update_failure", jsonObject);
    }

    /**
     * Static, so it can be read without the singleton; starts false until a payment-triggered
     * refresh fails twice.
     */
    public static boolean isIsPaySuccessUpdateFailure() {
        return isPaySuccessUpdateFailure;
    }

}

/*
 * Keeps the stored session in step with the server: login posts a third-party identity to the
 * login endpoint, and updateUserInfo refreshes the session using the saved access token. Both
 * parse the reply with UserJsonUtil, write the result through UserInfoManager's static setters and
 * report back through UserManager.Callback. A successful login ends by calling
 * UserManager.updateUserInfo, so it is normally followed at once by a refresh request.
 */
package com.wm.common.user;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.ad.AdManager;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.bean.LoginBean;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.HttpUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class AuthManager {

    private AuthManager() {
    }

    private static final String TAG = "AuthManager";

    /**
     * 更新用户信息
     */
    static void updateUserInfo() {
        // A null callback means no caller is notified, and the count starts at zero so the full
        // retry chain can run.
        updateUserInfo(null, 0);
    }

    static void updateUserInfo(final UserManager.Callback callback, final int mLastCount) {
        CommonConfig.getInstance().getContext();
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", UserInfoManager.getAccessToken());
        params.put("packageName", AppInfoUtil.getPackageName());

        NetUtil.post(Api.UPDATE_USER_INFO, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, "updateUserInfo:" + result);
                LoginBean loginBean = UserJsonUtil.parseLoginResult(result);
                if (loginBean.isSucc()) {
                    // Passing true stores the reply's user id under the openId key and leaves the
                    // userId key unchanged; login passes false instead.
                    UserInfoManager.saveLoginInfo(loginBean, true);
                    UserInfoManager.setPhone(loginBean.getMobile());
                    UserInfoManager.saveFunctions(UserJsonUtil.getFunctions(result));
                    // isVip asks the purchase library rather than the fields just saved, so this
                    // polls until that library reports VIP. Trace: attempts 0 and 1, still
                    // non-VIP, each schedule the next one; attempt 2 fails the 2 < 2 test and
                    // reports onSuccess anyway, so at most three requests are sent. A failed reply
                    // or network error at any attempt ends the chain with onError.
                    if (!UserManager.getInstance().isVip() && mLastCount < 2) {
                        // 还不是VIP时，延迟1秒后重试，最多重试2次
                        Handler handler = new Handler();
                        handler.postDelayed(() -> AuthManager.updateUserInfo(callback, mLastCount + 1), 1000);
                    } else {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onError(String result) {
                LogUtil.e(TAG, "updateUserInfoError:" + result);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Both outcomes dismiss the shared loading indicator. A reply that parses but is not
     * successful only shows the server message as a toast; the callback then gets neither
     * onSuccess nor onError.
     */
    public static void login(final Activity activity, final String openId, final int loginWay, final String userId, final UserManager.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("loginPlatform", getLoginPlatform(loginWay));
        params.put("packageName", AppInfoUtil.getPackageName());
        params.put("platformType", CommonConfig.getInstance().getFlavor());
        // Only ALI_LOGIN_WAY sends userId, as aliUserId; other ways leave it out of the request.
        if (loginWay == UserInfoManager.ALI_LOGIN_WAY) {
            params.put("aliUserId", userId);
        }
        HttpUtil.post(Api.THIRD_LOGIN, null, params, new HttpUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                LoadingUtil.dismissLoading();
                LoginBean loginBean = UserJsonUtil.parseLoginResult(result);
                if (loginBean.isSucc()) {
                    // Ways left without a type here, including PHONE_LOGIN_WAY and 6 to 8, send an
                    // empty type in the login_success event.
                    String type = "";
                    switch (loginWay) {
                        case UserInfoManager.ALI_LOGIN_WAY:
                            type = "ali";
                            break;
                        case UserInfoManager.WX_LOGIN_WAY:
                            type = "weixin";
                            break;
                        case UserInfoManager.PHONE_LOGIN_WAY:
                            break;
                        case UserInfoManager.QQ_LOGIN_WAY:
                            type = "qq";
                            break;
                        case UserInfoManager.WB_LOGIN_WAY:
                            type = "weibo";
                            break;
                    }
                    // A JSON error here only prints a stack trace and never stops the session
                    // below from being saved.
                    try {
                        JSONObject extra = new JSONObject();
                        extra.put("type", type);
                        extra.put("isNewPeople", loginBean.getIsNewUser());
                        BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("login_success", extra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfoManager.setNickname(userId);
                    // For ALI_LOGIN_WAY the stored openId prefers userId and falls back to openId
                    // when userId is empty; every other way stores openId as given.
                    if (loginWay == UserInfoManager.ALI_LOGIN_WAY) {
                        if (TextUtils.isEmpty(userId)) {
                            UserInfoManager.setOpenId(openId);
                        } else {
                            UserInfoManager.setOpenId(userId);
                        }
                        UserInfoManager.setAliUserId(userId);
                    } else {
                        UserInfoManager.setOpenId(openId);
                    }

                    if (loginWay == UserInfoManager.HUAWEI_LOGIN_WAY) {
                        UserInfoManager.setHuaweiOpenId(openId);
                    }
                    UserInfoManager.saveLoginInfo(loginBean, false);
                    UserInfoManager.saveFunctions(UserJsonUtil.getFunctions(result));

                    UserInfoManager.setLastLoginWay(loginWay);
                    UserInfoManager.setPhone(loginBean.getMobile());
                    // Checked after the session is saved, so a VIP loses banner and native ads at
                    // once; the refresh on the next line runs only if UserManager's process and
                    // privacy checks pass.
                    if (UserInfoManager.isVip()) {
                        // 是VIP，销毁广告
                        AdManager.getInstance().destroyBanner();
                        AdManager.getInstance().destroyNative();
                    }
                    UserManager.getInstance().updateUserInfo();

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    ToastUtil.show(loginBean.getMsg());
                }
            }

            @Override
            public void onError() {
                LoadingUtil.dismissLoading();
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * 3 (PHONE_LOGIN_WAY) and any unmapped value give an empty string, which login still sends as
     * loginPlatform.
     */
    public static String getLoginPlatform(int loginWay) {
        if (loginWay == 1) {
            return "ALI";
        } else if (loginWay == 2) {
            return "WX";
        } else if (loginWay == 4) {
            return "QQ";
        } else if (loginWay == 5) {
            return "WB";
        } else if (loginWay == 6) {
            return "HUAWEI";
        } else if (loginWay == 7) {
            return "HONOR";
        } else if (loginWay == 8) {
            return "XIAOMI";
        } else {
            return "";
        }
    }
}

/*
 * Completes a third-party sign-in by posting the open id and platform code from an external
 * provider to the login endpoint. On a successful reply it sends a login_success analytics event
 * and saves nickname, open id, login info, functions, last login way and phone. It then destroys
 * banner and native ads for VIP users and starts a user info refresh before calling
 * listener.onSuccess. A rejected reply toasts the server message and calls onError, and a network
 * error toasts a generic message and forwards the raw text.
 */
package com.wm.common.user.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.ad.AdManager;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.auth.bean.LoginBean;
import com.wm.common.user.auth.util.AuthUtil;
import com.wm.common.user.info.InfoUtil;
import com.wm.common.user.info.UserInfoManager;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录管理类
 */
public class ThirdAuthManager {
    private static final String TAG = "ThirdAuthManager";

    private static class ThirdAuthManagerHolder {
        private static final ThirdAuthManager INSTANCE = new ThirdAuthManager();
    }

    private ThirdAuthManager() {

    }

    public static ThirdAuthManager getInstance() {
        return ThirdAuthManagerHolder.INSTANCE;
    }

    /**
     * 第三方登录接口，包括阿里、微信、QQ、微博
     *
     * @param openId    用户id
     * @param nickName  用户昵称
     * @param loginWay  登录方式
     * @param activity  授权页面
     * @param listener  回调监听
     */
    public void login(Activity activity,
                      String openId,
                      int loginWay,
                      String nickName,
                      AuthAdapter.Callback listener) {
        String packageName = AppInfoUtil.getPackageName();
        Map<String, Object> params = new HashMap<>();
        params.put("openId", openId);
        // The way is mapped to a platform code by getLoginPlatform; an unmapped way sends an empty
        // platform.
        params.put("loginPlatform", getLoginPlatform(loginWay));
        params.put("packageName", packageName);
        params.put("platformType", CommonConfig.getInstance().getFlavor());
        // Only the Ali login adds aliUserId, filled from nickName.
        if (loginWay == 1) {
            params.put("aliUserId", nickName);
        }
        NetUtil.post(AuthConstant.THIRD_LOGIN, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG, s);
                // Dismisses any dialog the caller opened, since onStart here shows none.
                LoadingUtil.dismissLoading();
                LoginBean loginBean = AuthUtil.parseLoginResult(s);
                if (loginBean.isSucc()) {
                    String eventValue = "";
                    // Picks the analytics type from the way; a way without a case, such as 3,
                    // leaves it empty but the event is still sent.
                    switch (loginWay) {
                        //微信
                        case 2:
                            eventValue = "weixin";
                            break;
                        //qq
                        case 4:
                            eventValue = "qq";
                            break;
                        //新浪微博
                        case 5:
                            eventValue = "weibo";
                            break;
                        //支付宝
                        case 1:
                            eventValue = "ali";
                            break;
                    }

                    // A JSON error only skips the analytics event; saving the login still goes
                    // ahead.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", eventValue);
                        jsonObject.put("isNewPeople", loginBean.getIsNewUser());
                        BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("login_success", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 保存用户nick
                    UserInfoManager.getInstance().setNickname(nickName);
                    // For way 1 a non-empty nickname becomes the stored open id; otherwise the
                    // provider open id is kept.
                    if (loginWay == 1) {
                        if (TextUtils.isEmpty(nickName)) {
                            UserInfoManager.getInstance().setOpenId(openId);
                        } else {
                            UserInfoManager.getInstance().setOpenId(nickName);
                        }
                    } else {
                        UserInfoManager.getInstance().setOpenId(openId);
                    }
                    UserInfoManager.getInstance().saveLoginInfo(loginBean, false);
                    UserInfoManager.getInstance().saveFunctions(InfoUtil.getFunctions(s));
                    UserInfoManager.getInstance().setLastLoginWay(loginWay);
                    // The phone comes from the reply, so a third-party account saves whatever
                    // mobile the server returns.
                    UserInfoManager.getInstance().setPhone(loginBean.getMobile());
                    // isVip is read only after the login info from this reply has been saved.
                    if (UserInfoManager.getInstance().isVip()) {
                        AdManager.getInstance().destroyBanner();
                        AdManager.getInstance().destroyNative();
                    }

                    //执行一次更新操作
                    TokenAuthManager.getInstance().updateUserInfo(null);

                    if (null != listener) {
                        listener.onSuccess();
                    }
                } else {
                    ToastUtil.show(loginBean.getMsg());
                    if (null != listener) {
                        listener.onError(loginBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String s) {
                LoadingUtil.dismissLoading();
                ToastUtil.show(activity.getString(R.string.wm_network_error));
                if (null != listener) {
                    listener.onError(s);
                }
            }
        });
    }

    /**
     * 根据登录方式获取第三方平台
     *
     * @param loginWay 登录方式
     * @return 平台
     */
    private String getLoginPlatform(int loginWay) {
        // Maps 1 to ALI, 2 to WX, 4 to QQ and 5 to WB; any other way returns an empty string.
        String loginPlatform = "";
        if (loginWay == 1) {
            loginPlatform = "ALI";
        } else if (loginWay == 2) {
            loginPlatform = "WX";
        } else if (loginWay == 4) {
            loginPlatform = "QQ";
        } else if (loginWay == 5) {
            loginPlatform = "WB";
        }
        return loginPlatform;
    }
}

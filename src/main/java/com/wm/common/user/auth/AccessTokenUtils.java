/*
 * Refreshes the saved login by replaying a login request for the way the user last signed in with,
 * using only values already stored on the device. updateAccessToken reads the last login way, open
 * id and nickname, then sends way 3 down the phone path and every other way down the third-party
 * path. Each path posts to a login endpoint and writes nickname, open id, login info, functions
 * and last way back to storage only when the parsed reply reports success. After that it calls
 * onSuccess; a rejected reply or a network error calls onError instead. The callback may be null
 * and is then skipped.
 */
package com.wm.common.user.auth;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.user.Api;
import com.wm.common.user.AuthManager;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.util.AuthUtil;
import com.wm.common.user.bean.LoginBean;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.HttpUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class AccessTokenUtils {
    private static final String TAG = "AccessTokenUtils";

    private AccessTokenUtils() {

    }

    /**
     * The result arrives later through callback, never on return. Way 6 reads the Huawei open id
     * and every other way reads the common one, but both paths receive it under the same openId
     * parameter.
     */
    public static void updateAccessToken(UserManager.Callback callback) {
        String packageName = AppInfoUtil.getPackageName();
        int lastLoginWay = UserInfoManager.getLastLoginWay();
        String openId;
        // 华为登录使用单独保存的openId
        if (lastLoginWay == 6) {
            openId = UserInfoManager.getHuaweiOpenId();
        } else {
            openId = UserInfoManager.getOpenId();
        }
        String nickName = UserInfoManager.getNickName();
        // 根据登录方式更新token
        if (lastLoginWay == 3) {
            updatePhoneAccessToken(lastLoginWay, openId, nickName, callback);
        } else {
            updateThirdSdkAccessToken(lastLoginWay, openId, nickName, packageName, callback);
        }
    }

    /**
     * 更新第三方登录token
     *
     * @param lastLoginWay 登录方式
     * @param openId       用户openId
     * @param nickName     用户昵称
     * @param packageName  包名
     * @param callback     回调
     */
    private static void updateThirdSdkAccessToken(int lastLoginWay,
                                                  String openId, String nickName,
                                                  String packageName, UserManager.Callback callback) {
        // The request mirrors a first third-party login: loginPlatform is sent empty for way 0,
        // and every other way is mapped by AuthManager.
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("loginPlatform", lastLoginWay == 0 ? "" : AuthManager.getLoginPlatform(lastLoginWay));
        params.put("packageName", packageName);
        params.put("platformType", CommonConfig.getInstance().getFlavor());
        // 阿里登录
        if (lastLoginWay == 1) {
            String aliUserId = UserInfoManager.getAliUserId();
            // When no Ali user id is stored the open id is sent in its place, so this field is
            // empty only when both values are empty.
            params.put("aliUserId", TextUtils.isEmpty(aliUserId) ? openId : aliUserId);
        }
        HttpUtil.post(Api.THIRD_LOGIN, null, params, new HttpUtil.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG, s);
                // Dismisses any open loading dialog before parsing; this path shows none in
                // onStart, so this only closes one left open elsewhere.
                LoadingUtil.dismissLoading();
                LoginBean thirdLoginBean = UserJsonUtil.parseLoginResult(s);
                // Storage is written only on a successful reply, so a rejected refresh leaves the
                // saved login exactly as it was.
                if (thirdLoginBean.isSucc()) {
                    // 保存用户nick
                    UserInfoManager.setNickname(nickName);
                    // For way 1 a non-empty nickname replaces the open id in storage; when the
                    // nickname is empty the open id read earlier is kept.
                    if (lastLoginWay == 1) {
                        UserInfoManager.setAliUserId(nickName);
                        // 保存用户openId
                        if (TextUtils.isEmpty(nickName)) {
                            UserInfoManager.setOpenId(openId);
                        } else {
                            UserInfoManager.setOpenId(nickName);
                        }
                    } else {
                        // 保存用户openId
                        UserInfoManager.setOpenId(openId);
                    }
                    // 保存登录信息
                    UserInfoManager.saveLoginInfo(thirdLoginBean, false);
                    // 保存功能
                    UserInfoManager.saveFunctions(UserJsonUtil.getFunctions(s));
                    // 保存上次登录方式
                    UserInfoManager.setLastLoginWay(lastLoginWay);
                    // 更新用户信息
                    UserManager.getInstance().updateUserInfo();
                    // Reached only after every storage write above, so a caller reacting to
                    // onSuccess sees the refreshed values.
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onError() {
                // A network failure reaches the caller as a bare onError with no detail, and
                // nothing is written.
                if (null != callback) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * 更新手机登录token
     *
     * @param lastLoginWay 登录方式
     * @param openId       用户openId
     * @param nickName     用户昵称
     * @param callback     回调
     */
    private static void updatePhoneAccessToken(int lastLoginWay, String openId, String nickName, UserManager.Callback callback) {
        // The phone path depends on a stored phone number; without one it fails at once, before
        // any request is sent.
        String packageName = AppInfoUtil.getPackageName();
        String phone = UserInfoManager.getPhone();
        if (TextUtils.isEmpty(phone)) {
            LogUtil.e(TAG, "UserInfoManager.getPhone() 中的用户 手机号不存在");
            if (null != callback) {
                callback.onError();
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("securityCode", "");
        params.put("packageName", packageName);
        NetUtil.post(Api.VERIFICATION_CODE_LOGIN, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG, s);
                // Success is judged with the code-result parser, while the login data stored below
                // is read with the login parser from the same reply.
                if (AuthUtil.parseCodeResult(s).isSucc()) {
                    // 保存用户nick
                    UserInfoManager.setNickname(nickName);
                    if (lastLoginWay == 1) {
                        UserInfoManager.setAliUserId(nickName);
                    }
                    // 保存用户openId
                    UserInfoManager.setOpenId(openId);
                    // From here the writes split across two stores: functions, phone and login
                    // info go to the singleton in the info package, while nickname, open id and
                    // last way went to the static store.
                    com.wm.common.user.auth.bean.LoginBean newPhoneLoginBean = AuthUtil.parseLoginResult(s);
                    // 保存功能
                    com.wm.common.user.info.UserInfoManager.getInstance().saveFunctions(UserJsonUtil.getFunctions(s));
                    // 保存手机号
                    com.wm.common.user.info.UserInfoManager.getInstance().setPhone(phone);
                    // 保存登录信息
                    com.wm.common.user.info.UserInfoManager.getInstance().saveLoginInfo(newPhoneLoginBean, false);
                    // 保存上次登录方式
                    UserInfoManager.setLastLoginWay(lastLoginWay);
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onError(String s) {
                // The error text s is dropped; the caller only learns that the refresh failed.
                if (null != callback) {
                    callback.onError();
                }
            }
        });
    }
}

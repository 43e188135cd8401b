/*
 * Runs the phone-number account flows: password login, requesting an SMS code, checking a code,
 * resetting a password and registering. Each public method first validates its input locally, and
 * any failed check shows a toast and returns without sending a request or calling the callback.
 * Valid input is posted together with the app package name while onStart shows a loading dialog on
 * the given activity. AuthUtil then parses the reply into a bean whose message is toasted and
 * whose success flag picks callback.onSuccess or onError. Login and register also store the
 * account in UserInfoManager and then ask TokenAuthManager to refresh user info. A network error
 * dismisses the dialog, toasts a generic message and forwards the raw error text.
 */
package com.wm.common.user.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.user.auth.bean.CodeBean;
import com.wm.common.user.auth.bean.LoginBean;
import com.wm.common.user.auth.bean.RegisterBean;
import com.wm.common.user.auth.bean.ResetPwdBean;
import com.wm.common.user.auth.bean.VerifyPhoneBean;
import com.wm.common.user.auth.util.AuthUtil;
import com.wm.common.user.info.UserInfoManager;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own; every result is delivered through the callback passed to each call.
 */
public class PhoneAuthManager {
    private static final String TAG = "PhoneAuthManager";

    /**
     * The holder defers building the instance until getInstance first touches it, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class PhoneAuthManagerHolder {
        private static final PhoneAuthManager INSTANCE = new PhoneAuthManager();
    }

    private PhoneAuthManager() {

    }

    public static PhoneAuthManager getInstance() {
        return PhoneAuthManagerHolder.INSTANCE;
    }

    //region 登录

    /**
     * 登录
     *
     * @param activity 执行登录操作的Activity
     * @param phone    手机号
     * @param pwd      密码
     * @param callback 结果回调
     */
    public void login(Activity activity, String phone, String pwd, AuthAdapter.Callback callback) {
        // On invalid input the caller hears nothing: the toast from the failing check is the only
        // feedback, and callback is never called.
        if (!isValidLoginInput(activity, phone, pwd)) {
            return;
        }
        String packageName = AppInfoUtil.getPackageName();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", pwd);
        params.put("packageName", packageName);
        NetUtil.post(AuthConstant.LOGIN, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {
                // The activity must still be usable when the request starts, since both the dialog
                // and its text come from it.
                LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_login_loading));
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG, s);
                LoadingUtil.dismissLoading();
                LoginBean loginBean = AuthUtil.parseLoginResult(s);
                // The server message is toasted whether the login succeeded or failed.
                ToastUtil.show(loginBean.getMsg());
                if (loginBean.isSucc()) {
                    // The user id from the reply becomes the stored open id, and last login way 3
                    // marks a phone login, which is the value AccessTokenUtils later routes to its
                    // phone path. The user info refresh starts only after these fields are saved.
                    UserInfoManager.getInstance().setOpenId(loginBean.getUserId());
                    UserInfoManager.getInstance().setPhone(phone);
                    UserInfoManager.getInstance().saveLoginInfo(loginBean, false);
                    UserInfoManager.getInstance().setLastLoginWay(3);
                    // Passing null means the refresh result is not observed here;
                    // callback.onSuccess fires right after the refresh is started, not after it
                    // finishes.
                    TokenAuthManager.getInstance().updateUserInfo(null);
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onError(loginBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String s) {
                LoadingUtil.dismissLoading();
                // The toast uses the generic network text, while the callback gets the raw error
                // string s.
                ToastUtil.show(activity.getString(R.string.wm_network_error));
                if (null != callback) {
                    callback.onError(s);
                }
            }
        });
    }

    private boolean isValidLoginInput(Activity activity, String phone, String pwd) {
        // && stops at the first failing check, so only one toast appears; for example an empty
        // phone skips the password check entirely.
        return isValidPhone(activity, phone) && isValidPwd(activity, pwd);
    }
    //endregion

    //region 验证码

    /**
     * 获取验证码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    public void getCode(Activity activity, String phone, AuthAdapter.Callback callback, int smsType) {
        // Only the phone is checked; smsType is sent as its decimal string, so 2 goes out as "2".
        if (!isValidPhone(activity, phone)) {
            return;
        }
        String packageName = AppInfoUtil.getPackageName();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("packageName", packageName);
        params.put("smsType", String.valueOf(smsType));
        NetUtil.post(AuthConstant.CODE, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {
                LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_get_code_loading));
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG, s);
                LoadingUtil.dismissLoading();
                CodeBean codeBean = AuthUtil.parseCodeResult(s);
                ToastUtil.show(codeBean.getMsg());
                // Requesting a code stores nothing; success only tells the caller that the server
                // accepted the request.
                if (codeBean.isSucc()) {
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onError(codeBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String s) {
                LoadingUtil.dismissLoading();
                ToastUtil.show(activity.getString(R.string.wm_network_error));
                if (null != callback) {
                    callback.onError(s);
                }
            }
        });
    }

    public void verifyPhone(Activity activity, String phone, String code, AuthAdapter.Callback callback) {
        // Checks the phone and the code with the server and stores nothing on success; the outcome
        // only reaches the callback.
        if (!isValidVerifyPhoneInput(activity, phone, code)) {
            return;
        }
        String packageName = AppInfoUtil.getPackageName();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("securityCode", code);
        params.put("packageName", packageName);
        NetUtil.post(AuthConstant.VERIFY_PHONE, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {
                LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_verify_phone_loading));
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG, s);
                LoadingUtil.dismissLoading();
                VerifyPhoneBean verifyPhoneBean = AuthUtil.parseVerifyPhoneResult(s);
                ToastUtil.show(verifyPhoneBean.getMsg());
                if (verifyPhoneBean.isSucc()) {
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onError(verifyPhoneBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String s) {
                LoadingUtil.dismissLoading();
                ToastUtil.show(activity.getString(R.string.wm_network_error));
                // Dismissing before the toast keeps the dialog from staying over the error
                // message.
                if (null != callback) {
                    callback.onError(s);
                }
            }
        });
    }
    //endregion

    private boolean isValidVerifyPhoneInput(Activity activity, String phone, String code) {
        // The phone must pass before the code is checked, so a bad phone never also reports a bad
        // code.
        return isValidPhone(activity, phone) && isValidCode(activity, code);
    }
    //region 重置密码

    /**
     * 重置密码
     *
     * @param activity   执行重置密码操作的Activity
     * @param phone      手机号
     * @param oldPwd     旧密码
     * @param confirmPwd 确定输入的新密码
     * @param callback   结果回调
     */
    public void resetPwd(Activity activity, String phone, String oldPwd, String confirmPwd, AuthAdapter.Callback callback) {
        // Only the two password entries are checked here; phone is sent as given, without the
        // 11-character check.
        if (!isValidResetPwdInput(activity, oldPwd, confirmPwd)) {
            return;
        }
        String packageName = AppInfoUtil.getPackageName();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        // Only confirmPwd is sent; oldPwd is used only for the match check, which requires both
        // entries to be equal.
        params.put("password", confirmPwd);
        params.put("packageName", packageName);
        NetUtil.post(AuthConstant.RESET_PWD, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {
                LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_reset_pwd_loading));
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG, s);
                LoadingUtil.dismissLoading();
                ResetPwdBean resetPwdBean = AuthUtil.parseResetPwdResult(s);
                ToastUtil.show(resetPwdBean.getMsg());
                // Nothing is stored on a successful reset; the stored login is left as it was.
                if (resetPwdBean.isSucc()) {
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onError(resetPwdBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String s) {
                LoadingUtil.dismissLoading();
                ToastUtil.show(activity.getString(R.string.wm_network_error));
                if (null != callback) {
                    callback.onError(s);
                }
            }
        });
    }

    private boolean isValidResetPwdInput(Activity activity, String oldPwd, String confirmPwd) {
        // Each entry must be at least six characters before the two are compared; "abcdef" and
        // "abcdeg" pass both length checks and then fail the equality check with its own toast.
        return isValidPwd(activity, oldPwd) &&
                isValidPwd(activity, confirmPwd) &&
                equalsTwicePwdInput(activity, oldPwd, confirmPwd);
    }
    //endregion

    //region 注册

    /**
     * 注册
     *
     * @param activity Activity
     * @param phone    手机号
     * @param pwd      密码
     * @param code     验证码
     * @param callback 回调
     */
    public void register(Activity activity, String phone, String pwd, String code, AuthAdapter.Callback callback) {
        // Phone, password and code must all pass in that order; the first failure shows its toast
        // and stops the request.
        if (!isValidRegisterInput(activity, phone, pwd, code)) {
            return;
        }
        String packageName = AppInfoUtil.getPackageName();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", pwd);
        params.put("packageName", packageName);
        // Register sends platformType from the build flavor, the same field third-party login
        // sends.
        params.put("platformType", CommonConfig.getInstance().getFlavor());
        NetUtil.post(AuthConstant.REGISTER, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {
                LoadingUtil.showLoading(activity, activity.getString(R.string.wm_progress_dialog_register_loading));
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG, s);
                LoadingUtil.dismissLoading();
                RegisterBean registerBean = AuthUtil.parseRegisterResult(s);
                ToastUtil.show(registerBean.getMsg());
                if (registerBean.isSucc()) {
                    // On success the phone and registration info are saved before the user info
                    // refresh starts, and last login way is not set here.
                    UserInfoManager.getInstance().setPhone(phone);
                    UserInfoManager.getInstance().saveRegisterInfo(registerBean);
                    TokenAuthManager.getInstance().updateUserInfo(null);
                    if (registerBean.isSucc()) {
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    } else {
                        if (null != callback) {
                            callback.onError(registerBean.getMsg());
                        }
                    }
                } else if (null != callback) {
                    callback.onError(registerBean.getMsg());
                }
            }

            @Override
            public void onError(String s) {
                LoadingUtil.dismissLoading();
                ToastUtil.show(activity.getString(R.string.wm_network_error));
                if (null != callback) {
                    callback.onError(s);
                }
            }
        });
    }

    private boolean isValidRegisterInput(Activity activity, String phone, String pwd, String code) {
        return isValidPhone(activity, phone) && isValidPwd(activity, pwd) && isValidCode(activity, code);
    }
    //endregion

    //region 校验

    /**
     * 校验手机号
     *
     * @param phone 手机号
     * @return 结果
     */
    private boolean isValidPhone(Activity activity, String phone) {
        // Requires exactly 11 characters and does not check what they are, so any 11 characters
        // pass while a 10-character number such as 1380013800 fails.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.show(activity.getString(R.string.wm_phone));
            return false;
        }
        return true;
    }

    /**
     * 校验密码
     *
     * @param pwd 密码
     * @return 结果
     */
    private boolean isValidPwd(Activity activity, String pwd) {
        // At least six characters, with no upper bound and no check on the character kinds.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtil.show(activity.getString(R.string.wm_pwd));
            return false;
        }
        return true;
    }

    /**
     * 校验验证码
     *
     * @param code 验证码
     * @return 结果
     */
    private boolean isValidCode(Activity activity, String code) {
        // Exactly six characters, so both five and seven characters fail.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtil.show(activity.getString(R.string.wm_code));
            return false;
        }
        return true;
    }

    /**
     * 判断两次输入的密码是否相等
     *
     * @param activity Activity
     * @param pwd      第一次
     * @param againPwd 第二次
     * @return 结果
     */
    private boolean equalsTwicePwdInput(Activity activity, String pwd, String againPwd) {
        // TextUtils.equals compares by value and treats two nulls as equal; callers reach this
        // only after isValidPwd has rejected empty values.
        if (!TextUtils.equals(pwd, againPwd)) {
            ToastUtil.show(activity.getString(R.string.wm_reset_pwd_old_not_equal_new));
            return false;
        }
        return true;
    }
    //endregion
}

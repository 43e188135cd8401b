/*
 * Singleton facade for account state: its checks delegate to UserInfoManager, refreshes go through
 * AuthManager behind a main-process and privacy-consent gate, and ad preferences are both
 * persisted with SPUtil and pushed to AdManager. Callback is the result interface that
 * AuthManager's login and refresh report through.
 */
package com.wm.common.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.ad.AdManager;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.SPUtil;

/**
 * 用户信息管理
 */
public final class UserManager {

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static class UserManagerHolder {
        private final static UserManager INSTANCE = new UserManager();
    }

    private UserManager() {
        init();
    }

    /**
     * 获取单例
     */
    public static UserManager getInstance() {
        return UserManagerHolder.INSTANCE;
    }

    private void init() {
    }

    /**
     * Only onSuccess must be implemented; onCancel and onError default to no-ops, so a caller that
     * does not override onError gets no signal of failure.
     */
    public interface Callback {

        /**
         * 成功回调
         */
        void onSuccess();

        /**
         * 取消回调
         */
        default void onCancel() {
        }

        /**
         * 发生错误回调
         */
        default void onError() {
        }
    }

    public interface ThirdLoginAdapterKey {
        String WEIXIN = "weixin_adapter";
        String QQ = "QQ_adapter";
        String WEIBO = "weibo_adapter";
        String ZHIFUBAO = "zhifubao_adapter";
        String HUAWEI = "huawei_adapter";
        String HONOR = "honor_adapter";
        String XIAOMI = "xiaomi_adapter";
    }

    public void findAccount(Activity activity, int loginType, boolean isShowPackageIntro) {
        // Delegates with isShowPackage and isFullScreen both true, passing isShowPackageIntro on
        // as isFirstPageLogin.
        findAccount(activity, true, true, loginType, isShowPackageIntro);
    }

    public void findAccount(final Activity activity, final boolean isShowPackage, boolean isFullScreen,
                            final int loginType, final boolean isFirstPageLogin) {
    }

    public void findAccountV2(Activity activity, int loginType, boolean isShowPackageIntro) {
        // Same delegation as above, with isFVip false.
        findAccountV2(activity, true, true,false, loginType, isShowPackageIntro);
    }

    public void findAccountV2(final Activity activity, final boolean isShowPackage, boolean isFullScreen,boolean isFVip,
                              final int loginType, final boolean isFirstPageLogin) {
    }

    public AlertDialog.Builder getLoginDialogV2( Context context,String cusContent) {
        return new AlertDialog.Builder(context);
    }

    public void getBindPhoneDialog(Activity activity, Callback callback) {
    }

    /**
     * 是否处于登录状态
     *
     * @return true 已登录，false 未登录
     */
    public boolean isLogin() {
        return UserInfoManager.isLogin();
    }

    /**
     * 是否是永久VIP
     */
    public boolean isPermanentVip() {
        return UserInfoManager.isPermanentVip();
    }

    /**
     * 是否是会员
     *
     * @return true 是会员 false 非会员
     */
    public boolean isVip() {
        return UserInfoManager.isVip();
    }

    /**
     * vip是否到期
     *
     * @return true 是到期 false 未到期
     */
    public boolean isVipOverdue() {
        return UserInfoManager.isOverdue();
    }

    /**
     * 获取VIP到期时间
     *
     * @return 到期时间，格式为：yyyy-MM-dd
     */
    public String getVipTimeExpire() {
        return UserInfoManager.getTimeExpire();
    }


    public void showVipOverdueDialogWhenOverdue(Activity context, Class pClass) {

    }

    public void shareUrl(final Activity activity, final String url, final String message, final int DIALOG_WAY) {
        final String code = (String) CommonConfig.getInstance().getSharedAppLinks().get(CommonConfig.getInstance().getFlavor());
        TextUtils.isEmpty(code);
    }

    public void unregister(final Activity activity, int register_type) {
    }

    public void unregister(final Activity activity, int register_type, final String extra) {

    }

    /**
     * 注销
     */
    public void logout() {
        // Clears only the locally stored session; nothing is sent to the server, and the keys
        // clearLoginInfo leaves alone persist.
        UserInfoManager.clearLoginInfo();
    }

    public void consumeUseNum(String onlyId, final ConsumeUseNumCallback callback) {
    }

    /**
     * The refresh runs only in the main process, after privacy consent, and when isLogin holds; if
     * any check fails the callback is never called, so callers must not wait on it.
     */
    public void updateUserInfoWithCallback(Callback callback) {
        if (AppInfoUtil.isMainProcess()
                && PrivacyManager.getInstance().hasAgreePrivacyPolicy()) {
            if (isLogin()) {
                AuthManager.updateUserInfo(callback, 0);
            }
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo() {
        // Same gate as updateUserInfoWithCallback but with no callback; AuthManager.login calls
        // this after every successful login.
        if (AppInfoUtil.isMainProcess()
                && PrivacyManager.getInstance().hasAgreePrivacyPolicy()) {
            if (isLogin()) {
                AuthManager.updateUserInfo();
            }
        }
    }


    /**
     * 是否显示开票
     *
     * @return true 可以开票功能，false 不可以开票功能
     */
    public boolean isShowInvoice() {
        return UserInfoManager.isShowInvoice();
    }

    /**
     * 是否显示评论
     *
     * @return true 可以评论，false 不可评论
     */
    public boolean isShowComment() {
        return UserInfoManager.isShowComment();
    }

    /**
     * 设置是否关闭个性化广告推荐
     *
     * @param isClose true 关闭个性化广告推荐，false 开启个性化广告推荐
     */
    public void setCloseAdPersonalizedState(boolean isClose) {
        // The preference is persisted first, then applied to AdManager; isCloseAdPersonalizedState
        // reads only the stored flag, defaulting to false.
        SPUtil.putBoolean("isCloseAdPersonalizedState", isClose);
        AdManager.getInstance().setCloseAdPersonalizedState(isClose);
    }

    /**
     * 是否关闭了个性化广告推荐
     *
     * @return true 已关闭 false 未关闭
     */
    public boolean isCloseAdPersonalizedState() {
        return SPUtil.getBoolean("isCloseAdPersonalizedState", false);
    }

    public void setCloseAdShake(boolean isClose) {
        // Same persist-then-apply pattern under its own key.
        SPUtil.putBoolean("wm_isCloseAdShake", isClose);
        AdManager.getInstance().setCloseAdShake(isClose);
    }

    public boolean isCloseAdShake() {
        return SPUtil.getBoolean("wm_isCloseAdShake", false);
    }

}

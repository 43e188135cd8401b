/*
 * Singleton that shows the privacy consent dialogs and records the user's answers in SPUtil
 * preferences under the keys below. Dialogs built by showPolicyDialog share one body text, in
 * which the terms and policy links open WebActivity with CommonConfig URLs. Each button runs a
 * Runnable that may write a flag and then calls the caller's Callback. Policy updates are found by
 * comparing stored remote and local version numbers, and agreeing to an update copies remote into
 * local.
 */
package com.wm.common.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.util.SPUtil;

/**
 * 隐私政策管理工具类。展示隐私政策弹窗、检查是否同意隐私政策。
 */
public final class PrivacyManager {
    /**
     * 是否同意了隐私政策的Key
     */
    public static final String IS_PRIVACY_POLICY_AGREE = "isPrivacyPolicyAgree";
    /**
     * 子弹窗是否同意了隐私政策的Key
     */
    public static final String IS_DISAGREEINGPOLICY = "is_disagreeingPolicy";
    /**
     * 子弹窗是否要显示更新隐私政策的Key
     */
    public static final String IS_SHOW_UPDATE_PRIVACY_POLICY = "isShowUpdatePrivacyPolicy";
    /**
     * 是否第一次启动应用的Key
     */
    private static final String IS_FIRST_LAUNCHER = "isFirstLauncher";
    /**
     * 定义拒绝就关闭APP的Key
     */
    private static final String IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY = "isExitWhenDisagreePrivacyPolicy";
    /**
     * 隐私政策更新后是否同意了的Key
     */
    private static final String IS_PRIVACY_POLICY_UPDATE_AGREE = "isPrivacyPolicyUpdateAgree";
    /**
     * 线上隐私政策版本号的Key
     */
    public static final String REMOTE_PRIVACY_POLICY_VERSION = "remotePrivacyPolicyVersion";
    /**
     * 本地隐私政策版本号的Key
     */
    private static final String LOCAL_PRIVACY_POLICY_VERSION = "localPrivacyPolicyVersion";

    /**
     * 不同意时，只显示通知，不做任何杀进程等处理
     */
    public static final int POLICY_STYLE_DISAGREE_ONLY_NOTICE = 0;
    /**
     * 不同意时，杀进程操作
     */
    public static final int POLICY_STYLE_DISAGREE_EXIT_APP = 1;
    /**
     * 不同意时，根据interface配置显示相应的弹窗
     */
    public static final int POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG = 2;
    private boolean isOneDialog1 = false;
    private boolean isOneDialog2 = false;
    private boolean isOneDialog3 = false;
    private boolean isInvalidate = false;


    /**
     * The instance is created on the first getInstance call, through class initialization.
     */
    private static final class PrivacyManagerHolder {
        private static final PrivacyManager INSTANCE = new PrivacyManager();
    }

    private PrivacyManager() {

    }

    /**
     * 获取此类的唯一实例
     *
     * @return 此类的实例
     */
    public static PrivacyManager getInstance() {
        return PrivacyManagerHolder.INSTANCE;
    }

    /**
     * 已同意隐私政策时，初始化第三方sdk
     */
    public void privacyPolicyCheckAndInitThirdSdk(SdkInitListener listener) {
        // fromType 0 is POLICY_STYLE_DISAGREE_ONLY_NOTICE, so agreement initializes AdLimitManager
        // but not CommonConfig.
        privacyPolicyCheckAndInitThirdSdk(listener, 0);
    }

    /**
     * 已同意隐私政策时，初始化第三方sdk
     */
    public void privacyPolicyCheckAndInitThirdSdk(SdkInitListener listener, final int fromType) {
        // The base class does the config, ad and analytics setup, then initThirdsSdk forwards the
        // same fromType to the SdkInitListener. A null listener skips only that forward.
        privacyPolicyCheck(new AbstractPrivacyCheckListener() {

            @Override
            public void initThirdsSdk() {
                if (listener != null) {
                    listener.initThirdSdk(fromType);
                }
            }

            @Override
            public boolean isInitAnalysis() {
                // Analytics is initialized on every call through this path.
                return true;
            }

        }, fromType);
    }

    /**
     * 已同意隐私政策时，回调{@link PrivacyCheckListener#onPrivacyAgree(int)}
     */
    public void privacyPolicyCheck(PrivacyCheckListener listener, int fromType) {
        // A null listener returns without doing anything.
        if (listener == null) {
            return;
        }
        if (hasAgreePrivacyPolicy()) {
            listener.onPrivacyAgree(fromType);
        }
    }

    /**
     * 是否同意了隐私政策，当前始终视为已同意
     *
     * @return 始终返回true
     */
    public boolean hasAgreePrivacyPolicy() {
        // The stored IS_PRIVACY_POLICY_AGREE flag is not read here. So privacyPolicyCheck calls
        // back even after showPolicyCancelDialog has written false.
        return true;
    }

    /**
     * 显示隐私政策说明弹窗
     *
     * @param activity {@link Activity}
     * @param callback 回调。
     */
    public AlertDialog showPolicyDescriptionDialog(Activity activity, final Callback callback) {
        return showPolicyDialog(activity, R.string.wm_privacy_dialog_title, R.string.wm_agree, R.string.wm_disagree, () -> {
            // The flag is written before onSure, so the callback already sees the agreement.
            // Disagree writes nothing and only calls onCancel.
            SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
            callback.onSure();
        }, callback::onCancel);
    }

    /**
     * 带用户协议与隐私政策链接的弹窗
     */
    private AlertDialog showPolicyDialog(Activity activity, int title, int positive, int negative, Runnable onPositive, Runnable onNegative) {
        TextView textViewContent = new TextView(activity);
        // 20dp in pixels; for example, density 3.0 gives 60 px. The bottom padding is left at 0.
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 20);
        textViewContent.setPadding(padding, padding, padding, 0);
        initProtocolClickAndTextColor(activity, textViewContent);
        // Not cancelable: back cannot close it, so it ends only through one of the two buttons,
        // each of which runs its Runnable.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(textViewContent)
                .setCancelable(false)
                .setPositiveButton(positive, (dialog, which) -> onPositive.run())
                .setNegativeButton(negative, (dialog, which) -> onNegative.run())
                .show();
    }


    /**
     * 显示隐私政策说明弹窗
     *
     * @param activity {@link Activity}
     * @param term     用户协议地址
     * @param privacy  隐私政策地址
     * @param callback 回调。
     */
    public void showPolicyDescriptionDialog2(Activity activity, String term, String privacy, final Callback callback) {
        // Maps the layout buttons to the same outcomes as showPolicyDescriptionDialog: OK stores
        // agreement and then calls onSure, while cancel only calls onCancel.
        PrivacyDialog dialog = new PrivacyDialog(activity) {
            @Override
            public void common_ok() {
                SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
                callback.onSure();
            }

            @Override
            public void common_finsh() {
                callback.onCancel();
            }
        };
        // The URLs are set before show so the links open the given addresses. The dialog is not
        // returned, so callers cannot dismiss it themselves.
        dialog.setUrl(term, privacy);
        dialog.show();
    }

    /**
     * 显示登录前同意隐私协议的弹窗
     *
     * @param activity {@link Activity}
     * @param callback 回调。
     */
    public void showAgreeBeforeLoginDialog(Activity activity, final Callback callback) {
        // Nothing is stored for either answer; the caller decides what agreement here means.
        showPolicyDialog(activity, R.string.wm_agree_before_login_title, R.string.wm_agree, R.string.wm_disagree, callback::onSure, callback::onCancel);
    }

    private AlertDialog showCancelDialog(Activity activity, String title, String content, String cancel, String agree, final Callback callback) {
        return new AlertDialog.Builder(activity)
                .show();
    }

    /**
     * 显示更新隐私政策弹窗
     *
     * @param activity {@link Activity}
     * @param callback 回调。
     */
    public AlertDialog showPolicyUpdateDialog(Activity activity, final Callback callback) {
        // Update mode shows a dialog only when a newer remote version exists and
        // IS_SHOW_UPDATE_PRIVACY_POLICY is true. When nothing is shown, no callback method runs.
        return showPolicyUpdateAndCheckDialog(activity, true, callback);
    }

    /**
     * 显示查看隐私政策弹窗
     *
     * @param activity {@link Activity}
     * @param callback 回调。
     */
    public AlertDialog showPolicyCheckDialog(Activity activity, final Callback callback) {
        // Check mode: when no dialog is needed, onSure runs at once and null is returned.
        return showPolicyUpdateAndCheckDialog(activity, false, callback);
    }

    public AlertDialog showFunctionDialog(Activity activity, final Callback callback) {
        // Shows the agree-or-exit dialog used after a refusal.
        return showDisagreeConfirmDialogFunction2(activity, callback);
    }

    /**
     * 显示同意隐私政策后的二次确认弹窗
     *
     * @param activity {@link Activity}
     * @param callback 回调
     * @return 显示的弹窗
     */
    public AlertDialog showPolicyCancelDialog(Activity activity, final Callback callback) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.wm_privacy_dialog_title)
                .setMessage(R.string.wm_privacy_cancel_message)
                .setPositiveButton(R.string.wm_confirm, (dialog, which) -> {
                    // Confirming revokes consent by storing false before onSure. Cancel leaves the
                    // stored answer unchanged.
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, false);
                    callback.onSure();
                })
                .setNegativeButton(R.string.wm_cancel, (dialog, which) -> callback.onCancel())
                .show();
    }

    /**
     * 显示拒绝同意隐私政策后的弹窗
     *
     * @param activity {@link Activity}
     * @param callback 回调
     * @return 显示的弹窗
     */
    private AlertDialog showDisagreeConfirmDialogFunction2(Activity activity, final Callback callback) {
        // The negative button uses the wm_exit label but only calls onCancel, so what happens next
        // is left to the caller.
        return showPolicyDialog(activity, R.string.wm_privacy_disagree_title, R.string.wm_agree, R.string.wm_exit, () -> {
            SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
            callback.onSure();
        }, callback::onCancel);
    }

    /**
     * 显示 隐私政策更新提示/检查的弹窗
     *
     * @param activity  {@link Activity}
     * @param isUpdate  true为是政策更新。false是重新检查
     * @param callback1 回调
     * @return 显示的弹窗，不需要显示时为null
     */
    private AlertDialog showPolicyUpdateAndCheckDialog(Activity activity, boolean isUpdate, final Callback callback1) {
        // A missing first-launch flag counts as a first launch. Both version numbers default to 1,
        // so no update is seen until a remote version above the local one is stored.
        boolean isFirstLaunch = SPUtil.getBoolean(IS_FIRST_LAUNCHER, true);
        boolean isPrivacyUpdate = SPUtil.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1) > SPUtil.getInt(LOCAL_PRIVACY_POLICY_VERSION, 1);
        // Example: not the first launch, remote 3 and local 2 give b = true.
        boolean b = (!isFirstLaunch && isPrivacyUpdate);
        AlertDialog dialog = null;
        // 拒绝后不退出且尚未同意时，只在重新检查且未同意更新时显示
        if (!SPUtil.getBoolean(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, true) && !SPUtil.getBoolean(IS_PRIVACY_POLICY_AGREE, false)) {
            b = !isUpdate && !SPUtil.getBoolean(IS_PRIVACY_POLICY_UPDATE_AGREE, false);
        }
        if (b) {
            // Check mode shows whenever b is true. Update mode also needs
            // IS_SHOW_UPDATE_PRIVACY_POLICY, otherwise dialog stays null.
            if (!isUpdate) {
                dialog = createPolicyUpdateAndCheckDialog(activity, isUpdate, callback1);
            } else if (SPUtil.getBoolean(IS_SHOW_UPDATE_PRIVACY_POLICY, false)) {
                dialog = showUpdateDialog(activity, callback1);
            }
        }

        // This bookkeeping runs after the decision, so the version comparison never yields a
        // dialog on a first launch. If consent is already stored, local takes the remote version,
        // so that version is not treated as an update later.
        if (isFirstLaunch) {
            SPUtil.putBoolean(IS_FIRST_LAUNCHER, false);
            if (SPUtil.getBoolean(IS_PRIVACY_POLICY_AGREE)) {
                SPUtil.putInt(LOCAL_PRIVACY_POLICY_VERSION, SPUtil.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1));
            }
        }
        // Check mode with nothing shown reports success at once; update mode with nothing shown
        // calls no callback method. Only this path checks for a null callback.
        if (!b && !isUpdate && null != callback1) {
            callback1.onSure();
        }
        return dialog;
    }

    private AlertDialog showUpdateDialog(Activity activity, final Callback callback) {
        return showPolicyDialog(activity, R.string.wm_privacy_update_title, R.string.wm_agree, R.string.wm_disagree, () -> {
            // Stores agreement and syncs the versions before onSure.
            agreePolicyUpdate();
            callback.onSure();
        }, callback::onCancel);
    }

    /**
     * 同意更新后的隐私政策：本地版本号跟上线上版本号
     */
    private void agreePolicyUpdate() {
        SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
        SPUtil.putBoolean(IS_PRIVACY_POLICY_UPDATE_AGREE, true);
        // Example: remote 3 and local 2 leave local at 3, so isPrivacyUpdate stays false until the
        // remote version rises again.
        SPUtil.putInt(LOCAL_PRIVACY_POLICY_VERSION, SPUtil.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1));
    }

    private void showDisagreeConfirmDialog2(Activity activity, final Callback callback) {

    }

    private void showDisagreeConfirmDialogTwo2(Activity activity, final Callback callback) {

    }

    private AlertDialog createPolicyUpdateAndCheckDialog(Activity activity, boolean isUpdate, final Callback callback1) {
        // Its one caller passes isUpdate false, so the general dialog title is used. Agreeing
        // still records the update and syncs the versions.
        return showPolicyDialog(activity, isUpdate ? R.string.wm_privacy_update_title : R.string.wm_privacy_dialog_title,
                R.string.wm_agree, R.string.wm_disagree, () -> {
                    agreePolicyUpdate();
                    callback1.onSure();
                }, callback1::onCancel);
    }

    private void showDisagreeConfirmDialog1(Activity activity, final Callback callback) {

    }

    private void showDisagreeDialog(Activity activity, String title, SpannableStringBuilder message, String positiveStr, String negativeStr, int showType, final Callback callback, int color1, int color2) {
    }

    private void showDisagreeDialog3(Activity activity, String title, SpannableStringBuilder message, String positiveStr, String negativeStr, int showType, final Callback callback, int color1, int color2) {
    }

    private void initProtocolClickAndTextColor(Activity activity, TextView textViewContent) {
        // Same text layout as PrivacyDialog: the offsets recorded around the terms and policy
        // phrases mark the link ranges passed to setUpdateSpan.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(activity.getString(R.string.privacy_dialog_content_1));
        int startPosition1 = stringBuilder.length();
        stringBuilder.append(activity.getString(R.string.terms_of_service));
        int enderPosition1 = stringBuilder.length();
        stringBuilder.append(activity.getString(R.string.privacy_dialog_content_2));
        int startPosition2 = stringBuilder.length();
        stringBuilder.append(activity.getString(R.string.privacy_policy));
        int enderPosition2 = stringBuilder.length();
        stringBuilder.append(activity.getString(R.string.privacy_dialog_content_3));
        setUpdateSpan(activity, textViewContent, stringBuilder, startPosition1, enderPosition1, startPosition2, enderPosition2);
    }

    private void sectionClick(Activity activity, TextView textViewContent, String term, ClickableSpan clickableSpan1, ClickableSpan clickableSpan2, ClickableSpan clickableSpan3, int color1, int color2, int color3, int startPosition, int termEnd, int policyEnd) {

    }

    private void setSpan(Activity activity, TextView textViewContent, SpannableStringBuilder stringBuilder, int startPosition1, int enderPosition1, int startPosition2, int enderPosition2, int finish, int termEnd) {
    }

    private void setUpdateSpan(Activity activity, TextView textViewContent, SpannableStringBuilder stringBuilder, int startPosition1, int enderPosition1, int startPosition2, int enderPosition2) {
        // The colour is resolved once and shared. All four spans exclude their ends, so text
        // inserted at a boundary is not covered.
        int color = activity.getColor(R.color.blue_28f);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toUserProtocolWeb(activity);
            }
        }, startPosition1, enderPosition1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(color), startPosition1, enderPosition1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toPrivacyPolicyWeb(activity);
            }
        }, startPosition2, enderPosition2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(color), startPosition2, enderPosition2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewContent.setText(stringBuilder);
        // Needed for the ClickableSpans to receive taps.
        textViewContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 跳转到用户协议的网页
     */
    public void toUserProtocolWeb(Activity activity) {
        // The CommonConfig file name lets WebActivity show a bundled asset copy when the remote
        // page cannot be loaded.
        WebActivity.toWeb(activity, CommonConfig.getInstance().getProtocolUrl(), activity.getString(R.string.terms_of_service),
                CommonConfig.getInstance().getProtocolFileName());
    }

    /**
     * 跳转到隐私政策的网页
     */
    public void toPrivacyPolicyWeb(Activity activity) {
        WebActivity.toWeb(activity, CommonConfig.getInstance().getPolicyUrl(), activity.getString(R.string.privacy_policy),
                CommonConfig.getInstance().getPolicyFileName());
    }

    /**
     * 跳转到内容生成说明的网页
     */
    public void toContentGenerationWeb(Activity activity) {
        WebActivity.toWeb(activity, CommonConfig.getInstance().getContentGenerationUrl(), activity.getString(R.string.wm_content_generation),
                CommonConfig.getInstance().getContentGenerationFileName());
    }

    /**
     * 弹窗回调
     */
    public interface Callback {

        /**
         * 确定
         */
        void onSure();

        /**
         * 取消
         */
        void onCancel();

    }
}

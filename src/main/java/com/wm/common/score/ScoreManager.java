/*
 * Opens an app-store rating page for the running app, either directly or from a three-button
 * dialog. showScoreDialog reports each button to a Callback, and its rate button also calls
 * toScore. toScore picks a store-specific intent by Build.BRAND. Any exception falls back to
 * toScoreCommon. An oppo, realme or OnePlus device whose market cannot take the comment link also
 * falls back to it. toScoreCommon fires a generic market details intent and shows a toast when no
 * app handles it.
 */
package com.wm.common.score;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.util.ToastUtil;

/**
 * 评分管理类
 */
public final class ScoreManager {

    /**
     * The app's package name is appended to this comment deep link in toScoreOppo.
     */
    private static final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";
    private static final String PKG_MK_HEYTAP = "com.heytap.market";
    private static final String PKG_MK_OPPO = "com.oppo.market";
    /**
     * Lowest market version code accepted by toScoreOppo; getVersionCode returns -1 for a missing
     * market, so an absent market always fails this check.
     */
    private static final int SUPPORT_MK_VERSION = 84000;

    private ScoreManager() {}

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, when
     * ScoreManagerHolder is initialized, and class initialization makes that creation thread-safe.
     */
    public static ScoreManager getInstance() {
        return ScoreManagerHolder.INSTANCE;
    }

    private static final class ScoreManagerHolder {
        private static final ScoreManager INSTANCE = new ScoreManager();
    }

    /**
     * 显示评分对话框
     * @param activity 主页面
     * @param callback 评分回调
     * @return 评分对话框
     */
    public AlertDialog showScoreDialog(Activity activity, Callback callback) {
        // callback must be non-null, since every button and the cancel listener call it unguarded.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.wm_score_title)
                .setMessage(R.string.wm_score_message)
                .setPositiveButton(R.string.wm_score_rate, (dialog, which) -> {
                    // The callback is told about the rating before the store is opened, so it runs
                    // even if the jump fails and the fallback toast appears.
                    callback.score();
                    toScore(activity);
                })
                .setNegativeButton(R.string.wm_score_feedback, (dialog, which) -> callback.feedback())
                .setNeutralButton(R.string.wm_score_later, (dialog, which) -> callback.cancel())
                .setOnCancelListener(dialog -> callback.close());
        // show() creates and displays the dialog and returns it, so the caller can dismiss it
        // later.
        return builder.show();
    }

    /**
     * 根据手机品牌跳转到对应的应用市场评分
     * @param activity 主页面
     */
    public void toScore(Activity activity) {
        // The huawei, honor, vivo and meizu helpers call startActivity without their own try, so
        // an ActivityNotFoundException from a missing store lands in the catch below.
        try {
            if (Build.BRAND.equalsIgnoreCase("huawei")) {
                toScoreHuawei(activity);
            } else if (Build.BRAND.equalsIgnoreCase("honor")) {
                toScoreHonor(activity);
            } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
                toScoreVivo(activity);
            } else if (Build.BRAND.equalsIgnoreCase("oppo")
                    || Build.BRAND.equalsIgnoreCase("realme")
                    || Build.BRAND.equalsIgnoreCase("OnePlus")) {
                // toScoreOppo returns false when neither market reaches SUPPORT_MK_VERSION or the
                // launch throws; the generic market intent is then tried.
                if (!toScoreOppo(activity)) {
                    toScoreCommon(activity);
                }
            } else if (Build.BRAND.equalsIgnoreCase("meizu")) {
                toScoreMeizu(activity);
            } else {
                toScoreCommon(activity);
            }
        } catch (Exception e) {
            // Catches failures from every brand branch; toScoreCommon handles its own
            // ActivityNotFoundException with a toast.
            toScoreCommon(activity);
        }
    }

    /**
     * 通过应用市场进行评分
     * @param activity 主页面
     */
    public void toScoreCommon(final Activity activity) {
        String base = "";
        if ("honor".equalsIgnoreCase(CommonConfig.getInstance().getFlavor())) {
            base = "honor";
        }
        Uri uri = Uri.parse(base + "market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No activity accepts the market URI, so a message is shown instead of crashing.
            ToastUtil.show(activity.getString(R.string.wm_no_market_installed));
        }

    }

    /**
     * 华为商店
     * @param activity 主页面
     */
    private void toScoreHuawei(Activity activity) {
        // The intent is explicit to the Huawei market package; if that app is absent,
        // startActivity throws and toScore falls back.
        Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
        intent.setPackage("com.huawei.appmarket");
        intent.putExtra("APP_PACKAGENAME", activity.getPackageName());
        activity.startActivity(intent);
    }

    private void toScoreHonor(Activity activity) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("honormarket://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * oppo 商店
     * @param activity 主页面
     */
    private boolean toScoreOppo(Activity activity) {
        Uri commentUri = Uri.parse(COMMENT_DEEPLINK_PREFIX +activity.getPackageName());
        // The HeyTap market is tried before the older OPPO market. For example, if HeyTap is
        // missing (-1) and the OPPO market reports 84000, the second branch opens the OPPO market.
        if (getVersionCode(activity, PKG_MK_HEYTAP) >= SUPPORT_MK_VERSION) {
            return jumpApp(activity, commentUri, PKG_MK_HEYTAP);
        } else if (getVersionCode(activity, PKG_MK_OPPO) >= SUPPORT_MK_VERSION) {
            return jumpApp(activity, commentUri, PKG_MK_OPPO);
        }

        return false;
    }

    /**
     * Returns the installed version code of packageName, or -1 when the package is not found. API
     * 28 and later use getLongVersionCode; older releases read the int versionCode field.
     */
    private long getVersionCode(Activity activity, String packageName) {
        long versionCode = -1;
        PackageInfo packageInfo = null;

        try {
            packageInfo =  activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        if (packageInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        }

        return versionCode;
    }

    private boolean jumpApp(Activity activity, Uri uri, String packageName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(packageName);
            intent.setData(uri);
            // Uses request code 100, so any result arrives in the activity's onActivityResult. The
            // method returns true once the launch does not throw; any exception returns false.
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * vivo 商店
     * @param activity 主页面
     */
    private void toScoreVivo(Activity activity) {
        // Adds th_name=need_comment to the standard details URI and pins the intent to the vivo
        // store package.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName() + "&th_name=need_comment");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.bbk.appstore");
        activity.startActivity(intent);
    }

    /**
     * 魅族
     * @param activity 主页面
     */
    private void toScoreMeizu(Activity activity) {
        // The Uri builder encodes the package name in both query parameters.
        Uri uri = Uri.parse("mstore://details")
                .buildUpon()
                .appendQueryParameter("package_name" , activity.getPackageName())
                .appendQueryParameter("source_apkname", activity.getPackageName())
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.meizu.mstore");
        activity.startActivity(intent);
    }

    /**
     * 评分回调
     */
    public interface Callback {
        /**
         * 评分
         */
        default void score() {

        }

        /**
         * 取消
         */
        default void cancel() {

        }

        /**
         * 反馈
         */
        default void feedback() {

        }

        /**
         * 关闭
         */
        default void close() {

        }
    }

}

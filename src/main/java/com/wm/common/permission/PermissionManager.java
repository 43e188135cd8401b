/*
 * Singleton helper for runtime permissions. It reports whether a permission is still missing,
 * opens this app's system details page where permissions can be toggled, and shows a plain message
 * dialog whose OK button calls back. The methods share no state and can be called in any order.
 */
package com.wm.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * 权限管理工具类。检查权限、打开应用详情设置、展示权限提示框等
 *
 */
public final class PermissionManager {

    /**
     * Holder idiom: INSTANCE is built when getInstance first loads this nested class, and JVM
     * class initialization runs that only once.
     */
    private static final class PermissionManagerHolder {
        private static final PermissionManager INSTANCE = new PermissionManager();
    }

    private PermissionManager() {

    }

    /**
     * 获取此类的唯一实例
     *
     * @return 此类的实例
     */
    public static PermissionManager getInstance() {
        return PermissionManagerHolder.INSTANCE;
    }

    /**
     * 检查某权限是否未被授予
     *
     * @param activity   Activity
     * @param permission 权限名字。比如{@link android.Manifest.permission#ACCESS_FINE_LOCATION}
     * @return 未拥有该权限则返回true，否则false
     */
    public boolean checkPermission(Activity activity, String permission) {
        // The result is inverted: true means the permission is not granted, so a caller should
        // request it when this returns true.
        return ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开当前应用的详情设置页面
     *
     * @param activity Activity
     */
    public void toAppSystemSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app rather than at a list of all
        // apps.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 显示权限的提示框
     *
     * @param activity 上下文
     * @param message  提示信息
     * @param callback 显示的回调
     */
    public AlertDialog showPermissionTipDialog(Activity activity, String message, final Callback callback) {
        // Only OK reaches the callback. The dialog stays cancelable, so closing it with back calls
        // nothing.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onSure())
                .show();
    }

    /**
     * 弹窗回调
     */
    public interface Callback {

        /**
         * 确定
         */
        void onSure();
    }
}

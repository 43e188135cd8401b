/*
 * Checks one runtime permission and reports the result to a listener along with the caller's
 * request code. If the permission is already granted, it reports true right away. Otherwise the
 * permission goes to RxPermissions, and the Boolean it delivers decides the result. On denial, a
 * SharedPreferences flag keyed by the permission name decides between reporting false silently and
 * showing ApplyPermissionDialog with a permission-specific explanation. When remember is on, the
 * dialog's buttons save the never-ask-again checkbox state under that same key, so a checked box
 * skips the dialog on later denials.
 */
package com.cysano.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.cysano.common.CommonConfig;
import com.cysano.common.interfaces.PermissonCheckResultListener;
import com.cysano.common.permission.dialog.ApplyPermissionDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtil {
    /**
     * Same lookup as the dialog's copy: it resolves the label resource and returns null if
     * anything throws. It is synchronized on the PermissionUtil class.
     */
    public static synchronized String getAppName(Context context) {
        String appName = null;
        try {
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Opens the system app-details settings screen for this package, using a "package:" URI.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * rationale is passed to showRationale as remember. It decides whether the checkbox is enabled
     * and whether its state is saved.
     */
    public static void requestPermission(final FragmentActivity activity, final String permission, final int requestCode, final PermissonCheckResultListener listen, final boolean rationale) {
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            new RxPermissions(activity).b(permission).
                    a(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (!aBoolean) {
                                //判断是否勾选禁止后不再询问
                                boolean hasAsked = (boolean) SharedPreferencesUtils.get(activity, permission, false);
                                if (hasAsked) {
                                    if (listen != null) {
                                        listen.onCheckResult(false, requestCode);
                                    }
                                } else {
                                    showRationale(activity, permission, requestCode, listen, rationale);
                                }
                            } else {
                                //已授权
                                if (listen != null) {
                                    listen.onCheckResult(true, requestCode);
                                }
                            }
                        }
                    });
        } else {
            //已授权
            if (listen != null) {
                listen.onCheckResult(true, requestCode);
            }
        }
    }

    /**
     * A null listener means the dialog still shows, but the cancel button neither saves the flag
     * nor reports anything.
     */
    private static void showRationale(final Activity activity, final String permission, final int requestCode, final PermissonCheckResultListener listener, final boolean remember) {
        // Permissions not matched by the switch below keep this default text.
        String message = "\u2757\u2757\ufe0f\u2757\ufe0f\ud83d\udc49PermissionUtil类中未配置此权限的文案说明 请开发在该类中添加权限说明文案\ud83d\ude01";
        String appName = getAppName(activity);
        // The String switch compares with equals. Both storage permissions share one message, and
        // only the phone and storage texts include the app name.
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                message = "\t\t" + appName + "需要使用电话权限以确定设备、系统版本和产品使用情况来提供不同的功能和体验，并帮助我们不断改进产品功能。";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                message = "请在设置中开启存储空间权限，以正常使用" + appName + "功能";
                break;
            case Manifest.permission.CAMERA:
                message = "使用该功能需要拍照权限," + "请前往系统设置开启权限。";
                break;
            case Manifest.permission.RECORD_AUDIO:
                message = "使用该功能需要麦克风权限," + "请前往系统设置开启权限。";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                message = "使用该功能需要定位权限," + "请前往系统设置开启权限。";
                break;
            case Manifest.permission.READ_CONTACTS:
                message = "使用该功能需要访问联系人权限," + "请前往系统设置开启权限。";
                break;
            case Manifest.permission.READ_CALENDAR:
                message = "使用该功能需要访问日历权限," + "请前往系统设置开启权限。";
                break;
            case Manifest.permission.BODY_SENSORS:
                message = "使用该功能需要访问运动传感器权限," + "请前往系统设置开启权限。";
                break;
            case Manifest.permission.READ_SMS:
                message = "使用该功能需要读取短信/彩信权限," + "请前往系统设置开启权限。";
                break;
        }
        new ApplyPermissionDialog.Builder(activity)
                .setCanceledOnTouchOutside(false)
                .setButtonsVisible(true)
                .setNeverAskAgainEnabled(remember)//是否可以勾选禁止后不再询问
                .setMessage(message)//权限说明
                .setNegativeButton("取消", new ApplyPermissionDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(ApplyPermissionDialog dialog, String text) {
                        // Cancel saves the checkbox state only when remember is true, then reports
                        // false.
                        if (listener != null) {
                            if (remember)
                                SharedPreferencesUtils.put(activity, permission, dialog.isNeverAskAgainChecked());
                            listener.onCheckResult(false, requestCode);
                        }
                    }
                })//取消按钮
                .setPositiveButton("去设置", new ApplyPermissionDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(ApplyPermissionDialog dialog, String text) {
                        // The settings button saves the flag the same way but never calls the
                        // listener. The caller learns the outcome only from a later request.
                        if (remember)
                            SharedPreferencesUtils.put(activity, permission, dialog.isNeverAskAgainChecked());
                        // For the market matched here, no settings screen is opened, and the tap
                        // only saves the flag.
                        if (!CommonConfig.instance.appMarket.equalsIgnoreCase("xiaomi")) {
                            openAppSettings(activity);
                        }
                    }
                })//去设置按钮
                .show();
    }
}

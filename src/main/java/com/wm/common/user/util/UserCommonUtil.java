/*
 * Helpers for the pay flow built on CommonConfig: composing an order description, picking the
 * stored function entry that matches a pay item, and reading this app's PackageInfo.
 */
package com.wm.common.user.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.pay.PayInfoBean;
import com.wm.common.user.bean.FunctionBean;

import java.util.List;

public final class UserCommonUtil {
    private UserCommonUtil() {
    }

    /**
     * Builds a description from a Chinese label for the duration code (empty for unknown codes),
     * the delivery id if set, and a short flavor tag. With no appName the result reads like "<app
     * name> - VIP增值服务 -(一个月)<delivery id> - XS". With an appName, only appName, the delivery id,
     * "-" and the tag are joined, and the duration label is dropped.
     */
    public static String getPayDesc(String duration, String appName) {
        String d = "";
        switch (duration) {
            case "-1":
                d = "一天";
                break;
            case "-3":
                d = "三天";
                break;
            case "-7":
                d = "七天";
                break;
            case "1":
                d = "一个月";
                break;
            case "3":
                d = "三个月";
                break;
            case "6":
                d = "六个月";
                break;
            case "12":
                d = "一年";
                break;
            case "24":
                d = "两年";
                break;
            case "13":
                d = "永久";
                break;
        }
        final String flavor = CommonConfig.getInstance().getFlavor();
        StringBuilder sb = new StringBuilder();
        // The "honor" flavor, in any case, is tagged "R". Otherwise the tag is the upper-cased
        // first letter of each underscore-separated part, so "xiaomi_store" gives "XS"; empty
        // parts from doubled underscores are skipped.
        if ("honor".equalsIgnoreCase(flavor)) {
            sb.append("R");
        } else {
            final String[] split = flavor.split("_");
            for (final String s : split) {
                if (!TextUtils.isEmpty(s) && s.length() >= 1) {
                    sb.append(s.substring(0, 1).toUpperCase());
                }
            }
        }
        final String s = CommonConfig.getInstance().getDeliveryId();
        return (TextUtils.isEmpty(appName) ? CommonConfig.getInstance().getAppName() + " - VIP增值服务 -(" + d + ")" + (TextUtils.isEmpty(s) ? "" : s) + " - " + sb.toString() : appName + (TextUtils.isEmpty(s) ? "" : s) + "-" + sb.toString());
    }

    /**
     * Returns the first function whose id and purchasing type both equal the item's funcId and
     * payType, or null when none matches.
     */
    public static FunctionBean filterFunctionBean(List<FunctionBean> functions, PayInfoBean payInfoBean) {
        for (FunctionBean functionBean : functions) {
            if (TextUtils.equals(functionBean.getFunctionId(), payInfoBean.getFuncId()) &&
                    TextUtils.equals(functionBean.getPurchasingType(), payInfoBean.getPayType())) {
                return functionBean;
            }
        }
        return null;
    }

    public static PackageInfo getPackageInfo() {
        PackageManager packageManager = CommonConfig.getInstance().getContext().getPackageManager();
        PackageInfo packageInfo = null;
        // A missing package is only printed, so callers get null and must check for it.
        try {
            packageInfo = packageManager.getPackageInfo(CommonConfig.getInstance().getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
}

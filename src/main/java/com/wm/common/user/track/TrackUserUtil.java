/*
 * Reports a single payment event to BriefAnalysisManager under one of four platform labels:
 * alipay, wechat, oppo_pay or huawei_pay. Each public method only fixes the platform and forwards
 * to track. track turns the duration code into a label and sends the event with a fixed count of
 * "0" and a discount of "1.0".
 */
package com.wm.common.user.track;

import android.text.TextUtils;

import com.wm.common.analysis.BriefAnalysisManager;

public final class TrackUserUtil {
    public static boolean isOriginPrice = false;

    private TrackUserUtil() {
    }

    public static void trackAlipay(String status, String duration, double payCost, String extraInfoJson, String source) {
        track(status, "alipay", duration, payCost, extraInfoJson, source);
    }

    public static void trackWechat(String status, String duration, double payCost, String extraInfoJson, String source) {
        track(status, "wechat", duration, payCost, extraInfoJson, source);
    }

    public static void trackOppoPay(String status, String duration, double payCost, String extraInfoJson, String source) {
        track(status, "oppo_pay", duration, payCost, extraInfoJson, source);
    }

    public static void trackHuaweiPay(String status, String duration, double payCost, String extraInfoJson, String source) {
        track(status, "huawei_pay", duration, payCost, extraInfoJson, source);
    }

    private static void track(String status, String platform, String duration, double payCost, String extraInfoJson, String source) {
        String durationType;
        // Null or empty duration is handled before the switch, so it becomes "unknown_vip_type"
        // instead of throwing. A non-empty code outside the table gets an empty label through
        // default; for example, "5" yields "".
        if (TextUtils.isEmpty(duration)) {
            durationType = "unknown_vip_type";
        } else {
            switch (duration) {
                case "1":
                    durationType = "one_month";
                    break;
                case "3":
                    durationType = "three_month";
                    break;
                case "6":
                    durationType = "six_month";
                    break;
                case "12":
                    durationType = "one_year";
                    break;
                case "24":
                    durationType = "two_year";
                    break;
                case "13":
                    durationType = "permanent";
                    break;
                case "-1":
                    durationType = "one_day";
                    break;
                case "-3":
                    durationType = "three_day";
                    break;
                case "-7":
                    durationType = "one_week";
                    break;
                default:
                    durationType = "";
                    break;
            }
        }
        // extraInfoJson and source pass through unchanged as the fifth and sixth arguments.
        BriefAnalysisManager.getInstance().onAnalysisPayEvent(status,
                platform,
                durationType,
                payCost,
                extraInfoJson,
                source,
                "0",
                "1.0");
    }
}

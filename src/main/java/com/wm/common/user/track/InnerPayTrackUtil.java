/*
 * Reports payment outcomes for a list of pay items to BriefAnalysisManager, labelled with a
 * payment platform. Each public entry point checks whether status equals "success". On success,
 * paySuccess sends one event per item with that item's own price. Any other status makes
 * payCancelOrFailure fold all items into one event with comma-joined fields and the caller's total
 * price. Both paths log and drop a null or empty list, and both map durations to labels through
 * wrapDurationType.
 */
package com.wm.common.user.track;

import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.pay.PayInfoBean;
import com.wm.common.util.LogUtil;

import java.util.List;

public final class InnerPayTrackUtil {

    private static final String TAG = "InnerPayTrackUtil";

    private InnerPayTrackUtil() {
    }

    /**
     * Uses the same alipay platform label as trackAlipay; only status decides which path runs.
     */
    public static void trackPay(String status, double price, String userId, List<PayInfoBean> payInfoBeans) {
        // Comparing against the constant first makes a null status fall to the cancel/failure
        // branch instead of throwing.
        if ("success".equals(status)) {
            paySuccess(status, "alipay", userId, payInfoBeans);
        } else {
            payCancelOrFailure(status, "alipay", price, userId, payInfoBeans);
        }
    }

    public static void trackAlipay(String status, double price, String userId, List<PayInfoBean> payInfoBeans) {
        if ("success".equals(status)) {
            paySuccess(status, "alipay", userId, payInfoBeans);
        } else {
            payCancelOrFailure(status, "alipay", price, userId, payInfoBeans);
        }
    }

    public static void trackWechat(String status, double price, String userId, List<PayInfoBean> payInfoBeans) {
        if ("success".equals(status)) {
            paySuccess(status, "wechat", userId, payInfoBeans);
        } else {
            payCancelOrFailure(status, "wechat", price, userId, payInfoBeans);
        }
    }

    /**
     * Each item becomes its own event, so three items yield three calls to track, each carrying
     * that item's price, source, count and discount rather than a total.
     */
    private static void paySuccess(String status, String platform, String userId, List<PayInfoBean> payInfoBeans) {
        if (check(payInfoBeans)) {
            return;
        }

        for (PayInfoBean payInfoBean : payInfoBeans) {
            track(status,
                    platform,
                    wrapDurationType(payInfoBean.getPayType(), payInfoBean.getDuration(), payInfoBean.getNum()),
                    payInfoBean.getPrice(),
                    userId,
                    payInfoBean.getSource(),
                    String.valueOf(payInfoBean.getNum()),
                    String.valueOf(payInfoBean.getDiscount()));
        }
    }

    /**
     * Joins per-item values in list order so the four fields line up by position; for example, two
     * items with counts 1 and 3 give num "1,3". The last index gets no trailing comma.
     */
    private static void payCancelOrFailure(String status, String platform, double price, String userId, List<PayInfoBean> payInfoBeans) {
        if (check(payInfoBeans)) {
            return;
        }
        StringBuilder durationType = new StringBuilder();
        StringBuilder source = new StringBuilder();
        StringBuilder num = new StringBuilder();
        StringBuilder discount = new StringBuilder();
        for (int i=0;i<payInfoBeans.size();i++) {
            PayInfoBean payInfoBean = payInfoBeans.get(i);
            if (i==payInfoBeans.size()-1) {
                durationType.append(wrapDurationType(payInfoBean.getPayType(), payInfoBean.getDuration(), payInfoBean.getNum()));
                source.append(payInfoBean.getSource());
                num.append(payInfoBean.getNum());
                discount.append(payInfoBean.getDiscount());
            } else {
                source.append(payInfoBean.getSource()).append(",");
                num.append(payInfoBean.getNum()).append(",");
                durationType.append(wrapDurationType(payInfoBean.getPayType(), payInfoBean.getDuration(), payInfoBean.getNum()))
                        .append(",");
                discount.append(payInfoBean.getDiscount()).append(",");
            }
        }
        track(status,
                platform,
                durationType.toString(),
                price,
                userId,
                source.toString(),
                num.toString(),
                discount.toString());
    }

    /**
     * Returns true when the caller should stop, that is, when the list is null or empty.
     */
    private static boolean check(List<PayInfoBean> payInfoBeans) {
        if (payInfoBeans == null || payInfoBeans.size() == 0) {
            LogUtil.e(TAG, "payInfoBeans ==null || payInfoBeans.size() == 0");
            return true;
        }
        return false;
    }

    private static void track(String status,
                             String platform,
                             String durationType,
                             double price,
                             String userId,
                             String source,
                             String num,
                             String discount) {
        // All events go through this single call, so the argument order here must match
        // onAnalysisPayEvent.
        BriefAnalysisManager.getInstance()
                .onAnalysisPayEvent(status,
                        platform,
                        durationType,
                        price,
                        userId,
                        source,
                        num,
                        discount);
    }

    /**
     * Only "subscribe" items get a duration label; every other pay type, including "times", maps
     * to an empty string.
     */
    private static String wrapDurationType(String payType, String duration, int num) {
        if ("subscribe".equals(payType)) {
            return getDurationType(duration);
        }
        return "";
    }

    /**
     * Maps a duration code to a label, for example "12" to "one_year" and "-7" to "one_week";
     * unknown codes keep the empty default. A null duration makes the string switch throw
     * NullPointerException.
     */
    private static String getDurationType(String duration) {
        String durationType = "";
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
        }
        return durationType;
    }
}

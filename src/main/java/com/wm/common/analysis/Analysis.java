/*
 * Each of the three reporting methods takes a hasCancel flag next to its event data.
 */
package com.wm.common.analysis;

import android.content.Context;

import java.util.Map;

/**
 * The three kinds of event the app reports: purchases, ad events and common events.
 */
public interface Analysis {

    /**
     * price is the only numeric figure; times and discount travel as text, and extra values go in
     * paramsSet.
     */
    void onAnalysisPayEvent(String state, String type, String productId, double price, String orderNo, String source,
                            String times, String discount, boolean hasCancel, Map<String, Object> paramsSet);

    void onAnalysisAdClickEvent(String eventType, String adType, String adPlatform, String adStatus, String adSource,
                                boolean hasCancel, String materialId, String advertisementId, String adId);

    /**
     * Common events carry two parameter maps, one with object values and one with string values,
     * plus a context and an int order.
     */
    void onAnalysisCommonEvent(Context context, String eventName, String analysisName, Map<String, Object> objectParams,
                               Map<String, String> stringParams, int order, boolean hasCancel);
}

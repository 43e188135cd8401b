/*
 * Datarangers analytics adapter: named events with optional JSON data, purchase reports with
 * amount and success flag, and typed A/B config reads that take a default.
 */
package com.wm.common.analysis;

import org.json.JSONObject;

import java.util.HashMap;

public interface DatarangersAnalysisAdapter extends BaseAnalysisAdapter {

    void onDatarangersAnalysisEvent(String event);

    void onDatarangersAnalysisEvent(String event, JSONObject jsonObject);

    void onDatarangersEventPurchase(String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, double amount);

    /**
     * Same purchase report as the overload above, with a string map passed first.
     */
    void onDatarangersEventPurchase(HashMap<String, String> hashMap, String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, double amount);

    <T> T getDatarangersAnalysisAbConfig(String key, T deft);
}

/*
 * Lazily created singleton that sends named analytics events to BriefAnalysisManager, and only
 * after the user has agreed to the privacy policy.
 */
package com.tool.mimimicphone.util;

import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StatManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile StatManager instance = null;

    private StatManager() {
    }

    public static StatManager getInstance() {
        if (null == instance) {
            synchronized (StatManager.class) {
                if (null == instance) {
                    instance = new StatManager();
                }
            }
        }
        return instance;
    }

    /**
     * datas alternates key and value; ("k1", "v1", "k2") yields {"k1":"v1"}, because length / 2
     * rounds down and the odd trailing key is dropped.
     */
    public void trackEvent(String eventName, String... datas) {
        if (!PrivacyManager.getInstance().hasAgreePrivacyPolicy()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // If put throws, filling stops, but the event is still logged and sent with the pairs
        // added so far.
        try {
            for (int i = 0; i < datas.length / 2; i++) {
                jsonObject.put(datas[i * 2], datas[i * 2 + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("dataRangerStat", jsonObject.toString());
        BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent(eventName, jsonObject);
    }
}

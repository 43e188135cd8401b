/*
 * Gathers analytics events and forwards them to BriefAnalysisManager, but only once the user has
 * agreed to the privacy policy: each send path checks PrivacyManager first and otherwise drops the
 * event. String events go through onEvent, which turns alternating key/value arguments into a
 * column map, can tag it with the user's VIP state, logs it and sends it to the BI call.
 * Object-valued events go through onEventObject, which sends to both onDatarangersAnalysisEvent
 * and the BI call. OnAppStart uses a SharedPreferences flag to send an activation event only while
 * that flag is absent or true.
 */
package com.wm.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisUtil {

    private static final String PREFS_NAME = "hy_app_prefs";
    private static final String KEY_FIRST_OPEN = "hy_first_open";

    /**
     * Goes through onEvent with vip true, so the click also carries is_vip.
     */
    public static void onButtonClickEvent(String pageName,String buttonNanme){
        onEvent("buttonClick","pageName", pageName,"buttonName", buttonNanme);
    }

    public static void onButtonClickEvent(String pageName,String buttonNanme,boolean isGuideMode,boolean isWordToPpt){
        // The booleans are sent as the strings "true" or "false" via concatenation with "".
        onEvent("buttonClick","pageName", pageName,"buttonName", buttonNanme,"isGuideMode", isGuideMode + "","isWordToPpt", isWordToPpt + "");
    }

    /**
     * 页面停留事件 没有参数类型
     * - pageName：页面名称
     *
     * @param pageName 页面名称
     * @param event    页面停留事件
     */
    public static void onPageEvent(String pageName, String event) {
        onEvent(event, "pageName", pageName);
    }

    /**
     * Defaults vip to true, so every event through this overload carries is_vip.
     */
    public static void onEvent(String event, String... pairValues) {
        onEvent(event, true, pairValues);
    }

    public static void onEvent(String event, boolean vip, String... pairValues) {
        if(!PrivacyManager.getInstance().hasAgreePrivacyPolicy()){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        Bundle bundle = new Bundle();
        Map<String, String> column = new HashMap<>();
        try {
            // Pairs are read two at a time: for ("a","1","b","2","c") the length 5 gives 2
            // iterations, so the trailing "c" is dropped. A repeated key keeps its last value in
            // the JSON and in the map.
            for (int i = 0; i < pairValues.length / 2; i++) {
                jsonObject.put(pairValues[i * 2], pairValues[i * 2 + 1]);
                bundle.putString(pairValues[i * 2], pairValues[i * 2 + 1]);
                column.put(pairValues[i * 2], pairValues[i * 2 + 1]);
            }
            if (vip) {
                String vipState = UserManager.getInstance().isVip() ? "true" : "false";
                // is_vip goes into jsonObject, which is only logged, and into the column map sent
                // to BI.
                jsonObject.put("is_vip", vipState);
                column.put("is_vip", vipState);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("AnalysisUtil", event + "->" + jsonObject.toString());
        //BI特定的事件埋点
        BriefAnalysisManager.getInstance().onAnalysisCommonEvent(CommonConfig.getInstance().getContext(), event, event, column, 0x20);
    }

    public static void onEventBundle(String event, Bundle bundle) {
        // A null or empty bundle sends nothing. onEventObject with a null map, by contrast, still
        // sends the event with no columns.
        if (bundle == null || bundle.isEmpty()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            // bundle.get returns the raw value, so typed extras such as ints keep their type in
            // the JSON built by onEventObject.
            map.put(key, bundle.get(key));
        }
        onEventObject(event, map);
    }

    public static void onEventObject(String event, Map<String, Object> map) {
        if(!PrivacyManager.getInstance().hasAgreePrivacyPolicy()){
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        JSONObject pairs;
        try {
            pairs = new JSONObject();
            Map<String, String> column = new HashMap<>();
            for (String key : map.keySet()) {
                Object value = map.get(key);
                // Android's JSONObject.put removes the key when the value is null, so a null entry
                // is missing from the data sent to onDatarangersAnalysisEvent.
                pairs.put(key, value);
                // A null value is sent to BI as the string "null".
                column.put(key, String.valueOf(value));
            }
            //bytedance埋点
            BriefAnalysisManager.getInstance().onDatarangersAnalysisEvent(event,pairs);
            //BI特定的事件埋点
            BriefAnalysisManager.getInstance().onAnalysisCommonEvent(CommonConfig.getInstance().getContext(), event, event, column, 123);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a payment with the fixed status "success" and channel "alipay". extendJson marks it
     * as auto-pay with the given length and price, and the two unused string slots are sent as "".
     */
    public static void onEventPurchaseObject(String length, double price, String orderId, String paySource) {
        if(!PrivacyManager.getInstance().hasAgreePrivacyPolicy()){
            return;
        }
        try {
            Map<String, Object> extendJson = new HashMap<>();
            extendJson.put("is_auto_pay",true);
            extendJson.put("auto_pay_length",length);
            extendJson.put("auto_pay_price", price);
            BriefAnalysisManager.getInstance().onAnalysisPayEvent("success", "alipay", length, price, orderId, paySource
                    , "", "", extendJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This privacy check also guards the preference update. The first-open flag is therefore not
     * consumed before agreement, and hy_app_activate goes out on the first start after the user
     * agrees. hy_app_start is sent on every call.
     */
    public static void OnAppStart() {
        if(!PrivacyManager.getInstance().hasAgreePrivacyPolicy()){
            return;
        }
        onEvent("hy_app_start");
        SharedPreferences prefs = CommonConfig.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean isFirstOpen = prefs.getBoolean(KEY_FIRST_OPEN, true);
        if(isFirstOpen){
            onEvent("hy_app_activate");
            // apply writes the flag asynchronously, after onEvent has returned for the activation
            // event.
            prefs.edit().putBoolean(KEY_FIRST_OPEN, false).apply();
        }
    }
}

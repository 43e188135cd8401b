// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which cannot be had here:
// nothing is sent anywhere; each call, event and page is written to the log (tag "TalkingData")
// with its parameters and the global key/values.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TalkingDataSDK {
    private static final String TAG = "TalkingData";
    private static final Map<String, Object> globalKV = new LinkedHashMap<>();

    private TalkingDataSDK() {
    }

    public static void setConfig(TalkingDataSDKConfig config) {
        Log.i(TAG, "setConfig " + config);
    }

    public static void setConfigurationDisable(int flags) {
        Log.i(TAG, "setConfigurationDisable " + flags);
    }

    public static void initSDK(Context context, String appId, String channel, String custom) {
        Log.i(TAG, "initSDK appId=" + appId + " channel=" + channel + " custom=" + custom);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        Log.i(TAG, "setReportUncaughtExceptions " + enabled);
    }

    public static void startA(Context context) {
        Log.i(TAG, "startA");
    }

    public static void onPageBegin(Context context, String pageName) {
        Log.i(TAG, "onPageBegin " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId, Map<String, Object> params) {
        Log.i(TAG, "onEvent " + eventId + " params=" + params + " global=" + globalKV);
    }

    public static void setGlobalKV(String key, Object value) {
        globalKV.put(key, value);
    }

    public static void removeGlobalKV(String key) {
        globalKV.remove(key);
    }
}

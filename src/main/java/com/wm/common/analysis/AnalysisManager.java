/*
 * Fans analytics calls out to per-platform adapter objects that are loaded by reflection and held
 * in a static map keyed by platform name. The constructor fills a table of key to class name, and
 * init() then, once and only in the main process, instantiates each listed class, registers it
 * under its key and calls that adapter's own init(). Each interface method looks up its platform's
 * entry, casts it to that platform's interface and forwards the call. When the entry is absent,
 * void calls are silently dropped and getters return a fallback, so calls made before init() or
 * for modules that failed to load have no effect.
 */
package com.wm.common.analysis;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.wm.common.util.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalysisManager implements BaiduAnalysisAdapter, TalkingdataAnalysisAdapter, DatarangersAnalysisAdapter, FirebaseAnalysisAdapter, HuaweiAnalysisAdapter, NetpowerAnalysisAdapter, UmengAnalysisAdapter {

    /**
     * Maps each platform key to a fully qualified adapter class name. It is filled in the
     * constructor and read by init() to decide what to load. The field is static, yet every
     * constructor call reassigns it.
     */
    private static HashMap<String, String> analysisManagerClassNames;
    /**
     * Maps each platform key to its loaded adapter instance. Only init() adds entries, and a key
     * is present only if its class loaded and was instantiated; every delegate method treats a
     * missing key as "platform not available".
     */
    private static HashMap<String, BaseAnalysisAdapter> analysisManagers;
    /**
     * Set before loading starts, so init() runs at most once per instance even when it loads
     * nothing.
     */
    protected boolean isInit;
    private int count = 1;
    private static final String ANALYSIS_PLATFORM_BAIDU = "baiduAnalysis";
    private static final String ANALYSIS_PLATFORM_TALKINGDATA = "talkingdataAnalysis";
    private static final String ANALYSIS_PLATFORM_DATARANGERS = "datarangersAnalysis";
    private static final String ANALYSIS_PLATFORM_FIREBASE = "firebaseAnalysis";
    private static final String ANALYSIS_PLATFORM_HUAWEI = "huaweiAnalysis";
    private static final String ANALYSIS_PLATFORM_NETPOWER = "netpowerAnalysis";
    private static final String ANALYSIS_PLATFORM_UMENG = "umengAnalysis";

    /**
     * Holds the single instance. The JVM creates it when the holder class is first initialized,
     * which happens once and is thread-safe without explicit locking.
     */
    private static final class AnalysisManagerHolder {
        private static final AnalysisManager INSTANCE = new AnalysisManager();
    }

    /**
     * Protected so subclasses can extend the manager. Because both maps are static, constructing
     * any further instance replaces them and drops every adapter already registered by an earlier
     * init().
     */
    protected AnalysisManager() {
        // Class names are plain strings, so a module absent from the build is only discovered when
        // init() tries to load it.
        analysisManagerClassNames = new HashMap<>();
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_BAIDU, "com.wm.baiduanalysis.BaiduAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_TALKINGDATA, "com.wm.talkingdataanalysis.TalkingdataAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_DATARANGERS, "com.wm.datarangersanalysis.DatarangersAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_FIREBASE, "com.wm.firebaseanalysis.FirebaseAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_HUAWEI, "com.wm.huaweianalysis.HuaweiAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_NETPOWER, "com.wm.netpoweranalysis.NetpowerAnalysisManager");
        analysisManagerClassNames.put(ANALYSIS_PLATFORM_UMENG, "com.wm.umenganalysis.UmengAnalysisManager");
        analysisManagers = new HashMap<>();
    }

    /**
     * Every delegate below follows the same pattern: it fetches the adapter by platform key, casts
     * it to this platform's interface and forwards the call unchanged, and with no entry the call
     * does nothing. The cast assumes the class registered for the key implements that interface;
     * otherwise a ClassCastException reaches the caller.
     */
    @Override
    public void onBaiduAnalysisPageStart(Context context, String pageName) {
        BaiduAnalysisAdapter baiduAnalysisManager = (BaiduAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_BAIDU);
        if (baiduAnalysisManager != null) {
            baiduAnalysisManager.onBaiduAnalysisPageStart(context, pageName);
        }
    }

    @Override
    public void onBaiduAnalysisPageEnd(Context context, String pageName) {
        BaiduAnalysisAdapter baiduAnalysisManager = (BaiduAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_BAIDU);
        if (baiduAnalysisManager != null) {
            baiduAnalysisManager.onBaiduAnalysisPageEnd(context, pageName);
        }
    }

    @Override
    public void onBaiduAnalysisEvent(Context context, String id, String lable) {
        BaiduAnalysisAdapter baiduAnalysisManager = (BaiduAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_BAIDU);
        if (baiduAnalysisManager != null) {
            baiduAnalysisManager.onBaiduAnalysisEvent(context, id, lable);
        }
    }

    @Override
    public void onBaiduAnalysisEvent(Context context, String id, String lable, int acc) {
        BaiduAnalysisAdapter baiduAnalysisManager = (BaiduAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_BAIDU);
        if (baiduAnalysisManager != null) {
            baiduAnalysisManager.onBaiduAnalysisEvent(context, id, lable, acc);
        }
    }

    @Override
    public void onBaiduAnalysisEvent(Context context, String id, String label, int acc, Map<String, String> attributes) {
        BaiduAnalysisAdapter baiduAnalysisManager = (BaiduAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_BAIDU);
        if (baiduAnalysisManager != null) {
            baiduAnalysisManager.onBaiduAnalysisEvent(context, id, label, acc, attributes);
        }
    }

    @Override
    public void onDatarangersAnalysisEvent(String event) {
        DatarangersAnalysisAdapter datarangersAnalysisManager = (DatarangersAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_DATARANGERS);
        if (datarangersAnalysisManager != null) {
            datarangersAnalysisManager.onDatarangersAnalysisEvent(event);
        }
    }

    @Override
    public void onDatarangersAnalysisEvent(String event, JSONObject jsonObject) {
        DatarangersAnalysisAdapter datarangersAnalysisManager = (DatarangersAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_DATARANGERS);
        if (datarangersAnalysisManager != null) {
            datarangersAnalysisManager.onDatarangersAnalysisEvent(event, jsonObject);
        }
    }

    @Override
    public void onDatarangersEventPurchase(String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, double amount) {
        DatarangersAnalysisAdapter datarangersAnalysisManager = (DatarangersAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_DATARANGERS);
        if (datarangersAnalysisManager != null) {
            datarangersAnalysisManager.onDatarangersEventPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, amount);
        }
    }

    @Override
    public void onDatarangersEventPurchase(HashMap<String, String> hashMap, String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, double amount) {
        DatarangersAnalysisAdapter datarangersAnalysisManager = (DatarangersAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_DATARANGERS);
        if (datarangersAnalysisManager != null) {
            datarangersAnalysisManager.onDatarangersEventPurchase(hashMap, content_type, content_name, content_id, content_num, payment_channel, currency, is_success, amount);
        }
    }

    /**
     * When this platform is not loaded, the caller's own default deft is returned instead of null.
     */
    @Override
    public <T> T getDatarangersAnalysisAbConfig(String key, T deft) {
        DatarangersAnalysisAdapter datarangersAnalysisManager = (DatarangersAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_DATARANGERS);
        if (datarangersAnalysisManager != null) {
            return datarangersAnalysisManager.getDatarangersAnalysisAbConfig(key, deft);
        }
        return deft;
    }

    @Override
    public void onTalkingdataAnalysisEvent(String id) {
        TalkingdataAnalysisAdapter talkingdataAnalysisManager = (TalkingdataAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_TALKINGDATA);
        if (talkingdataAnalysisManager != null) {
            talkingdataAnalysisManager.onTalkingdataAnalysisEvent(id);
        }
    }

    @Override
    public void onTalkingdataAnalysisEvent(String id, String label) {
        TalkingdataAnalysisAdapter talkingdataAnalysisManager = (TalkingdataAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_TALKINGDATA);
        if (talkingdataAnalysisManager != null) {
            talkingdataAnalysisManager.onTalkingdataAnalysisEvent(id, label);
        }
    }

    @Override
    public void onTalkingdataAnalysisEvent(String id, String label, Map<String, Object> params) {
        TalkingdataAnalysisAdapter talkingdataAnalysisManager = (TalkingdataAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_TALKINGDATA);
        if (talkingdataAnalysisManager != null) {
            talkingdataAnalysisManager.onTalkingdataAnalysisEvent(id, label, params);
        }
    }

    @Override
    public void setTalkingdataAnalysisGlobalKV(String k, Object v) {
        TalkingdataAnalysisAdapter talkingdataAnalysisManager = (TalkingdataAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_TALKINGDATA);
        if (talkingdataAnalysisManager != null) {
            talkingdataAnalysisManager.setTalkingdataAnalysisGlobalKV(k, v);
        }
    }

    @Override
    public void removeTalkingdataAnalysisGlobalKV(String k) {
        TalkingdataAnalysisAdapter talkingdataAnalysisManager = (TalkingdataAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_TALKINGDATA);
        if (talkingdataAnalysisManager != null) {
            talkingdataAnalysisManager.removeTalkingdataAnalysisGlobalKV(k);
        }
    }

    @Override
    public void logFirebaseEvent(String name, Bundle params) {
        FirebaseAnalysisAdapter firebaseAnalysisManager = (FirebaseAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_FIREBASE);
        if (firebaseAnalysisManager != null) {
            firebaseAnalysisManager.logFirebaseEvent(name, params);
        }
    }

    @Override
    public void logFirebaseEventForSpendVirtualCurrency(String itemName, String virtualCurrencyName, double value) {
        FirebaseAnalysisAdapter firebaseAnalysisManager = (FirebaseAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_FIREBASE);
        if (firebaseAnalysisManager != null) {
            firebaseAnalysisManager.logFirebaseEventForSpendVirtualCurrency(itemName, virtualCurrencyName, value);
        }
    }

    @Override
    public void onHuaweiEvent(String event, Bundle extra) {
        HuaweiAnalysisAdapter huaweiAnalysisManager = (HuaweiAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_HUAWEI);
        if (huaweiAnalysisManager != null) {
            huaweiAnalysisManager.onHuaweiEvent(event, extra);
        }
    }

    @Override
    public void onNetpowerAnalysisEvent(String event, JSONObject custom_data) {
        // Writes a debug log line on every call, before the lookup, so it appears even when the
        // platform adapter is missing.
        Log.d("LZzz!APP", "传到网幂仓库...");
        NetpowerAnalysisAdapter netpowerAnalysisManager = (NetpowerAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_NETPOWER);
        if (netpowerAnalysisManager != null) {
            netpowerAnalysisManager.onNetpowerAnalysisEvent(event, custom_data);
        }
    }

    @Override
    public void onNetpowerAnalysisEvent(String event, JSONObject custom_data, JSONObject relativedata) {
        NetpowerAnalysisAdapter netpowerAnalysisManager = (NetpowerAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_NETPOWER);
        if (netpowerAnalysisManager != null) {
            netpowerAnalysisManager.onNetpowerAnalysisEvent(event, custom_data, relativedata);
        }
    }

    /**
     * Returns null, not an empty map, when the platform is not loaded, so callers must check for
     * null.
     */
    @Override
    public Map<String, String> getNetpowerAnalysisCommonData() {
        NetpowerAnalysisAdapter netpowerAnalysisManager = (NetpowerAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_NETPOWER);
        if (netpowerAnalysisManager != null) {
            return netpowerAnalysisManager.getNetpowerAnalysisCommonData();
        }
        return null;
    }

    @Override
    public void onNetpowerSendSourceEvent(String tracking, Map<String, String> custom_data) {
        NetpowerAnalysisAdapter netpowerAnalysisManager = (NetpowerAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_NETPOWER);
        // Unlike the other delegates, this one also drops calls whose tracking value is null or
        // empty, so the adapter never receives one.
        if (netpowerAnalysisManager != null && !TextUtils.isEmpty(tracking)) {
            netpowerAnalysisManager.onNetpowerSendSourceEvent(tracking, custom_data);
        }
    }

    @Override
    public void onUmengEvent(String id, Map<String, Object> map) {
        UmengAnalysisAdapter umengAnalysisManager = (UmengAnalysisAdapter) analysisManagers.get(ANALYSIS_PLATFORM_UMENG);
        if (umengAnalysisManager != null) {
            umengAnalysisManager.onUmengEvent(id, map);
        }
    }

    /**
     * Loads the platform adapters. It must run before any delegate call can have an effect,
     * because calls made earlier are dropped, not queued.
     */
    @Override
    public void init() {
        if (isInit) {
            return;
        }
        // Marked before loading, so a second call returns at once even if this one loaded nothing
        // or a platform failed.
        isInit = true;
        // Outside the main process nothing is loaded. In those processes every delegate is a no-op
        // and the getters return their fallbacks for the life of the instance.
        if (AppInfoUtil.isMainProcess()) {
            // Instantiate each platform's manager by reflection; missing modules are skipped
            for (String ana : analysisManagerClassNames.keySet()) {
                try {
                    // HashMap key order is unspecified, so the order in which platforms are
                    // created and initialized is not fixed.
                    String clsn = analysisManagerClassNames.get(ana);
                    if (clsn != null) {
                        // Needs a public no-argument constructor. A class that is absent, cannot
                        // be instantiated or does not implement BaseAnalysisAdapter throws here
                        // and is not registered.
                        BaseAnalysisAdapter baseAnalysisAdapter = (BaseAnalysisAdapter) Class.forName(clsn).newInstance();
                        // The adapter is registered before its own init() runs, so one whose
                        // init() throws stays in the map and still receives delegated calls.
                        analysisManagers.put(ana, baseAnalysisAdapter);
                        baseAnalysisAdapter.init();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

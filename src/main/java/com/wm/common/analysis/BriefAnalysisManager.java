/*
 * Collects analytics events from the app, adds shared context to them and fans each event out to
 * several reporting back ends. Every common event goes through the seven-argument
 * onAnalysisCommonEvent. It copies the caller's maps without empty values, then merges in
 * CommonConfig's shared parameters, the VIP state from getVipInfo and the Netpower common data. It
 * then turns the string map into a Bundle and two JSONObjects for the Netpower and TrackManager
 * sinks. Purchases take a longer path in onAnalysisPayEvent that also reaches Firebase, Huawei and
 * Datarangers, each with its own price form. VIP duration data is cached in instance fields across
 * calls and refreshed after three minutes or when the user id changes.
 */
package com.wm.common.analysis;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.user.UserManager;
import com.wm.common.user.info.FunctionBean;
import com.wm.common.user.info.InfoUtil;
import com.wm.common.user.info.UserInfoManager;
import com.wm.common.user.track.TrackUserUtil;
import com.wm.common.user.util.UserCommonUtil;
import com.wm.common.util.LogUtil;
import com.velrania.lib.track.TrackManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance, reached through getInstance, holds the VIP cache fields that every event reads
 * through getVipInfo.
 */
public class BriefAnalysisManager extends AnalysisManager implements Analysis {
    private static final String TAG = "LZzz!";
    /**
     * Volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile BriefAnalysisManager INSTANCE = null;
    //本次app生命周期中缓存的VIP参数
    private JSONObject vipDurationParam;
    /**
     * Filled by refreshVipParam with one JSON object per function entry.
     */
    private JSONArray vipFunctionsParamArray;
    /**
     * Time of the last refresh that found at least one function entry. It is zero until then, so
     * the first logged-in call with hasCancel true always refreshes.
     */
    private long lastTimeMillis;
    /**
     * User id seen at the last id-triggered refresh; a different non-empty id discards the cached
     * duration.
     */
    private String userId;
    private boolean isHasFunction;

    //本次app生命周期中需要添加的参数
    private Map<String, String> commonNetpowerParams;

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static BriefAnalysisManager getInstance() {
        if (INSTANCE == null) {
            synchronized (BriefAnalysisManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BriefAnalysisManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void init() {
        // GenuineEvent is sent after super.init. It carries the Netpower common data as its
        // parameters and goes through the five-argument overload, so hasCancel is false and no
        // vip_duration is attached.
        super.init();
        //初始化后上报固定格式的GenuineEvent
        onAnalysisCommonEvent(CommonConfig.getInstance().getContext(), "GenuineEvent",
                "GenuineEvent", getNetpowerAnalysisCommonData(), 255);
    }

    /**
     * Shorthand that passes hasCancel true and no extra parameters, so the VIP duration cache is
     * consulted for this purchase.
     */
    public void onAnalysisPayEvent(String state, final String type, final String productId, final double price,
                                   final String orderNo, final String source, final String times, final String discount) {
        onAnalysisPayEvent(state, type, productId, price, orderNo, source, times, discount, true, null);
    }

    /**
     * Same as the eight-argument form but lets callers add keys. A paramsSet entry overrides a
     * generated key of the same name, for example purchase_state, in both maps.
     */
    public void onAnalysisPayEvent(String state, final String type, final String productId, final double price,
                                   final String orderNo, final String source, final String times, final String discount, Map<String, Object> paramsSet) {
        onAnalysisPayEvent(state, type, productId, price, orderNo, source, times, discount, true, paramsSet);
    }

    /**
     * Reports one purchase to every sink. The generic path through onAnalysisCommonEvent runs
     * first with copies of the maps. Afterwards the local string map is enriched again and sent to
     * Firebase, Huawei and Datarangers, and to Netpower when the price reaches the minimum.
     */
    @Override
    public void onAnalysisPayEvent(final String state, final String type, final String productId, final double price,
                                   final String orderNo, final String source, final String times, final String discount, boolean hasCancel, Map<String, Object> paramsSet) {
        // Locale.US fixes the decimal separator to a dot, so Double.valueOf and Double.parseDouble
        // below can read priceFormat back. A comma locale would give text such as 12,50, which
        // those parsers reject. With this pattern, 12.5 becomes "12.50".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat("0.00", symbols);
        String priceFormat = decimalFormat.format(price);//返回的是String类型的
        // intValue truncates toward zero, so any fraction of a cent is dropped. For example, 12.5
        // becomes 1250 and 12.345 becomes 1234. This cent value is what the bundle and the
        // Netpower object carry, while the other sinks get the decimal price.
        int amount = BigDecimal.valueOf(price).movePointRight(2).intValue();
        final String amountStr = Integer.toString(amount);
        // If a generator throws, one or both maps stay null. The later steps check for null and
        // may then send events with no parameters.
        Map<String, Object> objectParams = null;
        Map<String, String> stringParams = null;
        try {
            objectParams = PayGenerator.generatorPayMapWithObject(state, type, productId, orderNo, source, times, discount);
            // The object map carries the price as a Double read back from the two-decimal text, so
            // 12.5 stays 12.5, while the string map below carries the cent string.
            objectParams.put(PayKey.PURCHASE_AMOUNT, Double.valueOf(priceFormat));
            if (paramsSet != null) {
                for (Map.Entry set : paramsSet.entrySet()) {
                    objectParams.put((String) set.getKey(), set.getValue());
                }
            }
            stringParams = PayGenerator.generatorPayMapWithString(state, type, productId, orderNo, source, times, discount);
            stringParams.put(PayKey.PURCHASE_AMOUNT, amountStr);
            if (paramsSet != null) {
                for (Map.Entry<String, Object> entry : paramsSet.entrySet()) {
                    stringParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The generic path gets these maps but works on filtered copies, so the VIP and Netpower
        // keys it adds never reach the local maps. That is why they are merged again below. The
        // value 88 is passed through as the order argument.
        onAnalysisCommonEvent(CommonConfig.getInstance().getContext(), PayKey.PURCHASE, null, objectParams,
                stringParams, 88);

        // Same merge order as in the generic overload: shared params first, then VIP info, then
        // Netpower common data, each overwriting the one before on a shared key.
        if (CommonConfig.getInstance().getCommonNetpowerParams() != null && CommonConfig.getInstance().getCommonNetpowerParams().size() > 0) {
            if (stringParams == null) {
                stringParams = new HashMap<>();
            }
            stringParams.putAll(CommonConfig.getInstance().getCommonNetpowerParams());
        }
        addExtraParams(objectParams, stringParams, hasCancel);
        addExtraNetpowerParams(objectParams, stringParams);
        BundleAndJSONObject bundleAndJSONObject = generatorBundleAndJSONObject(stringParams);
        Bundle bundle = bundleAndJSONObject.bundleParams;
        // The bundle is null only when stringParams was still null, which leaves Firebase and
        // Huawei with a null Bundle.
        if (bundle != null) {
            // The string copied from the map is replaced by putInt, so this key holds an int
            // rather than text.
            if (bundle.containsKey("purchase_amount")) {
                bundle.remove("purchase_amount");
            }
            bundle.putInt("purchase_amount", amount);
        }
        JSONObject jsonObject = bundleAndJSONObject.jsonObject;
        if (jsonObject != null) {
            // The Datarangers JSON swaps the copied string for a double parsed from priceFormat.
            if (jsonObject.has("purchase_amount")) {
                jsonObject.remove("purchase_amount");
            }
            try {
                jsonObject.put("purchase_amount", Double.parseDouble(priceFormat));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        logFirebaseEvent(PayKey.PURCHASE, bundle);
        onHuaweiEvent(PayKey.PURCHASE, bundle);
        // Datarangers gets a different event for each state. Cancel is sent only as
        // purchase_cancel. Success sends payment_success_custom and then a purchase carrying the
        // order number. Any other state sends only a purchase with null params and normalReturn
        // false.
        if ("cancel".equals(state)) {
            onDatarangersAnalysisEvent("purchase_cancel", jsonObject);
        } else {
            HashMap<String, String> params = null;
            if ("success".equals(state)) {
                if (jsonObject != null) {
                    LogUtil.e(TAG, jsonObject.toString());
                }
                onDatarangersAnalysisEvent("payment_success_custom", jsonObject);
                //增加order
                params = new HashMap<>();
                params.put(PurchaseExtraKey.PURCHASE_ORDER, orderNo);
            }

            boolean normalReturn = "success".equals(state);
            // The value sent is the decimal price when TrackUserUtil.isOriginPrice is set, and
            // that price times 100 otherwise, so 12.5 goes out as 12.5 or 1250.0. The currency
            // mark and the count of 1 are fixed.
            onDatarangersEventPurchase(params, "purchase", productId, source, 1, type, "￥", normalReturn,
                    TrackUserUtil.isOriginPrice ? Double.parseDouble(priceFormat) : (Double.parseDouble(priceFormat) * 100.0));
        }
        LogUtil.d(TAG, "网幂埋点  32");
        JSONObject netPowerJsonObject = bundleAndJSONObject.netPowerJsonObject;
        if (netPowerJsonObject != null) {
            try {
                if (netPowerJsonObject.has(PayKey.PURCHASE_AMOUNT)) {
                    netPowerJsonObject.remove(PayKey.PURCHASE_AMOUNT);
                }
                netPowerJsonObject.put(PayKey.PURCHASE_AMOUNT, amount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The threshold compares the raw double, not the cents. A price below CommonConfig's
            // minimum sends no Netpower purchase here, though the generic path above has already
            // sent one under the same event name.
            if (price >= (CommonConfig.getInstance().getMinUploadPrice())) {
                onNetpowerAnalysisEvent(PayKey.PURCHASE, netPowerJsonObject);
            }
        }
    }

    public void onAnalysisAdClickEvent(String eventType, String adType, String adPlatform, String adStatus, String adSource, String materialId,
                                       String advertisementId, String adId) {
        // Passes hasCancel false, so only isLogin and isVip are added, never vip_duration.
        onAnalysisAdClickEvent(eventType, adType, adPlatform, adStatus, adSource, false, materialId, advertisementId, adId);
    }

    @Override
    public void onAnalysisAdClickEvent(String eventType, String adType, String adPlatform, String adStatus,
                                       String adSource, boolean hasCancel, String materialId, String advertisementId, String adId) {
        Map<String, Object> objectParams = null;
        Map<String, String> stringParams = null;
        try {
            // The string map also carries materialId and advertisementId; the object map holds
            // only the first five keys.
            stringParams = AdClickGenerator.generatorAdClickMapWithString(adType, adPlatform, adStatus, adSource, materialId, advertisementId, adId);
            objectParams = AdClickGenerator.generatorAdClickMapWithObject(adType, adPlatform, adStatus, adSource, adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value 251 is passed through as the order argument.
        onAnalysisCommonEvent(CommonConfig.getInstance().getContext(), eventType, null, objectParams, stringParams, 251);
    }

    /**
     * Convenience overload that passes hasCancel false.
     */
    public void onAnalysisCommonEvent(Context context, String eventName, String analysisName, Map<String, String> params, int order) {
        onAnalysisCommonEvent(context, eventName, analysisName, params, order, false);
    }


    public void onAnalysisCommonEvent(Context context, String eventName, String analysisName, Map<String, String> params, int order, boolean hasCancel) {
        // Builds an object-typed copy of the string map so both typed overloads see the same
        // entries. A null params gives an empty object map but leaves the string map null.
        Map<String, Object> objectParams = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                objectParams.put(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        onAnalysisCommonEvent(context, eventName, analysisName, objectParams, params, order, hasCancel);
    }

    public void onAnalysisCommonEvent(Context context, String eventName, String analysisName, Map<String, Object> objectParams, Map<String, String> stringParams,
                                      int order) {
        onAnalysisCommonEvent(context, eventName, analysisName, objectParams, stringParams, order, false);

    }

    /**
     * Common sink for every event. It replaces both maps with filtered copies before adding
     * anything, so the caller's maps are not changed. It sends each event to Netpower and
     * TrackManager, and replays the three vip_pay events as purchases.
     */
    @Override
    public void onAnalysisCommonEvent(Context context, String eventName, String analysisName, Map<String, Object> objectParams, Map<String, String> stringParams, int order, boolean hasCancel) {
        // Empty strings and null values are dropped here, so a null key such as ad_id never
        // reaches the Bundle or the JSON.
        objectParams = removeInValidSOParams(objectParams);
        stringParams = removeInValidSSParams(stringParams);
        // A null stringParams is replaced by a new map only when shared params exist. Otherwise it
        // stays null, the VIP and Netpower keys go only into the object map, and both payloads
        // below are null.
        if (CommonConfig.getInstance().getCommonNetpowerParams() != null && CommonConfig.getInstance().getCommonNetpowerParams().size() > 0) {
            if (stringParams == null) {
                stringParams = new HashMap<>();
            }
            stringParams.putAll(CommonConfig.getInstance().getCommonNetpowerParams());
        }
        addExtraParams(objectParams, stringParams, hasCancel);
        addExtraNetpowerParams(objectParams, stringParams);
        BundleAndJSONObject bundleAndJSONObject = generatorBundleAndJSONObject(stringParams);
        // Both sinks get the payload built from the string map only; the object map is not sent by
        // this method.
        onNetpowerAnalysisEvent(eventName, bundleAndJSONObject.netPowerJsonObject);
        TrackManager.getInstance().logEvent(context, eventName, bundleAndJSONObject.bundleParams);
        if (CommonConfig.getInstance().isDebug()) {
        }
        //vip支付事件同时按purchase事件上报
        if ("vip_pay_success".equals(eventName)
                || "vip_pay_cancel".equals(eventName)
                || "vip_pay_fail".equals(eventName)) {

            // The same Bundle is read back to replay the event as a purchase. Missing keys come
            // back as null. A missing or unparsable usd_price leaves price at 0.
            Bundle bundle = bundleAndJSONObject.bundleParams;

            String payType = (String) bundle.get("pay_type");
            String productId = (String) bundle.get("product_id");
            String source = (String) bundle.get("source");
            double price = 0;

            try {
                price = Double.parseDouble((String) bundle.get("usd_price"));
            } catch (Exception e) {
            }

            // Replayed with an empty order number, times "0" and discount "1". The eight-argument
            // overload sets hasCancel true. getKeyType turns the event name into the state.
            onAnalysisPayEvent(getKeyType(eventName),
                    payType,
                    productId,
                    price, "",
                    source, "0", "1");
        }
    }

    /**
     * Any name other than vip_pay_success or vip_pay_cancel yields fail, including vip_pay_fail
     * itself.
     */
    private String getKeyType(String eventName) {
        switch (eventName) {
            case "vip_pay_success":
                return "success";
            case "vip_pay_cancel":
                return "cancel";
            case "vip_pay_fail":
            default:
                return "fail";
        }
    }

    //统计vip相关信息入口
    private void addExtraParams(Map<String, Object> objectParams, Map<String, String> stringParams, boolean hasCancel) {
        // getVipInfo returns at least isLogin and isVip. These overwrite same-named keys in both
        // maps, and a null map is skipped.
        Map<String, String> vipInfo = getVipInfo(hasCancel);
        for (Map.Entry<String, String> entry : vipInfo.entrySet()) {
            if (objectParams != null) {
                objectParams.put(entry.getKey(), entry.getValue());
            }
            if (stringParams != null) {
                stringParams.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private void addExtraNetpowerParams(Map<String, Object> objectParams, Map<String, String> stringParams) {
        // A null result from getNetpowerAnalysisCommonData leaves both maps unchanged.
        Map<String, String> analysisCommonData = getNetpowerAnalysisCommonData();
        if (analysisCommonData == null) {
            return;
        }
        for (Map.Entry<String, String> entry : analysisCommonData.entrySet()) {
            if (objectParams != null) {
                objectParams.put(entry.getKey(), entry.getValue());
            }
            if (stringParams != null) {
                stringParams.put(entry.getKey(), entry.getValue());
            }
        }
    }

    //仅供内部统一获取vip信息使用入口,当前需输出格式{"isLogin": "true","isVip": "false","vip_duration":对应vip_duration的json}
    private Map<String, String> getVipInfo(boolean hasCancel) {
        // isLogin and isVip are read fresh on every call. vip_duration is added only for a
        // logged-in user when hasCancel is true.
        Map<String, String> params = new HashMap<>();
        //构造isLogin,isVip
        params.put("isLogin", String.valueOf(UserManager.getInstance().isLogin()));
        params.put("isVip", String.valueOf(UserManager.getInstance().isVip()));
        //登录判断
        if (!UserManager.getInstance().isLogin()) {
            return params;
        }
        //内部标记
        if (!hasCancel) {
            return params;
        }
        // Lazy creation keeps the later has and put calls off null on the first qualifying call.
        if (vipDurationParam == null) {
            vipDurationParam = new JSONObject();
        }

        if (vipFunctionsParamArray == null) {
            vipFunctionsParamArray = new JSONArray();
        }
        //用户id判断
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserId()) &&
                !UserInfoManager.getInstance().getUserId().equals(userId)) {
            // A new non-empty user id replaces the cached duration before refreshing, so the
            // previous user's startTime and endTime cannot carry over. An empty id skips this
            // check and falls through to the time check.
            userId = UserInfoManager.getInstance().getUserId();
            vipDurationParam = new JSONObject();
            refreshVipParam(params);
            return params;
        }
        //时间判断
        if (System.currentTimeMillis() - lastTimeMillis > 180000) {
            // 180000 ms is three minutes. If the last stamped refresh was at t, a call at t plus
            // 200000 refreshes and a call at t plus 100000 reuses the cache. lastTimeMillis moves
            // only when entries were found, so while there are none, every call refreshes.
            refreshVipParam(params);
            return params;
        } else {
            try {

                // Within the window the cached JSON is reused as it is, and vip_duration is left
                // out when neither time was ever set.
                if (vipDurationParam.has("startTime") || vipDurationParam.has("endTime")) {
                    params.put("vip_duration", vipDurationParam.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    //需要重新抓取funtion进行缓存的方法
    private void refreshVipParam(Map<String, String> params) {
        // Times are written only when the parsed function list is non-empty. An empty list leaves
        // vipDurationParam and lastTimeMillis as they were and adds no vip_duration. A refresh on
        // the time path does not clear vipDurationParam, so a time that is now empty keeps its
        // earlier value.
        List<FunctionBean> functionBeans = InfoUtil.parseFunctions();
        String timeStart = UserInfoManager.getInstance().getTimeStart();
        String timeExpire = UserInfoManager.getInstance().getTimeExpire();
        // Reset on each refresh, then set when any entry has at least one non-empty field or a
        // positive useNumber.
        isHasFunction = false;
        if (functionBeans.size() > 0) {
            try {

                if (!TextUtils.isEmpty(timeStart)) {
                    vipDurationParam.put("startTime", timeStart);
                }
                if (!TextUtils.isEmpty(timeExpire)) {
                    vipDurationParam.put("endTime", timeExpire);
                }
                // Each entry becomes one JSON object holding only its non-empty fields and a
                // positive useNumber. An entry with none of them still adds an empty object.
                for (FunctionBean functionBean : functionBeans) {
                    JSONObject jsonObject = new JSONObject();
                    if (!TextUtils.isEmpty(functionBean.getFunctionId())) {
                        isHasFunction = true;
                        jsonObject.put("functionId", functionBean.getFunctionId());
                    }
                    if (!TextUtils.isEmpty(functionBean.getPurchasingType())) {
                        isHasFunction = true;
                        jsonObject.put("purchasingType", functionBean.getPurchasingType());
                    }
                    if (!TextUtils.isEmpty(functionBean.getTimeStart())) {
                        isHasFunction = true;
                        jsonObject.put("timeStart", functionBean.getTimeStart());
                    }
                    if (!TextUtils.isEmpty(functionBean.getTimeExpire())) {
                        isHasFunction = true;
                        jsonObject.put("timeExpire", functionBean.getTimeExpire());
                    }
                    if (functionBean.getUseNumber() > 0) {
                        isHasFunction = true;
                        jsonObject.put("useNumber", functionBean.getUseNumber());
                    }
                    vipFunctionsParamArray.put(jsonObject);
                }
                if (vipDurationParam.has("startTime") || vipDurationParam.has("endTime")) {
                    params.put("vip_duration", vipDurationParam.toString());
                }
                // Stamped only after the loop completes. An exception earlier leaves the old time,
                // so the three-minute window is not restarted.
                lastTimeMillis = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //移除非法value的参数
    private Map<String, String> removeInValidSSParams(Map<String, String> stringParams) {
        // Returns a new map instead of editing the caller's, so later additions never reach the
        // caller. A null input stays null, and an empty string counts as invalid.
        if (stringParams == null) {
            return null;
        }
        Map<String, String> validParams = new HashMap<>();
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                validParams.put(entry.getKey(), entry.getValue());
            }
        }
        return validParams;
    }

    /**
     * Same copy rule for object values, but only null is dropped, so an empty string survives
     * here.
     */
    private Map<String, Object> removeInValidSOParams(Map<String, Object> objectParams) {
        if (objectParams == null) {
            return null;
        }

        Map<String, Object> validParams = new HashMap<>();
        for (Map.Entry entry : objectParams.entrySet()) {
            if (entry.getValue() != null) {
                validParams.put((String) entry.getKey(), entry.getValue());
            }
        }
        return validParams;
    }


    /**
     * All three outputs hold the same string entries. A null map gives a holder of three nulls,
     * which callers check before use. If a put throws, the loop stops and the partly filled
     * objects are returned.
     */
    private BundleAndJSONObject generatorBundleAndJSONObject(Map<String, String> stringParams) {
        if (stringParams == null) {
            return new BundleAndJSONObject(null, null, null);
        }

        Bundle bundle = new Bundle();
        // Two separate JSONObjects let the purchase path set purchase_amount to a double in one
        // and to int cents in the other without affecting each other.
        JSONObject firebaseEventJsonObject = new JSONObject();
        JSONObject netpowerJsonObject = new JSONObject();
        Iterator keys = stringParams.entrySet().iterator();
        try {
            while (keys.hasNext()) {
                Map.Entry entry = (Map.Entry) keys.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                bundle.putString(key, value);
                firebaseEventJsonObject.put(key, value);
                netpowerJsonObject.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new BundleAndJSONObject(bundle, firebaseEventJsonObject, netpowerJsonObject);
    }

    /**
     * Holder for the three payload forms. Its fields are package-visible and mutable so the
     * purchase path can edit the payloads in place.
     */
    static class BundleAndJSONObject {
        Bundle bundleParams;
        JSONObject jsonObject;
        JSONObject netPowerJsonObject;

        public BundleAndJSONObject(Bundle bundleParams, JSONObject jsonObject, JSONObject netPowerJsonObject) {
            this.bundleParams = bundleParams;
            this.jsonObject = jsonObject;
            this.netPowerJsonObject = netPowerJsonObject;
        }

        @Override
        public String toString() {
            return "BundleAndJSONObject{" +
                    "bundleParams=" + bundleParams +
                    ", jsonObject=" + jsonObject +
                    ", netPowerJsonObject=" + netPowerJsonObject +
                    '}';
        }
    }

    /**
     * Both builders put the same keys, up to eleven. The object form keeps install, update and
     * current times as longs, the string form as decimal text. Install and update times appear
     * only when package info is available, and the user id only when it is non-empty.
     */
    static class PayGenerator {
        private synchronized static Map<String, Object> generatorPayMapWithObject(String state, String type, String productId,
                                                                                  String orderNo, String source,
                                                                                  String times, String discount) {
            Map<String, Object> params = new HashMap<>(9);
            params.put(PayKey.PURCHASE_MODE, type);
            // purchase_length carries the product id.
            params.put(PayKey.PURCHASE_LENGTH, productId);
            params.put(PayKey.PURCHASE_STATE, state);
            params.put(PayKey.PURCHASE_SOURCE, source);
            params.put(PayKey.PURCHASE_TIMES, times);
            params.put(PayKey.PURCHASE_DISCOUNT, discount);
            params.put(PayKey.PURCHASE_ORDER, orderNo);
            PackageInfo packageInfo = UserCommonUtil.getPackageInfo();
            if (packageInfo != null) {
                params.put(PayKey.PURCHASE_INSTALL_TIME, packageInfo.firstInstallTime);
                params.put(PayKey.PURCHASE_LAST_UPDATE_TIME, packageInfo.lastUpdateTime);
            }
            // Each builder reads the clock separately, so the two maps' current_pay_time values
            // can differ slightly.
            params.put(PayKey.PURCHASE_CURRENT_TIME, System.currentTimeMillis());
            String userId = UserInfoManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                params.put(PayKey.PURCHASE_USERID, userId);
            }
            return params;
        }

        private synchronized static Map<String, String> generatorPayMapWithString(String state, String type, String productId,
                                                                                  String orderNo, String source,
                                                                                  String times, String discount) {
            Map<String, String> params = new HashMap<>(9);
            params.put(PayKey.PURCHASE_MODE, type);
            params.put(PayKey.PURCHASE_LENGTH, productId);
            params.put(PayKey.PURCHASE_STATE, state);
            params.put(PayKey.PURCHASE_SOURCE, source);
            params.put(PayKey.PURCHASE_TIMES, times);
            params.put(PayKey.PURCHASE_DISCOUNT, discount);
            params.put(PayKey.PURCHASE_ORDER, orderNo);
            PackageInfo packageInfo = UserCommonUtil.getPackageInfo();
            if (packageInfo != null) {
                params.put(PayKey.PURCHASE_INSTALL_TIME, String.valueOf(packageInfo.firstInstallTime));
                params.put(PayKey.PURCHASE_LAST_UPDATE_TIME, String.valueOf(packageInfo.lastUpdateTime));
            }
            params.put(PayKey.PURCHASE_CURRENT_TIME, String.valueOf(System.currentTimeMillis()));
            String userId = UserInfoManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                params.put(PayKey.PURCHASE_USERID, userId);
            }
            return params;
        }
    }

    /**
     * Names the order number sent with successful Datarangers purchases, apart from
     * PayKey.PURCHASE_ORDER, which holds the same order number in the generic maps.
     */
    interface PurchaseExtraKey {
        String PURCHASE_ORDER = "purchase_out_trade_no";
    }

    /**
     * Parameter names shared by both generator maps; PURCHASE is the event name itself.
     */
    interface PayKey {
        String PURCHASE_MODE = "purchase_mode";

        String PURCHASE_LENGTH = "purchase_length";

        String PURCHASE_STATE = "purchase_state";

        String PURCHASE_SOURCE = "purchase_source";

        String PURCHASE_TIMES = "purchase_times";

        String PURCHASE_DISCOUNT = "purchase_discount";

        String PURCHASE_ORDER = "purchase_order";

        // 安装时间
        String PURCHASE_INSTALL_TIME = "install_time";
        // 最后升级时间
        String PURCHASE_LAST_UPDATE_TIME = "last_update_time";
        // 当前支付时间
        String PURCHASE_CURRENT_TIME = "current_pay_time";

        String PURCHASE_AMOUNT = "purchase_amount";

        String PURCHASE_USERID = "purchase_user_id";

        String PURCHASE = "purchase";
    }

    /**
     * Null arguments are stored as null values here and dropped later by the filters in
     * onAnalysisCommonEvent.
     */
    static class AdClickGenerator {
        private synchronized static Map<String, String> generatorAdClickMapWithString(String adType, String adPlatform, String adStatus,
                                                                                      String adSource, String materialId,
                                                                                      String advertisementId, String adId) {
            Map<String, String> params = new HashMap<>(5);
            params.put(AdClickKey.AD_TYPE, adType);
            params.put(AdClickKey.AD_PLATFORM, adPlatform);
            params.put(AdClickKey.AD_SOURCE, adSource);
            params.put(AdClickKey.AD_STATUS, adStatus);
            params.put(AdClickKey.AD_REQUEST_ID, adId);
            params.put(AdClickKey.AD_MATERIAL_ID, materialId);
            params.put(AdClickKey.AD_VERTISEMENT_ID, advertisementId);
            return params;
        }

        private synchronized static Map<String, Object> generatorAdClickMapWithObject(String adType, String adPlatform, String adStatus,
                                                                                      String adSource, String adId) {
            Map<String, Object> params = new HashMap<>(5);
            params.put(AdClickKey.AD_TYPE, adType);
            params.put(AdClickKey.AD_PLATFORM, adPlatform);
            params.put(AdClickKey.AD_SOURCE, adSource);
            params.put(AdClickKey.AD_STATUS, adStatus);
            params.put(AdClickKey.AD_REQUEST_ID, adId);
            return params;
        }
    }

    /**
     * adId is sent under ad_id, and the material and advertisement ids keep camelCase names,
     * unlike the other keys.
     */
    interface AdClickKey {
        String AD_TYPE = "ad_type";
        String AD_PLATFORM = "ad_platform";
        String AD_SOURCE = "ad_source";
        String AD_STATUS = "ad_status";
        String AD_REQUEST_ID = "ad_id";
        String AD_MATERIAL_ID = "materialId";
        String AD_VERTISEMENT_ID = "advertisementId";
    }
}

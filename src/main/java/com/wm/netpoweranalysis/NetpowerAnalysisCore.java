/*
 * Builds the shared parameters sent with every tracking event and hands them, together with the
 * caller's data, to the parent's uploadDataWithUserInfo. uploadData collects login, VIP, new-user,
 * IPv6, user id, IP and A/B labels, then merges the pass-through headers kept in memory and in
 * SharedPreferences through SPUtil. It then adds VIP duration and function info through
 * addVipInfo, which caches that info per user and refreshes it at most every three minutes. The
 * payment sign object reuses the same VIP and header data. Launch events share a first-launch time
 * that is persisted only once, and a single lazily created instance holds the cached VIP state and
 * headers.
 */
package com.wm.netpoweranalysis;

import android.text.TextUtils;
import android.util.Log;

import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.Api;
import com.wm.common.user.UserManager;
import com.wm.common.user.info.FunctionBean;
import com.wm.common.user.info.InfoUtil;
import com.wm.common.user.info.UserInfoManager;
import com.wm.common.util.IdUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.sqlite.WmTrackSqliteManager;
import com.wm.netpoweranalysis.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点统计核心类
 */
public class NetpowerAnalysisCore extends NetPowerAnalysis {
    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a half-built instance.
     */
    private static volatile NetpowerAnalysisCore INSTANCE;
    private int count;
    private final String FIRST_LAUNCH_TIME_KEY = "wm_first_launch_time";

    /**
     * The user id the cached VIP params belong to; when the current id differs, addVipInfo forces
     * a refresh.
     */
    private String userId;
    private JSONArray vipFunctionsParamArray;
    private JSONObject vipDurationParam;
    /**
     * True when the last refresh found at least one non-empty function field, so the cached "vf"
     * is only sent when it holds something.
     */
    private boolean isHasFunction;
    /**
     * Time of the last VIP refresh. It starts at 0, so the first time-based check always
     * refreshes.
     */
    private long lastTimeMillis;

    private NetpowerAnalysisCore() {
        count++;
        LogUtil.e("NetpowerAnalysisCore", "NetpowerAnalysisCore 被调用了" + count + "次");
    }

    /**
     * Double-checked locking: the lock is taken only while INSTANCE is still null, and the second
     * check stops two racing threads from both constructing an instance.
     */
    public static NetpowerAnalysisCore getInstance() {
        if (INSTANCE == null) {
            synchronized (NetpowerAnalysisCore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetpowerAnalysisCore();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onDestroyed() {
        WmTrackSqliteManager.getInstance().onDestroyed();
    }

    /**
     * 存储包名
     */
    public void setPackageName(String packageName) {
        SPUtil.putString("wm_package_name", packageName);
    }

    /**
     * 上传数据
     *
     * @param pageId 页面id
     * @param data   自己上传的数据
     */
    public void uploadData(String pageId, JSONObject data) {
        uploadData(pageId, data, null);
    }

    /**
     * 上传数据
     *
     * @param pageId   页面id
     * @param data     自己上传的数据
     * @param commonJs 通用数据
     */
    public void uploadData(String pageId, JSONObject data, JSONObject commonJs) {
        // 埋点统计，上传数据
        Log.v("LZzz!TRACK", "wm埋点：" + pageId);
        // A null commonJs is replaced so that callers may omit the common data.
        if (commonJs == null) {
            commonJs = new JSONObject();
        }
        // All puts share one try, so a JSONException skips the remaining common fields, but the
        // VIP info and the upload below still run.
        try {
            // 加入是否登录参数
            commonJs.put("isLogin", UserInfoManager.getInstance().isLogin());
            // 加入用户是否vip
            commonJs.put("v", UserInfoManager.getInstance().isVip());
            // 老用户新用户标识
            commonJs.put("isNewUser", Utils.isNewUser());
            commonJs.put("isIPv6", CommonConfig.getInstance().isUseIPv6());
            // 用户id
            if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
                commonJs.put("ld", UserInfoManager.getInstance().getUserId());
            }
            // 公网ip
            if (!TextUtils.isEmpty(Utils.trackParamsBean.getIp())) {
                commonJs.put("ip", Utils.trackParamsBean.getIp());
            }
            // abTest分组标签拼装
            String abTestLabels = Utils.trackParamsBean.getAbTestLabels();
            if (!TextUtils.isEmpty(abTestLabels)) {
                commonJs.put("ab", abTestLabels);
            }
            // 上游渠道透传的数据
            if (getHeaders() != null && getHeaders().length() > 0) {
                // Iterating a copy parsed from the text keeps the shared headers object from being
                // walked directly.
                String jsonData = getHeaders().toString();
                JSONObject jsonObject = new JSONObject(jsonData);
                try {
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = jsonObject.get(key);
                        if (value != null) {
                            commonJs.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 加入vip信息
        addVipInfo(commonJs);

        uploadDataWithUserInfo(pageId, data, commonJs);
    }

    /**
     * Adds "vd" (VIP duration) and "vf" (VIP functions) only when logged in according to
     * UserManager. Example: user A triggers a refresh at t=0, an event at t=120 s reuses the
     * cache, and an event at t=200 s refreshes again; switching to user B refreshes at once.
     */
    private void addVipInfo(JSONObject commonJs) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        if (vipDurationParam == null) {
            vipDurationParam = new JSONObject();
        }
        if (vipFunctionsParamArray == null) {
            vipFunctionsParamArray = new JSONArray();
        }
        // An empty current user id never counts as a new account, so that case falls through to
        // the time check.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserId()) && !UserInfoManager.getInstance().getUserId().equals(userId)) {
            //此时是新的账号登录了，应该刷新对应数据
            userId = UserInfoManager.getInstance().getUserId();
            refreshVipParam(commonJs);
        } else {
            //此时账号没变，判断时间，大于三分钟才刷新
            if (System.currentTimeMillis() - lastTimeMillis > 3 * 60 * 1000) {
                refreshVipParam(commonJs);
            } else {
                //不刷新，使用上次的参数
                try {
                    // "vd" is sent only if the cache holds at least one of startTime and endTime.
                    if (vipDurationParam.has("startTime") || vipDurationParam.has("endTime")) {
                        commonJs.put("vd", vipDurationParam.toString());
                    }
                    if (isHasFunction) {
                        commonJs.put("vf", vipFunctionsParamArray.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Rebuilds the VIP cache from UserInfoManager and InfoUtil.parseFunctions, writes "vd" and
     * "vf" straight into commonJs, and stamps lastTimeMillis.
     */
    private void refreshVipParam(JSONObject commonJs) {
        List<FunctionBean> vipFunction = InfoUtil.parseFunctions();
        String timeStart = UserInfoManager.getInstance().getTimeStart();
        String timeExpire = UserInfoManager.getInstance().getTimeExpire();
        isHasFunction = false;
        // The function array is replaced and the duration keys removed, so values from a previous
        // user or refresh never carry over when the new ones are empty.
        vipFunctionsParamArray = new JSONArray();
        vipDurationParam.remove("startTime");
        vipDurationParam.remove("endTime");
        try {
            if (!TextUtils.isEmpty(timeStart)) {
                vipDurationParam.put("startTime", timeStart);
            }
            if (!TextUtils.isEmpty(timeExpire)) {
                vipDurationParam.put("endTime", timeExpire);
            }
            if (vipDurationParam.has("startTime") || vipDurationParam.has("endTime")) {
                commonJs.put("vd", vipDurationParam.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (vipFunction.size() > 0) {
            try {
                for (FunctionBean vb : vipFunction) {
                    JSONObject item = new JSONObject();
                    // isHasFunction turns true when any field of any item is set. Items with no
                    // fields are still appended, so two functions where only the first has
                    // useNumber 3 give [{"useNumber":3},{}].
                    if (!TextUtils.isEmpty(vb.getFunctionId())) {
                        isHasFunction = true;
                        item.put("functionId", vb.getFunctionId());
                    }
                    if (!TextUtils.isEmpty(vb.getPurchasingType())) {
                        isHasFunction = true;
                        item.put("purchasingType", vb.getPurchasingType());
                    }
                    if (!TextUtils.isEmpty(vb.getTimeStart())) {
                        isHasFunction = true;
                        item.put("timeStart", vb.getTimeStart());
                    }
                    if (!TextUtils.isEmpty(vb.getTimeExpire())) {
                        isHasFunction = true;
                        item.put("timeExpire", vb.getTimeExpire());
                    }
                    if (vb.getUseNumber() > 0) {
                        isHasFunction = true;
                        item.put("useNumber", vb.getUseNumber());
                    }

                    vipFunctionsParamArray.put(item);
                }
                if (isHasFunction) {
                    commonJs.put("vf", vipFunctionsParamArray.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The timestamp is set even when nothing was found, so the next time-based refresh waits
        // the full three minutes.
        lastTimeMillis = System.currentTimeMillis();
    }

    /**
     * 构造充值埋点用的sign数据
     */
    public JSONObject generatorPaySignJSONObject() {
        // The result has "id", "u" (user id, IP and VIP info), "c" channel, "d" device info, "et"
        // timestamp, "g" geo info and, optionally, "header". An exception stops the filling, and
        // the partly built object is still returned.
        JSONObject mainPaySignObj = new JSONObject();
        try {
            JSONObject unifyPayEtJson = new JSONObject();
            // 用户id
            if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
                unifyPayEtJson.put("ld", UserInfoManager.getInstance().getUserId());
            }
            // 公网ip
            if (!TextUtils.isEmpty(Utils.trackParamsBean.getIp())) {
                unifyPayEtJson.put("ip", Utils.trackParamsBean.getIp());
            }
            // 加入vip信息
            addVipInfo(unifyPayEtJson);

            mainPaySignObj.put("id", Utils.trackParamsBean.getUserId());
            mainPaySignObj.put("u", unifyPayEtJson);
            mainPaySignObj.put("c", Utils.trackParamsBean.getChannelName());
            mainPaySignObj.put("d", Utils.getDeviceInfoNew());
            mainPaySignObj.put("et", Api.getTimeStamp());
            mainPaySignObj.put("g", Utils.getGeoInfoNew());
            // 加入上游渠道透传数据
            if (headers != null && headers.length() > 0) {
                mainPaySignObj.put("header", headers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainPaySignObj;
    }

    /**
     * 充值接口统计需要的header对象
     */
    public Map<String, String> payAnalysisHashMap() {
        Map<String, String> obj = new HashMap<>();
        // The whole sign object is serialized into one string under the "pay_analysis" key.
        obj.put("pay_analysis", getInstance().generatorPaySignJSONObject().toString());
        return obj;
    }

    /**
     * 用户启动统计
     */
    protected void dayActive() {
        launchEvent();
    }

    /**
     * 上报启动事件
     */
    protected void launchEvent() {
        // The first-launch time is written once, when the stored value is still 0, and reused on
        // every later launch.
        JSONObject eventBean = new JSONObject();
        long firstLaunchTime = SPUtil.getLong(FIRST_LAUNCH_TIME_KEY, 0);
        if (firstLaunchTime == 0) {
            firstLaunchTime = System.currentTimeMillis();
            SPUtil.putLong(FIRST_LAUNCH_TIME_KEY, firstLaunchTime);
        }
        try {
            eventBean.put("first_launch", firstLaunchTime);
            eventBean.put("first_install", Utils.trackParamsBean.getFirstInstallTime()); // 首次安装时间
            eventBean.put("last_update", Utils.trackParamsBean.getLastUpdateTime()); // 最后一次更新时间
            if (!TextUtils.isEmpty(IdUtil.getOAID())) {
                eventBean.put("oaid", IdUtil.getOAID()); // 有OAID填OAID的
            }
            if (!TextUtils.isEmpty(IdUtil.getAndroidID_md5())) {
                eventBean.put("androidId_md5", IdUtil.getAndroidID_md5()); // 有AndroidID的md5则填入
            }
            // 首次安装时间与最后一次更新时间相同时视为新用户
            long firstInstallTime = Utils.trackParamsBean.getFirstInstallTime();
            long lastUpdateTime = Utils.trackParamsBean.getLastUpdateTime();
            // A difference of 0 means the first-install and last-update times are equal, which the
            // code treats as a new user.
            long disValue = firstInstallTime - lastUpdateTime;
            // The flag defaults to true and is set to false after the first evaluation. So only
            // the first launch event after install can report isLaunchNewUser true, and only if
            // disValue is 0; a first launch after an update with differing times reports false,
            // and every later launch reports false.
            boolean boolFlagSubmit = SPUtil.getBoolean("wm_is_launch_new_user", true);
            if (boolFlagSubmit) {
                // 说明数据未提交
                boolFlagSubmit = disValue == 0 ? true : false;
                // 一次安装后，对应数据仅修改一次
                SPUtil.putBoolean("wm_is_launch_new_user", false);
            }
            eventBean.put("isLaunchNewUser", boolFlagSubmit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This event bypasses uploadData, so it carries none of the common parameters. It is
        // passed as both an object map and a string map, using the same id and name.
        BriefAnalysisManager.getInstance().onAnalysisCommonEvent(CommonConfig.getInstance().getContext(),
                "wm_launch_event", "wm_launch_event", Utils.getMapForJson(eventBean.toString()), Utils.getStringMapForJson(eventBean.toString()), 111);
    }

    /**
     * 启动计数上报事件
     */
    protected void wm_launch_count_Event() {
        // Uses the same first-launch logic as launchEvent, but oaid and androidId_md5 are put
        // without an emptiness check. It is sent through uploadData, so the common params are
        // added.
        JSONObject eventBean = new JSONObject();
        // 首次启动时间
        long firstLaunchTime = SPUtil.getLong(FIRST_LAUNCH_TIME_KEY, 0);
        if (firstLaunchTime == 0) {
            firstLaunchTime = System.currentTimeMillis();
            // 存储首次启动时间
            SPUtil.putLong(FIRST_LAUNCH_TIME_KEY, firstLaunchTime);
        }
        try {
            eventBean.put("first_launch", firstLaunchTime);
            eventBean.put("first_install", Utils.trackParamsBean.getFirstInstallTime()); // 首次安装时间
            eventBean.put("last_update", Utils.trackParamsBean.getLastUpdateTime()); // 最后一次更新时间
            eventBean.put("oaid", IdUtil.getOAID());
            eventBean.put("androidId_md5", IdUtil.getAndroidID_md5());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadData("wm_launch_count_Event", eventBean);
    }

    /**
     * 判断是否同一天
     *
     * @return true同一天 false 不是同一天
     */
    public boolean isSameDay() {
        // The stored time is always overwritten before comparing, so each call compares against
        // the previous call. The first call returns false.
        long currentTimeMillis = System.currentTimeMillis();
        //先拿出来，再放进去
        long lastTime = SPUtil.getLong("wm_last_track_time", 0);
        SPUtil.putLong("wm_last_track_time", currentTimeMillis);
        if (lastTime == 0) {
            return false;
        }
        // Days are counted by dividing epoch milliseconds by 86400000, which gives UTC days.
        // Example: 23:30 and 00:30 UTC on the next day count as different days, whatever the local
        // time zone.
        return currentTimeMillis / (24 * 60 * 60 * 1000) == lastTime / (24 * 60 * 60 * 1000);
    }

    /**
     * 判断是否发送过激活事件
     * true：这台设备发送过
     * false：没发送过
     */
    public boolean isActive() {
        // Only reads the flag; nothing in this class sets it.
        return SPUtil.getBoolean("wm_net_power_analysis_is_active", false);
    }

    /**
     * In-memory cache of the pass-through headers, mirrored in SharedPreferences under headerKey.
     */
    private JSONObject headers;
    private static final String headerKey = "wm_sp_analysis_headers";

    /**
     * 获取header中的数据
     */
    public JSONObject getHeaders() {
        // An empty stored string yields an empty object. Unparseable text leaves headers null, so
        // null is returned and the load is tried again on the next call.
        if (headers == null) {
            String data = SPUtil.getString(headerKey);
            if (!TextUtils.isEmpty(data)) {
                try {
                    headers = new JSONObject(data);
                } catch (JSONException e) {
                    //ignore
                }
            } else {
                headers = new JSONObject();
            }
        }
        return headers;
    }

    /**
     * 存储所有header数据
     */
    public void setHeaders(Map<String, Object> headers) {
        // Replaces the headers rather than merging them. A null or empty map gives an empty
        // object, and a JSONException while copying leaves the previous headers in place.
        try {
            if (headers == null || headers.size() == 0) {
                this.headers = new JSONObject();
            } else {
                Set<Map.Entry<String, Object>> entries = headers.entrySet();
                JSONObject object = new JSONObject();
                for (Map.Entry<String, Object> entry : entries) {
                    object.put(entry.getKey(), entry.getValue());
                }
                this.headers = object;
            }
        } catch (JSONException e) {
            //ignore
        }
        // An empty or null set of headers is stored as "", so getHeaders later builds an empty
        // object instead of parsing.
        SPUtil.putString(headerKey, this.headers == null || this.headers.length() == 0 ? "" : this.headers.toString());
    }

    public void clearHeaders() {
        // Resets both the cache and the stored copy; the new object is empty, so "" is what gets
        // stored.
        headers = new JSONObject();
        SPUtil.putString(headerKey, headers.length() == 0 ? "" : headers.toString());
    }
}

/*
 * Enforces per-day quotas and minimum intervals for ad requests, shows and clicks, each tracked
 * under a key of the form platform-type. init builds nine JSON maps (limit, remaining count and
 * last-event timestamp for each of the three actions), either fresh on the first init of a local
 * day or reloaded from preferences. It then reconciles them with the configured AdBean list and
 * writes all nine back. Callers pair each isCan check with the matching minus and setLast calls,
 * each of which updates one map and persists it at once. The public enable flag turns every check
 * into an allow and every update into a no-op; the maps stay null until init has run with privacy
 * consent stored and enable true.
 */
package com.wm.common.ad;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc：广告限制控制中心(不同的广告过度策略仅针对各自的广告源)
 * 1.广告请求次数限制
 * 2.广告请求频率限制，在限制请求次数前，每次请求广告间隔要不小于设定值
 * 3.广告展示次数限制
 * 4.广告展示频率限制，在限制展示次数前，每次展示广告间隔要不小于设定值
 * 5.广告点击次数限制
 * 6.广告点击频率限制，在限制点击次数前，每次点击广告间隔要不小于设定值
 */
public final class AdLimitManager {
    private static final String TAG = "AdLimitManager";
    /**
     * Preference keys under which each map is saved as a JSON string; inside each stored map the
     * keys are platform-type strings.
     */
    private static final String AD_LIMIT_NUM_REQUEST = "ad_limit_num_request";    //广告请求次数上限
    private static final String AD_LIMIT_NUM_SHOW = "ad_limit_num_show";    //广告展示次数上限
    private static final String AD_LIMIT_SURPLUS_NUM_REQUEST = "ad_limit_surplus_num_request";    //广告剩余请求次数
    private static final String AD_LIMIT_SURPLUS_NUM_SHOW = "ad_limit_surplus_num_show";    //广告剩余展示次数
    private static final String AD_LIMIT_FREQUENCY_REQUEST = "ad_limit_frequency_request";    //广告请求频率
    private static final String AD_LIMIT_FREQUENCY_SHOW = "ad_limit_frequency_show";    //广告展示频率
    /**
     * Public and also set through setEnable; when false, every isCan check returns true, no
     * counter or timestamp is touched, and the getters return 0.
     */
    public boolean enable = true; //广告限制总开关
    /**
     * All nine maps share the same platform-type keys; the show-limit map is the one tested to
     * decide whether a key was already set up today and which stale keys to drop.
     */
    private JSONObject adLimitNumRequestJson;    //广告请求次数上限
    private JSONObject adLimitSurplusNumRequestJson;    //广告剩余请求次数
    /**
     * Timestamps are epoch milliseconds; 0 means no event yet, and it always passes the interval
     * check.
     */
    private JSONObject adLimitFrequencyRequestJson; //广告(上次)请求时间戳
    private JSONObject adLimitNumShowJson;    //广告展示次数上限
    private JSONObject adLimitSurplusNumShowJson;    //广告剩余展示次数
    private JSONObject adLimitFrequencyShowJson;    //广告(上次)展示时间戳
    private static final String AD_LIMIT_NUM_CLICK = "ad_limit_num_click";    //广告可点击次数上限
    private static final String AD_LIMIT_SURPLUS_NUM_CLICK = "ad_limit_surplus_num_click";    //广告剩余可点击次数
    private static final String AD_LIMIT_FREQUENCY_CLICK = "ad_limit_frequency_click";    //广告点击频率

    private JSONObject adLimitNumClickJson;    //广告点击次数上限
    private JSONObject adLimitSurplusNumClickJson;    //广告剩余点击次数
    private JSONObject adLimitFrequencyClickJson;    //广告(上次)点击时间戳


    /**
     * Holds the epoch milliseconds of local midnight on the day the maps were last rebuilt, not
     * the exact moment init ran.
     */
    private static final String AD_LIMIT_LAST_INIT_TIME = "ad_limit_last_init_time";    //广告上次初始化时间


    /**
     * Holder idiom: the JVM creates INSTANCE lazily and only once, on the first getInstance call.
     */
    private static final class AdLimitManagerHolder {
        private static final AdLimitManager INSTANCE = new AdLimitManager();
    }

    private AdLimitManager() {
    }

    public static AdLimitManager getInstance() {
        return AdLimitManagerHolder.INSTANCE;
    }

    /**
     * Must run before any check or update so that the maps exist; it does nothing until the
     * preference isPrivacyPolicyAgree is true, and nothing while enable is false. Counts reset
     * only when init runs again on a later day.
     */
    public void init() {
        if (!SPUtil.getBoolean("isPrivacyPolicyAgree", false)) {
            return;
        }
        if (!enable) {
            return;
        }

        // Defaults to 0 when never stored, which is earlier than any midnight and so forces a
        // fresh build.
        long init_time = SPUtil.getLong(AD_LIMIT_LAST_INIT_TIME, 0);
        // Truncates the current local time to 00:00:00.000 today; e.g. at 14:30 day_time is
        // today's midnight, so a stored value from yesterday's midnight is smaller and triggers a
        // reset.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long day_time = cal.getTimeInMillis();
        // An empty stored request-limit string also forces a fresh build, since there would be
        // nothing to parse.
        if (init_time < day_time || TextUtils.isEmpty(SPUtil.getString(AD_LIMIT_NUM_REQUEST))) {
            //不是今天，则清空，重新初始化
            createJsonObj();
            // Stores midnight rather than now, so every later init on the same day takes the else
            // branch and keeps today's counts.
            SPUtil.putLong(AD_LIMIT_LAST_INIT_TIME, day_time);
        } else {
            getLocalData();
        }
        // Runs on both paths so the maps match the current AdBean configuration before they are
        // saved.
        initData();
    }

    /**
     * Discards all counts and timestamps; used on the first init of a day and as the fallback when
     * stored data cannot be parsed.
     */
    private void createJsonObj() {
        adLimitNumRequestJson = new JSONObject();
        adLimitSurplusNumRequestJson = new JSONObject();
        adLimitFrequencyRequestJson = new JSONObject();
        adLimitNumShowJson = new JSONObject();
        adLimitSurplusNumShowJson = new JSONObject();
        adLimitFrequencyShowJson = new JSONObject();

        adLimitNumClickJson = new JSONObject();
        adLimitSurplusNumClickJson = new JSONObject();
        adLimitFrequencyClickJson = new JSONObject();
    }

    /**
     * Rebuilds all nine maps from preferences. A parse failure resets all nine maps to empty.
     */
    private void getLocalData() {
        try {
            String numRequestStr = SPUtil.getString(AD_LIMIT_NUM_REQUEST);
            adLimitNumRequestJson = new JSONObject(numRequestStr);

            String surplusNumRequestStr = SPUtil.getString(AD_LIMIT_SURPLUS_NUM_REQUEST);
            adLimitSurplusNumRequestJson = new JSONObject(surplusNumRequestStr);
            String frequencyRequestStr = SPUtil.getString(AD_LIMIT_FREQUENCY_REQUEST);
            adLimitFrequencyRequestJson = new JSONObject(frequencyRequestStr);

            String numShowStr = SPUtil.getString(AD_LIMIT_NUM_SHOW);
            adLimitNumShowJson = new JSONObject(numShowStr);
            String surplusNumShowStr = SPUtil.getString(AD_LIMIT_SURPLUS_NUM_SHOW);
            adLimitSurplusNumShowJson = new JSONObject(surplusNumShowStr);
            String frequencyShowStr = SPUtil.getString(AD_LIMIT_FREQUENCY_SHOW);
            adLimitFrequencyShowJson = new JSONObject(frequencyShowStr);

            String numClickStr = SPUtil.getString(AD_LIMIT_NUM_CLICK);
            adLimitNumClickJson = new JSONObject(numClickStr);
            String surplusNumClickStr = SPUtil.getString(AD_LIMIT_SURPLUS_NUM_CLICK);
            adLimitSurplusNumClickJson = new JSONObject(surplusNumClickStr);
            String frequencyClickStr = SPUtil.getString(AD_LIMIT_FREQUENCY_CLICK);
            adLimitFrequencyClickJson = new JSONObject(frequencyClickStr);

        } catch (Exception e) {
            e.printStackTrace();
            createJsonObj();
        }
    }

    /**
     * Reconciles the maps with CommonConfig's ad list, then writes all nine maps to preferences.
     * With a null or empty list no key is added or removed, but the current maps are still
     * persisted.
     */
    private void initData() {
        List<AdBean> adBeans = CommonConfig.getInstance().getAdBeans();
        if (adBeans != null && adBeans.size() > 0) {
            String key;
            for (AdBean bean : adBeans) {
                // Key format shared with callers; e.g. platform tencent and type banner give
                // tencent-banner, and the default-limit lookups match substrings of this key.
                key = bean.getPlatform() + "-" + bean.getType();
                // An exception, such as getInt on a key missing from one map, ends the update for
                // this bean only; later beans are still processed.
                try {
                    // A key already present means today's counts exist and must be carried over
                    // rather than restarted.
                    if (adLimitNumShowJson.has(key)) {
                        //adLimitXXXXJson.has(key)说明今天对该广告进行过初始化设置
                        if (bean.getRequestNum() > 0) {
                            //以后台配置的为标准，今天已经使用的次数
                            int usedNum = adLimitNumRequestJson.getInt(key) - adLimitSurplusNumRequestJson.getInt(key);
                            // Despite its name, usedNum now holds the new remaining count: new
                            // limit minus what was used. Example: old limit 10 and remaining 4
                            // means 6 used; a new limit of 8 leaves 2, while a new limit of 5
                            // gives -1, clamped to 0.
                            usedNum = Math.max(bean.getRequestNum() - usedNum, 0);
                            adLimitSurplusNumRequestJson.put(key, usedNum);
                            // The limit is replaced only after the remaining count, because the
                            // used count above is derived from the old limit. A configured value
                            // of 0 or below skips the block and keeps both old values.
                            adLimitNumRequestJson.put(key, bean.getRequestNum());
                        }
                        // Same carry-over for shows and, below, for clicks; the last-event
                        // timestamps are kept unchanged in all three cases.
                        if (bean.getShowNum() > 0) {
                            int usedNum = adLimitNumShowJson.getInt(key) - adLimitSurplusNumShowJson.getInt(key);
                            usedNum = Math.max(bean.getShowNum() - usedNum, 0);
                            adLimitSurplusNumShowJson.put(key, usedNum);
                            adLimitNumShowJson.put(key, bean.getShowNum());
                        }
                        if (bean.getClickNum() > 0) {
                            int usedNum = adLimitNumClickJson.getInt(key) - adLimitSurplusNumClickJson.getInt(key);
                            usedNum = Math.max(bean.getClickNum() - usedNum, 0);
                            adLimitSurplusNumClickJson.put(key, usedNum);
                            adLimitNumClickJson.put(key, bean.getClickNum());
                        }
                    } else {
                        //!adLimitXXXXJson.has(key)说明今天还没对该广告进行初始化设置，此处以后台配置的为标准
                        int defaultNum = getDefaultRequestNumLimit(key);
                        // A configured value of 0 or below falls back to the key's default; e.g. a
                        // request count of 0 gives 50.
                        int num = bean.getRequestNum() > 0 ? bean.getRequestNum() : defaultNum;
                        adLimitNumRequestJson.put(key, num);
                        // The remaining count starts equal to the limit.
                        num = bean.getRequestNum() > 0 ? bean.getRequestNum() : defaultNum;
                        adLimitSurplusNumRequestJson.put(key, num);
                        // 0 marks no request yet, so the first interval check for this key passes.
                        adLimitFrequencyRequestJson.put(key, 0L);
                        // Show defaults depend on platform and type substrings, e.g. 20 for
                        // tencent-banner.
                        defaultNum = getDefaultShowNumLimit(key);
                        num = bean.getShowNum() > 0 ? bean.getShowNum() : defaultNum;
                        adLimitNumShowJson.put(key, num);
                        num = bean.getShowNum() > 0 ? bean.getShowNum() : defaultNum;
                        adLimitSurplusNumShowJson.put(key, num);
                        adLimitFrequencyShowJson.put(key, 0L);

                        // Click default is 10 for every key.
                        defaultNum = getDefaultClickNumLimit(key);
                        num = bean.getClickNum() > 0 ? bean.getClickNum() : defaultNum;
                        adLimitNumClickJson.put(key, num);
                        num = bean.getClickNum() > 0 ? bean.getClickNum() : defaultNum;
                        adLimitSurplusNumClickJson.put(key, num);
                        adLimitFrequencyClickJson.put(key, 0L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //清空已不在配置中的广告的设置
            Iterator<String> iterator = adLimitNumShowJson.keys();
            boolean isUnEnableKey;
            List<String> unEnableKeys = new ArrayList<>();
            while (iterator.hasNext()) {
                key = iterator.next();
                isUnEnableKey = true;
                for (AdBean bean : adBeans) {
                    // Linear scan over the beans for each stored key, so the cost grows with keys
                    // times beans.
                    if (key.equals(bean.getPlatform() + "-" + bean.getType())) {
                        isUnEnableKey = false;
                        break;
                    }
                }
                if (isUnEnableKey) {
                    unEnableKeys.add(key);
                }
            }
            for (String unEnableKey : unEnableKeys) {
                // Removes the key from the three show maps and the three click maps.
                if (adLimitNumShowJson.has(unEnableKey)) {
                    adLimitNumShowJson.remove(unEnableKey);
                    adLimitSurplusNumShowJson.remove(unEnableKey);
                    adLimitFrequencyShowJson.remove(unEnableKey);

                    adLimitNumClickJson.remove(unEnableKey);
                    adLimitSurplusNumClickJson.remove(unEnableKey);
                    adLimitFrequencyClickJson.remove(unEnableKey);
                }
            }

        }
        // Persists every map, including unchanged ones, so the next init on the same day can
        // reload them all.
        SPUtil.putString(AD_LIMIT_NUM_REQUEST, adLimitNumRequestJson.toString());
        SPUtil.putString(AD_LIMIT_SURPLUS_NUM_REQUEST, adLimitSurplusNumRequestJson.toString());
        SPUtil.putString(AD_LIMIT_FREQUENCY_REQUEST, adLimitFrequencyRequestJson.toString());
        SPUtil.putString(AD_LIMIT_NUM_SHOW, adLimitNumShowJson.toString());
        SPUtil.putString(AD_LIMIT_SURPLUS_NUM_SHOW, adLimitSurplusNumShowJson.toString());
        SPUtil.putString(AD_LIMIT_FREQUENCY_SHOW, adLimitFrequencyShowJson.toString());

        SPUtil.putString(AD_LIMIT_NUM_CLICK, adLimitNumClickJson.toString());
        SPUtil.putString(AD_LIMIT_SURPLUS_NUM_CLICK, adLimitSurplusNumClickJson.toString());
        SPUtil.putString(AD_LIMIT_FREQUENCY_CLICK, adLimitFrequencyClickJson.toString());

        LogUtil.e(TAG, adLimitNumRequestJson.toString());
        LogUtil.e(TAG, adLimitSurplusNumRequestJson.toString());
        LogUtil.e(TAG, adLimitFrequencyRequestJson.toString());
        LogUtil.e(TAG, adLimitNumShowJson.toString());
        LogUtil.e(TAG, adLimitSurplusNumShowJson.toString());
        LogUtil.e(TAG, adLimitFrequencyShowJson.toString());

        LogUtil.e(TAG, adLimitNumClickJson.toString());
        LogUtil.e(TAG, adLimitSurplusNumClickJson.toString());
        LogUtil.e(TAG, adLimitFrequencyClickJson.toString());
    }

    /**
     * 获取上次展示时间
     *
     * @param key
     * @return
     */
    public long getLastShowTime(String key) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return 0;
        }
        // A key absent from the map makes getLong throw JSONException, which is caught, so 0 is
        // returned, the same as no show yet.
        long time = 0;
        try {
            time = adLimitFrequencyShowJson.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取剩余展示次数
     *
     * @param key
     * @return
     */
    public int getSurplusShowNum(String key) {
        // Returns 0 when disabled, the same value as an exhausted quota, so 0 alone does not tell
        // the two cases apart.
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return 0;
        }
        int num = 0;
        try {
            // A missing key also leaves num at 0.
            num = adLimitSurplusNumShowJson.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * 请求广告次数-1
     *
     * @param key
     */
    public void minusRequestNum(String key) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return;
        }
        // isEnableLimit ignores its key and returns enable, so this repeats the check above.
        if (!isEnableLimit(key)) {
            return;
        }
        // Decrements only while the remaining count is above 0, so this method never takes it
        // below 0; a missing key is left absent.
        if (hasRequestNum(key)) {
            try {
                int num = adLimitSurplusNumRequestJson.getInt(key);
                adLimitSurplusNumRequestJson.put(key, num - 1);
                // Writes only the request-remaining map, so preferences stay in step after each
                // call.
                SPUtil.putString(AD_LIMIT_SURPLUS_NUM_REQUEST, adLimitSurplusNumRequestJson.toString());
                LogUtil.e(TAG, "adLimitSurplusNumRequestJson:" + adLimitSurplusNumRequestJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示广告次数-1
     *
     * @param key
     */
    public void minusShowNum(String key) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return;
        }
        // Same guard pair as minusRequestNum; the show quota is decremented only while it is above
        // 0.
        if (!isEnableLimit(key)) {
            return;
        }
        if (hasShowNum(key)) {
            try {
                int num = adLimitSurplusNumShowJson.getInt(key);
                adLimitSurplusNumShowJson.put(key, num - 1);
                // Writes only the show-remaining map.
                SPUtil.putString(AD_LIMIT_SURPLUS_NUM_SHOW, adLimitSurplusNumShowJson.toString());
                LogUtil.e(TAG, "adLimitSurplusNumShowJson:" + adLimitSurplusNumShowJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断广告是否可请求
     *
     * @param key
     * @param bean
     * @return
     */
    public boolean isCanRequest(String key, AdBean bean) {
        // Both the request checks and the show checks must pass, so a request is refused while the
        // show interval or show quota would block display; the show frequency comes from the
        // bean's show setting.
        return isCanRequest(key, bean.getRequestFrequency()) && isCanShow(key, bean.getShowFrequency());
    }

    /**
     * 判断广告是否可请求
     *
     * @param key
     * @param frequency
     * @return
     */
    public boolean isCanRequest(String key, double frequency) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return true;
        }
        if (!isEnableLimit(key)) {
            return true;
        }
        // A frequency of 0 or below uses the per-type default in seconds, e.g. 0.2 for banner,
        // which becomes 200 ms below.
        if (frequency <= 0) {
            frequency = getDefaultRequestFrequencyLimit(key);
        }
        boolean isRightTime = false;
        // A key never set up by init leaves isRightTime false, so the request is refused.
        if (adLimitFrequencyRequestJson.has(key)) {
            try {
                long lastTime = adLimitFrequencyRequestJson.getLong(key);
                if (lastTime == 0) {
                    isRightTime = true;
                } else {
                    // Elapsed milliseconds must be strictly greater than frequency times 1000;
                    // e.g. frequency 0.5 with 400 ms since the last request gives false. With the
                    // native default of 0, any positive elapsed time passes.
                    isRightTime = Calendar.getInstance().getTimeInMillis() - lastTime > frequency * 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // hasRequestNum is evaluated twice, once for the log and once for the result; both read
        // the same map.
        LogUtil.e(TAG, key + " is can request:" + (hasRequestNum(key) && isRightTime));
        return hasRequestNum(key) && isRightTime;
    }

    /**
     * 判断广告是否可展示
     *
     * @param key
     * @param frequency
     * @return
     */
    public boolean isCanShow(String key, double frequency) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return true;
        }
        if (!isEnableLimit(key)) {
            return true;
        }
        if (frequency <= 0) {
            // Defaults are in seconds, e.g. 10 for reward, so a second reward show within 10
            // seconds is refused.
            frequency = getDefaultShowFrequencyLimit(key);
        }
        boolean isRightTime = false;
        // As with requests, a key without a timestamp entry is refused and a stored 0 always
        // passes.
        if (adLimitFrequencyShowJson.has(key)) {
            try {
                long lastTime = adLimitFrequencyShowJson.getLong(key);
                if (lastTime == 0) {
                    //未展示过，可以正常展示
                    isRightTime = true;
                } else {
                    // Example: frequency 1 for interstitial and 1500 ms elapsed gives 1500 > 1000,
                    // so the interval passes.
                    isRightTime = Calendar.getInstance().getTimeInMillis() - lastTime > frequency * 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.e(TAG, key + " is can show:" + (hasShowNum(key) && isRightTime));
        return hasShowNum(key) && isRightTime;
    }

    /**
     * 广告剩余请求次数是否>0
     *
     * @param key
     * @return
     */
    private boolean hasRequestNum(String key) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return true;
        }
        // A missing key counts as no quota left.
        if (adLimitSurplusNumRequestJson.has(key)) {
            try {
                int surplusNum = adLimitSurplusNumRequestJson.getInt(key);
                return surplusNum > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 广告剩余展示次数是否>0
     *
     * @param key
     * @return
     */
    private boolean hasShowNum(String key) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return true;
        }
        // A missing key counts as no show quota left; a count of 0 also returns false.
        if (adLimitSurplusNumShowJson.has(key)) {
            try {
                int surplusNum = adLimitSurplusNumShowJson.getInt(key);
                return surplusNum > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置上次请求广告时间
     *
     * @param key
     */
    public void setLastRequestTime(String key) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return;
        }
        if (!isEnableLimit(key)) {
            return;
        }
        // Only keys already set up by init are updated; an unknown key gets no timestamp and stays
        // refused by isCanRequest.
        if (adLimitFrequencyRequestJson.has(key)) {
            try {
                // Stores epoch milliseconds, the same unit the interval checks compare against.
                adLimitFrequencyRequestJson.put(key, Calendar.getInstance().getTimeInMillis());
                SPUtil.putString(AD_LIMIT_FREQUENCY_REQUEST, adLimitFrequencyRequestJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置上次展示广告时间
     *
     * @param key
     */
    public void setLastShowTime(String key) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return;
        }
        if (!isEnableLimit(key)) {
            return;
        }
        // Only keys present in the show timestamp map are updated.
        if (adLimitFrequencyShowJson.has(key)) {
            try {
                adLimitFrequencyShowJson.put(key, Calendar.getInstance().getTimeInMillis());
                // Persists only the show timestamp map.
                SPUtil.putString(AD_LIMIT_FREQUENCY_SHOW, adLimitFrequencyShowJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取上次点击时间
     *
     * @param key
     * @return
     */
    public long getLastClickTime(String key) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return 0;
        }
        long time = 0;
        try {
            // A missing key throws JSONException, which is caught, leaving 0.
            time = adLimitFrequencyClickJson.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取剩余点击次数
     *
     * @param key
     * @return
     */
    public int getSurplusClickNum(String key) {
        // Returns 0 when disabled, the same value as an exhausted click quota.
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return 0;
        }
        int num = 0;
        try {
            num = adLimitSurplusNumClickJson.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * 剩余点击次数-1
     *
     * @param key
     */
    public void minusClickNum(String key) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return;
        }
        if (!isEnableLimit(key)) {
            return;
        }
        // Decrements only while the click count is above 0, so it does not go below 0 through this
        // method.
        if (hasClickNum(key)) {
            try {
                int num = adLimitSurplusNumClickJson.getInt(key);
                adLimitSurplusNumClickJson.put(key, num - 1);
                SPUtil.putString(AD_LIMIT_SURPLUS_NUM_CLICK, adLimitSurplusNumClickJson.toString());
                LogUtil.e(TAG, "adLimitSurplusNumClickJson:" + adLimitSurplusNumClickJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断广告是否可点击
     *
     * @param key
     * @param frequency
     * @return
     */
    public boolean isCanClick(String key, double frequency) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return true;
        }
        if (!isEnableLimit(key)) {
            return true;
        }
        // Click defaults are in seconds, e.g. 3 for banner and native, 10 for launch and reward.
        if (frequency <= 0) {
            frequency = getDefaultClickFrequencyLimit(key);
        }
        boolean isRightTime = false;
        if (adLimitFrequencyClickJson.has(key)) {
            try {
                long lastTime = adLimitFrequencyClickJson.getLong(key);
                if (lastTime == 0) {
                    //未点击过，可以正常点击
                    isRightTime = true;
                } else {
                    // Example: frequency 3 and 2000 ms since the last click gives 2000 > 3000
                    // false, so the click is refused.
                    isRightTime = Calendar.getInstance().getTimeInMillis() - lastTime > frequency * 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.e(TAG, key + " is can click:" + (hasClickNum(key) && isRightTime));
        // Both the click quota and the click interval must allow it.
        return hasClickNum(key) && isRightTime;
    }

    /**
     * 广告剩余点击次数是否>0
     *
     * @param key
     * @return
     */
    private boolean hasClickNum(String key) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return true;
        }
        // A missing key counts as no click quota left.
        if (adLimitSurplusNumClickJson.has(key)) {
            try {
                int surplusNum = adLimitSurplusNumClickJson.getInt(key);
                return surplusNum > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置上次点击广告时间
     *
     * @param key
     */
    public void setLastClickTime(String key) {
        if (!enable) {
            //广告控制开关关闭的情况下，都可以正常展示
            return;
        }
        if (!isEnableLimit(key)) {
            return;
        }
        // Only keys present in the click timestamp map are updated; it persists only that map.
        if (adLimitFrequencyClickJson.has(key)) {
            try {
                adLimitFrequencyClickJson.put(key, Calendar.getInstance().getTimeInMillis());
                SPUtil.putString(AD_LIMIT_FREQUENCY_CLICK, adLimitFrequencyClickJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 默认展示次数限制
     *
     * @param key
     * @return
     */
    public int getDefaultShowNumLimit(String key) {
        // 10 applies to any key whose platform substring is not matched, and to matched platforms
        // whose type substring is not matched. Example: tencent-banner matches tencent, then
        // banner, and gets 20.
        int limit = 10;
        // Substring tests run in order, so a key containing several of these words takes the first
        // branch that matches.
        if (key.contains("tencent")) {
            if (key.contains("launch")) {
                limit = 10;
            } else if (key.contains("banner")) {
                limit = 20;
            } else if (key.contains("native")) {
                limit = 20;
            } else if (key.contains("reward")) {
                limit = 10;
            } else if (key.contains("interstitial")) {
                limit = 10;
            }
        } else if (key.contains("toutiao")) {
            if (key.contains("launch")) {
                limit = 10;
            } else if (key.contains("banner")) {
                limit = 20;
            } else if (key.contains("native")) {
                limit = 20;
            } else if (key.contains("reward")) {
                limit = 10;
            } else if (key.contains("interstitial")) {
                limit = 10;
            }
        } else if (key.contains("kuaishouLM")) {
            if (key.contains("launch")) {
                limit = 10;
            } else if (key.contains("banner")) {
                limit = 20;
            } else if (key.contains("native")) {
                limit = 20;
            } else if (key.contains("reward")) {
                limit = 10;
            } else if (key.contains("interstitial")) {
                limit = 10;
            }
        }
        return limit;
    }

    /**
     * 获取默认请求频率
     *
     * @param key
     * @return
     */
    public float getDefaultRequestFrequencyLimit(String key) {
        // Values are seconds between requests; isCanRequest multiplies them by 1000. Keys matching
        // no type get 0.5.
        if (key.contains("launch")) {
            return 0.2f;
        } else if (key.contains("banner")) {
            return 0.2f;
        } else if (key.contains("native")) {
            // 0 lets native requests follow each other after any positive gap.
            return 0f;
        } else if (key.contains("reward")) {
            return 0.2f;
        } else if (key.contains("interstitial")) {
            return 0.2f;
        }
        return 0.5f;
    }

    /**
     * 获取默认展示频率
     *
     * @param key
     * @return
     */
    public float getDefaultShowFrequencyLimit(String key) {
        // Seconds between shows; keys matching no type get 5.
        if (key.contains("launch")) {
            return 5f;
        } else if (key.contains("banner")) {
            return 0.5f;
        } else if (key.contains("native")) {
            return 0.5f;
        } else if (key.contains("reward")) {
            return 10f;
        } else if (key.contains("interstitial")) {
            return 1f;
        }
        return 5f;
    }

    /**
     * 获取默认点击频率
     *
     * @param key
     * @return
     */
    public float getDefaultClickFrequencyLimit(String key) {
        // Seconds between clicks; keys matching no type get 5.
        if (key.contains("launch")) {
            return 10f;
        } else if (key.contains("banner")) {
            return 3f;
        } else if (key.contains("native")) {
            return 3f;
        } else if (key.contains("reward")) {
            return 10f;
        } else if (key.contains("interstitial")) {
            return 5f;
        }
        return 5f;
    }

    /**
     * 默认点击次数限制
     *
     * @param key
     * @return
     */
    public int getDefaultClickNumLimit(String key) {
        // Same value for every key; the key is not used.
        return 10;
    }

    /**
     * 默认请求次数限制
     *
     * @param key
     * @return
     */
    public int getDefaultRequestNumLimit(String key) {
        // Same value for every key; initData uses it when the configured request count is 0 or
        // below.
        return 50;
    }

    /**
     * Ignores the key and returns the global switch, so this method gives no per-key setting.
     */
    public boolean isEnableLimit(String key) {
        return enable;
    }

    /**
     * Takes effect on the next check or update call; turning it off neither clears stored counts
     * nor resets timestamps.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

/*
 * Reports the install source and the activation event, and keeps retrying through a static
 * Handler. sendInstallSourceEvent does its work once per process: with an OAID it goes straight to
 * sendInstallSource, otherwise it posts message 2, which polls for the OAID a few more times and
 * then sends the activation event. sendInstallSource posts to the backend callback endpoint while
 * no third-party activation link is stored, and calls that link with a GET when one is. The retry
 * budget, link, ad platform and first-run flags live in SPUtil keys, so they outlast the process,
 * and the backend's status code decides whether the budget is cleared or another delayed attempt
 * is queued.
 */
package com.wm.netpoweranalysis.installReferrer;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.util.IdUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.DataPersistence;
import com.wm.netpoweranalysis.NetPowerAnalysisConstants;
import com.wm.netpoweranalysis.NetpowerAnalysisCore;
import com.wm.netpoweranalysis.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallSourceEventUtils {
    /**
     * Flavors named here count as store channels; any other flavor is treated as a putin channel
     * and reported as "putin".
     */
    protected static String[] INSTALL_SOURCE_CHANNELS = { "baidu", "huawei", "oppo", "qihu360", "samsung", "tencent", "vivo", "xiaomi",
            "wandoujia", "meizu", "googleplay" };//非putin渠道
    protected static volatile InstallSourceEventUtils INSTANCE;
    /**
     * Static and decremented by message 2, so across the process the OAID is polled at most three
     * extra times, 1.5 s apart, after the first 2 s wait.
     */
    private static int RETRY_GET_OAID_COUNT = 3;//OAID重试请求次数

    /**
     * Set before any network work, so a second call in the same process only refreshes the cached
     * install source.
     */
    private boolean isInit = false;
    /**
     * Computed once when the singleton is built, so CommonConfig must already hold the flavor by
     * the first getInstance call.
     */
    private final boolean isPutinChannel = checkPutinChannel();

    private static String REMOTE_IP;

    public static InstallSourceEventUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (InstallSourceEventUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InstallSourceEventUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 发送安装来源事件
     */
    public void sendInstallSourceEvent() {
        // Refreshed from SPUtil on every call, even when the event was already sent, so
        // getUpdateInstallSource reflects the last stored value.
        UPDATE_INSTALL_SOURCE = SPUtil.getString("wm_sp_update_install_source");
        if (isInit) return;
        isInit = true;

        String oaid = IdUtil.getOAID();
        if (!TextUtils.isEmpty(oaid)) {
            sendInstallSource();
        } else {
            // No OAID yet: message 2 polls for it and ends in activeEvent rather than in the
            // install source request.
            sendRetryEvent(2, 2000);
        }
    }

    /**
     * 没有待重试的第三方激活链接时向网赋平台上报，否则向第三方广告平台上报
     */
    @Deprecated
    private void sendInstallSource() {
        // A stored activation link comes from an earlier 201 answer, so the retry goes to that
        // link instead of back to the backend.
        if (TextUtils.isEmpty(getRetryUrl())) {
            sendInstallSourceEventToNetpower();
        } else {
            sendInstallSourceEventToThirdAdPlatform();
        }
    }

    /**
     * Returns true unless the flavor matches one of the listed channels, ignoring case; with
     * flavor "Xiaomi" it returns false, with any unlisted flavor true. Empty entries are skipped.
     */
    public boolean checkPutinChannel() {
        // 判断当前渠道是否是putin渠道
        boolean isPutin = true;
        String[] chs = InstallSourceEventUtils.INSTALL_SOURCE_CHANNELS;
        for (String ch : chs) {
            if (!TextUtils.isEmpty(ch)) {
                if (ch.equalsIgnoreCase(CommonConfig.getInstance().getFlavor())) {
                    isPutin = false;
                }
            }
        }
        return isPutin;
    }

    private void sendInstallSourceEventToNetpower() {
        // First run ever: the budget of 5 attempts is stored once, and the init flag keeps later
        // launches from refilling it.
        if (!isInstallSourceInit()) {
            saveRetryCount(5);
            changeInstallSourceInitToTrue();
        }

        boolean isUpdate = Utils.trackParamsBean.isUpdate();

        // Stops when the budget is spent, unless trackParamsBean reports isUpdate, which forces a
        // new report.
        if (!isSendInstallSourceEvent() && !isUpdate) return;

        // The local flavor is stored as the current source before the request, and the response
        // may replace it.
        String newInstallSource = CommonConfig.getInstance().getFlavor();
        SPUtil.putString("wm_sp_update_install_source", newInstallSource);
        UPDATE_INSTALL_SOURCE = newInstallSource;
        DataPersistence.getInstance().setInstallSourceChannel(newInstallSource);

        String installSourceUrl = NetPowerAnalysisConstants.getDomain() + "attribute/att/np/callback/v2";

        Map<String, Object> params = new HashMap<>();
        params.put("userId", Utils.trackParamsBean.getUserId());
        params.put("androidId", IdUtil.getAndroidID_md5());
        params.put("oaid", IdUtil.getOAID());
        // Putin builds send the literal "putin" instead of their flavor; the response handler maps
        // a returned "putin" back to the flavor.
        params.put("installSource", isPutinChannel() ? "putin" : CommonConfig.getInstance().getFlavor());
        params.put("appVersion", Utils.trackParamsBean.getAppVersion());
        params.put("appVersionCode", Utils.trackParamsBean.getAppVersionCode());
        params.put("appPackage", Utils.trackParamsBean.getAppBundle());
        params.put("category", Utils.trackParamsBean.getCategory());
        params.put("deviceBrand", Utils.trackParamsBean.getDeviceBrand());
        params.put("deviceModels", Utils.trackParamsBean.getDeviceModels());
        params.put("os", Utils.trackParamsBean.getOs());
        params.put("osVersion", Utils.trackParamsBean.getOsVersion());
        params.put("country", Utils.trackParamsBean.getNation());
        params.put("province", Utils.trackParamsBean.getProvince());
        params.put("city", Utils.trackParamsBean.getCity());
        params.put("oaid_md5", IdUtil.getOAID_MD5());
        params.put("language", Utils.trackParamsBean.getLanguage());
        params.put("ip", Utils.trackParamsBean.getIp());
        params.put("latitude", Utils.trackParamsBean.getLatitude());
        params.put("longitude", Utils.trackParamsBean.getLongitude());
        params.put("active_time", System.currentTimeMillis());

        Map<String, String> headerMap = new HashMap<>();
        // A fresh random id per request; the token is the MD5 of that id between two fixed
        // characters, so each request carries a matching id and token pair.
        String uuid = UUID.randomUUID().toString();
        headerMap.put("request_id", uuid);

        String encrypt = Utils.md5Encrypt("n" + uuid + "p");
        headerMap.put("request_token", encrypt);

        NetUtil.post(installSourceUrl, headerMap, params, new NetUtil.Callback() {
            @Override
            public void onSuccess(String result) {
                String data = "";
                try {
                    // A null body is parsed as an empty string, which raises JSONException and so
                    // clears the budget in the catch below.
                    data = result == null ? "" : result;
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("data")) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        if (obj.has("installSource")) {
                            String installSource = obj.getString("installSource");
                            // The string "null" counts as missing; a returned "putin" is mapped
                            // back to the local flavor before being saved to SPUtil,
                            // DataPersistence and the hidden file.
                            if (!TextUtils.isEmpty(installSource) && !TextUtils.equals("null", installSource)) {
                                if (installSource.equalsIgnoreCase("putin")) {
                                    installSource = CommonConfig.getInstance().getFlavor();
                                }
                                UPDATE_INSTALL_SOURCE = installSource;
                                SPUtil.putString("wm_sp_update_install_source", installSource);
                                DataPersistence.getInstance().setInstallSourceChannel(installSource);
                                DataPersistence.getInstance().saveInstallSourceChannelToHiddenFile(installSource);
                            }
                        }
                        if (obj.has("callback")) {
                            String callback = obj.getString("callback");
                            DataPersistence.getInstance().setCallbackData(callback);
                            DataPersistence.getInstance().saveCallbackDataToHiddenFile(callback);
                        }
                        if (obj.has("status")) {
                            int status = obj.getInt("status");
                            // 200 means done: any ad payload is stored and triggers the new-user
                            // event, and the budget, link and platform are cleared. 201 stores the
                            // third-party link and platform and queues a retry, which
                            // sendInstallSource then sends to that link. 202 and any other code
                            // clear the budget without a retry.
                            switch (status) {
                                case 200:
                                    String adData = "";
                                    if (obj.has("ad")) {
                                        adData = obj.getString("ad");
                                        if (!TextUtils.isEmpty(adData)) {
                                            DataPersistence.getInstance().setAdData(adData);
                                            DataPersistence.getInstance().saveAdDataToHiddenFile(adData);
                                            sendAdNewUserEvent();
                                        }
                                    }
                                    reduceRetryCountToZero();
                                    saveRetryUrl("");
                                    saveRetryAdPlatform("");
                                    break;
                                case 201:
                                    if (obj.has("activationLink")) {
                                        String activationLink = obj.getString("activationLink");
                                        saveRetryUrl(activationLink);
                                    }
                                    if (obj.has("adPlatName")) {
                                        String adPlatName = obj.getString("adPlatName");
                                        saveRetryAdPlatform(adPlatName);
                                    }
                                    sendRetryEvent();
                                    break;
                                case 202:
                                    getInstance().reduceRetryCountToZero();
                                    break;
                                default:
                                    // 防止待重试事件死循环等待状态信息
                                    getInstance().reduceRetryCountToZero();
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // 防止待重试事件死循环等待状态信息
                    getInstance().reduceRetryCountToZero();
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errMsg) {
                // A network failure spends one attempt and schedules the next after the growing
                // delay.
                sendRetryEvent();
            }
        });

    }

    private void sendAdNewUserEvent() {
        JSONObject object = new JSONObject();
        // The counter starts at 0, so only the first ad response in the install reports isNewUser
        // true; the first call sends requestCount 0 and stores 1, the next sends 1 and stores 2.
        int requestCount = SPUtil.getInt("wm_is_first_active", 0);
        boolean isNewUser = requestCount == 0;
        try {
            object.put("isNewUser", isNewUser);
            object.put("requestCount", requestCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SPUtil.putInt("wm_is_first_active", requestCount + 1);
        NetpowerAnalysisCore.getInstance().uploadData("wm_ad_plan_new_user", object);
    }

    private void sendInstallSourceEventToThirdAdPlatform() {
        // With no budget or no stored link there is nothing to retry, so the budget is zeroed and
        // no request is made.
        if (!isSendInstallSourceEvent() || TextUtils.isEmpty(getRetryUrl())) {
            // 防止待重试事件死循环等待状态信息
            reduceRetryCountToZero();
            return;
        }

        NetUtil.get(getRetryUrl(), null, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // Any successful response ends the third-party retry, whatever its body, and
                // clears the link so later calls go to the backend again.
                reduceRetryCountToZero();
                saveRetryUrl("");
                saveRetryAdPlatform("");
            }

            @Override
            public void onError(String errMsg) {
                sendRetryEvent();
            }
        });
    }

    // *****
    // 发送重试通知
    // *****

    public void sendRetryEvent(int what, long delayMillis) {
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Spends one attempt first, so the delay is computed from the reduced count.
     */
    private void sendRetryEvent() {
        getInstance().reduceRetryCount();
        long delay = getDelayTime();
        sendRetryEvent(1, delay * 1000);
    }

    /**
     * 重试延迟时间，单位：秒，随重试次数减少而增加
     */
    private long getDelayTime() {
        // i grows as the count falls, and the delay is 2 × (i³ + i² + i + 3) seconds: count 4
        // gives i = 1 and 12 s, count 3 gives 34 s, count 0 gives i = 5 and 316 s.
        long i = 5 - getRetryCount();
        long delay = i * i * i + i * i + i + 3;
        return delay * 2;
    }

    private void saveRetryAdPlatform(String platform) {
        SPUtil.putString("wm_sp_retry_ad_platform", platform);
    }

    private String getRetryAdPlatform() {

        return SPUtil.getString("wm_sp_retry_ad_platform");
    }

    private void saveRetryUrl(String url) {
        SPUtil.putString("wm_sp_retry_url", url);
    }

    private String getRetryUrl() {
        return SPUtil.getString("wm_sp_retry_url");
    }

    private void saveRetryCount(int count) {
        SPUtil.putInt("wm_sp_retry_install_source", count);
    }

    private void reduceRetryCountToZero() {
        SPUtil.putInt("wm_sp_retry_install_source", 0);
    }

    private boolean isInstallSourceInit() {
        return SPUtil.getBoolean("wm_sp_is_install_source_init", false);
    }

    private void changeInstallSourceInitToTrue() {
        SPUtil.putBoolean("wm_sp_is_install_source_init", true);
    }

    private boolean isSendInstallSourceEvent() {
        return getRetryCount() > 0;
    }

    private int getRetryCount() {
        return SPUtil.getInt("wm_sp_retry_install_source", 0);
    }

    /**
     * Never stores below 0, but returns the unclamped value, which is -1 when the count was
     * already 0.
     */
    private int reduceRetryCount() {
        int count = getRetryCount();
        count--;
        saveRetryCount(Math.max(count, 0));
        return count;
    }

    /**
     * 激活事件上报
     */
    public void activeEvent() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Utils.trackParamsBean.getUserId());
            jsonObject.put("androidId", IdUtil.getAndroidID_md5());
            jsonObject.put("oaid", IdUtil.getOAID());
            jsonObject.put("installSource", getInstance().isPutinChannel() ? "putin" : CommonConfig.getInstance().getFlavor());
            jsonObject.put("appVersion", Utils.trackParamsBean.getAppVersion());
            jsonObject.put("appVersionCode", Utils.trackParamsBean.getAppVersionCode());
            jsonObject.put("appPackage", Utils.trackParamsBean.getAppBundle());
            jsonObject.put("category", Utils.trackParamsBean.getCategory());
            jsonObject.put("deviceBrand", Utils.trackParamsBean.getDeviceBrand());
            jsonObject.put("deviceModels", Utils.trackParamsBean.getDeviceModels());
            jsonObject.put("os", Utils.trackParamsBean.getOs());
            jsonObject.put("osVersion", Utils.trackParamsBean.getOsVersion());
            jsonObject.put("country", Utils.trackParamsBean.getNation());
            jsonObject.put("province", Utils.trackParamsBean.getProvince());
            jsonObject.put("city", Utils.trackParamsBean.getCity());
            jsonObject.put("oaid_md5", IdUtil.getOAID_MD5());
            jsonObject.put("language", Utils.trackParamsBean.getLanguage());
            jsonObject.put("ip", Utils.trackParamsBean.getIp());
            jsonObject.put("latitude", Utils.trackParamsBean.getLatitude());
            jsonObject.put("longitude", Utils.trackParamsBean.getLongitude());
            jsonObject.put("active_time", System.currentTimeMillis());
            // Equal first-install and last-update times mean the app has not been updated since
            // install.
            long diff = Utils.trackParamsBean.getFirstInstallTime() - Utils.trackParamsBean.getLastUpdateTime();
            // Only the first call ever can report a new install; the flag is then stored false and
            // every later call sends false.
            boolean isFirst = SPUtil.getBoolean("wm_is_install_user", true);
            boolean isNewInstall = isFirst;
            if (isFirst) {
                isNewInstall = diff == 0;
                SPUtil.putBoolean("wm_is_install_user", false);
            }
            jsonObject.put("isInstallNewUser", isNewInstall);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Marked active before the event is handed to BriefAnalysisManager, even when building the
        // JSON above failed.
        SPUtil.putBoolean("wm_net_power_analysis_is_active", true);
        BriefAnalysisManager.getInstance().onAnalysisCommonEvent(CommonConfig.getInstance().getContext(), "np_callback_event", "np_callback_event",
                Utils.getMapForJson(jsonObject.toString()), Utils.getStringMapForJson(jsonObject.toString()), 111);
    }

    /**
     * Created with no Looper argument, so it delivers on the Looper of the thread that first
     * initializes this class. Message 1 re-runs the install source report, 2 polls for the OAID
     * before activation, and 3 stores a String payload as the remote IP.
     */
    private final static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //发送安装来源事件
            if (msg.what == 1) {
                getInstance().sendInstallSource();
            }
            //激活事件上报
            else if (msg.what == 2) {
                // The count is checked before the poll, so after three empty polls activeEvent
                // runs even without an OAID.
                if (RETRY_GET_OAID_COUNT > 0 && TextUtils.isEmpty(IdUtil.getOAID())) {
                    getInstance().sendRetryEvent(2, 1500);
                    RETRY_GET_OAID_COUNT--;
                } else {
                    getInstance().activeEvent();
                }
            }
            //IP
            else if (msg.what == 3) {
                Object obj = msg.obj;
                if (obj instanceof String) {
                    InstallSourceEventUtils.setRemoteIp((String) obj);
                    LogUtil.e("NetpowerTrackUtil", "REMOTE_IP=" + REMOTE_IP);
                }
            }
        }
    };

    public static String getRemoteIp() {
        return REMOTE_IP;
    }

    public static void setRemoteIp(String remoteIp) {
        REMOTE_IP = remoteIp;
    }

    /**
     * Latest known install source: set from SPUtil at each sendInstallSourceEvent call, from the
     * flavor before the backend request and from the backend's answer after it.
     */
    private String UPDATE_INSTALL_SOURCE;//用户最新的安装来源

    public String getUpdateInstallSource() {
        return UPDATE_INSTALL_SOURCE;
    }

    public boolean isPutinChannel() {
        return isPutinChannel;
    }

}

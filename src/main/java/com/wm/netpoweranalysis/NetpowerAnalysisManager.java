/*
 * Adapter that forwards tracking calls to the NetpowerAnalysisCore singleton and runs the start-up
 * work in init. The event methods drop calls until init has stored the instance. init requests A/B
 * data, initializes install-referrer handling, requests user info once while its flag is unset,
 * and then sends either an activation event or the daily launch event.
 * getNetpowerAnalysisCommonData exposes fields of Utils.trackParamsBean as strings.
 */
package com.wm.netpoweranalysis;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.analysis.NetpowerAnalysisAdapter;
import com.wm.common.util.IdUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.abTest.AbTestManager;
import com.wm.netpoweranalysis.installReferrer.InstallReferrerUtil;
import com.wm.netpoweranalysis.installReferrer.InstallSourceEventUtils;
import com.wm.netpoweranalysis.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class NetpowerAnalysisManager implements NetpowerAnalysisAdapter {
    /**
     * count is per manager and counts init calls; count2 is static and counts constructions across
     * all managers, and both are only logged.
     */
    private int count;
    private static int count2;
    private NetpowerAnalysisCore instance;

    public NetpowerAnalysisManager() {
        count2++;
        LogUtil.e("NetpowerAnalysisManager", "NetpowerAnalysisManager 构造方法 被调用了" + count2 + "次");
    }

    @Override
    public void onNetpowerAnalysisEvent(String pageId, JSONObject data) {
        // Before init sets instance, events are dropped silently.
        if (instance != null) {
            instance.uploadData(pageId, data);
        }
    }

    @Override
    public void onNetpowerAnalysisEvent(String pageId, JSONObject data, JSONObject commonJs) {
        if (instance != null) {
            instance.uploadData(pageId, data, commonJs);
        }
    }

    @Override
    public Map<String, String> getNetpowerAnalysisCommonData() {
        Map<String, String> map = new HashMap<>();
        // Only isGenuine is converted to text. signMd5 is added only when non-empty, and the other
        // values are put as they are, including null.
        map.put("isGenuine", Boolean.toString(Utils.trackParamsBean.isGenuine()));
        if (!TextUtils.isEmpty(Utils.trackParamsBean.getSignMd5())) {
            map.put("signMd5", Utils.trackParamsBean.getSignMd5());
        }

        map.put("installSource", Utils.trackParamsBean.getInstallSource());

        map.put("updateSource", Utils.trackParamsBean.getUpdateSource());
        map.put("firstActiveChannelName", Utils.trackParamsBean.getFirstActiveChannelName());

        map.put("channelName", Utils.trackParamsBean.getChannelName());
        return map;
    }

    public static final String IS_FIRST_ACTIVE = "wm_is_first_active";

    @Override
    public void onNetpowerSendSourceEvent(String actionName, Map<String, String> actionParams) {
        if (instance != null) {
            instance.sendSourceEvent(actionName, actionParams);
        }
    }

    @Override
    public void init() {
        count++;
        LogUtil.e("NetpowerAnalysisManager", "NetpowerAnalysisManager " + " init()被调用了" + count + "次");
        // Must be set first, because every forwarding method checks it.
        instance = NetpowerAnalysisCore.getInstance();

        String appId = CommonConfig.getInstance().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            AbTestManager.getInstance().requestAbTestData(CommonConfig.getInstance().getAppId());
        }
        InstallReferrerUtil.getInstance().init(CommonConfig.getInstance().getContext());
        //请求一次用户信息
        if (!SPUtil.getBoolean("isRequestUserInfo")) {
            Utils.requestUserInfo();
            SPUtil.putBoolean("isRequestUserInfo", true);
        }
        // 是否是第一次激活 或 版本更新 发送active
        boolean needActive = !NetpowerAnalysisCore.getInstance().isActive() | Utils.trackParamsBean.isUpdate();
        if (needActive) {
            // With an OAID available the activation event is sent now; otherwise the retry path is
            // used with the arguments 2 and 1000L.
            if (!TextUtils.isEmpty(IdUtil.getOAID())) {
                // 第一次安装到这台设备的 广播active事件
                InstallSourceEventUtils.getInstance().activeEvent();
            } else {
                InstallSourceEventUtils.getInstance().sendRetryEvent(2, 1000L);
            }
        } else {
            // The daily launch event is sent only on starts that did not send an activation.
            instance.dayActive();
        }
        // 存储首次激活的渠道
        DataPersistence.getInstance().setActiveFirst(CommonConfig.getInstance().getFlavor());
    }
}

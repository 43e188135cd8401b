/*
 * Fetches the experiment groups for an app from the server, using the app id, the server user id
 * and the hashed Android ID. On success the response's data array is parsed into tasks. Each
 * task's ttl is turned into a deadline, then the list is kept in memory and also stored as JSON
 * through SPUtil. getAbTestLabels reads the in-memory list; while it is null, the list is loaded
 * from the stored JSON. The tasks field is shared between the request callback and that reader.
 */
package com.wm.netpoweranalysis.abTest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wm.common.util.IdUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.NetPowerAnalysisConstants;
import com.wm.netpoweranalysis.bean.abtest.AbTestInfoBean;
import com.wm.netpoweranalysis.bean.abtest.AbTestTaskBean;
import com.wm.netpoweranalysis.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网幂 AB 实验：拉取客户端所在的实验分组，存入 sp，并给埋点提供分组标签
 */
public class AbTestManager {
    private static final String TAG = "AbTestManager";
    /**
     * volatile makes sure that a thread passing the unlocked null check in getInstance sees a
     * fully constructed instance.
     */
    private static volatile AbTestManager INSTANCE;
    /**
     * null means nothing has been loaded in this process yet. getAbTestData then falls back to the
     * stored JSON.
     */
    private List<AbTestTaskBean> tasks;

    public static AbTestManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating one.
        if (INSTANCE == null) {
            synchronized (AbTestManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AbTestManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 请求实验数据，成功后覆盖本地存储
     */
    public void requestAbTestData(String appId) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("userId", Utils.trackParamsBean.getUserId());
        params.put("androidId", IdUtil.getAndroidID_md5());
        NetUtil.post(NetPowerAnalysisConstants.getDomain() + NetPowerAnalysisConstants.Url.AB_TEST_INFO, null, params, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Bad JSON or a missing "data" array throws and is caught below, leaving both
                    // the memory list and the stored copy as they were.
                    List<AbTestTaskBean> list = new Gson().fromJson(new JSONObject(result).getJSONArray("data").toString(),
                            new TypeToken<List<AbTestTaskBean>>() {}.getType());
                    for (AbTestTaskBean task : list) {
                        // ttl 单位秒，从拿到数据的时刻开始计算截止时间
                        if (task.getClientAbInfoVOs() != null) {
                            task.getClientAbInfoVOs().setTtl(task.getClientAbInfoVOs().getTtl(), true);
                        }
                    }
                    // The list is replaced whole, so a task missing from the new response stops
                    // producing a label at once in this process.
                    tasks = list;
                    SPUtil.putString(NetPowerAnalysisConstants.AbTestKey.WM_AB_TEST_DATA, new Gson().toJson(list));
                    // Logged at error level.
                    LogUtil.e(TAG, AbTestTaskBean.infoBeansToString(list));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.e(TAG, "requestAbTestData onError: " + errorMsg);
            }
        });
    }

    /**
     * Empty stored data gives a new empty list without setting tasks, so every later call reads
     * SPUtil again until data arrives.
     */
    private List<AbTestTaskBean> getAbTestData() {
        if (tasks == null) {
            String data = SPUtil.getString(NetPowerAnalysisConstants.AbTestKey.WM_AB_TEST_DATA);
            if (TextUtils.isEmpty(data)) {
                return new ArrayList<>();
            }
            tasks = new Gson().fromJson(data, new TypeToken<List<AbTestTaskBean>>() {}.getType());
        }
        return tasks;
    }

    /**
     * 分组标签：在组内、未过期的实验，格式 taskId:versionName，多个用逗号分隔
     */
    public String getAbTestLabels() {
        StringBuilder sb = new StringBuilder();
        for (AbTestTaskBean task : getAbTestData()) {
            AbTestInfoBean info = task.getClientAbInfoVOs();
            // A task is skipped when it has no info, is not in its group, is flagged expired, or
            // its end time is now or earlier. For example, an end time 1000 ms in the past drops
            // the task even if its group flags still hold.
            if (info == null || !info.isInGroup() || info.isTaskExpire() || info.getEndTimeMillis() <= System.currentTimeMillis()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            // Tasks 12 with version "B" and 15 with version "A" give "12:B,15:A"; with none left,
            // the result is "".
            sb.append(task.getTaskId()).append(":").append(info.getVersionName());
        }
        return sb.toString();
    }
}

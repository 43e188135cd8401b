/*
 * Keeps a per-url retry count in persistent storage through SPUtils and runs each retry on the
 * main thread after a 200 ms delay, allowing one retry while the stored count is held.
 */
package com.wm.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * 接口重试帮助类
 */
public class RetryHelper {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final String TAG = "RetryHelper";
    //接口重试最大次数
    private static final int MAX_RETRY_COUNT = 1;
    private static final int RETRY_DELAY_TIME = 200;
    private static final String KEY_MAX_RETRY_COUNT = "MAX_RETRY_COUNT";

    private final String apiName;

    public RetryHelper(String apiName) {
        this.apiName = apiName;
    }


    private String getKey() {
        return apiName + "_" + KEY_MAX_RETRY_COUNT;
    }

    /**
     * 是否超过重试最大次数限制
     */
    public boolean isOverLimitMaxCount() {
        // With MAX_RETRY_COUNT 1 this is false only for count 0, so one retry happens first.
        return getRetryCount() >= MAX_RETRY_COUNT;
    }

    private int getRetryCount() {
        String spKey = SPUtils.getInstance().getString(getKey(), "");
        if (!TextUtils.isEmpty(spKey)) {
            return Integer.parseInt(spKey);
        }
        return 0;
    }

    /**
     * 重试次数加一并保存，3分钟后失效
     */
    private void saveRetryCount() {
        // 3 * 60 * 1000L is 180000 ms, passed to SPUtils along with the incremented count.
        int retryCount = getRetryCount() + 1;
        SPUtils.getInstance().put(getKey(), retryCount + "",3 * 60 * 1000L);
    }

    public void retry(Runnable runnable) {
        LogUtil.e(TAG, getKey());
        // The count is saved before the runnable runs, so a retry that fails again sees count 1
        // and stops.
        HANDLER.postDelayed(() -> {
            saveRetryCount();
            if (runnable != null) {
                runnable.run();
            }
        }, RETRY_DELAY_TIME);
    }

}

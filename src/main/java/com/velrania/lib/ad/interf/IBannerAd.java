package com.velrania.lib.ad.interf;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Banner广告接口
 */
public interface IBannerAd {

    /**
     * 广告是否已经加载
     *
     * @return 是否加载广告
     */
    boolean isAdLoaded();

    /**
     * 加载并展示广告
     * @param activity     调用展示广告的activity
     * @param adContainer  广告容器
     * @param requestTag   请求标识
     * @param adUnit       广告代码
     * @param showListener 回调
     */
    void loadAndShowAd(Activity activity, FrameLayout adContainer, String requestTag, String adUnit, IAdShowListener showListener);

    /**
     * 释放广告
     * @param requestTag 请求标识
     */
    void releaseAd(String requestTag);
}

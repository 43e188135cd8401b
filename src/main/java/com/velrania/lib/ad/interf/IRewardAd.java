package com.velrania.lib.ad.interf;

import android.app.Activity;
import android.content.Context;

/**
 * 奖励广告接口
 */
public interface IRewardAd {

    /**
     * 加载奖励广告
     *
     * @param context         上下文
     * @param requestTag      请求标识
     * @param adUnit          广告代码
     * @param timeout         广告超时时间
     * @param requestListener 回调
     */
    void loadAd(Context context, String requestTag, String adUnit, int timeout, IRequestListener<String> requestListener);

    /**
     * 广告是否已经加载
     *
     * @return 是否加载广告
     */
    boolean isAdLoaded();

    /**
     * 加载并展示广告
     * @param activity     调用展示广告的activity
     * @param requestTag   请求标识
     * @param adUnit       广告代码
     * @param showListener 回调
     */
    void loadAndShowAd(Activity activity, String requestTag, String adUnit, IAdShowListener showListener);


    /**
     * 展示广告
     * @param activity     调用展示广告的activity
     * @param requestTag   请求标识
     * @param showListener 回调
     */
    void showAd(Activity activity, String requestTag, IAdShowListener showListener);
}

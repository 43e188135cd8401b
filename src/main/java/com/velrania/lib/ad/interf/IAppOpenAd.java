package com.velrania.lib.ad.interf;

import android.app.Activity;
import android.content.Context;

/**
 * 开屏广告接口
 */
public interface IAppOpenAd {

    /**
     * 加载开屏广告
     * @param context         上下文
     * @param adUnit          广告代码
     * @param requestListener 回调
     */
    void loadAd(Context context, String adUnit, IRequestListener<String> requestListener);

    /**
     * 广告是否已经加载
     *
     * @return 是否加载广告
     */
    boolean isAdLoaded();

    /**
     * 加载并展示广告
     * @param activity     调用展示广告的activity
     * @param adUnit       广告代码
     * @param showListener 回调
     */
    void loadAndShowAd(Activity activity, String adUnit, IAdShowListener showListener);

    /**
     * 展示广告
     * @param activity     调用展示广告的activity
     * @param showListener 回调
     */
    void showAd(Activity activity, IAdShowListener showListener);
}

/*
 * Shows banner ads through the adapters that AdManager registered, using a singleton whose fields
 * carry state between calls: padding and width from the overloads, the tracking source, material
 * and request ids, a shown flag and the attempt index. showBanner looks up the first config for a
 * resource id, wraps the caller's listener and asks the platform adapter to show. The wrapper
 * tracks events, updates AdLimitManager counters, falls back to the second config after a first
 * failure, reloads after a click while clicks remain, and sets or clears the container's top
 * padding. Both destroy methods fan out to every registered adapter and reset the shown flag.
 */
package com.wm.common.ad.banner;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.AdConfigManager;
import com.wm.common.ad.AdLimitManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.util.AdUtil;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;

/**
 * 横幅广告帮助类
 */
public final class Banner {
    /**
     * Request id from the latest onLoaded, reused by show, click and close tracking.
     */
    private String currentRequestId;
    /**
     * Material id from the two-argument onLoaded. It holds the last value reported, whichever
     * banner sent it.
     */
    private String admaterialId;
    /**
     * Guards the show counters. It is set on the first onShow and cleared by both destroy methods,
     * so repeated onShow calls for one banner count once.
     */
    private boolean isShow;
    private String source;
    /**
     * Holds 1 while the first config is tried and 2 during the fallback. It is shared by all
     * wrappers because the class is a singleton.
     */
    private int currentTimeIndex = 1;

    //下面距离
    private float containerPaddingTop = 8.0F;
    //横幅广告宽度
    private int containerWidth = 0;
    //获取单例
    private static final class BannerHolder {
        private static final Banner INSTANCE = new Banner();
    }

    //私有构造方法
    private Banner() {}

    //获取实例
    public static Banner getInstance() {
        return BannerHolder.INSTANCE;
    }

    public void showBanner(Activity activity, String resId, BannerLayout adContainer, float containerPaddingTop, BannerAdapter.BannerListener bannerListener, String order) {
        // Stored in the singleton, so this padding also applies to later calls that pass none.
        this.containerPaddingTop = containerPaddingTop;
        showBanner(activity, resId, adContainer, bannerListener, order);
    }

    public void showBanner(Activity activity, String resId, BannerLayout adContainer, int width, BannerAdapter.BannerListener bannerListener, String order) {
        // Stays set for later calls. A value of 0 or less means no width is passed.
        this.containerWidth = width;
        showBanner(activity, resId, adContainer, bannerListener, order);
    }

    /**
     * 展示横幅广告
     *
     * @param activity        上下文
     * @param resId           广告id
     * @param bannerListener  横幅广告展示监听
     * @param order           来源
     */
    public void showBanner(Activity activity, String resId, BannerLayout adContainer, BannerAdapter.BannerListener bannerListener, String order) {
        // Set before the VIP check, so later tracking uses this order even when this call shows
        // nothing.
        source=order;
        // VIP users get no banner and no listener callback.
        if (AdUtil.isVip()) {
            return;
        }
        adContainer.setBackgroundColor(0xFFF2F2F2);
        //销毁先前的横幅资源
        destroyBannerByAdContainer(adContainer);

        // 1 selects the first config for this id. The fallback in onError asks for 2.
        AdBean adBean = AdConfigManager.getConfig(resId, 1);
        LogUtil.e("common", "横幅广告所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
        if (adBean != null) {
            final AdAdapter adManager = AdManager.adManagers.get(adBean.getPlatform());
            if (adManager != null) {
                adContainer.setAdBean(adBean);
                // Building the wrapper already records the request: it tracks a start event and
                // updates the request counter and request time in AdLimitManager.
                BannerAdapter.BannerListener listener = getBannerListener(activity, resId, adContainer, bannerListener, adBean);
                //聚合、menta、贝资、今日头条、yifan平台可指定横幅广告宽度
                if ("juhe".equals(adBean.getPlatform()) || "menta".equals(adBean.getPlatform())
                        || "beizi".equals(adBean.getPlatform()) || "toutiao".equals(adBean.getPlatform())
                        ||"yifan".equals(adBean.getPlatform())) {
                    // A width of 320 with a toutiao config takes the width overload, while the
                    // same width with a baidu config is ignored.
                    if (containerWidth > 0) {
                        adManager.showBanner(activity, adContainer, containerWidth, adBean.getAdId(), listener);
                    } else {
                        adManager.showBanner(activity, adContainer, adBean.getAdId(), listener);
                    }
                } else {
                    adManager.showBanner(activity, adContainer, adBean.getAdId(), listener);
                }
            } else if (bannerListener != null) {
                // A missing adapter for the configured platform is reported without trying the
                // second config.
                bannerListener.onError("", "AdAdapter为空");
            }
        } else if (bannerListener != null) {
            bannerListener.onError("", "AdBean为空");
        }
    }

    /**
     * 销毁横幅广告
     */
    public void destroyBannerByAdContainer(BannerLayout adContainer){
        isShow = false;
        for (String platform : AdManager.adManagers.keySet()) {
            AdAdapter adManager = AdManager.adManagers.get(platform);
            if (adManager != null){
                adManager.destroyBannerByContainer(adContainer);
            }
        }
    }

    /**
     * 销毁横幅广告
     */
    public void destroyBanner(){
        isShow = false;
        for (String platform : AdManager.adManagers.keySet()) {
            AdAdapter adManager = AdManager.adManagers.get(platform);
            if (adManager != null){
                adManager.destroyBanner();
            }
        }
    }

    private BannerAdapter.BannerListener getBannerListener(Activity activity, final String resId, BannerLayout adContainer, BannerAdapter.BannerListener bannerListener, AdBean adBean){
        // The key platform-type, such as toutiao-plus-the-config-type, names every AdLimitManager
        // counter this banner touches.
        String sdkInType = adBean.getPlatform() + "-" + adBean.getType();
        TrackUtil.trackBanner("ad_request", adBean.getPlatform(), "start", source, "");
        AdLimitManager.getInstance().minusRequestNum(sdkInType);
        AdLimitManager.getInstance().setLastRequestTime(sdkInType);
        return new BannerAdapter.BannerListener() {
            @Override
            public void onLoaded(String requestId) {
                // A successful load ends any fallback, so the next failure starts again by trying
                // config 2.
                currentTimeIndex = 1;
                currentRequestId = requestId;
                TrackUtil.trackBanner("ad_request", adBean.getPlatform(), "success", source, admaterialId, adBean.getAdId(), requestId);
                if (bannerListener != null) {
                    bannerListener.onLoaded(requestId);
                }
            }

            @Override
            public void onLoaded(String materialId, String extra) {
                admaterialId = materialId;
            }

            @Override
            public void onShow() {
                TrackUtil.trackBanner("ad_show", adBean.getPlatform(), "success", source, admaterialId, adBean.getAdId(), currentRequestId);
                // Counts one show per display cycle, because isShow resets only when a destroy
                // method runs.
                if (!isShow) {
                    isShow = true;
                    AdLimitManager.getInstance().minusShowNum(sdkInType);
                    AdLimitManager.getInstance().setLastShowTime(sdkInType);
                }
                // Applies the stored padding each time the banner is shown.
                setPaddingForContainer(activity, adContainer, containerPaddingTop);
                if (bannerListener != null) {
                    bannerListener.onShow();
                }
            }

            @Override
            public void onError(String code, String error) {
                TrackUtil.trackBanner("ad_request", adBean.getPlatform(), "fail", source, admaterialId, adBean.getAdId(), "");
                // On the first failure, config 2 is tried once. If it or its adapter is missing,
                // the error is reported at once.
                if (currentTimeIndex == 1) {
                    // This local adBean shadows the outer one, so the tracking call above still
                    // names the failed config.
                    AdBean adBean = AdConfigManager.getConfig(resId, 2);
                    LogUtil.e("common", "横幅广告第二次所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
                    if (adBean != null) {
                        final AdAdapter adManager = AdManager.adManagers.get(adBean.getPlatform());
                        if (adManager != null) {
                            currentTimeIndex = 2;
                            adContainer.setAdBean(adBean);
                            final BannerAdapter.BannerListener listener = getBannerListener(activity, resId, adContainer, bannerListener, adBean);
                            // The retry runs on the UI thread with its own wrapper, which records
                            // a new request for the second config.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adManager.showBanner(activity, adContainer, adBean.getAdId(), listener);
                                }
                            });
                            return;
                        }
                    }
                    if (bannerListener != null) {
                        bannerListener.onError(code, error);
                    }
                } else if (currentTimeIndex == 2) {
                    // After a second failure the index goes back to 1, so the next showBanner
                    // starts fresh, and then the error is reported.
                    currentTimeIndex = 1;
                    if (bannerListener != null) {
                        bannerListener.onError(code, error);
                    }
                }
            }

            @Override
            public void onClick() {
                TrackUtil.trackBanner("ad_clicked", adBean.getPlatform(), "success", source, admaterialId, adBean.getAdId(), currentRequestId);
                AdLimitManager.getInstance().minusClickNum(sdkInType);
                AdLimitManager.getInstance().setLastClickTime(sdkInType);
                // If the surplus falls to 0 after this click, the banner is destroyed. With clicks
                // left, the same id is shown again after 500 ms with the current source, and new
                // Handler() needs a Looper on the calling thread.
                if (AdLimitManager.getInstance().getSurplusClickNum(sdkInType) <= 0) {
                    destroyBannerByAdContainer(adContainer);
                } else {
                    new Handler().postDelayed(() -> showBanner(activity, resId, adContainer, bannerListener, source), 500);
                }
                if (bannerListener != null) {
                    bannerListener.onClick();
                }
            }

            @Override
            public void onClose() {
                TrackUtil.trackBanner("ad_close", adBean.getPlatform(), "success", source, admaterialId, adBean.getAdId(), currentRequestId);
                // Passing 0 removes the padding added on show.
                setPaddingForContainer(activity, adContainer, 0);
                if (bannerListener != null) {
                    bannerListener.onClose();
                }
            }
        };
    }

    private void setPaddingForContainer(Activity activity, ViewGroup container, float paddingTop){
        if (activity != null && !activity.isFinishing() && container != null) {
            // A value of 0 clears the top padding that a show added, which is how onClose removes
            // it. With no padding configured, the container is left untouched.
            if (paddingTop != 0 || containerPaddingTop != 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Resources resources = activity.getResources();
                        DisplayMetrics dm = resources.getDisplayMetrics();
                        float density = dm.density;
                        // Converts dp to px with truncation: 8 dp at density 2.5 gives 20 px. Only
                        // the top is padded, and the other sides are set to 0.
                        int size = (int) (paddingTop * density);
                        container.setPadding(0, size, 0, 0);
                    }
                });
            }
        }
    }

    public void setContainerPaddingTop(float containerPaddingTop) {
        // Changes the padding for later shows without requesting a banner.
        this.containerPaddingTop = containerPaddingTop;
    }
}

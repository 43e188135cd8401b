/*
 * Routes each ad format of the common AdAdapter interface to a Huawei-specific class. Splash,
 * rewarded-video and interstitial calls go to process-wide singletons, so show and destroy act on
 * whatever the last preload created. Each banner call makes a new HuaweiBanner and registers it
 * through addBanner from BaseAdManager. initAdSdk sets up the HMS ads SDK and HiAd from the
 * Application and should run before any ad call.
 */
package com.wm.adhuawei;

import android.app.Activity;
import android.app.Application;

import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;
import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.BaseAdManager;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;

public final class HuaweiAdManager extends BaseAdManager implements AdAdapter {

    /**
     * Only application is used; adAppId is not read here. HiAd logging is turned on at INFO level.
     */
    @Override
    public final void initAdSdk(Application application, String adAppId) {
        HwAds.init(application);
        HiAd.getInstance(application).enableUserInfo(true);
        HiAd.getInstance(application).initLog(true, android.util.Log.INFO);
    }

    @Override
    public final void setCloseAdPersonalizedState(boolean bl) {

    }

    @Override
    public final void showSplash(SplashLayout adContainer) {
        HuaweiSplash.getInstance().showSplash(adContainer);
    }

    @Override
    public final void preloadSplash(Activity activity, String adID, SplashAdapter.SplashListener listener) {
        HuaweiSplash.getInstance().preloadSplash(activity, adID, listener);
    }


    @Override
    public final void destroySplash() {
        HuaweiSplash.getInstance().destroySplash();
    }



    @Override
    public final void showNative(Activity activity, NativeLayout adContainer, String localAdValues, int adCount, NativeAdapter.NativeListener listener) {

    }


    @Override
    public final void showBanner(Activity activity, BannerLayout adContainer, String adId, BannerAdapter.BannerListener listener) {
        // A new instance is made per call, so each container keeps its own BannerView and
        // listener. addBanner hands the instance to the base class.
        HuaweiBanner huaweiBanner = new HuaweiBanner();
        huaweiBanner.showBanner(activity, adContainer, adId, listener);
        addBanner(huaweiBanner);
    }


    @Override
    public final void showRewardVideo(Activity activity) {
        // All three methods share one singleton, so showing a rewarded video uses the ad from the
        // most recent preloadRewardVideo.
        HuaweiRewardVideo.getInstance().showRewardVideo(activity);
    }

    @Override
    public final void destroyRewardVideo() {
        HuaweiRewardVideo.getInstance().destroyRewardVideo();
    }

    @Override
    public final void preloadRewardVideo(Activity activity, String adID, RewardVideoAdapter.RewardVideoListener listener) {
        HuaweiRewardVideo.getInstance().preloadRewardVideo(activity, adID, listener);

    }


    @Override
    public final void preloadInterstitial(Activity activity, String adID, InterstitialAdapter.InterstitialListener listener) {
        // The interstitial calls go to a singleton as well; see HuaweiInterstitial for how a
        // second preload is handled.
        HuaweiInterstitial.getInstance().preloadInterstitial(activity, adID, listener);
    }

    @Override
    public final void destroyInterstitial() {
        HuaweiInterstitial.getInstance().destroyInterstitial();
    }

    @Override
    public final void showInterstitial() {
        HuaweiInterstitial.getInstance().showInterstitial();
    }


}

/*
 * Connects the app's common ad interface to the Tencent ad SDK. Splash, interstitial and reward
 * video calls go to one shared instance per ad type, obtained through getInstance. Native and
 * banner calls build a fresh adapter object for each request, start it, and then pass it to
 * addNative or addBanner from BaseAdManager. initAdSdk sets the privacy flag and starts the SDK.
 * setCloseAdPersonalizedState changes the SDK's global personalization setting.
 */
package com.wm.adtencent;

import android.app.Activity;
import android.app.Application;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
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

public final class TencentAdManager extends BaseAdManager implements AdAdapter {

    @Override
    public final void initAdSdk(Application application, String appId) {
        // The privacy-agreement flag is set to false before GDTAdSdk.init, so the flag is already
        // in place when the SDK starts.
        GlobalSetting.setAgreePrivacyStrategy(false);
        GDTAdSdk.init(application, appId);
    }

    @Override
    public final void preloadSplash(Activity activity, String splashPosId, final SplashAdapter.SplashListener splashListener) {
        TencentSplash.getInstance().preloadSplash(activity, splashPosId, splashListener);
    }

    @Override
    public final void showSplash(SplashLayout splashLayout) {
        TencentSplash.getInstance().showSplash(splashLayout);
    }

    @Override
    public final void destroySplash() {
        TencentSplash.getInstance().destroySplash();
    }

    @Override
    public final void showNative(Activity activity, NativeLayout adContainer, String adPosId, int adWidth, final NativeAdapter.NativeListener nativeListener) {
        // Each call makes a new TencentNative, so each container keeps its own ad view and state.
        // The object is registered only after showNative has started its load, so the load is
        // already under way when it is handed to addNative.
        TencentNative tencentNative = new TencentNative();
        tencentNative.showNative(activity, adContainer, adPosId, adWidth, nativeListener);
        addNative(tencentNative);
    }

    @Override
    public final void showBanner(Activity activity, BannerLayout adContainer, String adPosId, final BannerAdapter.BannerListener bannerListener) {
        // Banners work the same way as natives: one new TencentBanner per call, started first and
        // registered afterwards.
        TencentBanner banner = new TencentBanner();
        banner.showBanner(activity, adContainer, adPosId, bannerListener);
        addBanner(banner);
    }

    @Override
    public final void preloadInterstitial(Activity activity, String adPosId, final InterstitialAdapter.InterstitialListener interstitialListener) {
        // The interstitial instance is shared, so only the first preload creates an ad. A later
        // preload with another position id has no effect until destroyInterstitial clears the
        // existing ad.
        TencentInterstitial.getInstance().preloadInterstitial(activity, adPosId, interstitialListener);
    }

    @Override
    public final void showInterstitial() {
        TencentInterstitial.getInstance().showInterstitial();
    }

    @Override
    public final void destroyInterstitial() {
        TencentInterstitial.getInstance().destroyInterstitial();
    }

    @Override
    public final void preloadRewardVideo(Activity activity, String adPosId, final RewardVideoAdapter.RewardVideoListener rewardVideoListener) {
        TencentRewardVideo.getInstance().preloadRewardVideo(activity, adPosId, rewardVideoListener);
    }

    @Override
    public final void showRewardVideo(Activity activity) {
        TencentRewardVideo.getInstance().showRewardVideo(activity);
    }

    @Override
    public final void destroyRewardVideo() {
        TencentRewardVideo.getInstance().destroyRewardVideo();
    }

    @Override
    public final void setCloseAdPersonalizedState(boolean closed) {
        // A true argument maps to personalized state 1 and false maps to 0.
        GlobalSetting.setPersonalizedState(closed ? 1 : 0);
    }
}

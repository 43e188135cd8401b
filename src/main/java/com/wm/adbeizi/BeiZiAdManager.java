/*
 * Adapts the BeiZi ad SDK to the app's AdAdapter interface. initAdSdk calls BeiZis.init only once
 * per manager, setting personalisation from the user's saved choice and refusing the SDK phone
 * state, Wi-Fi, location, OAID and GAID access. Splash, interstitial and reward video calls go to
 * objects returned by getInstance(), and the interstitial one is a single shared instance. Each
 * banner or native call creates a new adapter and registers it with BaseAdManager through
 * addBanner or addNative.
 */
package com.wm.adbeizi;

import android.app.Activity;
import android.app.Application;

import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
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
import com.wm.common.user.UserManager;
import com.wm.common.util.IdUtil;

public final class BeiZiAdManager extends BaseAdManager implements AdAdapter {

    /**
     * Set after the first successful init so that later initAdSdk calls do nothing; it has no
     * locking.
     */
    private boolean isInit;

    @Override
    public void initAdSdk(Application application, String appId) {
        if (!isInit) {
            // The user setting says personalisation is closed, so it is inverted: a closed state
            // turns SDK personalisation off.
            BeiZis.setSupportPersonalized(!UserManager.getInstance().isCloseAdPersonalizedState());
            // Each permission callback in this controller returns false, so the SDK is told it may
            // not read those device data itself.
            BeiZis.init(application, appId, new BeiZiCustomController() {

                @Override
                public boolean isCanUsePhoneState() {
                    return false;
                }

                @Override
                public boolean isCanUseWifiState() {
                    return false;
                }

                @Override
                public boolean isCanUseLocation() {
                    return false;
                }

                @Override
                public boolean isCanUseOaid() {
                    return false;
                }

                // The app's own OAID is still handed over here, even though isCanUseOaid returns
                // false.
                @Override
                public String getDevOaid() {
                    return IdUtil.getOAID();
                }

                @Override
                public boolean isCanUseGaid() {
                    return false;
                }
            });
            isInit = true;
        }
    }

    @Override
    public void preloadSplash(Activity activity, String splashSpaceId, SplashAdapter.SplashListener listener) {
        // Preload, show and destroy for splash must reach the same BeiZiSplash object, which
        // getInstance supplies.
        BeiZiSplash.getInstance().preloadSplash(activity, splashSpaceId, listener);
    }

    @Override
    public void showSplash(SplashLayout splashAdContainer) {
        BeiZiSplash.getInstance().showSplash(splashAdContainer);
    }

    @Override
    public void destroySplash() {
        BeiZiSplash.getInstance().destroySplash();
    }

    @Override
    public void preloadInterstitial(Activity activity, String interstitialSpaceId, InterstitialAdapter.InterstitialListener listener) {
        // The interstitial object is shared, so a second preload replaces the ad and activity kept
        // by the first.
        BeiZiInterstitial.getInstance().preloadInterstitial(activity, interstitialSpaceId, listener);
    }

    @Override
    public void showInterstitial() {
        BeiZiInterstitial.getInstance().showInterstitial();
    }

    @Override
    public void destroyInterstitial() {
        BeiZiInterstitial.getInstance().destroyInterstitial();
    }

    @Override
    public void preloadRewardVideo(Activity activity, String rewardVideoSpaceId, RewardVideoAdapter.RewardVideoListener listener) {
        // Reward video calls are forwarded the same way, to BeiZiRewarVideo.getInstance().
        BeiZiRewarVideo.getInstance().preloadRewardVideo(activity, rewardVideoSpaceId, listener);
    }

    @Override
    public void showRewardVideo(Activity activity) {
        BeiZiRewarVideo.getInstance().showRewardVideo(activity);
    }

    @Override
    public void destroyRewardVideo() {
        BeiZiRewarVideo.getInstance().destroyRewardVideo();
    }

    @Override
    public void showBanner(Activity activity, BannerLayout mAdBannerContainer,
                           String bannerSpaceId, BannerAdapter.BannerListener mListener) {
        // A fresh adapter per call lets several containers each hold their own banner; addBanner
        // hands it to BaseAdManager.
        BeiZiBanner beiZiBanner = new BeiZiBanner();
        beiZiBanner.showBanner(activity, mAdBannerContainer, bannerSpaceId, mListener);
        addBanner(beiZiBanner);
    }

    @Override
    public void showBanner(Activity activity, BannerLayout mAdBannerContainer, int adHeight,
                           String bannerSpaceId, BannerAdapter.BannerListener mListener) {
        // Same as the other overload, except that the given adHeight is passed through to the
        // banner.
        BeiZiBanner beiZiBanner = new BeiZiBanner();
        beiZiBanner.showBanner(activity, mAdBannerContainer, adHeight, bannerSpaceId, mListener);
        addBanner(beiZiBanner);
    }

    @Override
    public void showNative(Activity activity, NativeLayout mAdBannerContainer, String bannerSpaceId,
                           int adHeight, NativeAdapter.NativeListener mListener) {
        // Native ads also get one new adapter per call and are registered through addNative.
        BeiZiNative beiZiBanner = new BeiZiNative();
        beiZiBanner.showNative(activity, mAdBannerContainer, bannerSpaceId, adHeight, mListener);
        addNative(beiZiBanner);
    }

    @Override
    public void setCloseAdPersonalizedState(boolean state) {
        // Applies a changed choice after init, with the same inversion as in initAdSdk.
        BeiZis.setSupportPersonalized(!state);
    }

}

/*
 * Connects the app's AdAdapter interface to the NpAdManager SDK. initAdSdk configures the SDK
 * singleton from CommonConfig. Banner and native requests each create a new adapter object, start
 * it and register it with BaseAdManager. Splash calls go to the shared NetPowerSplash instance.
 * The reward video, interstitial and personalisation methods have empty bodies, so for this
 * network those formats load nothing and fire no callbacks.
 */
package com.wm.adnetpower;

import android.app.Activity;
import android.app.Application;

import com.wm.common.CommonConfig;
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
import com.wm.common.util.IdUtil;
import com.wm.np.ad.NpAdManager;

public final class NetPowerAdManager extends BaseAdManager implements AdAdapter {

    @Override
    public final void initAdSdk(Application application, String adId) {
        // init runs first with the application and app id; the later calls copy OAID, refresh
        // frequency, debug flag, flavor, search options and device id onto the same SDK singleton.
        NpAdManager.getInstance().init(application, adId);
        // These setters return the manager, so they can be chained.
        NpAdManager.getInstance().setOaid(CommonConfig.getInstance().getOaid())
                .setRefreshFrequency(CommonConfig.getInstance().getRefreshFrequency())
                .setDebug(CommonConfig.getInstance().isDebug());
        NpAdManager.getInstance().setFlavor(CommonConfig.getInstance().getFlavor());
        NpAdManager.getInstance().setJumpSearch(CommonConfig.getInstance().isNetpowerAdIsJumpSearch());
        NpAdManager.getInstance().setSearchKeyword(CommonConfig.getInstance().getNetpowerAdSearchKeyword());
        // Passes the id from IdUtil.getAnzhuoID to the SDK unchanged.
        NpAdManager.getInstance().setAnzhuoid(IdUtil.getAnzhuoID());
    }

    @Override
    public final void preloadRewardVideo(Activity activity, String adId, RewardVideoAdapter.RewardVideoListener wmListener) {

    }

    @Override
    public final void showRewardVideo(Activity activity) {

    }

    @Override
    public final void destroyRewardVideo() {

    }

    @Override
    public final void showBanner(Activity activity, BannerLayout adContainer, String adId, BannerAdapter.BannerListener wmListener) {
        // A new banner object is made per request, so each container gets its own SDK ad.
        NetPowerBanner netPowerBanner = new NetPowerBanner();
        netPowerBanner.showBanner(activity, adContainer, adId, wmListener);
        // Registered with the base manager through addBanner only after showBanner has started the
        // load.
        addBanner(netPowerBanner);
    }

    @Override
    public final void preloadSplash(Activity activity, String adId, SplashAdapter.SplashListener wmListener) {
        // preloadSplash, showSplash and destroySplash all use the one static NetPowerSplash, so
        // they act on the same NpSplashAd.
        NetPowerSplash.getInstance().preloadSplash(activity, adId, wmListener);
    }

    @Override
    public final void showSplash(SplashLayout adContainer) {
        NetPowerSplash.getInstance().showSplash(adContainer);
    }

    @Override
    public final void destroySplash() {
        NetPowerSplash.getInstance().destroySplash();
    }

    @Override
    public final void preloadInterstitial(Activity activity, String adId, InterstitialAdapter.InterstitialListener wmListener) {

    }

    @Override
    public final void showInterstitial() {

    }

    @Override
    public final void destroyInterstitial() {

    }

    @Override
    public final void setCloseAdPersonalizedState(boolean isClose) {
    }

    @Override
    public final void showNative(Activity activity, NativeLayout adContainer, String adId, int adRequestCount, NativeAdapter.NativeListener wmListener) {
        // As with banners, each native request gets its own object, registered through addNative
        // after it has started.
        NetPowerNative netPowerNative = new NetPowerNative();
        netPowerNative.showNative(activity, adContainer, adId, adRequestCount, wmListener);
        addNative(netPowerNative);
    }
}

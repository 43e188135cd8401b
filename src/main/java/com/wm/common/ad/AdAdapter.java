/*
 * Defines the operations that each ad platform SDK wrapper supplies to the rest of the app: start
 * the SDK with an app id, preload each ad format with a token and a listener, show it, and destroy
 * it. Splash, interstitial and reward video are preloaded first and then shown, while banner and
 * native ads are shown directly into a layout. Methods with default bodies do nothing, so an
 * implementation only overrides the ones its platform supports.
 */
package com.wm.common.ad;

import android.app.Activity;
import android.app.Application;

import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;

public interface AdAdapter {

    void initAdSdk(Application application, String appid);

    void preloadSplash(Activity activity, String token, SplashAdapter.SplashListener listener);

    void showSplash(SplashLayout layout);

    default void splashActivityResult(int requestCode, int resultCode) {
    }

    void preloadInterstitial(Activity activity, String token, InterstitialAdapter.InterstitialListener listener);

    void showInterstitial();

    default void showInterstitial(Activity activity) {
    }

    void preloadRewardVideo(Activity activity, String token, RewardVideoAdapter.RewardVideoListener listener);

    void showRewardVideo(Activity activity);

    void showBanner(Activity activity, BannerLayout layout, String adId, BannerAdapter.BannerListener listener);

    /**
     * This overload adds a width and has an empty default body, so calling it on an implementation
     * that doesn't override it shows nothing.
     */
    default void showBanner(Activity activity, BannerLayout layout, int mWidth, String appid, BannerAdapter.BannerListener listener) {
    }

    void showNative(Activity activity, NativeLayout layout, String token, int number, NativeAdapter.NativeListener listener);

    void destroySplash();

    void destroyInterstitial();

    void destroyRewardVideo();

    void destroyBanner();

    /**
     * Unlike destroyBanner, this takes the container the banner was shown in.
     */
    void destroyBannerByContainer(BannerLayout parent);

    void destroyNative();

    void destroyNativeByContainer(NativeLayout parent);

    void setCloseAdPersonalizedState(boolean state);

    default void setCloseAdShake(boolean closeAdShake) {
    }

    default void setDarkMode(boolean isShowDay) {
    }
}

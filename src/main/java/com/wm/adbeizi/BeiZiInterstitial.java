/*
 * Single shared interstitial adapter, created lazily by a holder class. preloadInterstitial stores
 * the activity, creates an InterstitialAd with a listener that passes events on, sets its version
 * and starts loading. On load the ad is shown right away if it reports loaded, so a preload
 * displays without a separate showInterstitial call. showInterstitial and destroyInterstitial act
 * on whichever ad the latest preload created.
 */
package com.wm.adbeizi;

import android.app.Activity;
import android.util.Log;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.util.LogUtil;

/**
 * 插屏广告.
 *
 */
final class BeiZiInterstitial implements InterstitialAdapter {

    private static final String TAG = BeiZiInterstitial.class.getSimpleName();

    private BeiZiInterstitial() {
    }

    /**
     * The JVM builds INSTANCE on the first getInstance call, and class initialisation makes that
     * creation thread-safe without locking.
     */
    private static final class BeiZIInterstitialHolder {
        private static final BeiZiInterstitial INSTANCE = new BeiZiInterstitial();
    }

    /**
     * Activity from the latest preload, used by showInterstitial.
     */
    private Activity activity;

    private InterstitialAd interstitialAd;

    static BeiZiInterstitial getInstance() {
        return BeiZIInterstitialHolder.INSTANCE;
    }

    @Override
    public void preloadInterstitial(Activity activity, String spaceId,
                                    InterstitialListener listener) {
        // Both fields are overwritten, so only the most recent preload can be shown or destroyed.
        this.activity = activity;
        interstitialAd = new InterstitialAd(activity, spaceId,
                new InterstitialAdListener() {

                    @Override
                    public void onAdShown() {
                        Log.i(TAG, " onAdShown");
                        if (listener != null) {
                            listener.onShow();
                        }
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        Log.i(TAG, " onAdFailed " + errorCode);
                        if (listener != null) {
                            listener.onError(String.valueOf(errorCode), "广告加载失败");
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i(TAG, " onAdClosed");
                        if (listener != null) {
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Log.i(TAG, " onAdClick");
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, " onAdLoaded");
                        // This reads the field, not the ad built by this preload, so if a later
                        // preload has replaced it, the newer ad is the one shown.
                        if (null != interstitialAd) {
                            if (interstitialAd.isLoaded()) {
                                // The activity here is the one passed to this preload, captured by
                                // the listener.
                                interstitialAd.showAd(activity);
                            }
                        }
                        LogUtil.e(TAG, "loaded");
                        if (listener != null) {
                            // Listeners are told of the load after showAd has been requested.
                            listener.onLoaded("");
                        }
                    }
                }, 5000, 0);
        interstitialAd.setAdVersion(1);
        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitial() {
        if (null != interstitialAd) {
            // Has no effect until a preload has created an ad.
            interstitialAd.showAd(activity);
        }
    }

    @Override
    public void destroyInterstitial() {
        if (null != interstitialAd) {
            interstitialAd.destroy();
        }
    }

}

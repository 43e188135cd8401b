package com.wm.common.ad.interstitial;

import android.app.Activity;

/**
 * The interstitial ad of a platform: loaded first, then shown.
 */
public interface InterstitialAdapter {

    void preloadInterstitial(Activity activity, String adId, InterstitialListener listener);

    void showInterstitial();

    void destroyInterstitial();

    interface InterstitialListener {
        void onLoaded(String requestId);

        void onShow();

        void onError(String code, String msg);

        void onClick();

        void onClose();
    }
}

/*
 * Contract each ad platform implements for splash ads: preload with an ad id and listener, show
 * into a SplashLayout, and destroy. The listener's two-argument onLoaded defaults to the plain
 * onLoaded, so implementers need only the no-argument form.
 */
package com.wm.common.ad.splash;

import android.app.Activity;

public interface SplashAdapter {

    void preloadSplash(Activity activity, String adId, SplashListener splashListener);

    /**
     * 可选重写的预加载方法，默认不做任何处理
     */
    default void preloadSplash(Activity activity, String childAdId, String mainAdId, SplashListener splashListener) {
    }

    void showSplash(SplashLayout adContainer);

    void destroySplash();

    interface SplashListener {
        void onClose();
        void onShow();
        void onLoaded();
        default void onLoaded(String materialId, String requestId) {
            onLoaded();
        }
        void onError(String errorCode, String errorMessage);
        void onClick();
    }
}

/*
 * Shows a splash ad through NpSplashAd behind the SplashAdapter interface, with one static, lazily
 * created instance. preloadSplash builds the SDK ad with a listener that logs each event and
 * forwards it to the app's SplashListener. showSplash asks that ad to fetch and display itself in
 * the given container, and does nothing if preload has not run. destroySplash only drops the SDK
 * ad and the static instance.
 */
package com.wm.adnetpower;

import android.app.Activity;

import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;
import com.wm.common.util.LogUtil;
import com.wm.np.ad.splash.NpSplashAd;
import com.wm.np.ad.splash.NpSplashAdListener;

final class NetPowerSplash implements SplashAdapter {

    private final static String TAG = "NetPowerSplash";
    /**
     * Created by getInstance on first use and reset to null by destroySplash.
     */
    private static NetPowerSplash splash;
    private NpSplashAd splashAD;

    private NetPowerSplash() {
    }

    static NetPowerSplash getInstance() {
        if (splash == null) {
            splash = new NetPowerSplash();
        }
        return splash;
    }

    @Override
    public final void destroySplash() {
        splashAD = null;
        // After this, getInstance builds a new object with no SDK ad.
        splash = null;
    }

    @Override
    public final void preloadSplash(Activity activity, String adId, final SplashAdapter.SplashListener wmListener) {
        // Each preload replaces the earlier SDK ad, so only the last preload's ad and listener
        // remain.
        splashAD = new NpSplashAd(activity, adId, new NpSplashAdListener() {
            @Override
            public void onLoaded(String adSource) {
                LogUtil.e(TAG, "loaded");
                if (wmListener != null) {
                    // The ad source is forwarded, with an empty second argument.
                    wmListener.onLoaded(adSource, "");
                }
            }

            @Override
            public void onError(String errorNo, String errorMsg) {
                LogUtil.e(TAG, "类型-" + "splash" + "；错误码-" + errorNo + "；错误信息-" + errorMsg);
                if (wmListener != null) {
                    wmListener.onError(errorNo, errorMsg);
                }
            }

            @Override
            public void onClose() {
                LogUtil.e(TAG, "close");
                if (wmListener != null) {
                    wmListener.onClose();
                }
            }

            @Override
            public void onShow() {
                LogUtil.e(TAG, "show");
                if (wmListener != null) {
                    wmListener.onShow();
                }
            }

            @Override
            public void onClick() {
                LogUtil.e(TAG, "click");
                if (wmListener != null) {
                    wmListener.onClick();
                }
            }
        });
    }

    @Override
    public final void showSplash(SplashLayout adContainer) {
        // Without a prior preload there is no ad, so the call does nothing and the listener gets
        // no event.
        if (splashAD != null) {
            splashAD.fetchAndShowAd(adContainer);
        }
    }
}

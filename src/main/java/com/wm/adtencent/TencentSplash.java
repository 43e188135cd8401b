/*
 * Adapts a Tencent SplashAD to SplashAdapter through a lazily created singleton. preloadSplash
 * only constructs the ad with its listener; nothing is fetched until showSplash calls
 * fetchAndShowIn with the layout. destroySplash clears both the ad and the static instance, so the
 * next getInstance builds a fresh object with its own click and tick state. The listener also
 * holds back the close event when a click appears to have caused the dismissal.
 */
package com.wm.adtencent;

import android.app.Activity;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;
import com.wm.common.util.LogUtil;

final class TencentSplash implements SplashAdapter {
    private static final String TAG = TencentSplash.class.getSimpleName();
    /**
     * Cleared by destroySplash, so getInstance after a destroy returns a new object rather than
     * the old one.
     */
    private static TencentSplash splash;
    private SplashAD splashAD;
    private boolean isOverLookCloseEvent = false;
    /**
     * adTickTime keeps the last countdown value from onADTick, and clickTimeMillis keeps the time
     * of the last click; onADDismissed reads both.
     */
    private long adTickTime, clickTimeMillis;

    private TencentSplash() {
    }

    static TencentSplash getInstance() {
        if (splash == null) {
            splash = new TencentSplash();
        }
        return splash;
    }

    @Override
    public void destroySplash() {
        splashAD = null;
        splash = null;
    }

    @Override
    public void preloadSplash(Activity activity, String adCodeId, SplashListener splashListener) {
        isOverLookCloseEvent = false;
        // The trailing 3000 is passed to the SDK constructor as its fetch timeout in milliseconds.
        splashAD = new SplashAD(activity, adCodeId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtil.e(TAG, "close");
                // A dismissal within 1000 ms of a click while more than 500 ms were still left on
                // the countdown counts as click-driven and is not reported. Example: click at t,
                // dismiss at t+300 with last tick 2000 → onClose skipped; the same timing with a
                // last tick of 400 → onClose sent.
                if (System.currentTimeMillis() - clickTimeMillis < 1000 && adTickTime > 500) {
                    return;
                }
                if (splashListener != null)
                    splashListener.onClose();
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.e(TAG, "类型-splash；" + "错误码-" + adError.getErrorCode() + "；错误信息-" + adError.getErrorMsg());
                if (splashListener != null)
                    splashListener.onError(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                LogUtil.e(TAG, "show");
                if (splashListener != null)
                    splashListener.onShow();
            }

            @Override
            public void onADClicked() {
                clickTimeMillis = System.currentTimeMillis();
                isOverLookCloseEvent = true;
                LogUtil.e(TAG, "click");
                if (splashListener != null)
                    splashListener.onClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                adTickTime = millisUntilFinished;
            }

            @Override
            public void onADExposure() {
                LogUtil.e(TAG, "exposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtil.e(TAG, "loaded");
                if (splashListener != null && splashAD != null && splashAD.getExtraInfo() != null && splashAD.getExtraInfo().get("request_id") != null) {
                    // The first argument is always an empty string; the request id goes in the
                    // second.
                    splashListener.onLoaded("", splashAD.getExtraInfo().get("request_id").toString());
                }
            }
        }, 3000);
    }

    @Override
    public final void showSplash(SplashLayout splashLayout) {
        if (splashAD != null) {
            // fetchAndShowIn both loads and displays, so failures surface here through onNoAD;
            // without a prior preload, or after destroySplash, the call does nothing.
            splashAD.fetchAndShowIn(splashLayout);
        }
    }
}

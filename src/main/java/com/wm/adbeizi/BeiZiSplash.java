/*
 * Drives a BeiZi splash ad in two steps. preloadSplash saves the activity and builds the SplashAd
 * with its listeners but does not load it. showSplash saves the container and then starts loadAd
 * with the screen size in dp. When onAdLoaded arrives, the ad is shown in that saved container.
 * The caller's onClose is sent at most once per preload, guarded by a flag shared between the ad
 * listener and the click-eye listener. destroySplash cancels the ad and clears every saved
 * reference.
 */
package com.wm.adbeizi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;
import com.wm.common.util.LogUtil;

final class BeiZiSplash implements SplashAdapter {
    private static final String TAG = "BeiZiSplash";
    private SplashAd splashAd;
    private Activity activity;
    private SplashLayout adContainer;
    private static BeiZiSplash splash;


    private BeiZiSplash() {
    }

    static BeiZiSplash getInstance() {
        if (splash == null)
            splash = new BeiZiSplash();
        return splash;
    }


    /**
     * Passed as the last SplashAd constructor argument each time preloadSplash builds an ad.
     */
    private int mTotalTime = 5 * 1000;
    @Override
    public void destroySplash() {
        // Uses the activity saved by preloadSplash, then drops the references held by this instance.
        if(splashAd != null){
            splashAd.cancel(activity);
        }
        // The fields are cleared even when no ad existed, so showSplash does nothing until
        // preloadSplash runs again.
        splashAd = null;
        activity = null;
        adContainer = null;
    }

    /**
     * Rounds through px2dip and then widens back to float. For example, 2340 px at density 3.0
     * gives 780.5, which becomes 780.
     */
    public float getScreenHeightDp(Context context) {
        return px2dip(context, context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Falls back to density 1 when the reported density is not positive. Adds 0.5 without
     * truncating, and the caller casts the result. For example, 1080 px at density 2.75 gives
     * 392.7 + 0.5 = 393.2, which becomes 393.
     */
    public float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density > 0 ? context.getResources().getDisplayMetrics().density : 1;
        return context.getResources().getDisplayMetrics().widthPixels / density + 0.5f;
    }

    @Override
    public void preloadSplash(Activity activity, String adID, SplashListener splashListener) {
        this.activity = activity;
        // A one-element array lets both anonymous listeners change the same flag, because captured
        // locals must be effectively final. A new array is made for each preload, so each ad gets
        // one onClose.
        final boolean[] closeNotified = {false};
        splashAd = new SplashAd(activity, null, adID, new AdListener() {
            @Override
            public void onAdClicked() {
                LogUtil.e(TAG, "onAdClicked");
                if (splashListener != null)
                    splashListener.onClick();
            }

            @Override
            public void onAdClosed() {
                LogUtil.e(TAG, "onAdClosed");
                // The flag check keeps onClose from firing a second time if the click-eye callback
                // already reported the close.
                if (splashListener != null && !closeNotified[0]) {
                    closeNotified[0] = true;
                    splashListener.onClose();
                }
            }

            @Override
            public void onAdFailedToLoad(int code) {
                LogUtil.e(TAG, "error,Code:" + code);
                if (splashListener != null)
                    splashListener.onError(String.valueOf(code), "错误码");
            }

            @Override
            public void onAdLoaded() {
                // 广告拉取成功后立即展示到已设置的容器中
                LogUtil.e(TAG, "onAdLoaded");
                if (splashListener != null)
                    splashListener.onLoaded("", "");
                // Loading only starts in showSplash, and that method sets adContainer first, so
                // the container is in place by the time this runs.
                if (splashAd != null)
                    splashAd.show(adContainer);
            }

            @Override
            public void onAdShown() {
                LogUtil.e(TAG, "onAdShown");
                if (splashListener != null)
                    splashListener.onShow();
            }

            @Override
            public void onAdTick(long l) {

            }
        }, mTotalTime);

        // The listener gets onClose once, whatever value b has.
        splashAd.setSplashClickEyeListener(new SplashAd.SplashClickEyeListener() {
            @Override
            public void isSupportSplashClickEye(boolean b) {
                Log.i("BeiZisDemo6","isSupportSplashClickEye isSupport == " + b);
                // Sends onClose whether b is true or false, unless the ad listener already sent
                // it.
                if (splashListener != null && !closeNotified[0]) {
                    closeNotified[0] = true;
                    splashListener.onClose();
                }

            }

            @Override
            public void onSplashClickEyeAnimationFinish() {
                Log.i("BeiZisDemo5","onSplashClickEyeAnimationFinish");

            }
        });
        splashAd.setSupportRegionClick(true);

    }

    /**
     * Converts pixels to dp and rounds half up for positive values. For example, 300 px at density
     * 2.0 gives 150.5, which becomes 150.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void showSplash(SplashLayout adContainer) {
        // The container must be saved before loadAd, because onAdLoaded reads it. The height
        // passed is 100 dp less than the screen height, for example 780 dp becomes 680.
        this.adContainer = adContainer;
        if (splashAd != null)
            splashAd.loadAd((int) getScreenWidthDp(activity), (int) (getScreenHeightDp(activity) - 100));
    }
}

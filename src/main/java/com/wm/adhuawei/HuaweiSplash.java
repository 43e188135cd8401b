/*
 * Shows an HMS splash ad through the SplashAdapter interface. preloadSplash only stores the ad id
 * and builds the load and display listeners; nothing is requested until showSplash, which adds a
 * full-size SplashView to the given container, applies the app's slogan and logo resources and
 * starts the load. All callbacks reach the SplashListener given to preloadSplash, so preload must
 * come before show. destroySplash removes the view and discards the static instance, so the next
 * getInstance returns a new object with every field reset.
 */
package com.wm.adhuawei;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.wm.common.CommonConfig;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;
import com.wm.common.util.LogUtil;

final class HuaweiSplash implements SplashAdapter {

    private final static String TAG = "HuaweiSplash";
    private SplashAdDisplayListener adDisplayListener;
    private SplashView.SplashAdLoadListener splashAdLoadListener;
    /**
     * Set by showSplash; until then a dismissal is not forwarded as a close.
     */
    private boolean isShowAd;
    private SplashView splashView;
    /**
     * Created lazily by getInstance and reset to null by destroySplash.
     */
    private static HuaweiSplash splash;
    private String mAdId;
    private SplashLayout adContainer;

    interface Key {
        String FIRST_LAUNCH_SPLASH = "first_launch_splash";
    }

    private HuaweiSplash() {
    }

    static HuaweiSplash getInstance() {
        if (splash == null) {
            splash = new HuaweiSplash();
        }
        return splash;
    }

    /**
     * Returns silently on an empty id or a container without a context, so in those cases the
     * listener gets no event at all.
     */
    private void show(SplashLayout adContainer) {
        if (TextUtils.isEmpty(this.mAdId)) {
            return;
        }
        if (adContainer == null || adContainer.getContext() == null) {
            return;
        }
        splashViewWrap(adContainer);
        // The listeners come from preloadSplash; without that call they are still null when
        // attached here.
        splashView.setAdDisplayListener(adDisplayListener);
        // Zero means the app set no resource, so the SplashView keeps its own default.
        if (CommonConfig.getInstance().getAppInfo().backgroundResId != 0) {
            splashView.setSloganResId(CommonConfig.getInstance().getAppInfo().backgroundResId);
        }
        if (CommonConfig.getInstance().getAppInfo().appIconId != 0) {
            splashView.setLogoResId(CommonConfig.getInstance().getAppInfo().appIconId);
        }
        splashView.setAudioFocusType(1);
        AdParam adParam = new AdParam.Builder().build();
        splashView.load(this.mAdId, 1, adParam, splashAdLoadListener);
    }

    private void splashViewWrap(SplashLayout adContainer) {
        // A new SplashView is created on each call, using the container's context, and sized to
        // fill the container in both directions.
        splashView = new SplashView(adContainer.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        splashView.setLayoutParams(layoutParams);
        adContainer.addView(splashView);
    }

    @Override
    public final void destroySplash() {
        if (this.splashView != null) {
            this.splashView.destroyView();
            // After destroyView the view is detached from its parent so the container no longer
            // holds it.
            ViewParent parent = splashView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(splashView);
            }
        }
        mAdId = null;
        splashAdLoadListener = null;
        adDisplayListener = null;
        splashView = null;
        // Dropping the static reference makes the next getInstance build a fresh object, with
        // isShowAd back to false.
        splash = null;
    }

    @Override
    public final void preloadSplash(Activity activity, String adId, SplashAdapter.SplashListener wmListener) {
        if (activity == null) {
            LogUtil.e(TAG, "preloadSplash activity =null");
            return;
        }
        this.mAdId = adId;
        // An empty id is only logged; preload continues, and show later returns early.
        if (TextUtils.isEmpty(mAdId)) {
            LogUtil.e(TAG, "adId = null ");
        }
        splashAdLoadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                LogUtil.e(TAG, "类型-" + "loadRewardVideo" + "；错误码-" + i + "；错误信息-" + "huawei_ad_no_msg");
                if (wmListener != null) {
                    wmListener.onError(String.valueOf(i), "huawei_ad_no_msg");
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.e(TAG, "loaded");
                if (wmListener != null) {
                    wmListener.onLoaded("", "");
                }
            }

            @Override
            public void onAdDismissed() {
                LogUtil.e(TAG, "close");
                // Dismissals before showSplash are ignored, so onClose is reported only for a
                // splash that was asked to show.
                if (!isShowAd) {
                    return;
                }
                if (wmListener != null) {
                    wmListener.onClose();
                }
            }
        };
        adDisplayListener = new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                LogUtil.e(TAG, "show");
                if (wmListener != null) {
                    wmListener.onShow();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.e(TAG, "click");
                if (wmListener != null) {
                    wmListener.onClick();
                }
            }
        };
    }

    @Override
    public final void showSplash(SplashLayout adContainer) {
        this.adContainer = adContainer;
        // The flag is set before loading starts, so a dismissal that arrives during or after the
        // load is forwarded.
        this.isShowAd = true;
        show(adContainer);
    }
}

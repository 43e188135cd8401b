/*
 * Loads and shows one app-open ad, caching it in appOpenAd between loadAd and showAd. loadAd
 * reports success at once when an ad is cached and otherwise makes a single request with no retry.
 * showAd registers full-screen callbacks and clears the cache once the ad shows or fails to show,
 * so each ad is shown at most once. loadAndShowAd chains the two and skips showing when the
 * activity is finishing, leaving the loaded ad cached for a later showAd.
 */
package com.velrania.lib.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.wm.common.util.AnalysisUtil;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.lib.ad.interf.IAppOpenAd;
import com.velrania.lib.ad.interf.IRequestListener;

public class AdmobOpenAd implements IAppOpenAd {

    private AppOpenAd appOpenAd;
    private String adId;
    private IRequestListener<String> requestListener;

    @Override
    public void loadAd(Context context, String adId, IRequestListener<String> listener) {
        this.adId = adId;
        this.requestListener = listener;
        if (appOpenAd != null) {
            // The listener is called without a null check here and in both load callbacks.
            listener.onSuccess(appOpenAd.getAdUnitId());
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            AnalysisUtil.onEvent("load_ad", "type", "open_ad", "step", "start");
            // One request only; a failure is reported and nothing is retried.
            AppOpenAd.load(context, adId, adRequest, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd loadAd) {
                    Log.i("LZzz!AD", "abmob开屏广告加载成功...");
                    AnalysisUtil.onEvent("load_ad", "type", "open_ad", "step", "success");
                    appOpenAd = loadAd;
                    listener.onSuccess(appOpenAd.getAdUnitId());
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.w("LZzz!AD", "abmob开屏广告加载失败!!" + loadAdError.getMessage() + "-->" + loadAdError.getCode());
                    AnalysisUtil.onEvent("load_ad", "type", "open_ad", "step", "fail");
                    listener.onFailed(loadAdError.getCode(), loadAdError.getMessage());
                }
            });
        }
    }

    @Override
    public void showAd(Activity activity, IAdShowListener listener) {
        // The listener must be non-null on every path of showAd.
        if (appOpenAd == null) {
            Log.w("LZzz!AD", "先加载再显示广告!!");
            listener.onAdFailed(-1, "先加载再显示广告!!");
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.i("LZzz!AD", "abmob开屏广告手动关闭...");
                AnalysisUtil.onEvent("show_ad", "type", "open_ad", "step", "close");
                // The cache is not touched here because onAdShowedFullScreenContent already
                // cleared it.
                listener.onAdDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.w("LZzz!AD", "abmob开屏广告展示失败!!");
                AnalysisUtil.onEvent("show_ad", "type", "open_ad", "step", "fail");
                listener.onAdFailed(adError.getCode(), adError.getMessage());
                appOpenAd = null;
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AnalysisUtil.onEvent("show_ad", "type", "open_ad", "step", "click");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.i("LZzz!AD", "abmob开屏广告展示成功...");
                AnalysisUtil.onEvent("show_ad", "type", "open_ad", "step", "success");
                listener.onAdShowed();
                // Cleared as soon as the ad shows, so isAdLoaded is already false while the ad is
                // on screen.
                appOpenAd = null;
            }
        });
        appOpenAd.show(activity);
    }

    @Override
    public void loadAndShowAd(Activity activity, String adId, IAdShowListener listener) {
        loadAd(activity, adId, new IRequestListener<String>() {
            @Override
            public void onSuccess(String adId) {
                // When the page is finishing the listener gets no callback, and the loaded ad
                // stays cached.
                if (activity.isFinishing()) {
                    Log.w("LZzz!AD", "abmob加载开屏广告成功，但是页面已关闭!!");
                } else {
                    showAd(activity, listener);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onAdFailed(code, message);
            }
        });
    }

    private void clearAppOpenAd() {
        if (appOpenAd != null) {
            appOpenAd = null;
        }
    }

    @Override
    public boolean isAdLoaded() {
        // True from a successful load until the ad shows or fails to show.
        return appOpenAd != null;
    }
}

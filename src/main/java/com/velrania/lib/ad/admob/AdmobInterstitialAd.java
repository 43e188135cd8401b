/*
 * Loads and shows one Google Mobile Ads interstitial at a time, caching the loaded ad in
 * interstitialAd so showAd can present it later. loadAd requests only when nothing is cached and
 * attempts remain; after a failure it reports to the caller, then retries after 5 seconds with one
 * attempt fewer and an empty listener, so only the first attempt's result reaches the caller.
 * showAd clears the cache on dismissal or show failure, so each loaded ad is shown at most once.
 * loadAndShowAd chains the two with three attempts.
 */
package com.velrania.lib.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.wm.common.util.AnalysisUtil;
import com.velrania.lib.ad.interf.IAd;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.lib.ad.interf.IRequestListener;

public class AdmobInterstitialAd implements IAd {

    /**
     * Null means nothing is ready; set in onAdLoaded and cleared on load failure, dismissal or
     * show failure.
     */
    private InterstitialAd interstitialAd;
    private int retryCount = 3;
    private String adId;

    @Override
    public void loadAd(Context context, String source, String adId, int retryCount, IRequestListener<String> listener) {
        this.adId = adId;
        this.retryCount = retryCount;
        // Example with 3: failures retry with 2, then 1, then the call with 0 skips this branch,
        // so at most three requests are made. With 0 and no cached ad, nothing happens and the
        // listener is never called.
        if (interstitialAd == null && retryCount > 0) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AnalysisUtil.onEvent("load_ad", "type", "interstitial", "step", "start", "source", source);
            InterstitialAd.load(context, adId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd loadAd) {
                    super.onAdLoaded(interstitialAd);
                    AnalysisUtil.onEvent("load_ad", "type", "interstitial", "step", "success", "source", source);
                    // The cached ad is what showAd and isAdLoaded read.
                    interstitialAd = loadAd;
                    if (listener != null) {
                        listener.onSuccess(interstitialAd.getAdUnitId());
                    }
                    Log.i("LZzz!AD", "abmob插页广告加载成功...");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.w("LZzz!AD", "abmob插页广告加载失败!!" + adId + " " + loadAdError.getMessage());
                    AnalysisUtil.onEvent("load_ad", "type", "interstitial", "step", "fail", "source", source);
                    interstitialAd = null;
                    if (listener != null) {
                        listener.onFailed(loadAdError.getCode(), loadAdError.getMessage());
                    }
                    // The retry runs on the main thread after 5000 ms; its empty listener means a
                    // later success never triggers the show from loadAndShowAd, it only fills the
                    // cache.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() ->
                            loadAd(context, source, adId, retryCount - 1, new IRequestListener<String>() {
                                @Override
                                public void onSuccess(String adId) {
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                }
                            })
                    ,5000);
                }
            });
        } else if (listener != null && interstitialAd != null) {
            // An already cached ad is reported at once without a new request; this also covers
            // calls with a retry count of 0.
            listener.onSuccess(interstitialAd.getAdUnitId());
        }
    }

    @Override
    public void showAd(Activity activity, String source, IAdShowListener listener) {
        // The listener is used without a null check on this path and in every callback below.
        if (interstitialAd == null) {
            Log.w("LZzz!AD", "先加载再显示广告!!");
            listener.onAdFailed(-1, "先加载再显示广告!!");
            return;
        }
        // The "success" event is recorded before show is called, not when the SDK confirms the ad
        // is on screen.
        AnalysisUtil.onEvent("show_ad", "type", "interstitial", "step", "success", "source", source);
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.i("LZzz!AD", "abmob插页广告关闭...");
                AnalysisUtil.onEvent("show_ad", "type", "interstitial", "step", "close", "source", source);
                listener.onAdFinish(99);
                listener.onAdDismissed();
                // Clearing here means the next showAd needs a fresh load.
                interstitialAd = null;
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("LZzz!AD", "abmob插页广告 点击...");
                AnalysisUtil.onEvent("show_ad", "type", "interstitial", "step", "click", "source", source);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.e("LZzz!AD", "abmob插页广告显示失败: " + adError.getMessage());
                AnalysisUtil.onEvent("show_ad", "type", "interstitial", "step", "fail", "source", source);
                listener.onAdFailed(adError.getCode(), adError.getMessage());
                interstitialAd = null;
            }
        });
        interstitialAd.show(activity);
    }

    @Override
    public void loadAndShowAd(Activity activity, String source, String adId, IAdShowListener listener) {
        // Three attempts; if an ad is cached, onSuccess runs immediately and the ad is shown right
        // away.
        loadAd(activity, source, adId, 3, new IRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                showAd(activity, source, listener);
            }

            @Override
            public void onFailed(int code, String message) {
                if (listener != null) {
                    listener.onAdFailed(code, message);
                }
            }
        });
    }

    @Override
    public boolean isAdLoaded() {
        // True from a successful load until the ad is dismissed or fails to show.
        return interstitialAd != null;
    }
}

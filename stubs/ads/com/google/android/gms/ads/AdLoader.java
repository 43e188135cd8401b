/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): an ad service that cannot be
 * reached here. Every load gives a blank placeholder ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Loads one blank native ad, handed to the forNativeAd listener on the main thread. */
public class AdLoader {
    private final String adUnitId;
    private NativeAd.OnNativeAdLoadedListener nativeListener;
    private AdListener adListener = new AdListener() {
    };

    private AdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id"));
            } else {
                nativeListener.onNativeAdLoaded(new NativeAd(adListener));
            }
        });
    }

    public static class Builder {
        private final AdLoader loader;

        public Builder(Context context, String adUnitId) {
            loader = new AdLoader(adUnitId);
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            loader.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}

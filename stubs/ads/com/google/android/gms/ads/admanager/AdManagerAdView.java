/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): an ad service that cannot be
 * reached here. Every load gives a blank placeholder ad. */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/** A banner: a blank bar of its ad size. A tap reports a click and the ad opening. */
public class AdManagerAdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked();
                adListener.onAdOpened();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id or size"));
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}

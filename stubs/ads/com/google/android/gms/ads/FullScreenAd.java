/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): an ad service that cannot be
 * reached here. Every load gives a blank placeholder ad. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The loaded blank ad behind the interstitial, rewarded and app-open stand-ins. Loads answer on the
 * main thread. show() covers the activity with a blank screen and reports it shown; a tap reports a
 * click; the screen closes itself after CLOSE_AFTER_MS (or on back) and reports it dismissed.
 */
public abstract class FullScreenAd {
    public static final long CLOSE_AFTER_MS = 5000;
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers the load on the main thread: the ad, or a failure when there is no ad unit. */
    protected static <T extends FullScreenAd> void answer(T ad, AdLoadCallback<T> loadCallback) {
        MAIN.post(() -> {
            String unit = ad.getAdUnitId();
            if (unit == null || unit.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id"));
            } else {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void showBlank(Activity activity, Runnable onShown) {
        FullScreenContentCallback cb = callback != null ? callback : new FullScreenContentCallback() {
        };
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            MAIN.post(() -> cb.onAdFailedToShowFullScreenContent(new AdError(3, "The app is not in the foreground")));
            return;
        }
        Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View blank = new View(activity);
        blank.setBackgroundColor(Color.DKGRAY);
        blank.setOnClickListener(v -> cb.onAdClicked());
        screen.setContentView(blank);
        screen.setOnDismissListener(d -> cb.onAdDismissedFullScreenContent());
        screen.show();
        MAIN.post(() -> {
            cb.onAdShowedFullScreenContent();
            if (onShown != null) {
                onShown.run();
            }
        });
        MAIN.postDelayed(() -> {
            if (screen.isShowing()) {
                screen.dismiss();
            }
        }, CLOSE_AFTER_MS);
    }
}

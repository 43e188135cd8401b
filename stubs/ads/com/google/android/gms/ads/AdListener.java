/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): an ad service that cannot be
 * reached here. Every load gives a blank placeholder ad. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}

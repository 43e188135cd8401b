/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): an ad service that cannot be
 * reached here. Every load gives a blank placeholder ad. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

/** The blank native ad: a headline and a call to action, no body, icon or media. */
public class NativeAd {
    private final AdListener adListener;
    private boolean destroyed;

    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    void click() {
        if (!destroyed) {
            adListener.onAdClicked();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}

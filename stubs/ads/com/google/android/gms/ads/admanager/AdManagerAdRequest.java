/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): an ad service that cannot be
 * reached here. Every load gives a blank placeholder ad. */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}

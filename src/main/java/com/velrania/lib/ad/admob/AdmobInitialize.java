/*
 * Starts the Mobile Ads SDK with the given context and keeps no state.
 */
package com.velrania.lib.ad.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.velrania.lib.ad.interf.IAdInitialize;

public class AdmobInitialize implements IAdInitialize {

    @Override
    public void initialize(Context context) {
        MobileAds.initialize(context);
    }
}

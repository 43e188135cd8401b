/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): an ad service that cannot be
 * reached here. Every load gives a blank placeholder ad. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Once shown, the user earns a reward of 1. */
public class RewardedAd extends FullScreenAd {
    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        answer(new RewardedAd(adUnitId), loadCallback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        showBlank(activity, () -> rewardListener.onUserEarnedReward(() -> 1));
    }
}

/*
 * Keeps one HMS InterstitialAd in a process-wide singleton. preloadInterstitial always replaces
 * the stored listener, but it creates and loads an ad only when none is held. showInterstitial
 * displays the ad only after it has loaded. destroyInterstitial drops both references, so the next
 * preload builds and loads a new ad. The AdListener forwards load, failure, click, open and close
 * to whichever listener is stored when each callback fires. The reward listener only logs.
 */
package com.wm.adhuawei;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAdListener;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.util.LogUtil;

final class HuaweiInterstitial implements InterstitialAdapter {
    private static final String TAG = "HuaweiInterstitial";
    private InterstitialAd interstitialAD;
    /**
     * Read from this field at callback time rather than captured, so swapping it redirects events
     * from an ad that is already loading.
     */
    private InterstitialAdapter.InterstitialListener wmListener;

    private HuaweiInterstitial() {
    }

    /**
     * Holder idiom: INSTANCE is created once, on the first getInstance call.
     */
    private static final class TencentInterstitialHolder{
        private static final HuaweiInterstitial INSTANCE = new HuaweiInterstitial();
    }

    static HuaweiInterstitial getInstance() {
        return HuaweiInterstitial.TencentInterstitialHolder.INSTANCE;
    }

    @Override
    public final void destroyInterstitial() {
        // Only the references are cleared. Once this field is null, callbacks from the old ad are
        // no longer forwarded anywhere.
        wmListener = null;
        interstitialAD = null;
    }

    @Override
    public final void preloadInterstitial(Activity activity, String adUnitId, final InterstitialAdapter.InterstitialListener wmListener) {

        // The listener is updated before the null check. A second preload while an ad is held
        // therefore just redirects events, with no reload.
        this.wmListener = wmListener;

        // The ad is made only when none is held. Both listeners are attached before loadAd is
        // called.
        if (interstitialAD == null) {
            interstitialAD = new InterstitialAd(activity);
            interstitialAD.setAdId(adUnitId);
            interstitialAD.setAdListener(createAdListener());
            interstitialAD.setRewardAdListener(createRewardAdListener());

            //加载广告
            AdParam adParam = new AdParam.Builder().build();
            interstitialAD.loadAd(adParam);
        }
    }

    @Override
    public final void showInterstitial() {
        showInterstitialAd();
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                // 广告加载成功
                LogUtil.e(TAG, "loaded");
                // Because these callbacks read the field, a null listener (for example, after
                // destroyInterstitial) quietly drops the event.
                if (wmListener != null)
                    wmListener.onLoaded("");
            }

            @Override
            public void onAdFailed(int errorCode) {
                // HMS gives only a code, so a fixed placeholder string serves as the message.
                LogUtil.e(TAG, "interstitial no ad。code:" + errorCode + "-msghuawei_ad_no_msg");
                if (wmListener != null)
                    wmListener.onError(String.valueOf(errorCode), "huawei_ad_no_msg");

            }

            // The impression is only logged; the caller's onShow comes from onAdOpened.
            @Override
            public void onAdImpression() {
                //广告已展示。
                LogUtil.e(TAG, "interstitial exposure");
            }

            @Override
            public void onAdClicked() {
                //广告已点击。
                LogUtil.e(TAG, "click");
                if (wmListener != null)
                    wmListener.onClick();
            }

            @Override
            public void onAdLeave() {
                // 用户点击广告后离开app时触发该回调。
                LogUtil.e(TAG, "interstitial left application");
            }

            @Override
            public void onAdOpened() {
                // 广告打开。
                LogUtil.e(TAG, "show");
                if (wmListener != null)
                    wmListener.onShow();
            }

            @Override
            public void onAdClosed() {
                // 广告关闭。
                LogUtil.e(TAG, "close");
                if (wmListener != null)
                    wmListener.onClose();
            }
        };
    }

    private void showInterstitialAd() {

        // When the ad is missing or still loading, nothing is shown and the listener is not told;
        // only a log line records it.
        if (interstitialAD != null && interstitialAD.isLoaded()) {
            interstitialAD.show();
        } else {
            LogUtil.e(TAG, "interstitialAD ==null || interstitialAD is not loaded");
        }
    }

    /**
     * 插屏广告激励监听
     */
    private RewardAdListener createRewardAdListener() {
        // None of these callbacks reach wmListener. For a video interstitial, the caller sees only
        // the events that AdListener forwards.
        return new RewardAdListener() {
            // 广告开始播放。
            @Override
            public void onRewardAdStarted() {
                LogUtil.e(TAG, "interstitial video start");
            }
            // 广告播放完成。
            @Override
            public void onRewardAdCompleted() {
                LogUtil.e(TAG, "interstitial video play complete");
            }

            // 广告关闭。
            @Override
            public void onRewardAdClosed() {
                LogUtil.e(TAG, "interstitial video adClosed");
            }

            // 请求广告失败。
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                LogUtil.e(TAG, "interstitial video load fail");
            }

            // 激励广告展示时，用户离开应用程序触发的回调。
            @Override
            public void onRewardAdLeftApp() {
                LogUtil.e(TAG, "interstitial exit app");
            }

            // 广告请求成功。
            @Override
            public void onRewardAdLoaded() {
                LogUtil.e(TAG, "interstitial video load success");
            }

            // 广告已展示。
            @Override
            public void onRewardAdOpened() {
                LogUtil.e(TAG, "interstitial video page open");
            }

            // 激励广告中的奖励发放时触发的回调
            @Override
            public void onRewarded(Reward reward) {
                LogUtil.e(TAG, "interstitial video reward");
            }
        };
    }

}

/*
 * Adapts the HMS RewardAd to the app's RewardVideoAdapter so reward videos can be loaded and shown
 * through the common ad layer. One shared instance holds a single RewardAd: preloadRewardVideo
 * starts a load and showRewardVideo displays it once the SDK reports it loaded, so calls must go
 * preload, then show. Every SDK callback is logged and forwarded to the listener stored by the
 * latest preload. destroyRewardVideo releases the ad and clears both listeners, after which
 * callbacks are dropped.
 */
package com.wm.adhuawei;

import android.app.Activity;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.util.LogUtil;

final class HuaweiRewardVideo implements RewardVideoAdapter {

    private final static String TAG = "HuaweiRewardVideo";
    /**
     * Replaced on every preload; the show callbacks read it too, so all events go to whichever
     * caller preloaded last.
     */
    private RewardVideoAdapter.RewardVideoListener wmListener;
    private RewardAdLoadListener listener;
    private RewardAd rewardAd;

    private HuaweiRewardVideo() {
    }

    /**
     * The instance is created when the holder class is first initialised, which happens on the
     * first call here, so every caller gets the same object.
     */
    static HuaweiRewardVideo getInstance() {
        return TencentRewardVideoHolder.INSTANCE;
    }

    @Override
    public final void destroyRewardVideo() {
        listener = null;
        wmListener = null;
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        // Clearing the field lets the next preload build a fresh RewardAd with its own Activity
        // and ad id.
        rewardAd = null;
    }

    @Override
    public final void preloadRewardVideo(Activity activity, String adId, RewardVideoAdapter.RewardVideoListener listener) {
        this.wmListener = listener;
        // The ad is built only when none exists, so a second preload reuses the first Activity and
        // adId; a different adId applies only after destroyRewardVideo.
        if (rewardAd == null) {
            rewardAd = new RewardAd(activity, adId);
        }
        this.listener = new RewardAdLoadListener() {
            @Override
            public void onRewardAdFailedToLoad(int i) {
                LogUtil.e(TAG, "类型-" + "loadRewardVideo" + "；错误码-" + i + "；错误信息-" + "huawei_ad_no_msg");
                if (wmListener != null) {
                    // The SDK gives only an int code, so it is turned into a string and a fixed
                    // placeholder is passed as the message.
                    wmListener.onError(String.valueOf(i), "huawei_ad_no_msg");
                }
            }

            @Override
            public void onRewardedLoaded() {
                LogUtil.e(TAG, "loaded");
                if (wmListener != null) {
                    // No ad source is known here, so an empty string is reported.
                    wmListener.onLoaded("");
                }
            }
        };
        rewardAd.loadAd(new AdParam.Builder().build(), this.listener);
    }

    @Override
    public final void showRewardVideo(Activity activity) {
        // With no ad or an ad still loading, the call does nothing and the listener receives no
        // event.
        if (rewardAd != null && rewardAd.isLoaded()) {
            rewardAd.show(activity, new RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {
                    LogUtil.e(TAG, "show");
                    if (wmListener != null) {
                        wmListener.onShow();
                    }
                }

                @Override
                public void onRewardAdFailedToShow(int i) {
                    LogUtil.e(TAG, "类型-" + "showRewardVideo" + "；错误码-" + i + "；错误信息-" + "huawei_ad_no_msg");
                    if (wmListener != null) {
                        wmListener.onError(String.valueOf(i), "huawei_ad_no_msg");
                    }
                }

                @Override
                public void onRewardAdClosed() {
                    LogUtil.e(TAG, "close");
                    if (wmListener != null) {
                        wmListener.onClose();
                    }
                }

                @Override
                public void onRewarded(Reward reward) {
                    LogUtil.e(TAG, "reward video play complete");
                    if (wmListener != null) {
                        // The Reward object is not passed on; the listener learns only that the
                        // reward was earned.
                        wmListener.onReward();
                    }
                }
            });
        }
    }

    private static final class TencentRewardVideoHolder {
        private static final HuaweiRewardVideo INSTANCE = new HuaweiRewardVideo();
    }
}

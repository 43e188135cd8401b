/*
 * Wraps one BeiZi rewarded-video ad behind the RewardVideoAdapter interface, with one shared
 * instance per process. preloadRewardVideo destroys any earlier ad, builds a new one whose
 * listener forwards load failure, show, click and close to the caller's listener, and starts
 * loading. When loading ends, the ad is shown at once on the activity given to preload, and only
 * then is onLoaded reported. showRewardVideo and destroyRewardVideo act on the same field, so they
 * do nothing until a preload has run.
 */
package com.wm.adbeizi;

import android.app.Activity;
import android.util.Log;

import com.beizi.fusion.RewardedVideoAd;
import com.beizi.fusion.RewardedVideoAdListener;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;

final class BeiZiRewarVideo implements RewardVideoAdapter {
    private static final String TAG = "维沃RewardVideo";
    /**
     * The single live ad. Each preload replaces it, and destroyRewardVideo sets it back to null.
     */
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with no explicit
     * locking.
     */
    private static final class BeiZiRewarVideoHolder{
        private static final BeiZiRewarVideo INSTANCE = new BeiZiRewarVideo();
    }

    private BeiZiRewarVideo() {
    }

    static BeiZiRewarVideo getInstance() {
        return BeiZiRewarVideoHolder.INSTANCE;
    }

    @Override
    public void destroyRewardVideo() {
        if(mRewardedVideoAd != null){
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
    }

    @Override
    public void preloadRewardVideo(final Activity activity, String adid, final RewardVideoListener rewardVideoListener) {
        // The previous ad is destroyed before being replaced, so at most one ad object stays alive
        // at a time.
        if(mRewardedVideoAd != null){
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
        mRewardedVideoAd = new RewardedVideoAd(activity, adid, new RewardedVideoAdListener() {

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.i(TAG, " enter onRewardedVideoAdLoaded");
            // The ad is shown here, on the activity captured at preload time, without waiting for
            // showRewardVideo. The isLoaded check stops showAd from running on an ad that is not
            // ready.
            if(mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()){
                mRewardedVideoAd.showAd(activity);
            }

            if(rewardVideoListener != null){
                rewardVideoListener.onLoaded("");
            }
        }



        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Log.i(TAG, " enter onRewardedVideoAdFailedToLoad errorCode = " + errorCode);

            if(rewardVideoListener != null){
                // Only the numeric code comes from the SDK; it is passed as a string, with a fixed
                // message.
                rewardVideoListener.onError(String.valueOf(errorCode),"加载激励视频广告失败");
            }
        }

        @Override
        public void onRewardedVideoComplete() {

        }

        @Override
        public void onRewardedVideoAdShown() {
            Log.i(TAG, " enter onRewardedVideoAdShown");
            if(rewardVideoListener != null){
                rewardVideoListener.onShow();;
            }
        }

        @Override
        public void onRewardedVideoClick() {

            Log.i(TAG, " enter onRewardedVideoClick");
                if(rewardVideoListener != null){
                    rewardVideoListener.onClick();
                }
        }

        @Override
        public void onRewarded() {
            Log.i(TAG, " enter onRewarded");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.i(TAG, " enter onRewardedVideoAdClosed");

                if(rewardVideoListener != null){
                    rewardVideoListener.onClose();
                }
        }
    },
            10000, 1);

        mRewardedVideoAd.loadAd();

    }

    @Override
    public void showRewardVideo(Activity activity) {
        // Does nothing before the first preload or after destroyRewardVideo.
        if(mRewardedVideoAd != null){
            mRewardedVideoAd.showAd(activity);
        }
    }
}

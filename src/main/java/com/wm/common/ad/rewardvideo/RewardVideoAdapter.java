package com.wm.common.ad.rewardvideo;

import android.app.Activity;

/**
 * The reward video of a platform: loaded first, then shown; onReward grants the reward.
 */
public interface RewardVideoAdapter {

    void preloadRewardVideo(Activity activity, String adId, RewardVideoListener listener);

    void showRewardVideo(Activity activity);

    void destroyRewardVideo();

    interface RewardVideoListener {
        void onLoaded();

        default void onLoaded(String requestId) {
            onLoaded();
        }

        void onShow();

        void onError(String code, String msg);

        void onClick();

        void onClose();

        void onReward();
    }
}

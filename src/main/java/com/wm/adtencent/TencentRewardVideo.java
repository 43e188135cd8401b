/*
 * Wraps a Tencent RewardVideoAD behind RewardVideoAdapter as one shared, lazily created instance.
 * preloadRewardVideo builds a new ad, forwards the SDK's callbacks to the caller's listener and
 * starts loading. showRewardVideo then plays whatever ad the field currently holds.
 * destroyRewardVideo only drops that reference. Calls must go preload, then show; each preload
 * replaces the previous ad, so only the latest one can ever be shown.
 */
package com.wm.adtencent;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.util.LogUtil;

import java.util.Map;

final class TencentRewardVideo implements RewardVideoAdapter {
    private static final String TAG = TencentRewardVideo.class.getSimpleName();
    /**
     * Only the most recent preload's ad lives here, and the listener callbacks read this field
     * rather than capturing their own ad object.
     */
    private RewardVideoAD rewardVideoAD;

    private TencentRewardVideo() {
    }

    /**
     * The holder idiom creates INSTANCE when TencentRewardVideoHolder is first loaded, which
     * happens on the first call here; class initialization rules make that creation happen once.
     */
    static TencentRewardVideo getInstance() {
        return TencentRewardVideoHolder.INSTANCE;
    }

    @Override
    public final void destroyRewardVideo() {
        // Nothing is released beyond the reference; a later show does nothing until another
        // preload runs.
        rewardVideoAD = null;
    }

    @Override
    public final void preloadRewardVideo(Activity activity, String adCodeId, RewardVideoListener rewardVideoListener) {
        rewardVideoAD = new RewardVideoAD(activity, adCodeId, new RewardVideoADListener() {
            @Override
            public void onADClick() {
                LogUtil.e(TAG, "click");
                if (rewardVideoListener != null)
                    rewardVideoListener.onClick();
            }

            @Override
            public void onADClose() {
                LogUtil.e(TAG, "close");
                if (rewardVideoListener != null)
                    rewardVideoListener.onClose();
            }

            @Override
            public void onADExpose() {
                LogUtil.e(TAG, "reward video has expose");
            }

            @Override
            public void onADLoad() {
                LogUtil.e(TAG, "loaded");
                // onLoaded fires only when the ad's extra info carries a non-null "request_id"; if
                // it is absent, the caller gets no load notification at all.
                if (rewardVideoListener != null && rewardVideoAD != null && rewardVideoAD.getExtraInfo() != null && rewardVideoAD.getExtraInfo().get("request_id") != null) {
                    rewardVideoListener.onLoaded(rewardVideoAD.getExtraInfo().get("request_id").toString());
                }
            }

            @Override
            public void onADShow() {
                LogUtil.e(TAG, "show");
                if (rewardVideoListener != null)
                    rewardVideoListener.onShow();
            }

            @Override
            public void onError(AdError adError) {
                LogUtil.e(TAG, "类型-rewardVideo；" + "错误码-" + adError.getErrorCode() + "；错误信息-" + adError.getErrorMsg());
                if (rewardVideoListener != null)
                    rewardVideoListener.onError(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtil.e(TAG, "reward video play reward");
                if (rewardVideoListener != null)
                    rewardVideoListener.onReward();
            }

            @Override
            public void onVideoCached() {
                LogUtil.e(TAG, "reward video has cached");
            }

            @Override
            public void onVideoComplete() {
                LogUtil.e(TAG, "reward video play complete");
            }
        });
        // Loading is asynchronous; success or failure comes back through onADLoad or onError
        // above.
        rewardVideoAD.loadAD();
    }

    @Override
    public final void showRewardVideo(Activity activity) {
        // hasShown stops the same ad from playing twice, and isValid guards against an ad the SDK
        // no longer accepts; in either case the call returns silently without telling the
        // listener.
        if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {
            if (rewardVideoAD.isValid()) {//判断广告是否有效
                rewardVideoAD.showAD();
            }
        }
    }

    private static final class TencentRewardVideoHolder {
        private static final TencentRewardVideo INSTANCE = new TencentRewardVideo();
    }
}

/*
 * Loads a reward video from a primary ad configuration and, if that attempt reports an error,
 * retries once with a secondary configuration. Platform callbacks are forwarded to the caller's
 * listener, and tracking events and limit counters are recorded along the way. A single shared
 * instance holds the chosen adapter, the attempt counter and the source tag. preloadRewardVideo
 * must come first: it resets the counter, resolves the AdBean and adapter, and wraps the listener.
 * showRewardVideo and destroyRewardVideo then act on whichever adapter was chosen last.
 */
package com.wm.common.ad.rewardvideo;

import android.app.Activity;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.AdConfigManager;
import com.wm.common.ad.AdLimitManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;

/**
 * 激励视频对外，简单数据封装类
 */
public final class RewardVideo {

    //对外当前真正执行发起请求等动作的目标平台，可能是主可能是备
    private AdAdapter targetManager;

    //当前执行请求的次数
    private int currentTimeIndex = 1;

    private String currentRequestId;

    /**
     * Set by each preload call and read when tracking events fire, so events from an earlier
     * load's listener report the most recent source.
     */
    private String source;

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and the JVM
     * makes that initialization thread-safe.
     */
    private static final class RewardVideoHolder {
        private static final RewardVideo INSTANCE = new RewardVideo();
    }

    //不允许实例化
    private RewardVideo(){}

    /**
     * Every caller shares this one object, so a new preload replaces the target adapter and
     * counter of any earlier load.
     */
    public static RewardVideo getInstance() {
        return RewardVideoHolder.INSTANCE;
    }

    /**
     * 加载激励视频
     * @param type
     * @param listener
     */
    public void preloadRewardVideo(Activity activity, String type, RewardVideoAdapter.RewardVideoListener listener, String source) {
        this.source = source;
        // Resetting is needed so the first failure of this load triggers the fallback. Without it,
        // a load that follows a fallback would still hold 2 and pass its first error straight
        // through.
        currentTimeIndex = 1;

        // The second argument selects the attempt: 1 is the primary config here and 2 is the
        // fallback read in onError.
        AdBean adBean = AdConfigManager.getConfig(type, 1);
        LogUtil.e("common", "激励视频广告所使用的 广告信息 AdBean:"
                + (adBean == null ? "null" : adBean.toString()));

        if (adBean != null) {
            //有广告信息，就去加载对应平台的广告
            AdAdapter adAdapter = AdManager.adManagers.get(adBean.getPlatform());
            if (adAdapter != null) {
                // Recorded before loading so that showRewardVideo targets this platform.
                targetManager = adAdapter;

                //回调
                RewardVideoAdapter.RewardVideoListener rewardVideoListener = getRewardListener(activity, type, listener, adBean);

                // The load result comes only through the wrapped listener, never as a return
                // value.
                adAdapter.preloadRewardVideo(activity, adBean.getAdId(), rewardVideoListener);
            } else if (listener != null) {
                listener.onError("", "AdAdapter为空");
            }
        } else if (listener != null) {
            listener.onError("", "AdBean为空");
        }
    }

    /**
     * 请求激励的 平台回调封装
     * @param listener
     * @param adBean
     * @return
     */
    private RewardVideoAdapter.RewardVideoListener getRewardListener(Activity activity, String type, RewardVideoAdapter.RewardVideoListener listener, AdBean adBean) {
        // Limit key built as platform, dash, type; for platform P and type T it is "P-T", and
        // every quota call in this listener uses it.
        String map = adBean.getPlatform() + "-" + adBean.getType();
        TrackUtil.trackRewardVideo("ad_request", adBean.getPlatform(), "start", source, "");
        // Building the wrapper counts as a request: start is tracked, the request quota drops by
        // one and the request time is stamped. So a primary plus a fallback attempt consume two
        // requests.
        AdLimitManager.getInstance().minusRequestNum(map);
        AdLimitManager.getInstance().setLastRequestTime(map);

        return new RewardVideoAdapter.RewardVideoListener() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                TrackUtil.trackRewardVideo("ad_request", adBean.getPlatform(), "fail", source, "");
                // The counter is the shared field, not per listener. At 1 the fallback is tried;
                // at 2 the error is passed up, so there are at most two attempts per load.
                if (currentTimeIndex == 1) {
                    //拿备
                    AdBean adBean = AdConfigManager.getConfig(type, 2);
                    LogUtil.e("common", "激励广告第二次所使用的 广告信息 AdBean:"
                            + (adBean == null ? "null" : adBean.toString()));
                    if (adBean != null) {
                        AdAdapter adAdapter = AdManager.adManagers.get(adBean.getPlatform());
                        if (adAdapter != null) {
                            targetManager = adAdapter;
                            // Set before the fallback starts so that a failure of the fallback
                            // lands in the second branch and is forwarded instead of retried.
                            currentTimeIndex = 2;
                            RewardVideoAdapter.RewardVideoListener rewardVideoListener = getRewardListener(activity, type, listener, adBean);
                            adAdapter.preloadRewardVideo(activity, adBean.getAdId(), rewardVideoListener);
                        } else if (listener != null) {
                            // When the fallback cannot start, the caller receives the primary
                            // attempt's error code and message.
                            listener.onError(errorCode, errorMessage);
                        }
                    } else if (listener != null) {
                        listener.onError(errorCode, errorMessage);
                    }
                } else if (currentTimeIndex == 2) {
                    //抛出
                    if (listener != null) {
                        listener.onError(errorCode, errorMessage);
                    }
                }
            }

            @Override
            public void onClose() {
                // Close, click and show tracking name the platform of the attempt this listener
                // was built for.
                TrackUtil.trackRewardVideo("ad_close", adBean.getPlatform(), "success", source, currentRequestId);
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onClick() {
                TrackUtil.trackRewardVideo("ad_clicked", adBean.getPlatform(), "success", source, currentRequestId);
                // A click lowers the click quota for this platform-type key and stamps the click
                // time.
                AdLimitManager.getInstance().minusClickNum(map);
                AdLimitManager.getInstance().setLastClickTime(map);

                // Once no clicks remain (zero or below), the ad is destroyed and targetManager is
                // cleared, so later show calls do nothing until the next preload. The caller still
                // receives onClick afterwards.
                if (AdLimitManager.getInstance().getSurplusClickNum(map) <= 0) {
                    //达到点击最大阈值，销毁广告，释放资源
                    destroyRewardVideo();
                }

                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onLoaded() {
                // Loaded and reward events are forwarded without tracking or quota changes.
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onShow() {
                TrackUtil.trackRewardVideo("ad_show", adBean.getPlatform(), "success", source, currentRequestId);
                // Each show lowers the show quota for this key and stamps the show time.
                AdLimitManager.getInstance().minusShowNum(map);
                AdLimitManager.getInstance().setLastShowTime(map);

                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onReward();
                }
            }
        };
    }

    /**
     * 展示激励视频
     * @param activity
     */
    public void showRewardVideo(Activity activity) {
        // Does nothing if no preload selected an adapter, or after a destroy.
        if (targetManager != null) {
            targetManager.showRewardVideo(activity);
        }
    }

    /**
     * 销毁激励视频
     */
    public void destroyRewardVideo() {
        if (targetManager != null) {
            targetManager.destroyRewardVideo();
        }

        // Cleared even when already null, so show stays a no-op until preloadRewardVideo picks a
        // new adapter.
        targetManager = null;
    }
}

/*
 * A singleton that preloads and shows one interstitial ad per tag through a platform adapter
 * chosen from the tag's config in AdManager.adManagers. It wraps the caller's listener so that
 * requests, shows, clicks and closes are tracked and counted against per-platform limits. On the
 * first load error it fetches the config again and retries once. On a second error it reports to
 * the caller. The fields are shared by every call on the instance, so a new preload resets the
 * retry state and replaces the adapter that showInterstitial and destroyInterstitial use.
 */
package com.wm.common.ad.interstitial;

import android.app.Activity;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.AdConfigManager;
import com.wm.common.ad.AdLimitManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.util.AdUtil;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;

/**
 * 插屏广告
 */

public final class Interstitial {
    /**
     * Adapter picked by the latest preload or retry; null until a preload finds one and again
     * after destroyInterstitial.
     */
    private AdAdapter targetManager;
    /**
     * 1 while the first attempt of the current preload is running, 2 once a retry has started;
     * onError reads it to choose between retrying and reporting.
     */
    private int currentTimeIndex = 1;
    private String source;
    /**
     * Set in onLoaded and read by the show, click and close tracking; a new preload does not clear
     * it.
     */
    private String currentRequestId;

    private Interstitial() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class.
     */
    private static final class InterstitialHolder {
        private static final Interstitial INSTANCE = new Interstitial();
    }

    public static Interstitial getInstance() {
        return InterstitialHolder.INSTANCE;
    }


    /**
     * @param source               广告来源。 用来追踪广告效果
     */
    public void preloadInterstitial(Activity activity, final String tag, final InterstitialAdapter.InterstitialListener interstitialListener, String source) {
        // Stored before the VIP check, so even a skipped call replaces it; listeners read this
        // field when their events fire, so older listeners report the newest source.
        this.source = source;
        if (AdUtil.isVip()) {
            // VIP users get no ad and no callback at all.
            return;
        }
        // Reset so that the first error of this preload triggers a retry.
        currentTimeIndex = 1;
        AdBean adBean = AdConfigManager.getConfig(tag, 1);
        LogUtil.e("common", "信息流广告所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
        if (adBean != null) {
            AdAdapter adManager = AdManager.adManagers.get(adBean.getPlatform());
            if (adManager != null) {
                // Stored before preloading so that showInterstitial reaches the same platform that
                // is loading.
                this.targetManager = adManager;
                // Building the listener already tracks the request and uses up one request from
                // the limit.
                InterstitialAdapter.InterstitialListener listener = getInterstitialListener(activity, tag, interstitialListener, adBean);
                adManager.preloadInterstitial(activity, adBean.getAdId(), listener);
            } else {
                // Both null cases report an empty error code.
                if (interstitialListener != null)
                    interstitialListener.onError("", "AdAdapter为空");
            }
        } else {
            if (interstitialListener != null)
                interstitialListener.onError("", "AdBean为空");
        }
    }

    /**
     * Does nothing before a preload has picked an adapter, or after destroyInterstitial.
     */
    public void showInterstitial() {
        if (targetManager != null) {
            targetManager.showInterstitial();
        }
    }

    public void showInterstitial(Activity activity) {
        if (targetManager != null) {
            targetManager.showInterstitial(activity);
        }
    }

    /**
     * Records the request start, decrements the request count and stamps the request time for the
     * platform-type key. It then returns a listener that does the same bookkeeping for later
     * events before forwarding each one to the caller's listener.
     */
    private InterstitialAdapter.InterstitialListener getInterstitialListener(final Activity activity, final String tag, final InterstitialAdapter.InterstitialListener interstitialListener, final AdBean adBean) {

        // Limit key, for example platform "p" and type "t" give "p-t".
        final String adTag = adBean.getPlatform() + "-" + adBean.getType();

        TrackUtil.trackInterstitial("ad_request", adBean.getPlatform(), "start", source, "");
        AdLimitManager.getInstance().minusRequestNum(adTag);

        AdLimitManager.getInstance().setLastRequestTime(adTag);
        return new InterstitialAdapter.InterstitialListener() {
            @Override
            public void onLoaded(String requestId) {
                currentRequestId = requestId;
                TrackUtil.trackInterstitial("ad_request", adBean.getPlatform(), "success", source, requestId);
                if (interstitialListener != null) {
                    interstitialListener.onLoaded(requestId);
                }
            }

            @Override
            public void onShow() {
                TrackUtil.trackInterstitial("ad_show", adBean.getPlatform(), "success", source, currentRequestId);
                // Counted on every onShow, with no once-only guard.
                AdLimitManager.getInstance().minusShowNum(adTag);
                AdLimitManager.getInstance().setLastShowTime(adTag);
                if (interstitialListener != null) {
                    interstitialListener.onShow();
                }
            }

            @Override
            public void onError(String code, String message) {
                // A failure is tracked with an empty request id before deciding whether to retry.
                TrackUtil.trackInterstitial("ad_request", adBean.getPlatform(), "fail", source, "");
                // 首次失败时重新取配置再请求一次，第二次失败才回调错误
                if (currentTimeIndex == 1) {
                    // This shadows the outer adBean, so the retry listener tracks and counts under
                    // the newly fetched platform. If this lookup or the adapter is null, the
                    // caller gets the error with an empty code.
                    AdBean adBean = AdConfigManager.getConfig(tag, 1);
                    LogUtil.e("common", "信息流广告第二次所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
                    if (adBean != null) {
                        AdAdapter adManager = AdManager.adManagers.get(adBean.getPlatform());
                        if (adManager != null) {
                            targetManager = adManager;
                            // Set before the retry listener is built, so an error on the retry
                            // takes the reporting branch.
                            currentTimeIndex = 2;
                            InterstitialAdapter.InterstitialListener listener = getInterstitialListener(activity, tag, interstitialListener, adBean);
                            adManager.preloadInterstitial(activity, adBean.getAdId(), listener);
                        } else if (interstitialListener != null) {
                            interstitialListener.onError("", "AdAdapter为空");
                        }
                    } else if (interstitialListener != null) {
                        interstitialListener.onError("", "AdBean为空");
                    }
                } else if (currentTimeIndex == 2) {
                    // The retry's own code and message are passed on.
                    if (interstitialListener != null) {
                        interstitialListener.onError(code, message);
                    }
                }
            }

            @Override
            public void onClick() {
                TrackUtil.trackInterstitial("ad_clicked", adBean.getPlatform(), "success", source, currentRequestId);
                AdLimitManager.getInstance().minusClickNum(adTag);
                AdLimitManager.getInstance().setLastClickTime(adTag);
                // Once remaining clicks reach zero or below, the ad is destroyed and targetManager
                // is nulled, so later show calls do nothing; the caller still receives onClick.
                if (AdLimitManager.getInstance().getSurplusClickNum(adTag) <= 0) {
                    destroyInterstitial();
                }
                if (interstitialListener != null) {
                    interstitialListener.onClick();
                }
            }

            @Override
            public void onClose() {
                TrackUtil.trackInterstitial("ad_close", adBean.getPlatform(), "success", source, currentRequestId);
                if (interstitialListener != null) {
                    interstitialListener.onClose();
                }
            }
        };
    }


    /**
     * Nulls the reference even when no adapter was set.
     */
    public void destroyInterstitial() {
        if (targetManager != null) {
            targetManager.destroyInterstitial();
        }
        targetManager = null;
    }
}

/*
 * Wraps a rewarded ad from the Google Mobile Ads SDK: loadAd fetches one ad into rewardedAd and
 * retries failed loads on the main thread, showAd plays it, and loadAndShowAd chains the two. A
 * showAd call made while a load is running is parked in the inherited currentActivity,
 * currentSource and showListener fields, and onAdLoaded replays it. After the ad is dismissed or
 * fails to show, this state is cleared and a new ad is loaded with the stored adId and retryCount,
 * so an ad is kept ready. Each step logs an analytics event tagged with the caller's source.
 */
package com.velrania.lib.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.wm.common.util.AnalysisUtil;
import com.velrania.lib.ad.base.BaseRewardAd;
import com.velrania.lib.ad.constant.AdConstant;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.lib.ad.interf.IRequestListener;

/**
 * abmob的激励广告
 */
public class AdmobRewardAd extends BaseRewardAd {
    // 重试次数
    private int retryCount = 3;
    /**
     * Last ad unit ID given to loadAd, reused for the reload after a show ends.
     */
    private String adId;
    /**
     * Loaded ad waiting to be shown; null before the first load succeeds and again after dismissal
     * or a failed show.
     */
    private RewardedAd rewardedAd;

    /**
     * The caller's listener gets onSuccess with the ad unit ID, or onFailed for a failure of this
     * attempt only; when a show is pending, a successful load goes to showAd instead of onSuccess.
     */
    @Override
    public void loadAd(Context context, String source, String adId, int retryCount, IRequestListener<String> listener) {
        // The field keeps the latest count. Reloads after showing read it, while delayed retries
        // count down from this parameter.
        this.retryCount = retryCount;
        this.adId = adId;
        // Example: with an ad already cached, or with retryCount 0, no request is made and the
        // else branch runs.
        if (rewardedAd == null && retryCount > 0) {
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            AnalysisUtil.onEvent("load_ad", new String[]{"type", "rewarded", "step", "start", "source", source});
            RewardedAd.load(context, adId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    isLoading = false;
                    Log.i(AdConstant.LOG_TAG, "abmob激励广告加载成功...");
                    AnalysisUtil.onEvent("load_ad", new String[]{"type", "rewarded", "step", "success", "source", source});
                    // The ad must be stored before showAd runs, because showAd reads rewardedAd.
                    rewardedAd = ad;
                    if (showListener != null) {
                        Log.i(AdConstant.LOG_TAG, "showListener != null");
                        // Replays the show that was parked while loading, using the stored
                        // activity, source and listener.
                        showAd(currentActivity, currentSource, showListener);
                    } else {
                        if (listener != null) {
                            listener.onSuccess(rewardedAd.getAdUnitId());
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Only the last attempt clears isLoading, so a showAd call during earlier
                    // retries is still parked rather than failing with 404.
                    if (retryCount == 1) {
                        isLoading = false;
                    }
                    Log.w(AdConstant.LOG_TAG, "abmob激励广告加载失败!! " + adId + " " + adError.getMessage());
                    AnalysisUtil.onEvent("load_ad", new String[]{"type", "rewarded", "step", "fail", "source", source});
                    // The parked show fails only once no retries are left; clearing it stops a
                    // later load from showing the ad unprompted.
                    if (showListener != null && retryCount == 1) {
                        showListener.onAdFailed(adError.getCode(), adError.getMessage());
                        showListener = null;
                    }
                    // Retries pass empty listeners, so the original caller hears only about the
                    // first failure.
                    if (listener != null) {
                        listener.onFailed(adError.getCode(), adError.getMessage());
                    }
                    // 5000ms后重新请求
                    // Retries run on the main thread after 5 s. Starting from 3, attempts run with
                    // 3, 2 and 1, and the call with 0 loads nothing.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        loadAd(context, source, adId, retryCount - 1, new IRequestListener<String>() {
                            @Override
                            public void onSuccess(String adId) {

                            }

                            @Override
                            public void onFailed(int errorCode, String reason) {

                            }
                        });
                    }, 5000);
                }
            });
        } else {
            // With no cached ad and no retries left, the listener gets no callback at all.
            if (listener != null && rewardedAd != null) {
                listener.onSuccess(rewardedAd.getAdUnitId());
            }
        }
    }

    @Override
    public void showAd(Activity activity, String source, IAdShowListener listener) {
        // While a load runs, the request is parked instead of failing; a later call replaces an
        // earlier parked one.
        if (isLoading) {
            currentActivity = activity;
            currentSource = source;
            showListener = listener;
        } else {
            // Not loading and nothing cached means loadAd was never called or all retries failed.
            if (rewardedAd == null) {
                Log.w(AdConstant.LOG_TAG, "先加载再显示广告!!");
                listener.onAdFailed(404, "先加载再显示广告!!");
                return;
            }
            AnalysisUtil.onEvent("show_ad", new String[]{"type", "rewarded", "step", "start", "source", source});
            // The callback is set before show so that dismissal and show failures are seen.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.i(AdConstant.LOG_TAG, "abmob激励广告关闭...");
                    AnalysisUtil.onEvent("show_ad", new String[]{"type", "rewarded", "step", "close", "source", source});
                    listener.onAdDismissed();
                    // Dropping the used ad and the pending-show state lets the reload below store
                    // a fresh ad and report to nobody.
                    rewardedAd = null;
                    currentActivity = null;
                    currentSource = null;
                    showListener = null;
                    if (adId != null)
                        loadAd(activity, source, adId, retryCount, new IRequestListener<String>() {
                            @Override
                            public void onSuccess(String adId) {

                            }

                            @Override
                            public void onFailed(int errorCode, String reason) {

                            }
                        });
                }

                @Override
                public void onAdClicked() {
                    // A click clears the pending-show state but keeps rewardedAd, so isAdLoaded
                    // stays true until dismissal.
                    super.onAdClicked();
                    AnalysisUtil.onEvent("show_ad", new String[]{"type", "rewarded", "step", "click", "source", source});
                    currentActivity = null;
                    currentSource = null;
                    showListener = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e(AdConstant.LOG_TAG, "abmob激励广告显示失败: " + adError.getMessage());
                    AnalysisUtil.onEvent("show_ad", new String[]{"type", "rewarded", "step", "fail", "source", source});
                    // 调用callback
                    listener.onAdFailed(adError.getCode(), adError.getMessage());

                    // 清空状态并重新拉取
                    rewardedAd = null;
                    // Cleared the same way as on dismissal, so the reload does not replay this
                    // show.
                    currentActivity = null;
                    currentSource = null;
                    showListener = null;
                    if (adId != null)
                        loadAd(activity, source, adId, retryCount, new IRequestListener<String>() {
                            @Override
                            public void onSuccess(String adId) {

                            }

                            @Override
                            public void onFailed(int errorCode, String reason) {

                            }
                        });
                }
            });
            // The reward callback reports the reward amount through onAdFinish, apart from the
            // dismissal callback.
            rewardedAd.show(activity, data -> {
                Log.i(AdConstant.LOG_TAG, "abmob激励广告播放完毕：" + data.getAmount());
                AnalysisUtil.onEvent("show_ad", new String[]{"type", "rewarded", "step", "done", "source", source});
                listener.onAdFinish(data.getAmount());
            });
        }
    }

    /**
     * Always starts loadAd with 3 retries; if an ad is already cached, onSuccess fires at once and
     * it is shown.
     */
    @Override
    public void loadAndShowAd(Activity activity, String source, String adId, IAdShowListener listener) {
        AnalysisUtil.onEvent("load_ad", new String[]{"type", "rewarded", "step", "start", "source", source});
        loadAd(activity, source, adId, 3, new IRequestListener<String>() {
            @Override
            public void onSuccess(String id) {
                AnalysisUtil.onEvent("load_ad", new String[]{"type", "rewarded", "step", "success", "source", source});
                showAd(activity, source, listener);
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                // 调用callback
                AnalysisUtil.onEvent("load_ad", new String[]{"type", "rewarded", "step", "fail", "source", source});
                // Reached only for the first failed attempt, since later retries use empty
                // listeners.
                if (listener != null) {
                    listener.onAdFailed(errorCode, reason);
                }
            }
        });
    }

    /**
     * True from a successful load until dismissal or a failed show clears the ad.
     */
    @Override
    public boolean isAdLoaded() {
        return rewardedAd != null;
    }

}

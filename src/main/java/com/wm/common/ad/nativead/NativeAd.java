/*
 * A singleton that shows a native ad inside a NativeLayout container. It first clears any ad in
 * that container from every adapter, then stores the tag's config on the container and asks that
 * platform's adapter to render. The wrapped listener tracks events, applies per-platform request,
 * show and click limits, and on the first error retries once with a config fetched using 2 instead
 * of 1. isShow, the retry index, source and the request id are shared by every call on the
 * instance. Exceptions thrown by the adapter's showNative are logged only; the caller's listener
 * is not told.
 */
package com.wm.common.ad.nativead;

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
 * 原生广告
 */

public final class NativeAd {
    /**
     * 1 for the first attempt of the current showNative, 2 after a retry has been posted.
     */
    private int currentTimeIndex = 1;
    /**
     * Read by listeners when events fire, so a later call changes the source of earlier listeners'
     * tracking.
     */
    private String source;
    private String currentRequestId;
    /**
     * Makes sure each display is counted only once against the show limit; the destroy methods
     * clear it.
     */
    private boolean isShow;

    private static final class NativeHolder {
        private static final NativeAd INSTANCE = new NativeAd();
    }

    private NativeAd() {
    }

    public static NativeAd getInstance() {
        return NativeHolder.INSTANCE;
    }


    /**
     * @param source                广告来源。 用来追踪广告效果
     */
    public void showNative(final Activity activity, final String tag, final int adWidthPx, NativeLayout adContainer, final NativeAdapter.NativeListener nativeListener, final String source) {
        // Replaced even for VIP users, who then return with no callback.
        this.source = source;
        if (AdUtil.isVip()) {
            return;
        }
        currentTimeIndex = 1;
        // Clears the container on every platform and resets isShow before a new ad is requested.
        destroyNativeByAdContainer(adContainer);
        AdBean adBean = AdConfigManager.getConfig(tag, 1);
        LogUtil.e("common", "原生广告所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
        if (adBean != null) {
            AdAdapter adManager = AdManager.adManagers.get(adBean.getPlatform());
            if (adManager != null) {
                // The container keeps the config of the ad being shown, and the retry path
                // replaces it.
                adContainer.setAdBean(adBean);
                NativeAdapter.NativeListener listener = getNativeListener(activity, tag, adWidthPx, adContainer, nativeListener, adBean);
                // The request was already counted when the listener was built, even if this call
                // throws.
                try {
                    adManager.showNative(activity, adContainer, adBean.getAdId(), adWidthPx, listener);
                } catch (Exception e) {
                    LogUtil.e("native_exception", "原生广告异常：" + e.toString());
                }
            } else {
                if (nativeListener != null) {
                    nativeListener.onError("", "AdAdapter为空");
                }
            }
        } else {
            if (nativeListener != null) {
                nativeListener.onError("", "AdBean为空");
            }
        }
    }

    /**
     * 指定广告容器销毁
     *
     * @param adContainer
     */
    public void destroyNativeByAdContainer(NativeLayout adContainer) {
        // Reset so that the next onShow is counted again.
        isShow = false;
        // Asks every adapter, since the platform that filled this container is not recorded here;
        // null entries are skipped.
        for (String tag : AdManager.adManagers.keySet()) {
            AdAdapter adAdapter = AdManager.adManagers.get(tag);
            if (adAdapter != null) {
                adAdapter.destroyNativeByContainer(adContainer);
            }
        }
    }


    /**
     * 销毁 原生广告
     */
    public void destroyNative() {
        // Clears native ads on every registered adapter, not only on one container.
        isShow = false;
        for (String tag : AdManager.adManagers.keySet()) {
            AdAdapter adAdapter = AdManager.adManagers.get(tag);
            if (adAdapter != null) {
                adAdapter.destroyNative();
            }
        }
    }

    /**
     * Same bookkeeping as the interstitial version, but the show is counted once per isShow cycle,
     * and the retry is posted to the activity's UI thread.
     */
    private NativeAdapter.NativeListener getNativeListener(final Activity activity, final String tag, final int adWidthPx, final NativeLayout adContainer, final NativeAdapter.NativeListener nativeListener, final AdBean adBean) {
        final String adTag = adBean.getPlatform() + "-" + adBean.getType();

        TrackUtil.trackNative("ad_request", adBean.getPlatform(), "start", source, "");
        AdLimitManager.getInstance().minusRequestNum(adTag);
        AdLimitManager.getInstance().setLastRequestTime(adTag);
        return new NativeAdapter.NativeListener() {
            @Override
            public void onLoaded(String requestId) {
                currentRequestId = requestId;

                // currentRequestId and requestId are equal here, so the same id is passed twice.
                TrackUtil.trackNative("ad_request", adBean.getPlatform(), "success", source, currentRequestId, adBean.getAdId(), requestId);
                if (nativeListener != null) {
                    nativeListener.onLoaded(requestId);
                }
            }

            @Override
            public void onShow() {
                TrackUtil.trackNative("ad_show", adBean.getPlatform(), "success", source, currentRequestId, adBean.getAdId(), currentRequestId);
                // Repeated onShow calls are tracked every time but counted only once until a
                // destroy resets isShow.
                if (!isShow) {
                    isShow = true;
                    AdLimitManager.getInstance().minusShowNum(adTag);
                    AdLimitManager.getInstance().setLastShowTime(adTag);
                }
                if (nativeListener != null) {
                    nativeListener.onShow();
                }
            }

            @Override
            public void onError(String code, String message) {
                // currentRequestId may still hold the id of an earlier load.
                TrackUtil.trackNative("ad_request", adBean.getPlatform(), "fail", source, currentRequestId, adBean.getAdId(), "");
                // 首次失败时重新取配置再展示一次，第二次失败才回调错误
                if (currentTimeIndex == 1) {
                    // Unlike the first request and the interstitial retry, this passes 2; it
                    // shadows the outer adBean, so the retry listener tracks and counts under the
                    // new platform.
                    final AdBean adBean = AdConfigManager.getConfig(tag, 2);
                    LogUtil.e("common", "横幅广告第二次所使用的 广告信息 AdBean:" + (adBean == null ? "null" : adBean.toString()));
                    if (adBean != null) {
                        final AdAdapter adManager = AdManager.adManagers.get(adBean.getPlatform());
                        if (adManager != null) {
                            // Set before the listener is built, so an error on the retry is
                            // reported instead of retried.
                            currentTimeIndex = 2;
                            adContainer.setAdBean(adBean);
                            final NativeAdapter.NativeListener listener = getNativeListener(activity, tag, adWidthPx, adContainer, nativeListener, adBean);
                            // runOnUiThread runs the Runnable at once when already on the UI
                            // thread, and otherwise posts it there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        adManager.showNative(activity, adContainer, adBean.getAdId(), adWidthPx, listener);
                                    } catch (Exception e) {
                                        LogUtil.e("native_exception", "原生广告异常：" + e.toString());
                                    }
                                }
                            });
                        } else if (nativeListener != null) {
                            // When no retry can start, the caller gets the original failure's code
                            // and message, not an empty code.
                            nativeListener.onError(code, message);
                        }
                    } else if (nativeListener != null) {
                        nativeListener.onError(code, message);
                    }
                } else if (currentTimeIndex == 2) {
                    if (nativeListener != null) {
                        nativeListener.onError(code, message);
                    }
                }
            }

            @Override
            public void onClick() {
                TrackUtil.trackNative("ad_clicked", adBean.getPlatform(), "success", source, currentRequestId, adBean.getAdId(), currentRequestId);
                AdLimitManager.getInstance().minusClickNum(adTag);
                AdLimitManager.getInstance().setLastClickTime(adTag);
                // At zero or fewer remaining clicks the container is cleared, which also resets
                // isShow.
                if (AdLimitManager.getInstance().getSurplusClickNum(adTag) <= 0) {
                    destroyNativeByAdContainer(adContainer);
                }
                if (nativeListener != null) {
                    nativeListener.onClick();
                }
            }

            @Override
            public void onClose() {
                TrackUtil.trackNative("ad_close", adBean.getPlatform(), "success", source, currentRequestId, adBean.getAdId(), currentRequestId);
                if (nativeListener != null) {
                    nativeListener.onClose();
                }
            }
        };
    }
}

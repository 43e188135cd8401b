/*
 * Manages at most one Tencent unified interstitial through a single instance shared across the
 * whole process. preloadInterstitial only builds the ad object and attaches its listeners.
 * showInterstitial is what triggers loadAD, and the ad is displayed from onADReceive as soon as
 * the SDK delivers it. The required order is therefore preload, then show; calling show without a
 * preloaded ad does nothing. destroyInterstitial destroys the ad and clears the field, so the next
 * preload builds a fresh ad with its own position id and listener.
 */
package com.wm.adtencent;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.util.LogUtil;

final class TencentInterstitial implements InterstitialAdapter {

    private static final String TAG = TencentInterstitial.class.getSimpleName();

    /**
     * This field is shared by every caller through the singleton. It stays non-null from the first
     * preload until destroyInterstitial.
     */
    private UnifiedInterstitialAD interstitialAD;

    /**
     * The constructor is private, so the only instance is the one created by the holder class.
     */
    private TencentInterstitial() {

    }

    /**
     * The holder class creates INSTANCE the first time getInstance runs. Class initialization
     * guarantees it is created exactly once, even across threads.
     */
    private static final class TencentInterstitialHolder {
        private static final TencentInterstitial INSTANCE = new TencentInterstitial();
    }

    static TencentInterstitial getInstance() {
        return TencentInterstitialHolder.INSTANCE;
    }

    @Override
    public final void preloadInterstitial(Activity activity, String interstitialADPosId, final InterstitialListener interstitialListener) {
        // If an ad already exists, this call does nothing. The new activity, position id and
        // listener are ignored, and the listener captured by the first preload keeps receiving
        // events.
        if (null == interstitialAD) {
            interstitialAD = new UnifiedInterstitialAD(activity, interstitialADPosId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    LogUtil.e(TAG, "loaded");
                    // onLoaded fires only when a request_id is present. The ad is still shown
                    // further down even if onLoaded was skipped.
                    if ((null != interstitialListener) && (null != interstitialAD) && (null != interstitialAD.getExtraInfo()) && (null != interstitialAD.getExtraInfo().get("request_id"))) {
                        interstitialListener.onLoaded(interstitialAD.getExtraInfo().get("request_id").toString());
                    }
                    // pattern type 2: video ad
                    if (interstitialAD.getAdPatternType() == 2) {
                        interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                            @Override
                            public void onVideoComplete() {
                                LogUtil.e(TAG, "interstitial video play complete");
                            }

                            @Override
                            public void onVideoError(AdError adError) {
                                LogUtil.e(TAG, "interstitial video play error。code:" + adError.getErrorCode() + "-msg:" + adError.getErrorMsg());
                                if (null != interstitialListener) {
                                    interstitialListener.onError(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                                }
                            }

                            @Override
                            public void onVideoPageOpen() {
                                LogUtil.e(TAG, "interstitial video page open");
                            }

                            @Override
                            public void onVideoPageClose() {
                                LogUtil.e(TAG, "interstitial video page close");
                            }

                            @Override
                            public void onVideoLoading() {
                                LogUtil.e(TAG, "interstitial video loading");
                            }

                            @Override
                            public void onVideoReady(long l) {
                                LogUtil.e(TAG, "interstitial video ready,duration:" + l);
                            }

                            @Override
                            public void onVideoStart() {
                                LogUtil.e(TAG, "interstitial video start");
                            }

                            @Override
                            public void onVideoPause() {
                                LogUtil.e(TAG, "interstitial video pause");
                            }

                            @Override
                            public void onVideoInit() {
                                LogUtil.e(TAG, "interstitial video init");
                            }
                        });
                    }
                    // Display happens right here, on receipt of the ad. As a result,
                    // showInterstitial amounts to load-then-display, with no separate display
                    // step.
                    interstitialAD.show();
                }

                @Override
                public void onVideoCached() {
                    LogUtil.e(TAG, "interstitial video cached");
                }

                @Override
                public void onNoAD(AdError adError) {
                    // A missing ad is reported through onError, with the numeric SDK code
                    // converted to a string.
                    LogUtil.e(TAG, "interstitial no ad。code:" + adError.getErrorCode() + "-msg" + adError.getErrorMsg());
                    if (null != interstitialListener) {
                        interstitialListener.onError(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADOpened() {
                    // onShow is tied to the ad opening. The exposure callback below only writes a
                    // log entry.
                    LogUtil.e(TAG, "show");
                    if (null != interstitialListener) interstitialListener.onShow();
                }

                @Override
                public void onADExposure() {
                    LogUtil.e(TAG, "interstitial exposure");
                }

                @Override
                public void onADClicked() {
                    LogUtil.e(TAG, "click");
                    if (null != interstitialListener) interstitialListener.onClick();
                }

                @Override
                public void onADLeftApplication() {
                    LogUtil.e(TAG, "interstitial left application");
                }

                @Override
                public void onADClosed() {
                    LogUtil.e(TAG, "close");
                    // Closing notifies the listener but does not destroy the ad; the ad object
                    // stays in the field until destroyInterstitial is called.
                    if (null != interstitialListener) interstitialListener.onClose();
                }

                @Override
                public void onRenderSuccess() {
                    LogUtil.e(TAG, "onRenderSuccess");
                }

                @Override
                public void onRenderFail() {
                    LogUtil.e(TAG, "onRenderFail");
                }
            });
        }
    }

    @Override
    public final void showInterstitial() {
        if (null != interstitialAD) {
            // Every call starts a new load, and each loaded ad is shown by onADReceive.
            interstitialAD.loadAD();
        }
    }

    @Override
    public final void destroyInterstitial() {
        if (null != interstitialAD) interstitialAD.destroy();
        // Clearing the field lets the next preloadInterstitial build a new ad instead of reusing
        // the old one.
        interstitialAD = null;
    }
}

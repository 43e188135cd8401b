/*
 * Loads one Tencent native express ad at a given width into a container, renders it, and passes
 * its events on to NativeListener. showNative saves and reveals the container, builds a
 * NativeExpressAD with a listener, and requests one ad. onADLoaded replaces any earlier view,
 * attaches the media listener for video ads, renders the view and adds it to the container. When
 * the ad fails to load or fails to render, the container is hidden. When the user closes the ad,
 * destroyNative tears down both the view and the container state. TencentAdManager creates a new
 * instance for every native request.
 */
package com.wm.adtencent;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.util.LogUtil;

import java.util.List;

final class TencentNative implements NativeAdapter {

    private static final String TAG = TencentNative.class.getSimpleName();

    /**
     * Holds the ad view currently on display. It is replaced on each onADLoaded and set to null by
     * destroyNative.
     */
    private NativeExpressADView nativeExpressADView;
    private RelativeLayout adContainer;

    /**
     * This listener is shared by every video ad the instance loads, and it only writes log
     * entries. It is attached in onADLoaded, and only when the ad is a video ad.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            LogUtil.e(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            LogUtil.e(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            LogUtil.e(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            LogUtil.e(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            LogUtil.e(TAG, "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }
    };

    private NativeExpressAD nativeExpressAD;

    @Override
    public final void showNative(Activity activity, NativeLayout adContainer, String nativeAdPosId, final int adWidth, final NativeListener nativeListener) {
        this.adContainer = adContainer;

        adContainer.setVisibility(View.VISIBLE);
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // Any earlier view is destroyed before the field is overwritten, so a repeated
                // load does not leave an old view still alive.
                if (nativeExpressADView != null) nativeExpressADView.destroy();
                // Only the first element is used, because loadAD requests a single ad.
                nativeExpressADView = adList.get(0);
                if (nativeExpressADView == null) return;
                LogUtil.e(TAG, "loaded");
                if (null != nativeListener) {
                    // When the request_id is missing, an empty string is passed instead. So
                    // onLoaded always fires here, unlike in the banner and interstitial adapters.
                    nativeListener.onLoaded((null == nativeExpressADView.getExtraInfo() || null == nativeExpressADView.getExtraInfo().get("request_id")) ? "" : nativeExpressADView.getExtraInfo().get("request_id").toString());
                }
                // pattern type 2: video ad
                if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                    nativeExpressADView.setMediaListener(mediaListener);
                }
                nativeExpressADView.render();
                // Old children are removed so the container holds only this ad view.
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(nativeExpressADView);
                // onShow fires straight after the view is added. It does not wait for
                // onRenderSuccess or onADExposure.
                if (null != nativeListener) nativeListener.onShow();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtil.e(TAG, "类型-native；头条广告渲染失败");
                // A render failure hides the container and reports fixed code and message strings,
                // since the SDK provides no error here.
                adContainer.setVisibility(View.GONE);
                if (null != nativeListener) nativeListener.onError("无错误码", "头条广告渲染失败");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtil.e(TAG, "onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogUtil.e(TAG, "onADExposure");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogUtil.e(TAG, "onADClicked");
                if (null != nativeListener) nativeListener.onClick();
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // destroyNative runs before onClose, so by the time the listener is told, the
                // container is already empty and hidden.
                destroyNative();
                LogUtil.e(TAG, "onADClosed");
                if (null != nativeListener) nativeListener.onClose();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e(TAG, "类型-native；错误码-" + error.getErrorCode() + "；错误信息-" + error.getErrorMsg());
                // When no ad is available, the container made visible in showNative is hidden
                // again.
                adContainer.setVisibility(View.GONE);
                if (null != nativeListener) {
                    nativeListener.onError(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                }
            }
        };
        // height -2: auto height
        nativeExpressAD = new NativeExpressAD(activity, new ADSize(adWidth, -2), nativeAdPosId, listener);
        // Autoplay policy 0 and muted playback are set before loadAD, so these options apply to
        // this request.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Requests exactly one ad. The result arrives in onADLoaded or onNoAD.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public final void destroyNative() {
        // Destroys the view, then empties and hides the container and resets its padding to 0.
        // Both fields are cleared afterwards, so a second call does nothing.
        if (null != nativeExpressADView) nativeExpressADView.destroy();
        if (null != adContainer) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            adContainer.setPadding(0, 0, 0, 0);
        }
        nativeExpressADView = null;
        adContainer = null;
    }

    @Override
    public final boolean isCurrentAdContainer(NativeLayout adContainer) {
        // Returns true only while a container is held and it equals the argument. The result is
        // false before showNative and after destroyNative.
        return !(null == this.adContainer || !this.adContainer.equals(adContainer));
    }
}

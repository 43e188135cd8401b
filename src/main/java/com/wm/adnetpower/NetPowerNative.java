/*
 * Shows one native ad in a given NativeLayout through NpNativeAd and forwards its events to the
 * app's NativeListener. showNative stores the container, creates the SDK ad, makes the container
 * visible and starts display. destroyNative destroys the ad, then empties, hides and unpads the
 * container. isCurrentAdContainer matches an object to the container it is using.
 */
package com.wm.adnetpower;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.util.LogUtil;
import com.wm.np.ad.nativead.NpNativeAd;
import com.wm.np.ad.nativead.NpNativeAdListener;

final class NetPowerNative implements NativeAdapter {

    private final static String TAG = "NetPowerNative";
    private NpNativeAd nativeAd;
    /**
     * Holds the NativeLayout given to showNative; it is null before that and after destroy.
     */
    private RelativeLayout adContainer;

    @Override
    public final void destroyNative() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            // Zero padding means the next native ad shown in this container starts without
            // leftover insets.
            adContainer.setPadding(0, 0, 0, 0);
        }
        nativeAd = null;
        adContainer = null;
    }

    @Override
    public final boolean isCurrentAdContainer(NativeLayout adContainer) {
        // Uses equals against the stored container, so it returns false once destroyNative has
        // cleared the field.
        return this.adContainer != null && this.adContainer.equals(adContainer);
    }

    @Override
    public final void showNative(Activity activity, NativeLayout adContainer, String adId, int adRequestCount, final NativeAdapter.NativeListener wmListener) {
        this.adContainer = adContainer;
        nativeAd = new NpNativeAd(activity, adId, adContainer, new NpNativeAdListener() {
            @Override
            public void onLoaded(String adSource) {
                LogUtil.e(TAG, "loaded");
                if (wmListener != null) {
                    // The ad source from the SDK is passed through unchanged.
                    wmListener.onLoaded(adSource);
                }
            }

            @Override
            public void onError(String errorNo, String errorMsg) {
                LogUtil.e(TAG, "类型-" + "banner" + "；错误码-" + errorNo + "；错误信息-" + errorMsg);
                if (wmListener != null) {
                    wmListener.onError(errorNo, errorMsg);
                }
            }

            @Override
            public void onClose() {
                LogUtil.e(TAG, "close");
                if (wmListener != null) {
                    wmListener.onClose();
                }
            }

            @Override
            public void onShow() {
                LogUtil.e(TAG, "show");
                if (wmListener != null) {
                    wmListener.onShow();
                }
            }

            @Override
            public void onClick() {
                LogUtil.e(TAG, "click");
                if (wmListener != null) {
                    wmListener.onClick();
                }
            }
        });
        // The container is made visible before show, since a previous destroyNative left it GONE.
        adContainer.setVisibility(View.VISIBLE);
        nativeAd.show();
    }
}

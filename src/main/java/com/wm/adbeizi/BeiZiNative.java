/*
 * Shows a BeiZi native ad inside a NativeLayout, one ad per adapter. showNative destroys any
 * earlier ad, makes the container visible and builds a NativeAd whose listener passes events on to
 * the NativeListener. A loaded view replaces the container's children, a failure hides the
 * container, and a close that carries a view runs destroyNative. The ad is loaded at the screen
 * width in dp and the given adHeight.
 */
package com.wm.adbeizi;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;

final class BeiZiNative implements NativeAdapter {

    private static final String TAG = BeiZiNative.class.getSimpleName();

    /**
     * Container of the current ad; null before showNative and after destroyNative.
     */
    private RelativeLayout madContainer;

    /**
     * Ad from the latest showNative, destroyed before a replacement is built.
     */
    private NativeAd nativeAd;

    @Override
    public void destroyNative() {
        if (null != nativeAd) {
            nativeAd.destroy();
        }
        if (madContainer != null) {
            madContainer.removeAllViews();
            madContainer.setVisibility(View.GONE);
            // Padding is reset so that none carries over to a later ad in the same container.
            madContainer.setPadding(0, 0, 0, 0);
        }
        madContainer = null;
    }

    /**
     * 1080 px at density 3.0 gives 360 + 0.5 = 360.5 dp; a density of zero or less is treated as 1
     * to avoid dividing by zero.
     */
    public float getScreenWidthDp() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        return Resources.getSystem().getDisplayMetrics().widthPixels / density + 0.5f;
    }

    @Override
    public boolean isCurrentAdContainer(NativeLayout adContainer) {
        // True only while this adapter still holds that exact container.
        return madContainer != null && madContainer.equals(adContainer);
    }

    @Override
    public void showNative(Activity activity, NativeLayout decorView, String nativeSpaceId, int adHeight, NativeAdapter.NativeListener nativeListener) {
        if (null != nativeAd) {
            nativeAd.destroy();
        }
        madContainer = decorView;
        madContainer.setVisibility(View.VISIBLE);
        nativeAd = new NativeAd(activity, nativeSpaceId, new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Log.i(TAG, " Native ad onAdFailed " + errorCode);
                if (nativeListener != null) {
                    nativeListener.onError(String.valueOf(errorCode), "广告加载失败");
                }
                // The listener is told of the error before the container is hidden.
                madContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(View view) {
                Log.i(TAG, " Native ad onAdLoaded");
                if (nativeListener != null) {
                    nativeListener.onLoaded("");
                }
                // Clearing old children leaves only the newly loaded view in the container.
                if (madContainer.getChildCount() > 0) {
                    madContainer.removeAllViews();
                }
                madContainer.addView(view);
            }

            @Override
            public void onAdShown() {
                Log.i(TAG, " Native ad onAdShown");
                if (nativeListener != null) {
                    nativeListener.onShow();
                }
            }

            @Override
            public void onAdClosed() {
                // Only logs; cleanup is left to the overload that receives the view.
                Log.i(TAG, " Native ad onAdClosed");
            }

            @Override
            public void onAdClosed(View view) {
                Log.i(TAG, " Native ad onAdClosed view");
                // The container is emptied and hidden before the listener's onClose runs.
                destroyNative();
                if (nativeListener != null) {
                    nativeListener.onClose();
                }
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, " Native ad onAdClick");
                if (nativeListener != null) {
                    nativeListener.onClick();
                }
            }
        }, 5000, 1);
        // The screen width in dp is passed as the first loadAd argument and adHeight as the second.
        nativeAd.loadAd(getScreenWidthDp(), adHeight);
    }

}

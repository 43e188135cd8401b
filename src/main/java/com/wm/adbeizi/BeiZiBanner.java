/*
 * Shows a BeiZi native ad as a banner inside a BannerLayout. Each showBanner destroys any earlier
 * ad, makes the container visible and builds a NativeAd whose listener passes failure, load, show,
 * close and click on to the BannerListener. On load the ad view replaces the container's children,
 * on failure the container is hidden, and a close that carries a view runs destroyBanner. The
 * width is the screen width in dp; the first overload passes a height of 0 and the second the
 * given adHeight.
 */
package com.wm.adbeizi;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;

final class BeiZiBanner implements BannerAdapter {

    private static final String TAG = BeiZiBanner.class.getSimpleName();

    /**
     * Container that holds the current ad; null before the first show and after destroyBanner.
     */
    private RelativeLayout mAdContainer;

    /**
     * Ad from the latest show; it is destroyed before a new one is created.
     */
    private NativeAd nativeAd;

    /**
     * 销毁 Banner 广告并清空广告容器
     */
    @Override
    public void destroyBanner() {
        if (null != nativeAd) {
            nativeAd.destroy();
        }

        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
            mAdContainer.setVisibility(View.GONE);
            // Padding is reset so that none carries over to the next ad shown in this container.
            mAdContainer.setPadding(0, 0, 0, 0);
        }
        // Clearing the reference makes isCurrentAdContainer false until the next show.
        mAdContainer = null;
    }

    /**
     * Converts the screen width from pixels to dp with the system metrics: 1080 px at density 3.0
     * gives 360 + 0.5 = 360.5. A density of zero or less falls back to 1, so the division never
     * divides by zero.
     */
    public float getScreenWidthDp() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        return Resources.getSystem().getDisplayMetrics().widthPixels / density + 0.5f;
    }

    @Override
    public boolean isCurrentAdContainer(BannerLayout adContainer) {
        // True only while this banner owns that exact container, which lets callers match a banner
        // to a layout.
        return mAdContainer != null && mAdContainer.equals(adContainer);
    }

    @Override
    public void showBanner(Activity activity, BannerLayout adContainer, String spaceId, BannerAdapter.BannerListener nativeListener) {
        // Releases the previous ad when this adapter is reused for a new show.
        if (null != nativeAd) {
            nativeAd.destroy();
        }
        mAdContainer = adContainer;
        mAdContainer.setVisibility(View.VISIBLE);

        nativeAd = new NativeAd(activity, spaceId, new NativeAdListener() {

            @Override
            public void onAdFailed(int errorCode) {
                Log.i(TAG, " Native ad onAdFailed " + errorCode);
                mAdContainer.setVisibility(View.GONE);
                if (nativeListener != null) {
                    nativeListener.onError(String.valueOf(errorCode), "广告加载失败");
                }
            }

            @Override
            public void onAdLoaded(View view) {
                Log.i(TAG, " Native ad onAdLoaded");
                if (nativeListener != null) {
                    // The listener hears onLoaded before the view is attached to the container.
                    nativeListener.onLoaded("");
                }
                // Old children are cleared so that only the newly loaded view is shown.
                if (mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                mAdContainer.addView(view);
            }

            @Override
            public void onAdShown() {
                Log.i(TAG, " Native ad onAdShown");
                if (nativeListener != null) {
                    nativeListener.onShow();
                }
            }

            // The no-argument close only logs; cleanup happens in the overload that receives the
            // view.
            @Override
            public void onAdClosed() {
                Log.i(TAG, " Native ad onAdClosed");
            }

            @Override
            public void onAdClosed(View view) {
                Log.i(TAG, " Native ad onAdClosed view");
                // destroyBanner runs before onClose, so the listener sees an emptied, hidden
                // container.
                destroyBanner();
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
        }, 5000, 4);
        // A height of 0 is passed here, while the other overload passes adHeight.
        nativeAd.loadAd(getScreenWidthDp(), 0.f);
    }

    /**
     * Follows the same flow as the overload above and differs only in the height given to loadAd.
     */
    @Override
    public void showBanner(Activity activity, BannerLayout adContainer, int adHeight, String spaceId, BannerAdapter.BannerListener nativeListener) {
        if (null != nativeAd) {
            nativeAd.destroy();
        }
        mAdContainer = adContainer;
        mAdContainer.setVisibility(View.VISIBLE);

        nativeAd = new NativeAd(activity, spaceId, new NativeAdListener() {

            @Override
            public void onAdFailed(int errorCode) {
                Log.i(TAG, " Native ad onAdFailed " + errorCode);
                mAdContainer.setVisibility(View.GONE);
                if (nativeListener != null) {
                    nativeListener.onError(String.valueOf(errorCode), "广告加载失败");
                }
            }

            @Override
            public void onAdLoaded(View view) {
                Log.i(TAG, " Native ad onAdLoaded");
                if (nativeListener != null) {
                    nativeListener.onLoaded("");
                }
                if (mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                mAdContainer.addView(view);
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
                Log.i(TAG, " Native ad onAdClosed");
            }

            @Override
            public void onAdClosed(View view) {
                Log.i(TAG, " Native ad onAdClosed view");
                destroyBanner();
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
        }, 5000, 4);
        // Width is the full screen in dp, as in the other overload; height is adHeight.
        nativeAd.loadAd(getScreenWidthDp(), adHeight);
    }

}

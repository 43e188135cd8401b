/*
 * Shows one banner in a given BannerLayout through NpBannerAd and forwards its events to the app's
 * BannerListener. Each object serves one container: showBanner stores it, creates the SDK ad,
 * makes the container visible and starts display. destroyBanner destroys the ad, then empties and
 * hides the container. isCurrentAdContainer lets the caller match an object to the container it is
 * using.
 */
package com.wm.adnetpower;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.util.LogUtil;
import com.wm.np.ad.banner.NpBannerAd;
import com.wm.np.ad.banner.NpBannerAdListener;

final class NetPowerBanner implements BannerAdapter {

    private final static String TAG = "NetPowerBanner";
    private NpBannerAd bannerAD;
    /**
     * Holds the BannerLayout given to showBanner, and is null before showBanner runs and again
     * after destroy.
     */
    private RelativeLayout adContainer;

    @Override
    public final void destroyBanner() {
        if (bannerAD != null) {
            // The SDK ad is destroyed before its views are removed from the container.
            bannerAD.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            // Padding is reset to zero so the next banner placed in this container starts without
            // insets.
            adContainer.setPadding(0, 0, 0, 0);
        }
        bannerAD = null;
        adContainer = null;
    }

    @Override
    public final boolean isCurrentAdContainer(BannerLayout adContainer) {
        // Compares with equals against the stored container; after destroyBanner it is always
        // false, since the field is null.
        return this.adContainer != null && this.adContainer.equals(adContainer);
    }

    @Override
    public final void showBanner(Activity activity, BannerLayout adContainer, String adId, final BannerAdapter.BannerListener wmListener) {
        this.adContainer = adContainer;
        bannerAD = new NpBannerAd(activity, adId, adContainer, new NpBannerAdListener() {
            @Override
            public void onLoaded(String adSource) {
                if (wmListener != null) {
                    // This overload has an ad source and forwards it, with an empty second
                    // argument.
                    wmListener.onLoaded(adSource, "");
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

            @Override
            public void onLoaded() {
                LogUtil.e(TAG, "loaded");
                if (wmListener != null) {
                    // The no-argument load event is forwarded with an empty source.
                    wmListener.onLoaded("");
                }
            }
        });
        // The container is made visible before show, since destroyBanner leaves it GONE.
        adContainer.setVisibility(View.VISIBLE);
        bannerAD.show();
    }


}

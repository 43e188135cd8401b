/*
 * Shows a Huawei banner inside a given BannerLayout. showBanner makes the container visible, adds
 * a fresh BannerView, sets the ad unit, a 360x57 size and a refresh value of 60, and attaches a
 * listener that turns HMS callbacks into BannerListener calls before loading. Each instance tracks
 * one container and one view. isCurrentAdContainer lets callers find the banner that belongs to a
 * layout, and destroyBanner releases the view and empties and hides the container.
 */
package com.wm.adhuawei;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.util.LogUtil;

final class HuaweiBanner implements BannerAdapter{
    private static final String TAG = "HuaweiBanner";
    /**
     * Typed as RelativeLayout yet assigned a BannerLayout, so BannerLayout must extend
     * RelativeLayout. It stays null until showBanner runs and after destroyBanner.
     */
    private RelativeLayout adContainer;
    private BannerView bannerView;
    private AdListener adListener;

    HuaweiBanner() {
    }

    @Override
    public final void showBanner(Activity activity,BannerLayout adContainer, String adUnitId, final BannerAdapter.BannerListener listener) {
        this.adContainer = adContainer;
        adContainer.setVisibility(View.VISIBLE);

        // This call must come before setAdId, because bannerViewWrap is what creates bannerView.
        bannerViewWrap(adContainer);
        bannerView.setAdId(adUnitId);
        //设置广告尺寸
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        bannerView.setBannerRefresh(60);

        //加载广告
        AdParam adParam = new AdParam.Builder().build();

        // createListener stores the listener in the adListener field, so it has to run before
        // setAdListener reads that field.
        createListener(listener);
        bannerView.setAdListener(adListener);
        bannerView.loadAd(adParam);
    }


    private void createListener(final BannerListener listener) {
        this.adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.e(TAG, "loaded");
                if (listener != null)
                    listener.onLoaded("");
            }

            @Override
            public void onAdFailed(int errorCode) {
                // HMS gives only a code here, so a fixed placeholder string serves as the message.
                LogUtil.e(TAG, "类型-banner；错误码-" + errorCode + "；错误信息-huawei_ad_no_msg");
                if (listener != null)
                    listener.onError(String.valueOf(errorCode), "huawei_ad_no_msg");

            }

            @Override
            public void onAdClicked() {
                LogUtil.e(TAG, "click");
                if (listener != null)
                    listener.onClick();
            }

            // Leaving the app is only logged and is not forwarded.
            @Override
            public void onAdLeave() {
                LogUtil.e(TAG, "banner jump out");
            }

            // The caller's onShow is tied to onAdOpened.
            @Override
            public void onAdOpened() {
                LogUtil.e(TAG, "show");
                if (listener != null)
                    listener.onShow();
            }


            @Override
            public void onAdClosed() {
                LogUtil.e(TAG, "close");
                if (listener != null)
                    listener.onClose();
            }
        };
    }

    private void bannerViewWrap(BannerLayout container) {
        bannerView = new BannerView(container.getContext());
        container.addView(bannerView);
    }


    @Override
    public final boolean isCurrentAdContainer(BannerLayout bannerLayout) {
        // Compared with equals, so this returns false before showBanner and after destroyBanner.
        return adContainer != null && adContainer.equals(bannerLayout);
    }

    @Override
    public final void destroyBanner() {
        if (bannerView != null)
            bannerView.destroy();
        // The view is destroyed before removeAllViews detaches it. The container is then hidden
        // and its padding reset so it takes no space.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            adContainer.setPadding(0, 0, 0, 0);
        }
        bannerView = null;
        adContainer = null;
    }
}

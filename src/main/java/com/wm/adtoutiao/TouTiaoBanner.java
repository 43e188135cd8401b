/*
 * Loads one Pangle express banner and shows it inside a BannerLayout. showBanner sizes the request
 * from the container's width and requests a single ad. Once the ad loads, it attaches the
 * interaction and dislike callbacks and renders the ad. The rendered view is added to the
 * container only after render succeeds. Load and render failures hide the container and report to
 * the listener. The remembered container lets isCurrentAdContainer match a layout and lets
 * destroyBanner tear it down.
 */
package com.wm.adtoutiao;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.util.LogUtil;

import java.util.List;

final class TouTiaoBanner implements BannerAdapter {
    private final static String TAG = TouTiaoBanner.class.getSimpleName();
    private TTNativeExpressAd bannerAd;
    private RelativeLayout adContainer;

    @Override
    public void showBanner(Activity activity, BannerLayout bannerLayout, String adCodeId, BannerListener bannerListener) {//bannerLayout容器
        // The container is remembered for isCurrentAdContainer and destroyBanner, and is made
        // visible before the request; each failure path below hides it again.
        adContainer = bannerLayout;
        bannerLayout.setVisibility(View.VISIBLE);

        float expressViewWidth, expressViewHeight;
        float screenDensity = activity.getResources().getDisplayMetrics().density;
        // Measuring with UNSPECIFIED gives the content's natural width, converted here from px to
        // dp. Example: 1080 px at density 3.0 → 360 dp, so the height is 360 × 90 / 600 = 54 dp. A
        // width of 0 falls back to the screen width in dp.
        bannerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float targetWidth = bannerLayout.getMeasuredWidth() / screenDensity;//dp
        expressViewWidth = targetWidth;
        if (targetWidth == 0)
            expressViewWidth = activity.getResources().getDisplayMetrics().widthPixels / screenDensity;
        // Keeps the banner at a 600:90 width-to-height ratio.
        expressViewHeight = expressViewWidth * 90 / 600;
        LogUtil.e(TAG, "targetWidth= " + targetWidth + "    realWidth=" + expressViewWidth + "  realHeight= " + expressViewHeight);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtil.e(TAG, "类型-banner；" + "错误码-" + errorCode + "；错误信息-" + errorMessage);
                bannerLayout.setVisibility(View.GONE);
                if (bannerListener != null)
                    bannerListener.onError(String.valueOf(errorCode), errorMessage);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as an error with fixed messages, since there is
                // no SDK error code.
                if (ads == null || ads.size() == 0) {
                    LogUtil.e(TAG, "类型-banner；" + "错误信息-未知错误，加载失败");
                    bannerLayout.setVisibility(View.GONE);
                    if (bannerListener != null)
                        bannerListener.onError("无错误码", "头条广告view获取失败");
                    return;
                }
                LogUtil.e(TAG, "loaded");
                // Only the first ad is used, matching the count of 1 requested in the slot.
                bannerAd = ads.get(0);
                if (bannerListener != null)
                    bannerListener.onLoaded(bannerAd.getMediationManager().getShowEcpm().getRequestId());
                LogUtil.e(TAG, "request_id:" + bannerAd.getMediationManager().getShowEcpm().getRequestId());
                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtil.e(TAG, "click");
                        if (bannerListener != null)
                            bannerListener.onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtil.e(TAG, "show");
                        if (bannerListener != null)
                            bannerListener.onShow();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtil.e(TAG, "类型-banner；" + "错误码-" + code + ";" + "错误信息-" + msg);
                        bannerLayout.setVisibility(View.GONE);
                        if (bannerListener != null)
                            bannerListener.onError("无错误码", "头条广告渲染失败");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The express view is added only after a successful render; existing
                        // children of bannerLayout are not removed first.
                        View expressView = bannerAd.getExpressAdView();
                        if (expressView != null) {
                            bannerLayout.addView(expressView);
                        }
                    }
                });
                // The interaction listener is set before render so that onRenderSuccess and
                // onRenderFail reach it.
                bannerAd.render();

                // Choosing a dislike reason tears the banner down before reporting onClose;
                // cancelling only logs.
                bannerAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        destroyBanner();
                        LogUtil.e(TAG, "dislike");
                        if (bannerListener != null)
                            bannerListener.onClose();
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e(TAG, "dislike_cancel");
                    }
                });
            }
        });
    }

    @Override
    public boolean isCurrentAdContainer(BannerLayout bannerLayout) {
        // Matches only the layout passed to the last showBanner; it always returns false after
        // destroyBanner.
        return adContainer != null && adContainer.equals(bannerLayout);
    }

    public void destroyBanner() {
        // Destroys the SDK ad, then empties, hides and un-pads the container. Nulling both fields
        // afterward makes a repeat call a no-op.
        if (bannerAd != null)
            bannerAd.destroy();
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            adContainer.setPadding(0, 0, 0, 0);
        }
        bannerAd = null;
        adContainer = null;
    }
}

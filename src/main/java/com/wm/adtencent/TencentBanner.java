/*
 * Shows one Tencent unified banner inside a given container and passes the SDK's banner events on
 * to the common BannerListener. showBanner saves the container, builds the banner view through
 * initBanner, makes the container visible, adds the view and then starts the load. destroyBanner
 * undoes all of this and clears both fields, so isCurrentAdContainer returns false afterwards.
 * Each instance holds at most one banner at a time.
 */
package com.wm.adtencent;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.wm.common.CommonConfig;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.util.LogUtil;

final class TencentBanner implements BannerAdapter {

    private static final String TAG = TencentBanner.class.getSimpleName();

    /**
     * Both fields are set during showBanner and reset to null by destroyBanner.
     */
    private UnifiedBannerView bannerAD;
    private RelativeLayout adContainer;

    private void initBanner(Activity activity, String bannerADPosId, final BannerListener bannerListener) {
        bannerAD = new UnifiedBannerView(activity, bannerADPosId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                LogUtil.e(TAG, "类型-banner；错误码-" + error.getErrorCode() + "；错误信息-" + error.getErrorMsg());
                if (null != bannerListener) {
                    bannerListener.onError(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                LogUtil.e(TAG, "loaded");
                // onLoaded is called only when the SDK's extra info contains a request_id. If the
                // id is missing, a received banner produces no load callback at all.
                if ((null != bannerListener) && (null != bannerAD) && (null != bannerAD.getExtraInfo()) && (null != bannerAD.getExtraInfo().get("request_id"))) {
                    bannerListener.onLoaded(bannerAD.getExtraInfo().get("request_id").toString());
                }
            }

            @Override
            public void onADExposure() {
                LogUtil.e(TAG, "show");
                if (null != bannerListener) bannerListener.onShow();
            }

            @Override
            public void onADClosed() {
                LogUtil.e(TAG, "close");
                if (null != bannerListener) bannerListener.onClose();
            }

            @Override
            public void onADClicked() {
                LogUtil.e(TAG, "click");
                if (null != bannerListener) bannerListener.onClick();
            }

            @Override
            public void onADLeftApplication() {
                LogUtil.e(TAG, "banner jump out");
            }
        });
        // The refresh interval comes from CommonConfig and is applied before showBanner calls
        // loadAD.
        bannerAD.setRefresh(CommonConfig.getInstance().getBannerRefreshFrequency());
    }

    @Override
    public final void showBanner(Activity activity, BannerLayout adContainer, String bannerADPosId, final BannerListener bannerListener) {
        this.adContainer = adContainer;
        initBanner(activity, bannerADPosId, bannerListener);

        adContainer.setVisibility(View.VISIBLE);
        // The view is attached to the container before loadAD, so the banner is already in the
        // layout when the SDK fills it.
        adContainer.addView(bannerAD);
        bannerAD.loadAD();
    }

    @Override
    public final void destroyBanner() {
        // The banner is destroyed before the container is cleared. The container is then hidden
        // and its padding reset to 0 so it can be reused.
        if (null != bannerAD) bannerAD.destroy();
        if (null != adContainer) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            adContainer.setPadding(0, 0, 0, 0);
        }
        bannerAD = null;
        adContainer = null;
    }

    @Override
    public final boolean isCurrentAdContainer(BannerLayout adContainer) {
        // Returns true only while a container is held and it equals the argument. The result is
        // false before showBanner and after destroyBanner.
        return !(null == this.adContainer || !this.adContainer.equals(adContainer));
    }
}

/*
 * Loads Google Ad Manager adaptive banners into a caller's FrameLayout, keeping at most one
 * AdManagerAdView per source key in bannerAdMap. loadAndShowAd first releases any banner already
 * stored for the source, shows a placeholder view, builds and configures a new ad view, stores it
 * in the map and then starts the request. The listener swaps the placeholder for the banner on
 * load, hides the container on failure or close, and forwards events to analytics and the optional
 * IAdShowListener. releaseAd detaches, destroys and unmaps the view, and isAdLoaded only reports
 * whether any source still has a map entry.
 */
package com.velrania.lib.ad.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.wm.common.util.AnalysisUtil;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.lib.ad.interf.IBannerAd;
import com.velrania.lib.ad.view.BannerAdContainerView;

import java.util.HashMap;
import java.util.Map;

public class AdmobBannerAd implements IBannerAd {

    /**
     * One view per source key; the entry is added before the request completes and stays even
     * after a failed load, until releaseAd removes it.
     */
    private final Map<String, AdManagerAdView> bannerAdMap = new HashMap<>();

    @Override
    public void loadAndShowAd(Activity activity, FrameLayout container, String source, String adId, IAdShowListener requestListener) {
        // 检查是否已有活跃广告实例
        if (bannerAdMap.get(source) != null) {
            // Destroys and detaches the previous view for this source so it is not left alive once
            // its map entry is overwritten below.
            releaseAd(source);
        }

        container.setVisibility(View.VISIBLE);
        // Clears whatever the container held before; the placeholder then fills it until
        // onAdLoaded or onAdFailedToLoad runs.
        container.removeAllViews();
        BannerAdContainerView bannerAdContainerView = new BannerAdContainerView(activity);
        container.addView(bannerAdContainerView);

        // 初始化广告视图
        AdManagerAdView adView = new AdManagerAdView(activity);
        adView.setAdUnitId(adId);
        // 360 is the width in dp; the SDK derives the banner height for the current orientation
        // from it.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360);
        adView.setAdSize(adSize);

        // 设置监听器
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("LZzz!AD", "admob横幅广告被点击...");
                AnalysisUtil.onEvent("show_ad", "type", "banner", "step", "click", "source", source);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                container.setVisibility(View.GONE);
                Log.d("LZzz!AD", "admob横幅广告被关闭...");
                AnalysisUtil.onEvent("show_ad", "type", "banner", "step", "close", "source", source);
                if (requestListener != null) {
                    requestListener.onAdDismissed();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Hides the container and drops the placeholder, but the map entry remains, so
                // isAdLoaded stays true for this source.
                container.setVisibility(View.GONE);
                Log.w("LZzz!AD", "admob横幅广告加载失败!! " + loadAdError.getMessage());
                AnalysisUtil.onEvent("load_ad", "type", "banner", "step", "fail", "source", source);
                container.removeView(bannerAdContainerView);
                if (requestListener != null) {
                    requestListener.onAdFailed(loadAdError.getCode(), loadAdError.getMessage());
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("LZzz!AD", "admob横幅广告加载成功...");
                AnalysisUtil.onEvent("load_ad", "type", "banner", "step", "success", "source", source);
                // Replace the placeholder with the loaded banner. After a refresh adView is already
                // attached, so it is added only when it has no parent.
                container.removeView(bannerAdContainerView);
                if (adView.getParent() == null) {
                    container.addView(adView);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("LZzz!AD", "admob横幅广告显示成功...");
                AnalysisUtil.onEvent("show_ad", "type", "banner", "step", "success", "source", source);
                // onAdShowed fires from onAdOpened, which the SDK calls when the banner opens an
                // overlay, not when the banner first appears.
                if (requestListener != null) {
                    requestListener.onAdShowed();
                }
            }
        });

        // 加载广告
        bannerAdMap.put(source, adView);
        // The view is already in the map here, so a releaseAd during the request can still destroy
        // it.
        AnalysisUtil.onEvent("load_ad", "type", "banner", "step", "start", "source", source);
        adView.loadAd(new AdManagerAdRequest.Builder().build());
    }

    /**
     * 释放广告资源
     */
    @Override
    public void releaseAd(String source) {
        AdManagerAdView adView = bannerAdMap.get(source);
        if (adView == null) {
            return;
        }

        // The loaded banner's parent is the caller's container; it is removed first so no
        // destroyed view stays in the layout.
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }

        adView.destroy();
        bannerAdMap.remove(source);
    }

    @Override
    public boolean isAdLoaded() {
        // True while any source has a stored view, whether or not its load succeeded.
        return !bannerAdMap.isEmpty();
    }
}

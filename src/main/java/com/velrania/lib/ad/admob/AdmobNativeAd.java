/*
 * Loads native ads through AdLoader and renders them into a caller's FrameLayout with a small or
 * medium template, keyed by a source string. Each load stores a fresh token in pendingLoads, and
 * an arriving ad is kept only if its source still holds that same token; otherwise the ad is
 * destroyed at once. Kept ads go into nativeAdMap, whose entry blocks further loads for that
 * source until releaseAd destroys and removes it. populateNativeAdView binds the ad's assets to
 * the template views and registers the ad with the view. The small and medium paths share both
 * maps, so one source can hold only one native ad of either size.
 */
package com.velrania.lib.ad.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.wm.common.util.AnalysisUtil;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.lib.ad.interf.INativeAd;
import com.velrania.lib.ad.view.NativeAdContainerView;

import java.util.HashMap;
import java.util.Map;

public class AdmobNativeAd implements INativeAd {

    /**
     * Ads currently displayed, one per source; an entry makes both load methods return early.
     */
    private final Map<String, NativeAd> nativeAdMap = new HashMap<>();
    /**
     * Latest load token per source, compared by identity when an ad arrives.
     */
    private final Map<String, Object> pendingLoads = new HashMap<>();

    @Override
    public void loadAndShowAd(Activity activity, FrameLayout container, String source, String adId, IAdShowListener listener) {
        // Returns without touching the container or calling the listener.
        if (nativeAdMap.get(source) != null) {
            return;
        }
        // A new Object gives each request a unique identity. Example: two calls for "home" before
        // any ad arrives; the second overwrites the token, so the first request's ad fails the
        // check below and is destroyed.
        final Object loadToken = new Object();
        pendingLoads.put(source, loadToken);
        AnalysisUtil.onEvent("load_ad", "type", "native", "step", "start", "source", source);
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        NativeAdContainerView nativeAdContainerView = new NativeAdContainerView(activity);
        container.addView(nativeAdContainerView);

        // 使用申请的 AdLoader 来加载广告。
        AdLoader adLoader = new AdLoader.Builder(activity, adId)
                .forNativeAd(nativeAd -> {
                    Log.d("LZzz!AD", "[ADMOB广告]原生广告加载成功...");
                    AnalysisUtil.onEvent("load_ad", "type", "native", "step", "success", "source", source);
                    // Also true after releaseAd removed the token, so an ad arriving after release
                    // is destroyed rather than shown.
                    if (pendingLoads.get(source) != loadToken) {
                        nativeAd.destroy();
                        return;
                    }
                    pendingLoads.remove(source);
                    nativeAdMap.put(source, nativeAd);
                    NativeAdView adView =
                            (NativeAdView) activity.getLayoutInflater().inflate(R.layout.gnt_small_template_view, null);
                    populateNativeAdView(nativeAd, adView);
                    container.removeView(nativeAdContainerView);
                    container.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.w("LZzz!AD", "[ADMOB广告]原生广告加载失败：" + adId + loadAdError.getMessage());
                        AnalysisUtil.onEvent("load_ad", "type", "native", "step", "fail", "source", source);
                        // The token stays in pendingLoads after a failure until a later load or
                        // releaseAd replaces or removes it.
                        container.removeView(nativeAdContainerView);
                        container.setVisibility(View.GONE);
                        if (listener != null) {
                            // The listener hears only failures; the success path never calls it.
                            listener.onAdFailed(loadAdError.getCode(), loadAdError.getMessage());
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Clicks are only logged here, with no analytics event and no listener
                        // call.
                        Log.d("LZzz!AD", "[ADMOB广告]原生广告点击...");
                    }

                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadAndShowMediumAd(Activity activity, FrameLayout container, String source, String adId, IAdShowListener listener) {
        if (nativeAdMap.get(source) != null) {
            return;
        }
        final Object loadToken = new Object();
        pendingLoads.put(source, loadToken);
        AnalysisUtil.onEvent("load_ad", "type", "native", "step", "start", "source", source);
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        NativeAdContainerView nativeAdContainerView = new NativeAdContainerView(activity);
        container.addView(nativeAdContainerView);

        // 使用申请的 AdLoader 来加载广告。
        AdLoader adLoader = new AdLoader.Builder(activity, adId)
                .forNativeAd(nativeAd -> {
                    Log.d("LZzz!AD", "[ADMOB广告]原生广告加载成功...");
                    AnalysisUtil.onEvent("load_ad", "type", "native", "step", "success", "source", source);
                    // Same stale-token check as the small template path.
                    if (pendingLoads.get(source) != loadToken) {
                        nativeAd.destroy();
                        return;
                    }
                    pendingLoads.remove(source);
                    nativeAdMap.put(source, nativeAd);
                    NativeAdView adView =
                            (NativeAdView) activity.getLayoutInflater().inflate(R.layout.gnt_medium_template_view, null);
                    populateNativeAdView(nativeAd, adView);
                    container.removeView(nativeAdContainerView);
                    container.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.w("LZzz!AD", "[ADMOB广告]原生广告加载失败：" + adId + loadAdError.getMessage());
                        AnalysisUtil.onEvent("load_ad", "type", "native", "step", "fail", "source", source);
                        container.removeView(nativeAdContainerView);
                        container.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onAdFailed(loadAdError.getCode(), loadAdError.getMessage());
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.d("LZzz!AD", "[ADMOB广告]原生广告点击...");
                    }

                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * 填充 NativeAdView。
     *
     * @param nativeAd 要映射的 NativeAd 对象。
     * @param adView 要填充的 NativeAdView。
     */
    private void populateNativeAdView(@NonNull NativeAd nativeAd, NativeAdView adView) {
        // 设置用于捕获展示广告的视图。
        MediaView mediaView = adView.findViewById(R.id.media_view);
        // The media view is bound only when the template contains one.
        if (mediaView != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
            adView.setMediaView(mediaView);
        }

        // 设置用于捕获广告其他资源的其他视图。
        ImageView iconView = adView.findViewById(R.id.icon);
        NativeAd.Image icon = nativeAd.getIcon();
        // An ad without an icon leaves the icon view unset, though it is still registered below.
        if (icon != null) {
            iconView.setImageDrawable(icon.getDrawable());
        }
        adView.setIconView(iconView);

        // The headline, secondary and cta views are used without null checks, so each template
        // must contain those ids.
        TextView headlineView = adView.findViewById(R.id.primary);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);

        TextView subView = adView.findViewById(R.id.secondary);
        // The body text is shown but this view is not registered with the ad view.
        subView.setText(nativeAd.getBody());

        AppCompatButton ctaView = adView.findViewById(R.id.cta);
        ctaView.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(ctaView);

        // 在 UI 中填充资源后，必须调用 NativeAdView.setNativeAd() 来注册视图。
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void releaseAd(String source) {
        // The token is removed first, so a request still in flight for this source has its ad
        // destroyed when it arrives.
        pendingLoads.remove(source);
        NativeAd nativeAd = nativeAdMap.get(source);
        if (nativeAd == null) {
            return;
        }
        // Only the ad object is destroyed and unmapped; the views in the container are left as
        // they are.
        nativeAd.destroy();
        nativeAdMap.remove(source);
    }

    @Override
    public boolean isAdLoaded() {
        // True while any source holds a displayed native ad.
        return !nativeAdMap.isEmpty();
    }
}

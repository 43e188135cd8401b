/*
 * Connects the app's ad layer to the Pangle (Bytedance) SDK. initAdSdk configures and starts the
 * SDK once and stores the appId that splash preloading later needs, so it must run first.
 * Interstitial, reward video and splash calls go to per-format singletons. Each banner or native
 * request gets a new object, which is handed to the base manager's addBanner or addNative. The
 * personalization and shake switches are pushed to the SDK as a one-entry JSON data array through
 * updateAdConfig.
 */
package com.wm.adtoutiao;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.wm.common.CommonConfig;
import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.BaseAdManager;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;
import com.wm.common.util.IdUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TouTiaoAdManager extends BaseAdManager implements AdAdapter {
    private TTAdManager ttAdManager;
    private String appId;
    private boolean isInit;

    /**
     * The value is "0" when on is true and "1" otherwise. Example: getData("is_shake_ads", true)
     * returns [{"name":"is_shake_ads","value":"0"}]. Any exception yields "".
     */
    private String getData(String name, boolean on) {
        try {
            JSONArray data = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("name", name);
            item.put("value", (on) ? "0" : "1");
            data.put(item);
            return data.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private void updateData(String name, boolean on) {
        // Each call sends only the single entry built by getData.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(getData(name, on)).build());
    }

    @Override
    public void destroyInterstitial() {
        TouTiaoInterstitial.getInstance().destroyInterstitial();
    }

    @Override
    public void destroyRewardVideo() {
        TouTiaoRewardVideo.getInstance().destroyRewardVideo();
    }

    @Override
    public void destroySplash() {
        TouTiaoSplash.getInstance().destroySplash();
    }

    @Override
    public void initAdSdk(Application application, String appId) {
        // The isInit guard turns later calls into no-ops, so the appId and config from the first
        // call stay in effect. The flag is set right after start is requested, whatever the start
        // callback later reports.
        if (!isInit) {
            this.appId = appId;

            String jsonStr = CommonConfig.getInstance().getToutiaoConfigJsonStr();
            JSONObject jsonObject = null;
            // When parsing throws JSONException, the error is swallowed and jsonObject stays null,
            // which is then handed to setCustomLocalConfig.
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
            }

            // Mediation is enabled only when the config string is non-empty, so an empty string
            // means mediation off and a null local config.
            TTAdConfig.Builder builder = new TTAdConfig.Builder()
                    .appId(appId)
                    .setMediationConfig(new MediationConfig.Builder()
                            .setCustomLocalConfig(jsonObject)
                            .build())
                    .appName(CommonConfig.getInstance().getAppName())
                    .useTextureView(true) //使用TextureView控件播放视频
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .debug(CommonConfig.getInstance().isDebug()) //是否在日志中打印sdk的状态
                    .supportMultiProcess(false) //是否支持多进程
                    .useMediation(!TextUtils.isEmpty(jsonStr)) //是否使用穿山甲聚合功能
                    .customController(new TTCustomController() {
                        // This controller denies the SDK Wi-Fi state, phone state, location and
                        // Android ID access, and returns null for IMEI and MAC; getAndroidId still
                        // supplies a value from IdUtil.
                        public boolean isCanUseWifiState() {
                            return false;
                        }

                        public boolean isCanUsePhoneState() {
                            return false;
                        }

                        public String getDevImei() {
                            return null;
                        }

                        public String getAndroidId() {
                            return IdUtil.getAnzhuoID();
                        }

                        public boolean isCanUseLocation() {
                            return false;
                        }

                        public String getMacAddress() {
                            return null;
                        }

                        public boolean isCanUseAndroidId() {
                            return false;
                        }

                        public boolean alist() {
                            return false;
                        }
                    });

            // With direct download enabled, three SDK network-type constants are allowed;
            // otherwise an empty list is passed.
            if (CommonConfig.getInstance().isDirectDownload())
                builder.directDownloadNetworkType(4, 3, 5);
            else
                builder.directDownloadNetworkType();
            TTAdSdk.init(application, builder.build());
            // Start runs asynchronously, and its result is only logged; no ad listener is told
            // whether the SDK became ready.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("TTAd_init", "fail:  code = " + code + " msg = " + msg);
                }

                @Override
                public void success() {
                    Log.i("TTAd_init", "success: " + TTAdSdk.isSdkReady());
                }
            });
            isInit = true;
        }
    }

    @Override
    public void preloadInterstitial(Activity activity, String adCodeId, InterstitialAdapter.InterstitialListener interstitialListener) {
        TouTiaoInterstitial.getInstance().preloadInterstitial(activity, adCodeId, interstitialListener);
    }

    @Override
    public void preloadRewardVideo(Activity activity, String adCodeId, RewardVideoAdapter.RewardVideoListener rewardVideoListener) {
        TouTiaoRewardVideo.getInstance().preloadRewardVideo(activity, adCodeId, rewardVideoListener);
    }

    @Override
    public void preloadSplash(Activity activity, String adCodeId, SplashAdapter.SplashListener splashListener) {
        // Passes the appId stored by initAdSdk, which is null if init never ran.
        TouTiaoSplash.getInstance().preloadSplash(activity, appId, adCodeId, splashListener);
    }

    @Override
    public void setCloseAdPersonalizedState(boolean closed) {
        // Because of getData's inversion, closed = true is sent as value "0".
        updateData("personal_ads_type", closed);
    }

    @Override
    public void setCloseAdShake(boolean closed) {
        updateData("is_shake_ads", closed);
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        // Theme status 1 selects dark mode, 0 light.
        TTAdSdk.getAdManager().setThemeStatus(isDarkMode ? 1 : 0);
    }

    @Override
    public void showBanner(Activity activity, BannerLayout bannerLayout, String adCodeId, BannerAdapter.BannerListener bannerListener) {
        // A new banner is created per call and registered with the base manager after its load
        // request starts.
        TouTiaoBanner banner = new TouTiaoBanner();
        banner.showBanner(activity, bannerLayout, adCodeId, bannerListener);
        addBanner(banner);
    }

    @Override
    public void showInterstitial() {
        TouTiaoInterstitial.getInstance().showInterstitial();
    }

    @Override
    public void showNative(Activity activity, NativeLayout nativeLayout, String adCodeId, int adStyle, NativeAdapter.NativeListener nativeListener) {
        // Same pattern as banners: a fresh native ad object per call, registered via addNative.
        TouTiaoNative nativeAd = new TouTiaoNative();
        nativeAd.showNative(activity, nativeLayout, adCodeId, adStyle, nativeListener);
        addNative(nativeAd);
    }

    @Override
    public void showRewardVideo(Activity activity) {
        TouTiaoRewardVideo.getInstance().showRewardVideo(activity);
    }

    @Override
    public void showSplash(SplashLayout splashLayout) {
        TouTiaoSplash.getInstance().showSplash(splashLayout);
    }
}

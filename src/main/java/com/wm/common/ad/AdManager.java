/*
 * Routes the app's ad calls through one lazily created singleton. A table maps platform keys to
 * adapter class names, and initAdSdk instantiates by reflection each platform that
 * AdConfigManager.getPlatforms() lists and that has a class name, keeping the adapters in the
 * static adManagers map. Banner reads adManagers to find the adapter for a configured platform, so
 * initAdSdk must run before a banner is requested, or Banner reports an error. The preference
 * setters instantiate adapter classes again to push a flag. The remaining methods forward to the
 * Splash, Banner, NativeAd, RewardVideo and Interstitial singletons or to AdConfigManager.
 */
package com.wm.common.ad;

import android.app.Activity;
import android.app.Application;

import com.wm.common.CommonConfig;
import com.wm.common.ad.banner.Banner;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.interstitial.Interstitial;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.ad.nativead.NativeAd;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.ad.rewardvideo.RewardVideo;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.ad.splash.Splash;
import com.wm.common.ad.splash.SplashAdapter;
import com.wm.common.ad.splash.SplashLayout;
import com.wm.common.user.UserManager;
import com.wm.common.util.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告管理器
 */
public final class AdManager {
    //广告平台列表
    private static HashMap<String, String> adManagerClassNames;

    /**
     * Maps a platform key to its initialised adapter. Only initAdSdk fills it, and Banner reads it
     * directly. It is assigned in the private constructor, so it stays null until getInstance()
     * has run once.
     */
    public static HashMap<String, AdAdapter> adManagers;

    /**
     * 获取实例
     *
     * @return AdManager
     */
    public static AdManager getInstance() {
        // The holder class is loaded on the first call, so the constructor runs once and lazily,
        // with class initialisation making that single run thread safe.
        return AdManagerHolder.INSTANCE;
    }

    private AdManager() {
        // The name table is built only for the CN configuration. Otherwise it stays empty, so
        // initAdSdk and the setters below find no class name and create no adapter.
        adManagerClassNames = new HashMap<>();
        if (CommonConfig.getInstance().isCN()) {
            adManagerClassNames.put("tencent", "com.wm.adtencent.TencentAdManager");
            adManagerClassNames.put("toutiao", "com.wm.adtoutiao.TouTiaoAdManager");
            adManagerClassNames.put("oppo", "com.wm.adoppo.OppoAdManager");
            adManagerClassNames.put("vivo", "com.wm.advivo.VivoAdManager");
            adManagerClassNames.put("baidu", "com.wm.adbaidu.BaiduAdManager");
            adManagerClassNames.put("netpower", "com.wm.adnetpower.NetPowerAdManager");
            adManagerClassNames.put("huawei", "com.wm.adhuawei.HuaweiAdManager");
            adManagerClassNames.put("juhe", "com.wm.adjuhe.JuheAdManager");
            adManagerClassNames.put("baiduLM", "com.wm.adbaidu.strengthen.BaiduAdManager");
            adManagerClassNames.put("kuaishouLM", "com.wm.adkuaishou.KuaiShouAdManager");
            adManagerClassNames.put("huaweiAGDPro", "com.wm.adhuaweiagdpro.HuaweiAdAgdProManager");
            adManagerClassNames.put("beizi", "com.wm.adbeizi.BeiZiAdManager");
            adManagerClassNames.put("xiaomi", "com.wm.adxiaomi.XiaoMiAdManager");
            adManagerClassNames.put("wanhui", "com.wm.adwanhui.WanHuiAdManager");
            adManagerClassNames.put("menta", "com.wm.admenta.MentaAdManager");
            adManagerClassNames.put("yifan", "com.wm.adyifan.YiFanAdManager");
            adManagerClassNames.put("cmcc", "com.wm.adcmcc.CmccAdManager");
        }
        // Starts empty. Each initAdSdk call puts new adapters, replacing any already stored under
        // the same platform key.
        adManagers = new HashMap<>();
    }

    /**
     * 加载广告平台SDK
     */
    public void initAdSdk(Application application) {
        // Runs only in the main process. In any other process no adapter is created here.
        if (!AppInfoUtil.isMainProcess()) {
            return;
        }
        // Each key is a platform name from the ad config, and its value is the app id passed to
        // that SDK. Keys with no entry in adManagerClassNames are skipped silently: a config
        // listing toutiao and one unlisted key yields a single adapter, stored under toutiao.
        Map<String, String> platforms = AdConfigManager.getPlatforms();
        for (String platform : platforms.keySet()) {
            try {
                String className = adManagerClassNames.get(platform);
                if (className != null) {
                    String appId = platforms.get(platform);
                    // The class needs a public no-arg constructor. A missing class or a failed
                    // cast lands in the catch below, which logs it and moves on to the next
                    // platform.
                    AdAdapter adManager = (AdAdapter) Class.forName(className).newInstance();
                    // The adapter is registered before its init, so it stays in adManagers even if
                    // initAdSdk below throws.
                    adManagers.put(platform, adManager);
                    // The library is loaded inside the loop before each SDK init. Repeated
                    // System.loadLibrary calls for a library already loaded by the same class
                    // loader are ignored.
                    System.loadLibrary("msaoaidsec");
                    adManager.initAdSdk(application, appId);
                    // User preferences are applied right after init, so a fresh adapter starts
                    // with personalisation off when the user has turned it off. The shake flag
                    // goes only to toutiao.
                    if (UserManager.getInstance().isCloseAdPersonalizedState()) {
                        adManager.setCloseAdPersonalizedState(true);
                    }
                    if (UserManager.getInstance().isCloseAdShake() && platform.equals("toutiao")) {
                        adManager.setCloseAdShake(true);
                    }
                }
            } catch (Exception e) {
                // A failing platform does not stop the remaining ones from loading.
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否关闭个性化广告
     */
    public void setCloseAdPersonalizedState(boolean state) {
        // Each call creates a new adapter object by reflection for every configured platform with
        // a known class, instead of using the entries in adManagers, and passes the flag to it.
        // Failures are logged per platform.
        if (!AppInfoUtil.isMainProcess()) {
            return;
        }
        Map<String, String> platforms = AdConfigManager.getPlatforms();
        for (String platform : platforms.keySet()) {
            try {
                String className = adManagerClassNames.get(platform);
                if (className != null) {
                    AdAdapter adManager = (AdAdapter) Class.forName(className).newInstance();
                    adManager.setCloseAdPersonalizedState(state);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否关闭摇一摇
     */
    public void setCloseAdShake(boolean state) {
        // Same loop as setCloseAdPersonalizedState, but only a new toutiao adapter receives the
        // flag.
        if (!AppInfoUtil.isMainProcess()) {
            return;
        }
        Map<String, String> platforms = AdConfigManager.getPlatforms();
        for (String platform : platforms.keySet()) {
            try {
                String className = adManagerClassNames.get(platform);
                if (className != null) {
                    if (platform.equals("toutiao")) {
                        AdAdapter adManager = (AdAdapter) Class.forName(className).newInstance();
                        adManager.setCloseAdShake(state);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否设置夜间模式
     */
    public void setDarkMode(boolean isDarkMode) {
        // Dark mode is forwarded only to a new toutiao adapter instance, and other platforms are
        // left as they are.
        if (!AppInfoUtil.isMainProcess()) {
            return;
        }
        Map<String, String> platforms = AdConfigManager.getPlatforms();
        for (String platform : platforms.keySet()) {
            try {
                String className = adManagerClassNames.get(platform);
                if (className != null) {
                    if (platform.equals("toutiao")) {
                        AdAdapter adManager = (AdAdapter) Class.forName(className).newInstance();
                        adManager.setDarkMode(isDarkMode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 预加载开屏广告
     *
     * @param activity 上下文
     * @param splashId 广告id
     */
    public void preloadSplash(Activity activity, String splashId, SplashAdapter.SplashListener splashListener) {
        // Pure delegation: splash state lives in the Splash singleton, not here.
        Splash.getInstance().preloadSplash(activity, splashId, splashListener);
    }

    /**
     * 显示开屏广告
     *
     * @param splashLayout 广告布局
     */
    public void showSplash(SplashLayout splashLayout) {
        Splash.getInstance().showSplash(splashLayout);
    }

    /**
     * onActivityResult回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     */
    public void splashActivityResult(int requestCode, int resultCode) {
        Splash.getInstance().onActivityResult(requestCode, resultCode);
    }

    /**
     * 销毁开屏广告
     */
    public void destroySplash() {
        Splash.getInstance().destroySplash();
    }

    /**
     * 展示横幅广告
     *
     * @param activity        上下文
     * @param bannerLayout    广告布局
     * @param bannerId        广告id
     * @param bannerListener  横幅广告监听
     * @param order           来源
     * @param y               广告顶部间距(dp)
     */
    public void showBanner(Activity activity, String bannerId, BannerLayout bannerLayout, float y, BannerAdapter.BannerListener bannerListener, String order) {
        // y is a top padding in dp. Banner keeps it for later calls as well and applies it each
        // time a banner shows.
        Banner.getInstance().showBanner(activity, bannerId, bannerLayout, y, bannerListener, order);
    }

    /**
     * 显示横幅广告
     *
     * @param activity        上下文
     * @param bannerId        广告id
     * @param bannerLayout    广告布局
     * @param bannerListener  横幅广告监听
     * @param order           来源
     */
    public void showBanner(Activity activity, String bannerId, BannerLayout bannerLayout, BannerAdapter.BannerListener bannerListener, String order) {
        // Uses whatever padding and width earlier overloads left in the Banner singleton.
        Banner.getInstance().showBanner(activity, bannerId, bannerLayout, bannerListener, order);
    }

    /**
     * 展示横幅广告
     *
     * @param activity        上下文
     * @param bannerLayout    广告布局
     * @param bannerId        广告id
     * @param bannerListener  横幅广告监听
     * @param order           来源
     * @param width           广告宽度
     */
    public void showBanner(Activity activity, String bannerId, BannerLayout bannerLayout, int width, BannerAdapter.BannerListener bannerListener, String order) {
        // The width sticks in Banner and is used only for juhe, menta, beizi, toutiao and yifan
        // banners.
        Banner.getInstance().showBanner(activity, bannerId, bannerLayout, width, bannerListener, order);
    }

    /**
     * 显示原生广告
     *
     * @param activity       上下文
     * @param nativeAdId     广告id
     * @param position       位置序号
     * @param nativeLayout   广告布局
     * @param nativeListener 原生广告监听
     * @param order          展示顺序
     */
    public void showNative(Activity activity, String nativeAdId, int position, NativeLayout nativeLayout, NativeAdapter.NativeListener nativeListener, String order) {
        com.wm.common.ad.nativead.NativeAd.getInstance().showNative(activity, nativeAdId, position, nativeLayout, nativeListener, order);
    }

    /**
     * 销毁横幅广告
     */
    public void destroyBannerByContainer(BannerLayout bannerLayout) {
        // Asks every registered adapter to drop the banner tied to this container, and resets
        // Banner's shown flag.
        Banner.getInstance().destroyBannerByAdContainer(bannerLayout);
    }

    /**
     * 销毁横幅广告
     */
    public void destroyBanner() {
        // Asks every registered adapter to destroy its banner, whichever container it sits in.
        Banner.getInstance().destroyBanner();
    }

    /**
     * 预加载激励广告
     *
     * @param activity      上下文
     * @param rewardVideoId 广告id
     * @param order         展示顺序
     */
    public void preloadRewardVideo(Activity activity, String rewardVideoId, RewardVideoAdapter.RewardVideoListener rewardVideoListener, String order) {
        RewardVideo.getInstance().preloadRewardVideo(activity, rewardVideoId, rewardVideoListener, order);
    }

    /**
     * 是否有激励广告
     */
    @Deprecated
    public boolean hasRewardVideo() {
        // Only checks AdConfigManager for a reward config. It does not check whether an ad is
        // loaded.
        return AdConfigManager.hasRewardConfig();
    }

    /**
     * 展示激励广告
     *
     * @param activity 上下文
     */
    public void showRewardVideo(Activity activity) {
        RewardVideo.getInstance().showRewardVideo(activity);
    }

    /**
     * 销毁激励广告
     */
    public void destroyRewardVideo() {
        RewardVideo.getInstance().destroyRewardVideo();
    }

    /**
     * 预加载插屏
     *
     * @param activity           上下文
     * @param adId               广告id
     * @param interstitialListener  插屏广告监听
     * @param order              展示顺序
     */
    public void preloadInterstitial(Activity activity, String adId, InterstitialAdapter.InterstitialListener interstitialListener, String order) {
        Interstitial.getInstance().preloadInterstitial(activity, adId, interstitialListener, order);
    }

    /**
     * 展示插屏
     */
    public void showInterstitial() {
        Interstitial.getInstance().showInterstitial();
    }

    public void showInterstitial(Activity activity) {
        Interstitial.getInstance().showInterstitial(activity);
    }

    /**
     * 销毁插屏
     */
    public void destroyInterstitial() {
        Interstitial.getInstance().destroyInterstitial();
    }

    /**
     * 销毁原生广告
     */
    public void destroyNative() {
        NativeAd.getInstance().destroyNative();
    }

    /**
     * 销毁原生广告
     */
    public void destroyNativeByContainer(NativeLayout nativeLayout) {
        NativeAd.getInstance().destroyNativeByAdContainer(nativeLayout);
    }

    /**
     * 是否有该广告
     */
    public boolean hasAdConfig(String order){
        return AdConfigManager.hasConfig(order);
    }

    //获取单例
    private static final class AdManagerHolder {
        private static final AdManager INSTANCE = new AdManager();
    }
}

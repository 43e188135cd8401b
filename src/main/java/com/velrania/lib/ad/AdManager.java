/*
 * Routes app requests for open, rewarded, interstitial, banner and native ads to per-network
 * implementations, which are created by reflection from a fixed table of class names. initialize
 * fills adTypeList from the type strings declared on AdType, keeping only those whose initializer
 * class could be created, and can also start the timed interstitial trigger. Most entry points
 * fail or return early until that list is non-empty. Overloads without an adType argument use the
 * first list entry; the two parameterless show methods instead scan the list for an already cached
 * instance. Created ad instances are cached per type in five maps for the life of the singleton.
 */
package com.velrania.lib.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPUtils;
import com.velrania.lib.ad.constant.AdType;
import com.velrania.lib.ad.interf.IAd;
import com.velrania.lib.ad.interf.IAdInitialize;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.lib.ad.interf.IAppOpenAd;
import com.velrania.lib.ad.interf.IBannerAd;
import com.velrania.lib.ad.interf.INativeAd;
import com.velrania.lib.ad.interf.IRequestListener;
import com.velrania.lib.ad.interf.IRewardAd;
import com.velrania.lib.base.ManifestConfigReader;
import com.velrania.lib.base.Utils;
import com.velrania.lib.lifecycle.AdTriggerManager;
import com.velrania.lib.lifecycle.AppBackgroundDetector;
import com.velrania.lib.lifecycle.InterstitialAdStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告聚合管理器
 */
public class AdManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object rather than a partly initialized one.
     */
    private static volatile AdManager instance;
    /**
     * Types whose initializer ran, in the order initialize visited them. Only initialize adds
     * entries. Index 0 is the network used by every overload that takes no adType, and emptiness
     * here is the "not initialized" test used throughout.
     */
    List<String> adTypeList = new ArrayList<>();
    //插屏广告请求id
    String interstitialAd = "";

    /**
     * 为了避免多次创建iAdMap实例，对Ad进行映射缓存，
     * 以提高性能和效率。避免因频繁创建新的适配器对象而导致的资源额外开销。
     */
    private final Map<String, IAppOpenAd> iAppOpenAdMap = new HashMap<>(2);
    /**
     * The untyped showRewardedAd reads this map directly. A type therefore only counts as showable
     * after loadRewardedAd or loadAndShowRewardedAd has created its instance through
     * getRewardAdByType.
     */
    private final Map<String, IRewardAd> iRewardMap = new HashMap<>(2);
    /**
     * The untyped showInterstitialAd reads this map directly and never creates entries. The typed
     * show and load methods fill it through getInterstitialAdByType.
     */
    private final Map<String, IAd> iInterstitialMap = new HashMap<>(2);
    /**
     * Shared by load/show and release, so releaseBannerAd reaches the same instance that showed
     * the banner for that type.
     */
    private final Map<String, IBannerAd> iBannerMap = new HashMap<>(2);
    /**
     * Used by both the small and medium native calls, so both sizes for one type share a single
     * instance.
     */
    private final Map<String, INativeAd> iNativeMap = new HashMap<>(2);

    /**
     * Throws once the singleton exists, so a second object cannot be built later, for example by
     * reflective access to this private constructor.
     */
    private AdManager() {
        if (null != instance) {
            throw new RuntimeException("Use getInstance() method to create an instance.");
        }
    }

    /**
     * Lazily creates the instance. The outer null check avoids taking the lock after the first
     * call, and the inner check stops two racing threads from both constructing it.
     */
    public static AdManager getInstance() {
        if (null == instance) {
            synchronized (AdManager.class) {
                if (null == instance) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * A trigger time of zero or less skips the interstitial trigger setup entirely. Each supported
     * type then runs its initializer and is appended to adTypeList. A second call initializes and
     * appends the same types again.
     */
    public void initialize(Context context, long adTriggerTime) {
        //获取所有支持的广告聚合类型
        List<String> adTypes = Utils.getAllStaticStringFields(AdType.class);
        // initializeAdSystem is called before any network initializer, and it may still return
        // early because of the stored VIP flag.
        if (adTriggerTime > 0) {
            //初始化广告触发时间策略
            initializeAdSystem((Application) context.getApplicationContext(), adTriggerTime);
        }
        // The order of adTypes decides which network lands at index 0 of adTypeList and so becomes
        // the default.
        for (String adType : adTypes) {
            //获取广告初始化实例对象
            IAdInitialize initialize = getInitializeByType(adType);
            // Null means either a type string with no case in getInitializeByType, or a class that
            // could not be loaded or constructed. Such a type never enters adTypeList, so no call
            // can select it as a default.
            if (null == initialize) {
                Log.w("LZzz!AD", adType + "未获取到广告初始实例对象!");
                continue;
            }
            //初始化广告聚合库
            initialize.initialize(context);
            // The type is appended only after its initializer returns. If initialize throws, the
            // exception leaves this method and the type is not recorded.
            adTypeList.add(adType);
        }
    }

    /**
     * 非VIP时注册应用程序后台检测器（AppBackgroundDetector），
     * 并配置广告触发管理器（AdTriggerManager）的触发时间和展示策略。
     *
     * @param application  应用上下文
     * @param adShowSecond 广告触发时间
     */
    private void initializeAdSystem(Application application, long adShowSecond) {
        // The flag comes from the library's default preference store and defaults to false when it
        // was never written.
        Log.w("LZzz!AD", "initializeAdSystem-vip状态: " + SPUtils.getInstance().getBoolean("payIsVip", false));
        // For a VIP user, neither the background detector nor the trigger manager is touched.
        // Timed interstitials are therefore never set up, although all explicit load and show
        // calls still work.
        if (SPUtils.getInstance().getBoolean("payIsVip", false)) {
            return;
        }

        // 注册应用程序后台检测器
        AppBackgroundDetector appBackgroundDetector = AppBackgroundDetector.getInstance();
        // Registered with the Application so the detector can follow activity lifecycles app-wide.
        // It is configured before the trigger manager gets its time and strategy.
        appBackgroundDetector.register(application);

        // 获取广告触发管理器实例，并添加广告触发时间
        AdTriggerManager adTriggerManager = AdTriggerManager.getInstance();
        // The value is passed through unchanged from initialize's adTriggerTime, which is already
        // known to be greater than zero here.
        adTriggerManager.setAdTriggerTime(adShowSecond);

        // 设置广告展示策略
        adTriggerManager.setAdShowStrategy(new InterstitialAdStrategy());
    }

    /**
     * 加载并显示开屏广告
     *
     * @param activity  当前上下文
     * @param placement 广告位置id
     */
    public void loadAndShowOpenAd(Activity activity, String placement, IAdShowListener iAdShowListener) {
        // Before initialize has recorded any type, the caller gets onAdFailed with code -1 and no
        // ad is requested.
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        // For example, with adTypeList holding two types, the open ad always comes from the first
        // one, even if only the second could fill it.
        loadAndShowOpenAd(adTypeList.get(0), activity, placement, iAdShowListener);
    }

    /**
     * 加载并显示开屏广告-指定广告聚合ID
     *
     * @param adType    广告类型
     * @param activity  当前上下文
     * @param placement 广告位置id
     */
    public void loadAndShowOpenAd(String adType, Activity activity, String placement, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        // Returns the cached open-ad instance or creates and caches one. An unknown type, or a
        // class that cannot be built, comes back null.
        IAppOpenAd iAppOpenAd = getAppOpenAdByType(adType);
        if (null == iAppOpenAd) {
            Log.w("LZzz!AD", "未获取到广告实例对象!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "未获取到广告实例对象!");
            }
            return;
        }
        // Loading, showing and all later listener callbacks are left to the network
        // implementation.
        iAppOpenAd.loadAndShowAd(activity, placement, iAdShowListener);
    }

    /**
     * 加载激励广告
     *
     * @param context   上下文
     * @param sceneName 场景名称
     * @param placement 广告位置id
     * @param maxCount  当前场景最大加载次数
     */
    public void loadRewardedAd(Context context, String sceneName, String placement, int maxCount, IRequestListener<String> listener) {
        // Unlike the show methods, the load methods take no show listener here. On an empty list
        // nothing reaches the request listener, and the call only logs.
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        loadRewardedAd(adTypeList.get(0), context, sceneName, placement, maxCount, listener);
    }

    /**
     * 加载激励广告-指定广告聚合ID
     *
     * @param adType    广告类型
     * @param context   上下文
     * @param sceneName 场景名称
     * @param placement 广告位置id
     * @param maxCount  当前场景最大加载次数
     */
    public void loadRewardedAd(String adType, Context context, String sceneName, String placement, int maxCount, IRequestListener<String> listener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        IRewardAd iRewardAd = getRewardAdByType(adType);
        // A missing reward implementation returns silently, without calling the listener and
        // without logging.
        if (null == iRewardAd) {
            return;
        }
        iRewardAd.loadAd(context, sceneName, placement, maxCount, listener);
    }

    /**
     * 显示激励广告 原则按广告聚合配置顺序展示
     *
     * @param activity  当前上下文
     * @param sceneName 场景名称
     */
    public void showRewardedAd(Activity activity, String sceneName, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        // Picks the first type, in adTypeList order, that already has a cached reward instance.
        // Whether it has an ad ready is not checked. For example, with types A and B where only B
        // was ever loaded, B is used.
        for (String adName : adTypeList) {
            IRewardAd iRewardAd = iRewardMap.get(adName);
            if (null == iRewardAd) {
                continue;
            }
            // Delegating to the typed overload brings in its interstitial fallback when the reward
            // show fails.
            showRewardedAd(adName, activity, sceneName, iAdShowListener);
            return;
        }
        // Reached only when no type has a cached reward instance. The interstitial fallback in the
        // typed overload is not attempted on this path.
        if (null != iAdShowListener) {
            iAdShowListener.onAdFailed(-1, "尚未初始化广告实例或无广告填充!");
        }
    }

    /**
     * 显示激励广告-指定广告聚合ID
     *
     * @param adType    广告类型
     * @param activity  当前上下文
     * @param sceneName 场景名称
     */
    public void showRewardedAd(String adType, Activity activity, String sceneName, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }

        IRewardAd iRewardAd = iRewardMap.get(adType);
        // Read from the manifest meta-data on every call, and used as the interstitial placement
        // for the fallback below.
        String adUnitInterstitial = ManifestConfigReader.getMetaData(activity, "ad_unit_interstitial");
        // If the manifest meta-data is missing and no reward instance is cached, this returns
        // before any fallback attempt, and the listener is not called.
        if (adUnitInterstitial == null && null == iRewardAd) {
            Log.e("InterstitialAdStrategy", "app ad_unit_interstitial is null");
            return;
        }
        // Nothing to show yet, so an interstitial is loaded and shown through the untyped
        // overload. That always uses adTypeList's first type, whatever adType was passed.
        if (null == iRewardAd) {
            //插屏广告兜底策略
            loadAndShowInterstitialAd(activity, sceneName, adUnitInterstitial, iAdShowListener);
            return;
        }
        // The wrapper passes dismiss, show and finish through unchanged, and turns a failure into
        // the interstitial fallback.
        iRewardAd.showAd(activity, sceneName, new IAdShowListener() {
            @Override
            public void onAdDismissed() {
                if (null != iAdShowListener) {
                    iAdShowListener.onAdDismissed();
                }
            }

            // Unless the interstitial meta-data is missing, the reward failure itself is not
            // forwarded. The caller's listener receives the interstitial's outcome instead.
            @Override
            public void onAdFailed(int errCode, String message) {
                if (adUnitInterstitial == null) {
                    if (null != iAdShowListener) {
                        iAdShowListener.onAdFailed(errCode, message);
                    }
                    return;
                }
                //插屏广告兜底策略
                loadAndShowInterstitialAd(activity, sceneName, adUnitInterstitial, iAdShowListener);
            }

            // Forwarded only if the caller supplied a listener. A null listener is allowed on
            // every path of this method.
            @Override
            public void onAdShowed() {
                if (null != iAdShowListener) {
                    iAdShowListener.onAdShowed();
                }
            }

            @Override
            public void onAdFinish(int code) {
                if (null != iAdShowListener) {
                    iAdShowListener.onAdFinish(code);
                }
            }
        });
    }

    /**
     * 加载并显示激励广告
     *
     * @param activity  当前上下文
     * @param sceneName 场景名称
     * @param placement 广告位置id
     */
    public void loadAndShowRewardedAd(Activity activity, String sceneName, String placement, IAdShowListener iAdShowListener) {
        // Unlike loadRewardedAd, this path reports the missing initialization to the caller's
        // listener.
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        loadAndShowRewardedAd(adTypeList.get(0), activity, sceneName, placement, iAdShowListener);
    }

    /**
     * 加载并显示激励广告-指定广告聚合ID
     *
     * @param adType    广告类型
     * @param activity  当前上下文
     * @param sceneName 场景名称
     * @param placement 广告位置id
     */
    public void loadAndShowRewardedAd(String adType, Activity activity, String sceneName, String placement, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        // May create and cache the instance, which also makes this type visible to the untyped
        // showRewardedAd later.
        IRewardAd iRewardAd = getRewardAdByType(adType);
        if (null == iRewardAd) {
            Log.w("LZzz!AD", "未获取到广告实例对象!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "未获取到广告实例对象!");
            }
            return;
        }
        iRewardAd.loadAndShowAd(activity, sceneName, placement, iAdShowListener);
    }

    /**
     * 加载插屏广告 首次传入的广告位置id会被保存并复用
     *
     * @param context   上下文
     * @param sceneName 场景名称
     * @param placement 广告位置id
     * @param maxCount  当前场景最大加载次数
     */
    public void loadInterstitialAd(Context context, String sceneName, String placement, int maxCount, IRequestListener<String> listener) {

        // Only the first non-empty placement is kept. For example, a call with "p1" followed by
        // one with "p2" loads "p1" both times. A null or empty first placement is not stored, so
        // the next call can still set it. This runs before the initialization check.
        if (TextUtils.isEmpty(interstitialAd)){
            this.interstitialAd = placement;
        }
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        // The stored placement is passed on, not the placement argument of this call.
        loadInterstitialAd(adTypeList.get(0), context, sceneName, interstitialAd, maxCount, listener);
    }

    /**
     * 加载插屏广告-指定广告聚合ID 已加载完成时不重复加载
     *
     * @param adType    广告类型
     * @param context   上下文
     * @param sceneName 场景名称
     * @param placement 广告位置id
     * @param maxCount  当前场景最大加载次数
     */
    public void loadInterstitialAd(String adType, Context context, String sceneName, String placement, int maxCount, IRequestListener<String> listener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        IAd iAd = getInterstitialAdByType(adType);
        if (null == iAd) {
            return;
        }
        // A type that already holds a loaded interstitial is skipped, and the listener is not
        // called. This keeps one ready ad per type instead of reloading over it.
        if (iAd.isAdLoaded()) {
            return;
        }
        // sceneName and maxCount pass through untouched. How maxCount limits loading is up to the
        // implementation.
        iAd.loadAd(context, sceneName, placement, maxCount, listener);
    }

    /**
     * 显示插屏广告 原则按广告聚合配置顺序展示，有广告加载完就展示
     *
     * @param activity  当前上下文
     * @param sceneName 场景名称
     */
    public void showInterstitialAd(Activity activity, String sceneName, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }

        //有广告加载完就展示
        for (String adName : adTypeList) {
            // Only types that already have a cached instance are considered. This loop never
            // creates one.
            IAd iAd = iInterstitialMap.get(adName);
            if (null == iAd) {
                continue;
            }
            // The first type in list order whose ad reports loaded wins. For example, with A not
            // loaded and B loaded, B is shown.
            if (iAd.isAdLoaded()) {
                showInterstitialAd(adName, activity, sceneName, iAdShowListener);
                return;
            }
        }

        // Reached when every cached instance is unloaded or none exist.
        if (null != iAdShowListener) {
            iAdShowListener.onAdFailed(-1, "尚未初始化广告实例或无广告填充!");
        }
    }

    /**
     * 显示插屏广告-指定广告聚合ID
     *
     * @param adType    广告类型
     * @param activity  当前上下文
     * @param sceneName 场景名称
     */
    public void showInterstitialAd(String adType, Activity activity, String sceneName, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        IAd iAd = getInterstitialAdByType(adType);
        // A missing implementation ends the call without notifying the listener, unlike
        // loadAndShowInterstitialAd, which reports -1.
        if (null == iAd) {
            return;
        }
        // Here the ad is shown whether or not isAdLoaded is true; the untyped overload is the one
        // that checks readiness.
        iAd.showAd(activity, sceneName, iAdShowListener);

    }

    /**
     * 加载并显示插屏广告
     *
     * @param activity  当前上下文
     * @param sceneName 场景名称
     * @param placement 广告位置id
     */
    public void loadAndShowInterstitialAd(Activity activity, String sceneName, String placement, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        // Also the target of the rewarded fallback, so that fallback always runs on the first
        // listed network.
        loadAndShowInterstitialAd(adTypeList.get(0), activity, sceneName, placement, iAdShowListener);
    }

    /**
     * 加载并显示插屏广告-指定广告聚合ID
     *
     * @param adType    广告类型
     * @param activity  当前上下文
     * @param sceneName 场景名称
     * @param placement 广告位置id
     */
    public void loadAndShowInterstitialAd(String adType, Activity activity, String sceneName, String placement, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        // Shares its cache with the load and show methods. An instance created here is later seen
        // by the untyped showInterstitialAd.
        IAd iAd = getInterstitialAdByType(adType);
        if (null == iAd) {
            Log.w("LZzz!AD", "未获取到广告实例对象!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "未获取到广告实例对象!");
            }
            return;
        }
        iAd.loadAndShowAd(activity, sceneName, placement, iAdShowListener);
    }

    /**
     * 加载并显示横幅广告
     *
     * @param activity  当前上下文
     * @param layout    父容器
     * @param sceneName 场景名称
     * @param placement 广告位置id
     */
    public void loadAndShowBannerAd(Activity activity, FrameLayout layout, String sceneName, String placement, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        // The banner is attached to the given FrameLayout by the implementation under sceneName,
        // and releaseBannerAd later uses the same sceneName.
        loadAndShowBannerAd(adTypeList.get(0), activity, layout, sceneName, placement, iAdShowListener);
    }

    /**
     * 加载并显示横幅广告-指定广告聚合ID
     *
     * @param adType    广告类型
     * @param activity  当前上下文
     * @param layout    父容器
     * @param sceneName 场景名称
     * @param placement 广告位置id
     */
    public void loadAndShowBannerAd(String adType, Activity activity, FrameLayout layout, String sceneName, String placement, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        IBannerAd iBannerAd = getBannerAdByType(adType);
        if (null == iBannerAd) {
            Log.w("LZzz!AD", "未获取到广告实例对象!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "未获取到广告实例对象!");
            }
            return;
        }
        iBannerAd.loadAndShowAd(activity, layout, sceneName, placement, iAdShowListener);
    }

    /**
     * 释放横幅广告
     *
     * @param sceneName 场景名称
     */
    public void releaseBannerAd(String sceneName) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        // Release goes to the first type only. A banner shown through another adType must be
        // released with the typed overload.
        releaseBannerAd(adTypeList.get(0), sceneName);
    }

    /**
     * 释放横幅广告-指定广告聚合ID
     *
     * @param adType    广告类型
     * @param sceneName 场景名称
     */
    public void releaseBannerAd(String adType, String sceneName) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        // If this type has no cached banner instance yet, one is created just to call release.
        IBannerAd iBannerAd = getBannerAdByType(adType);
        if (null == iBannerAd) {
            Log.w("LZzz!AD", "未获取到广告实例对象!");
            return;
        }
        // sceneName must match the one used when the banner was shown for this type.
        iBannerAd.releaseAd(sceneName);
    }

    /**
     * 加载并显示小型原生广告
     *
     * @param activity  当前上下文
     * @param layout    父容器
     * @param sceneName 场景名称
     * @param placement 广告位置id
     */
    public void loadAndShowNativeAd(Activity activity, FrameLayout layout, String sceneName, String placement, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "[广告]尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        // The empty-list check sits only in this untyped overload; the typed one runs without it.
        loadAndShowNativeAd(adTypeList.get(0), activity, layout, sceneName, placement, iAdShowListener);
    }

    /**
     * 加载并显示小型原生广告-指定广告聚合ID
     *
     * @param adType    广告类型
     * @param activity  当前上下文
     * @param layout    父容器
     * @param sceneName 场景名称
     * @param placement 广告位置id
     */
    public void loadAndShowNativeAd(String adType, Activity activity, FrameLayout layout, String sceneName, String placement, IAdShowListener iAdShowListener) {
        // This overload does not consult adTypeList, so it creates and uses a native instance even
        // before initialize has run.
        INativeAd iNativeAd = getNativeAdByType(adType);
        if (null == iNativeAd) {
            Log.w("LZzz!AD", "未获取到广告实例对象!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "未获取到广告实例对象!");
            }
            return;
        }
        iNativeAd.loadAndShowAd(activity, layout, sceneName, placement, iAdShowListener);
    }

    /**
     * 加载并显示中型原生广告
     *
     * @param activity  当前上下文
     * @param layout    父容器
     * @param sceneName 场景名称
     * @param placement 广告位置id
     */
    public void loadAndShowMediumNativeAd(Activity activity, FrameLayout layout, String sceneName, String placement, IAdShowListener iAdShowListener) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "[广告]尚未初始化任何广告聚合实例!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        loadAndShowMediumNativeAd(adTypeList.get(0), activity, layout, sceneName, placement, iAdShowListener);
    }

    /**
     * 加载并显示中型原生广告-指定广告聚合ID
     *
     * @param adType    广告类型
     * @param activity  当前上下文
     * @param layout    父容器
     * @param sceneName 场景名称
     * @param placement 广告位置id
     */
    public void loadAndShowMediumNativeAd(String adType, Activity activity, FrameLayout layout, String sceneName, String placement, IAdShowListener iAdShowListener) {
        // As with the small native ad, adTypeList is not checked, and the instance comes from the
        // same cache entry.
        INativeAd iNativeAd = getNativeAdByType(adType);
        if (null == iNativeAd) {
            Log.w("LZzz!AD", "未获取到广告实例对象!");
            if (null != iAdShowListener) {
                iAdShowListener.onAdFailed(-1, "未获取到广告实例对象!");
            }
            return;
        }
        iNativeAd.loadAndShowMediumAd(activity, layout, sceneName, placement, iAdShowListener);
    }

    /**
     * 释放原生广告
     *
     * @param sceneName 场景名称
     */
    public void releaseNativeAd(String sceneName) {
        if (adTypeList.isEmpty()) {
            Log.w("LZzz!AD", "[广告]未获取到广告实例!!");
            return;
        }
        // Targets the first listed type. A native ad shown through another adType needs the typed
        // overload.
        releaseNativeAd(adTypeList.get(0), sceneName);
    }

    /**
     * 释放原生广告-指定广告聚合ID
     *
     * @param adType    广告类型
     * @param sceneName 场景名称
     */
    public void releaseNativeAd(String adType, String sceneName) {
        // Like the typed native loaders, this release skips the adTypeList check.
        INativeAd iNativeAd = getNativeAdByType(adType);
        if (null == iNativeAd) {
            Log.w("LZzz!AD", "[广告]未获取到广告实例对象!");
            return;
        }
        iNativeAd.releaseAd(sceneName);
    }

    /**
     * 根据adType获取接口实现类
     *
     * @param adType 广告类型
     * @return IAdInitialize
     */
    private IAdInitialize getInitializeByType(String adType) {
        // A null adType would make the string switch throw a NullPointerException, so it is turned
        // into "not supported" here.
        if (null == adType) {
            return null;
        }
        IAdInitialize iAdInitialize = null;
        // Only three type strings map to class names. Any other string leaves the result null, and
        // initialize then logs it and skips it.
        switch (adType) {
            case "admob":
                iAdInitialize = getInstanceByClassName("com.velrania.lib.ad.admob.AdmobInitialize");
                break;
            case "huawei":
                iAdInitialize = getInstanceByClassName("com.velrania.lib.ad.huawei.HuaweiInitialize");
                break;
            case "yandex":
                iAdInitialize = getInstanceByClassName("com.velrania.lib.ad.yandex.YandexInitialize");
                break;
            default:
                break;
        }
        return iAdInitialize;
    }

    /**
     * 根据adType获取接口实现类
     *
     * @param adType 广告类型
     * @return IAppOpenAd
     */
    private IAppOpenAd getAppOpenAdByType(String adType) {
        if (null == adType) {
            return null;
        }
        // A cache hit returns without reflection. Each later lookup for the same type yields this
        // same object, along with whatever state it holds.
        IAppOpenAd iAppOpenAd = iAppOpenAdMap.get(adType);
        if (null != iAppOpenAd) {
            return iAppOpenAd;
        }
        switch (adType) {
            case "admob":
                iAppOpenAd = getInstanceByClassName("com.velrania.lib.ad.admob.AdmobOpenAd");
                break;
            case "huawei":
                iAppOpenAd = getInstanceByClassName("com.velrania.lib.ad.huawei.HuaweiOpenAd");
                break;
            case "yandex":
                iAppOpenAd = getInstanceByClassName("com.velrania.lib.ad.yandex.YandexOpenAd");
                break;
            default:
                break;
        }
        // Only successful creations are cached. A type whose class is missing is looked up by
        // reflection again on every call.
        if (null != iAppOpenAd) {
            //缓存广告类实例对象
            iAppOpenAdMap.put(adType, iAppOpenAd);
            return iAppOpenAd;
        }
        return null;
    }

    /**
     * 根据adType获取接口实现类
     *
     * @param adType 广告类型
     * @return RewardAd
     */
    private IRewardAd getRewardAdByType(String adType) {
        if (null == adType) {
            return null;
        }
        // Same cache-then-create scheme as the open-ad lookup, on the rewarded map.
        IRewardAd iRewardAd = iRewardMap.get(adType);
        if (null != iRewardAd) {
            return iRewardAd;
        }
        switch (adType) {
            case "admob":
                iRewardAd = getInstanceByClassName("com.velrania.lib.ad.admob.AdmobRewardAd");
                break;
            case "huawei":
                iRewardAd = getInstanceByClassName("com.velrania.lib.ad.huawei.HuaweiRewardAd");
                break;
            case "yandex":
                iRewardAd = getInstanceByClassName("com.velrania.lib.ad.yandex.YandexRewardAd");
                break;
            default:
                break;
        }
        if (null != iRewardAd) {
            //缓存广告类实例对象
            iRewardMap.put(adType, iRewardAd);
            return iRewardAd;
        }
        return null;
    }

    /**
     * 根据adType获取接口实现类
     *
     * @param adType 广告类型
     * @return IAd
     */
    private IAd getInterstitialAdByType(String adType) {
        if (null == adType) {
            return null;
        }
        // Same cache-then-create scheme, on the map the untyped showInterstitialAd scans.
        IAd iAd = iInterstitialMap.get(adType);
        if (null != iAd) {
            return iAd;
        }
        switch (adType) {
            case "admob":
                iAd = getInstanceByClassName("com.velrania.lib.ad.admob.AdmobInterstitialAd");
                break;
            case "huawei":
                iAd = getInstanceByClassName("com.velrania.lib.ad.huawei.HuaweiInterstitialAd");
                break;
            case "yandex":
                iAd = getInstanceByClassName("com.velrania.lib.ad.yandex.YandexInterstitialAd");
                break;
            default:
                break;
        }
        if (null != iAd) {
            //缓存广告类实例对象
            iInterstitialMap.put(adType, iAd);
            return iAd;
        }
        return null;
    }

    /**
     * 根据adType获取接口实现类
     *
     * @param adType 广告类型
     * @return IBannerAd
     */
    private IBannerAd getBannerAdByType(String adType) {
        if (null == adType) {
            return null;
        }
        // Same cache-then-create scheme, on the banner map.
        IBannerAd iBannerAd = iBannerMap.get(adType);
        if (null != iBannerAd) {
            return iBannerAd;
        }
        switch (adType) {
            case "admob":
                iBannerAd = getInstanceByClassName("com.velrania.lib.ad.admob.AdmobBannerAd");
                break;
            case "huawei":
                iBannerAd = getInstanceByClassName("com.velrania.lib.ad.huawei.HuaweiBannerAd");
                break;
            case "yandex":
                iBannerAd = getInstanceByClassName("com.velrania.lib.ad.yandex.YandexBannerAd");
                break;
            default:
                break;
        }
        if (null != iBannerAd) {
            //缓存广告类实例对象
            iBannerMap.put(adType, iBannerAd);
            return iBannerAd;
        }
        return null;
    }

    /**
     * 根据adType获取接口实现类
     *
     * @param adType 广告类型
     * @return INativeAd
     */
    private INativeAd getNativeAdByType(String adType) {
        if (null == adType) {
            return null;
        }
        // Same cache-then-create scheme; small and medium native calls share this one entry per
        // type.
        INativeAd iNativeAd = iNativeMap.get(adType);
        if (null != iNativeAd) {
            return iNativeAd;
        }
        switch (adType) {
            case "admob":
                iNativeAd = getInstanceByClassName("com.velrania.lib.ad.admob.AdmobNativeAd");
                break;
            case "huawei":
                iNativeAd = getInstanceByClassName("com.velrania.lib.ad.huawei.HuaweiNativeAd");
                break;
            case "yandex":
                iNativeAd = getInstanceByClassName("com.velrania.lib.ad.yandex.YandexNativeAd");
                break;
            default:
                break;
        }
        if (null != iNativeAd) {
            //缓存广告类实例对象
            iNativeMap.put(adType, iNativeAd);
            return iNativeAd;
        }
        return null;
    }

    /**
     * 根据类名称获取实例对象
     *
     * @param clsName 类名称
     * @param <T>     实现类继承的接口
     * @return 实现类，失败时为null
     */
    private <T> T getInstanceByClassName(String clsName) {
        // Null is the single failure value; every caller treats it as "type not available".
        T instance = null;
        try {
            // Class.forName loads and initializes the class, so its static initializers run on the
            // first lookup.
            Class<?> clazz = Class.forName(clsName);
            @SuppressWarnings("unchecked")
            T tmpIns = (T) clazz.newInstance();
            instance = tmpIns;
        } catch (ClassNotFoundException e) {
            // The class is not on the classpath. This is logged as a warning without a stack
            // trace, and null is returned.
            Log.w("LZzz!AD", clsName + " 找不到实例类!!!");
        } catch (Exception e) {
            // Covers failures to construct, such as a missing or inaccessible constructor or an
            // exception thrown from it. Any exception thrown while constructing is caught, logged
            // with its stack trace, and turned into null.
            Log.w("LZzz!AD", clsName + " 初始化报错...", e);
        }
        return instance;
    }
}

/*
 * Loads and shows splash ads through a shared instance, first with the primary config and then,
 * after one error, with a secondary config. preloadSplash stores the caller's listener, returns
 * with no callback for VIP users, resolves the AdBean and platform adapter, and wraps the listener
 * with tracking and limit counters. A fallback replaces the stored AdBean and adapter, so
 * showSplash hands the container whichever config loaded last. onActivityResult forwards to the
 * current adapter, and destroySplash releases the adapter, the listener and the container's views.
 */
package com.wm.common.ad.splash;

import android.app.Activity;

import com.wm.common.ad.AdAdapter;
import com.wm.common.ad.AdConfigManager;
import com.wm.common.ad.AdLimitManager;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.util.AdUtil;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;

/**
 * 开屏对外，简单数据封装类
 */
public final class Splash {

    /**
     * Holder idiom: lazy, thread-safe creation of the single instance on first getInstance.
     */
    private static final class SplashHolder{
        private static final Splash INSTANCE = new Splash();
    }

    //不允许实例化
    private Splash(){}

    public static Splash getInstance() {
        return Splash.SplashHolder.INSTANCE;
    }

    /**
     * The adapter from the most recent successful lookup, used by showSplash, onActivityResult and
     * destroySplash.
     */
    private AdAdapter targetAdManager;

    //开屏数据
    private AdBean adBean;

    //素材ID
    private String admaterialId;

    private String currentRequestId;

    //回调接口
    private SplashAdapter.SplashListener splashListener;

    //开屏容器
    private SplashLayout adContainer;

    //当前执行请求的次数
    private int currentTimeIndex = 1;

    /**
     * 开屏广告加载入口
     * @param type
     * @param splashListener
     */
    public void preloadSplash(Activity activity, String type, SplashAdapter.SplashListener splashListener) {
        // Stored before the VIP check, so showSplash can still report to this listener when
        // nothing was loaded.
        this.splashListener = splashListener;
        currentTimeIndex = 1;

        // VIP users get no callback at all, so callers must not wait for one.
        if (AdUtil.isVip()) {
            return;
        }

        //获取当前广告开屏信息
        adBean = AdConfigManager.getConfig(type, 1);
        LogUtil.e("common", "开屏广告所使用的 广告信息 AdBean:"
                + (adBean == null ? "null" : adBean.toString()));

        if (adBean != null) {
            //获取对应平台的广告管理者
            AdAdapter adAdapter = AdManager.adManagers.get(adBean.getPlatform());
            if (adAdapter != null) {
                //记录当前执行的平台
                targetAdManager = adAdapter;

                // Building the wrapper records a request against this platform's quota.
                SplashAdapter.SplashListener splashListener1 = getSplashListener(activity, type, splashListener, adBean);

                //调用平台的 预加载
                adAdapter.preloadSplash(activity, adBean.getAdId(),splashListener1);
            } else if (splashListener != null) {
                splashListener.onError("", "AdAdapter为空");
            }
        } else if (splashListener != null) {
            splashListener.onError("", "AdBean为空");
        }
    }

    /**
     * Wraps the caller's listener for one attempt. The limit key is platform, dash, type, and
     * creating the wrapper tracks a request start, lowers the request quota and stamps the request
     * time.
     */
    private SplashAdapter.SplashListener getSplashListener(Activity activity, String type, SplashAdapter.SplashListener splashListener, AdBean adBean) {
        //封装平台回调，失败时切换到第2次的广告配置
        String map = adBean.getPlatform() + "-" + adBean.getType();

        //开始逻辑
        TrackUtil.trackSplash("ad_request", adBean.getPlatform(), "start", "");
        AdLimitManager.getInstance().minusRequestNum(map);
        AdLimitManager.getInstance().setLastRequestTime(map);

        return new SplashAdapter.SplashListener() {
            @Override
            public void onShow() {
                //展示打点
                TrackUtil.trackSplash("ad_show", adBean.getPlatform(),currentRequestId, admaterialId, adBean.getAdId(), currentRequestId);
                //展示量
                AdLimitManager.getInstance().minusShowNum(map);
                //展示量时间
                AdLimitManager.getInstance().setLastShowTime(map);

                // Show tracking also lowers the show quota and stamps the show time before the
                // caller is told.
                if (splashListener != null) {
                    splashListener.onShow();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                //请求失败打点
                TrackUtil.trackSplash("ad_request", adBean.getPlatform(), "fail", admaterialId, adBean.getAdId(), "");

                // Uses the shared counter: at 1 the secondary config is tried, at 2 the error goes
                // to the caller, so each load makes at most two attempts. When no fallback can
                // start, the primary error code and message are forwarded.
                if (currentTimeIndex == 1) {
                    //获取第2次的广告配置，重新走一遍加载流程
                    AdBean adBean1 = AdConfigManager.getConfig(type, 2);
                    LogUtil.e("common", "开屏广告第二次所使用的 广告信息 AdBean:"
                            + (adBean1 == null ? "null" : adBean1.toString()));
                    if (adBean1 != null) {
                        AdAdapter adAdapter1 = AdManager.adManagers.get(adBean1.getPlatform());
                        if (adAdapter1 != null) {
                            // Replacing the stored AdBean makes showSplash give the container the
                            // fallback config instead of the failed one.
                            Splash.this.adBean = adBean1;
                            targetAdManager = adAdapter1;
                            // Set before starting the fallback so that its failure is forwarded
                            // rather than retried.
                            currentTimeIndex = 2;

                            SplashAdapter.SplashListener splashListener1 = getSplashListener(activity, type, splashListener, adBean1);

                            //调用平台的 预加载
                            adAdapter1.preloadSplash(activity, adBean1.getAdId(), splashListener1);
                        } else if (splashListener != null) {
                            splashListener.onError(errorCode, errorMessage);
                        }
                    } else if (splashListener != null) {
                        //没有第2次的配置，直接抛出
                        splashListener.onError(errorCode, errorMessage);
                    }
                } else if (currentTimeIndex == 2) {
                    //第2次仍失败，抛出异常
                    if (splashListener != null) {
                        splashListener.onError(errorCode, errorMessage);
                    }
                }
            }

            @Override
            public void onLoaded() {
                // The listener's two-argument onLoaded defaults to this no-argument form, so both
                // reach the caller here.
                if (splashListener != null) {
                    splashListener.onLoaded();
                }
            }

            @Override
            public void onClose() {
                // Close and click tracking use the AdBean of the attempt this wrapper was built
                // for, not the field.
                TrackUtil.trackSplash("ad_close", adBean.getPlatform(), currentRequestId, admaterialId, adBean.getAdId(), currentRequestId);

                if (splashListener != null) {
                    splashListener.onClose();
                }
            }

            @Override
            public void onClick() {
                TrackUtil.trackSplash("ad_clicked", adBean.getPlatform(),currentRequestId, admaterialId, adBean.getAdId(), currentRequestId);
                // A click lowers the click quota and stamps the click time; unlike the reward
                // video, reaching zero does not destroy the ad here.
                AdLimitManager.getInstance().minusClickNum(map);
                AdLimitManager.getInstance().setLastClickTime(map);

                if (splashListener != null) {
                    splashListener.onClick();
                }
            }

        };
    }

    /**
     * 开屏广告展示
     * @param adContainer
     */
    public void showSplash(SplashLayout adContainer) {
        //无可展示的开屏时通知上层
        if (targetAdManager == null || adBean == null) {
            if (splashListener != null) {
                splashListener.onError("", "无开屏可展示");
            }
            return;
        }

        //开屏容器赋值
        this.adContainer = adContainer;
        //数据赋值
        adContainer.setAdBean(adBean);

        targetAdManager.showSplash(adContainer);
    }

    /**
     * Forwards an activity result to the current adapter; does nothing when none is set.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (targetAdManager != null) {
            targetAdManager.splashActivityResult(requestCode, resultCode);
        }
    }

    /**
     * 广告销毁
     */
    public void destroySplash() {
        if (targetAdManager != null) {
            targetAdManager.destroySplash();
        }

        // With both cleared, a later showSplash returns without notifying anyone until the next
        // preload. The stored AdBean and attempt counter are left as they are.
        targetAdManager = null;
        splashListener = null;

        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        adContainer = null;
    }
}

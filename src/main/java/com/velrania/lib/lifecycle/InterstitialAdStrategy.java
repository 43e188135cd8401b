package com.velrania.lib.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.velrania.lib.ad.AdManager;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.lib.base.ManifestConfigReader;
import com.velrania.lib.dialog.FullScreenDialog;

import java.util.concurrent.TimeUnit;

/**
 * 插屏广告展示策略
 */
public class InterstitialAdStrategy implements AdTriggerManager.AdShowStrategy {

    /**
     * Minimum gap between attempts: 60 s = 60000 ms.
     */
    private static final long MIN_AD_INTERVAL = TimeUnit.SECONDS.toMillis(60);
    private FullScreenDialog loadingDialog;
    private long lastAdShownTime = 0;


    @Override
    public void showAd(Activity activity) {

        // 防冲突检查（60秒间隔）
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastAdShownTime < MIN_AD_INTERVAL) {
            return;
        }

        // The time is recorded before the ad id check and before loading. A missing id or a failed
        // load still blocks another attempt for 60 s.
        lastAdShownTime = currentTime;

        String interstitialAdId = ManifestConfigReader.getMetaData(activity, "ad_unit_interstitial");
        // A missing meta-data key returns before any dialog is shown.
        if (interstitialAdId == null) {
            Log.e("InterstitialAdStrategy", "app ad_unit_interstitial is null");
            return;
        }

        // 展示广告加载中对话框
        showLoadingDialog(activity);
        // Every callback dismisses the loading dialog. Repeated calls are harmless because
        // dismissLoadingDialog clears the field.
        AdManager.getInstance().loadAndShowInterstitialAd(activity, "lifecycle", interstitialAdId, new IAdShowListener() {
            @Override
            public void onAdShowed() {
                dismissLoadingDialog();
            }

            @Override
            public void onAdFailed(int code, String msg) {
                dismissLoadingDialog();
            }

            @Override
            public void onAdDismissed() {
                dismissLoadingDialog();
            }

            @Override
            public void onAdFinish(int type) {
                dismissLoadingDialog();
            }
        });
    }

    private void showLoadingDialog(Activity activity) {
        loadingDialog = new FullScreenDialog(activity);
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}

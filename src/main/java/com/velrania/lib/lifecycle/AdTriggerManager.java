package com.velrania.lib.lifecycle;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;

import java.util.List;

/**
 * 广告触发管理器
 */
public class AdTriggerManager implements AppBackgroundDetector.AppStateListener {
    private static AdTriggerManager instance;
    private AdShowStrategy adShowStrategy;
    /**
     * Minimum time in the background before a return to the foreground shows an ad, e.g. 5 * 60 *
     * 1000 = 300000 ms.
     */
    private long adTriggerTime = 5 * 60 * 1000; // 默认5分钟
    private static final long DEFAULT_AD_TRIGGER_TIME = 5 * 60 * 1000;

    private long backgroundStartTime = 0;
    private boolean enabled = true; // 广告触发开关
    private boolean adShownAfterResume = false; // 标记是否已展示广告

    public static synchronized AdTriggerManager getInstance() {
        if (instance == null) {
            instance = new AdTriggerManager();
        }
        return instance;
    }

    /**
     * Registering here means the first getInstance call starts receiving events. The manager never
     * unregisters.
     */
    private AdTriggerManager() {
        // 注册应用状态监听
        AppBackgroundDetector.getInstance().registerStateListener(this);
    }

    @Override
    public void onAppBackgrounded(@NonNull Activity activity) {
        if (!enabled) return;
        backgroundStartTime = System.currentTimeMillis();
        // Clearing the flag here is what allows the next return to the foreground to show an ad
        // again.
        adShownAfterResume = false; // 重置广告展示状态
    }

    @Override
    public void onAppForegrounded(@NonNull Activity activity) {
        if (!enabled) return;
        // 防抖：如果已经展示过广告，则跳过
        if (adShownAfterResume) return;

        Log.w("LZzz!AD", "onAppForegrounded-vip状态: " + SPUtils.getInstance().getBoolean("payIsVip", false));
        // vip 不展示
        if (SPUtils.getInstance().getBoolean("payIsVip", false)) {
            return;
        }

        // Screens are matched by simple class name. If one of these classes is renamed, ads are no
        // longer suppressed on it.
        String className = activity.getClass().getSimpleName();
        if ("PaylibNativeActivity".equals(className)) {
            return;
        }
        // 支付loading页面
        if ("ClientPaymentWebActivity".equals(className)) {
            return;
        }
        // 支付页面
        if ("PaymentSheetActivity".equals(className)) {
            return;
        }
        // VipActivity 页面
        if ("VipActivity".equals(className)) {
            return;
        }
        Log.d("AppLifecycle" + ":当前 activity", className);


        // 如果是 AppCompatActivity，检查当前可见 Fragment
        if (activity instanceof AppCompatActivity) {
            // Only AppCompatActivity is checked for fragments. Other activities skip the
            // VipFragment check.
            Fragment topFragment = getTopFragment(((AppCompatActivity) activity).getSupportFragmentManager());
            if (topFragment != null) {
                String fragmentName = topFragment.getClass().getSimpleName();
                Log.d("AppLifecycle" + ":当前fragment", fragmentName);
                if ("VipFragment".equals(fragmentName)) {
                    return;
                }
            } else {
                Log.d("AppLifecycle", "当前没有可见 Fragment");
            }
        }


        // While disabled, backgrounding is not recorded, so this measures from the last recorded
        // background time. That time is 0 if none was ever recorded, which always exceeds the
        // threshold.
        long duration = System.currentTimeMillis() - backgroundStartTime;
        if (duration >= adTriggerTime) {
            showAd(activity);
            // The flag is set even if showAd returned early for a finishing activity or a missing
            // strategy. Later foreground events are skipped until the next background.
            adShownAfterResume = true; // 标记已展示
        }
    }

    private void showAd(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (adShowStrategy != null) {
            adShowStrategy.showAd(activity);
        } else {
            Log.w("SBI-->", "No ad strategy set!");
        }
    }

    // 从后往前检查可见 Fragment
    private Fragment getTopFragment(@NonNull FragmentManager fm) {
        // Scans from the end of the list backwards and returns the first visible fragment found. A
        // null or empty list gives null.
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null || fragments.isEmpty()) return null;

        // 从栈顶开始检查
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    // 设置广告展示策略
    public void setAdShowStrategy(AdShowStrategy strategy) {
        this.adShowStrategy = strategy;
    }

    // 设置广告触发时间（毫秒）
    public void setAdTriggerTime(long time) {
        // The value is not checked. Zero or a negative value shows an ad on every return from the
        // background.
        this.adTriggerTime = time;
    }

    /**
     * 广告展示策略接口
     */
    public interface AdShowStrategy {
        void showAd(Activity activity);
    }

    // 关闭广告触发
    public void setEnabled(boolean enabled) {
        // While disabled, neither background time nor foreground returns are handled.
        this.enabled = enabled;
    }
}

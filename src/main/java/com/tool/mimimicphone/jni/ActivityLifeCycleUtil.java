/*
 * Watches activity lifecycles app-wide through one shared instance that register() attaches to the
 * Application. Only onActivityStopped does work: it asks FixAntiHijackingUtil whether this app is
 * still in front, whether a home launcher is in front and whether the screen is locked. It warns
 * with a long toast naming the app only when all three are false, that is, when some other app has
 * covered it.
 */
package com.tool.mimimicphone.jni;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.wm.common.CommonConfig;

//监听当前的生命周期
public class ActivityLifeCycleUtil implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static ActivityLifeCycleUtil instance = new ActivityLifeCycleUtil();

    public static ActivityLifeCycleUtil getInstance() {
        return instance;
    }

    private ActivityLifeCycleUtil() {
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        try {
            Application context = CommonConfig.getInstance().getContext();
            boolean isForeground = FixAntiHijackingUtil.isForeground(context);
            boolean isLauncherForeground = FixAntiHijackingUtil.isLauncherForeground(context);
            boolean isKeyguardLocked = FixAntiHijackingUtil.isKeyguardLocked(context);
            // Going home or locking the screen counts as normal, so neither raises the toast.
            if (!isForeground && !isLauncherForeground && !isKeyguardLocked) {
                String appName = CommonConfig.getInstance().getAppName();
                ToastUtils.showLong(appName + "已切换至后台运行!");
            }
            LogUtils.e("FixAntiHijackingUtil exec.");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("FixAntiHijackingUtil error");
        }
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(getInstance());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}

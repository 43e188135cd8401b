package com.velrania.lib.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序处于后台状态检测
 */
public class AppBackgroundDetector implements Application.ActivityLifecycleCallbacks {

    private static AppBackgroundDetector instance;
    /**
     * Counts activities between onActivityStarted and onActivityStopped. Resume and pause are
     * ignored.
     */
    private static int resumedActivities = 0;
    private static int createdActivities = 0;
    /**
     * Starts false, so the first launch dispatches no foreground event. Only a return after going
     * to the background does.
     */
    private static boolean isInBackground;
    private final List<AppStateListener> listeners = new ArrayList<>();

    /**
     * 获取单实例对象
     */
    public static synchronized AppBackgroundDetector getInstance() {
        if (instance == null) {
            instance = new AppBackgroundDetector();
        }
        return instance;
    }

    /**
     * 注册
     *
     * @param application 应用的 Application 实例
     */
    public void register(Application application) {
        // Until this is called, no lifecycle events arrive and listeners are never notified.
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 注册监听者
     *
     * @param listener 监听者
     */
    public void registerStateListener(@NonNull AppStateListener listener) {
        // Duplicates are ignored, so each listener is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 注销监听
     *
     * @param listener 监听者
     */
    public void unregisterStateListener(@NonNull AppStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivities++;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The check runs before the increment, so only the first start after the count reached 0
        // in the background dispatches.
        if (resumedActivities == 0 && isInBackground) {
            isInBackground = false;
            dispatchAppForegrounded(activity);
        }
        resumedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        resumedActivities--;
        // The last started activity stopping moves the app to the background and notifies
        // listeners with that activity.
        if (resumedActivities == 0) {
            isInBackground = true;
            dispatchAppBackgrounded(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivities--;
        // Destroying every activity marks the app as in the background without notifying
        // listeners. The next start still dispatches a foreground event.
        if (createdActivities == 0) {
            isInBackground = true;
        }
    }

    /**
     * 处理后台事件
     */
    private void dispatchAppBackgrounded(Activity activity) {
        Log.d("AppState", "Application entered background");
        // Iterating over a copy lets a listener register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (AppStateListener listener : new ArrayList<>(listeners)) {
            listener.onAppBackgrounded(activity);
        }
    }

    /**
     * 处理前台事件
     */
    private void dispatchAppForegrounded(Activity activity) {
        Log.d("AppState", "Application returned to foreground");
        for (AppStateListener listener : new ArrayList<>(listeners)) {
            listener.onAppForegrounded(activity);
        }
    }

    /**
     * 当前是否处于后台状态
     */
    public static boolean isInBackground() {
        return isInBackground;
    }

    public interface AppStateListener {
        // 应用进入后台时调用
        void onAppBackgrounded(Activity activity);

        // 应用返回前台时调用
        void onAppForegrounded(Activity activity);
    }
}

/*
 * Shows a single non-cancelable loading dialog and tracks it in a static field, so showing a new
 * one first dismisses the old one. The static initializer registers lifecycle callbacks on the
 * application from IAPCommon, so that application must already be available when the class is
 * first used. After that, destroying any activity dismisses the tracked dialog. showLoading and
 * showProgressLoading build, show and track the dialog, while createLoading only builds one and
 * hands it back to the caller.
 */
package com.velrania.pay.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velrania.pay.base.R;
import com.velrania.pay.base.iap.IAPCommon;

/**
 * <p>加载dialog工具</p>
 */
public final class LoadingUtil {

    /**
     * Not instantiable; every member is static.
     */
    private LoadingUtil() {
    }

    static {
        // Runs once, when the class loads.
        Application application = IAPCommon.getInstance().getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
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
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Fires for every destroyed activity, not only the one that owns the dialog, so
                // closing any screen hides the current loading view.
                dismissLoading();
            }
        });
    }

    /**
     * The one dialog shown through this class, or null when none is showing.
     */
    private static AlertDialog loading;

    /**
     * 显示loading view，当要使用的activity被销毁或隐藏了loading view，loading view会自动隐藏
     *
     * @param activity 使用loading view的activity
     * @param text     文件框显示的文本
     */
    public static void showLoading(Activity activity, String text) {
        // A finishing activity gets no dialog at all.
        if (activity.isFinishing())
            return;
        // Dismissing first keeps at most one tracked dialog open.
        dismissLoading();
        // 加载布局
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_loading, null);
        loading = new AlertDialog.Builder(activity).setView(view).create();
        loading.setCancelable(false);
        loading.show();
        // The window is sized after show(); 200 dp becomes pixels by density, so at density 3.0
        // the width is 600 px, and the height wraps its content.
        Window window = loading.getWindow();
        if (window != null) {
            window.setLayout((int) (200 * activity.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets the inflated layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView textView = view.findViewById(R.id.tv_loading_text);
        textView.setText(text);
    }
    /**
     * Same as showLoading, but it leaves the text unset and returns the TextView so the caller can
     * update it, for example with progress; it returns null when the activity is finishing.
     */
    public static TextView showProgressLoading(Activity activity) {
        if (activity.isFinishing())
            return null;
        dismissLoading();
        // 加载布局
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_loading, null);
        loading = new AlertDialog.Builder(activity).setView(view).create();
        loading.setCancelable(false);
        loading.show();
        Window window = loading.getWindow();
        if (window != null) {
            window.setLayout((int) (200 * activity.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView textView = view.findViewById(R.id.tv_loading_text);
        return textView;
    }

    /**
     * Builds the dialog without showing it or storing it in the static field, so the caller must
     * show and dismiss it, and the destroy callback will not close it; it still dismisses any
     * tracked dialog first.
     */
    public static AlertDialog createLoading(Activity activity, String text) {
        if (activity.isFinishing())
            return null;
        dismissLoading();
        // 加载布局
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_loading, null);
        // This local variable shadows the static field, which stays null after this call.
        AlertDialog loading = new AlertDialog.Builder(activity).setView(view).create();
        loading.setCancelable(false);
        Window window = loading.getWindow();
        if (window != null) {
            window.setLayout((int) (200 * activity.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView textView = view.findViewById(R.id.tv_loading_text);
        textView.setText(text);
        return loading;
    }

    /**
     * 隐藏当前显示的loading view
     */
    public static void dismissLoading() {
        // The null check makes repeated calls harmless, and clearing the field makes the next call
        // do nothing.
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}

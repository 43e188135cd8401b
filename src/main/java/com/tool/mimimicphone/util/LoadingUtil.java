/*
 * Keeps at most one app-wide loading dialog in a static field. showLoading replaces any current
 * one with a new non-cancelable, 200dp-wide dialog showing the caller's text, and dismissLoading
 * closes and forgets it. createLoading builds the same dialog without showing or storing it, so
 * the caller owns that instance. A static block runs when the class is first used and hooks the
 * application's activity lifecycle, so that destroying any activity closes the stored dialog. All
 * calls touch UI objects and belong on the main thread.
 */
package com.tool.mimimicphone.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tool.mimimicphone.MyApplication;
import com.tool.mimimicphone.R;

/**
 * 全局加载弹窗工具类
 */
public final class LoadingUtil {

    /**
     * The one dialog that showLoading tracks; null when none is open. Only showLoading sets it,
     * and only dismissLoading clears it.
     */
    private static AlertDialog loading;

    // 工具类防止实例化
    private LoadingUtil() {}

    /**
     * 显示加载弹窗
     * @param activity 当前 Activity 上下文
     * @param text 显示的加载文本
     */
    public static void showLoading(Activity activity, String text) {
        // 1. 检查Activity是否有效
        if (activity.isFinishing()) return;

        // 2. 销毁已有弹窗
        dismissLoading();

        // 3. 创建新弹窗
        View dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.wm_dialog_loading, null);

        // The builder takes the activity, so the dialog is bound to that activity's window.
        loading = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();

        loading.setCancelable(false); // 仅通过代码控制取消

        // 4. 显示弹窗
        loading.show();

        // Width is 200dp in pixels: at density 2.0 that is 400px. Height follows the content, and
        // the transparent drawable replaces the default dialog background.
        Window window = loading.getWindow();
        if (window != null) {
            int width = (int) (200 * activity.getResources().getDisplayMetrics().density);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(
                    new android.graphics.drawable.ColorDrawable(
                            android.graphics.Color.TRANSPARENT
                    )
            );
        }

        // 5. 设置加载文本
        TextView tvText = dialogView.findViewById(R.id.tv_loading_text);
        // The dialog holds this same inflated view, so setting the text after show() still shows
        // up at once.
        tvText.setText(text);
    }

    /**
     * 创建加载弹窗（不立即显示）
     * @param activity 当前 Activity 上下文
     * @param text 显示的加载文本
     * @return 创建好的加载弹窗实例
     */
    public static AlertDialog createLoading(Activity activity, String text) {
        // 1. 检查Activity是否有效
        if (activity.isFinishing()) return null;

        // 2. 销毁已有弹窗
        dismissLoading();

        // 3. 创建新弹窗
        View dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.wm_dialog_loading, null);

        // This local variable shadows the static field, so the dialog is never recorded.
        // dismissLoading and the lifecycle hook will not close it; the caller must dismiss it, and
        // must handle the null returned for a finishing activity.
        AlertDialog loading = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();

        loading.setCancelable(false); // 仅通过代码控制取消

        Window window = loading.getWindow();
        if (window != null) {
            int width = (int) (200 * activity.getResources().getDisplayMetrics().density);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(
                    new android.graphics.drawable.ColorDrawable(
                            android.graphics.Color.TRANSPARENT
                    )
            );
        }

        // 4. 设置加载文本
        TextView tvText = dialogView.findViewById(R.id.tv_loading_text);
        tvText.setText(text);

        return loading;
    }

    /**
     * 关闭加载弹窗
     */
    public static void dismissLoading() {
        // The null check lets this be called any number of times, including from both show methods
        // before anything exists.
        if (loading != null) {
            loading.dismiss();
            // Clearing the reference lets a later showLoading start fresh and drops the dialog's
            // hold on its activity.
            loading = null;
        }
    }

    // 在Application中自动管理Activity销毁
    static {
        // 注册全局Activity生命周期监听
        MyApplication.getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {

                    @Override public void onActivityCreated(Activity a, Bundle b) {}
                    @Override public void onActivityStarted(Activity a) {}
                    @Override public void onActivityResumed(Activity a) {}
                    @Override public void onActivityPaused(Activity a) {}
                    @Override public void onActivityStopped(Activity a) {}
                    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}

                    // Fires for every activity, not just the one that opened the dialog, so
                    // finishing any screen closes the shared dialog.
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // 任一Activity销毁时自动关闭弹窗
                        dismissLoading();
                    }
                }
        );
    }
}

/*
 * Shows a loading dialog built from R.layout.wm_dialog_loading: non-cancelable, 200
 * density-independent pixels wide, on a transparent background. The static loading field tracks at
 * most one shown dialog; each show call dismisses the tracked one first, and dismissLoading closes
 * it. A static block runs when the class is first used and registers activity callbacks on the
 * CommonConfig context, so destroying any activity dismisses the tracked dialog. CommonConfig must
 * already hold its context at that point.
 */
package com.wm.common.util;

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

import com.wm.common.CommonConfig;
import com.wm.common.R;

public final class LoadingUtil {

    /**
     * Only showLoading and showProgressLoading set this field; dialogs from createLoading are
     * never tracked here.
     */
    private static AlertDialog loading;

    static {
        CommonConfig.getInstance().getContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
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
                // Fires for every activity, so destroying one activity also closes a dialog shown
                // over another.
                dismissLoading();
            }
        });
    }


    private LoadingUtil() {
    }


    public static void showLoading(Activity activity, String text) {
        // A finishing activity gets no dialog, and the earlier tracked dialog is not dismissed
        // either.
        if (!activity.isFinishing()) {
            dismissLoading();
            View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_loading, null);
            loading = new AlertDialog.Builder(activity).setView(view).create();
            loading.setCancelable(false);
            loading.show();
            Window window = loading.getWindow();
            if (window != null) {
                // Width is density × 200 truncated to an int; for example, density 2.75 gives 550
                // px.
                int w = (int) (activity.getResources().getDisplayMetrics().density * 200);
                window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView tvLoadingText = view.findViewById(R.id.tv_loading_text);
            tvLoadingText.setText(text);
        }
    }


    /**
     * Returns the dialog's text view so the caller can set or update the text itself; returns null
     * for a finishing activity.
     */
    public static TextView showProgressLoading(Activity activity) {
        if (!activity.isFinishing()) {
            dismissLoading();
            View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_loading, null);
            loading = new AlertDialog.Builder(activity).setView(view).create();
            loading.setCancelable(false);
            loading.show();
            Window window = loading.getWindow();
            if (window != null) {
                int w = (int) (activity.getResources().getDisplayMetrics().density * 200);
                window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView tvLoadingText = view.findViewById(R.id.tv_loading_text);
            return tvLoadingText;
        }
        return null;
    }


    /**
     * Builds the dialog but neither shows it nor stores it, so the caller must show and dismiss
     * it; it still dismisses the tracked dialog first.
     */
    public static AlertDialog createLoading(Activity activity, String text) {
        if (!activity.isFinishing()) {
            dismissLoading();
            View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_loading, null);
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(view).create();
            alertDialog.setCancelable(false);
            Window window = alertDialog.getWindow();
            if (window != null) {
                int w = (int) (activity.getResources().getDisplayMetrics().density * 200);
                window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView tvLoadingText = view.findViewById(R.id.tv_loading_text);
            tvLoadingText.setText(text);
            return alertDialog;
        }
        return null;
    }

    /**
     * Clearing the field makes every call after the first do nothing until another dialog is
     * shown.
     */
    public static void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}

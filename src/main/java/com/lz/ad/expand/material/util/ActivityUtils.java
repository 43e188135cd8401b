/*
 * Launches an activity for a result without a launcher registered up front. Each call registers a
 * one-off launcher in the activity's result registry under a new key, launches it, and unregisters
 * it when the result comes back.
 */
package com.lz.ad.expand.material.util;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivityUtils {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    /**
     * 打开页面并在其返回时回调结果。可在任意时刻调用（不受 onStart 前注册的限制），结果回来后注销
     */
    public static void requestActivityResult(ComponentActivity activity, Intent intent, ActivityResultCallback<ActivityResult> callback) {
        // The atomic counter gives each call its own key across threads, so two pending requests
        // never share a registration.
        String key = "activity_result_" + NEXT_KEY.getAndIncrement();
        // A one-element array lets the result lambda reach the launcher that register returns,
        // since the lambda is built before that value exists.
        ActivityResultLauncher<Intent>[] holder = new ActivityResultLauncher[1];
        holder[0] = activity.getActivityResultRegistry().register(key, new ActivityResultContracts.StartActivityForResult(), result -> {
            // Unregistering before the callback runs frees the key even if the callback throws.
            holder[0].unregister();
            callback.onActivityResult(result);
        });
        holder[0].launch(intent);
    }
}

/*
 * IEventTrack backend for Firebase. init only starts FirebaseApp, and initCreate and purchaseEvent
 * do nothing. Both logEvent forms end in the Bundle overload, which logs the event at verbose
 * level and then sends it to FirebaseAnalytics.
 */
package com.velrania.lib.track.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrania.lib.track.bean.TrackConfig;
import com.velrania.lib.track.constant.TrackConstant;
import com.velrania.lib.track.interf.IEventTrack;

public class FireBaseTrack implements IEventTrack {

    @Override
    public void init(@NonNull Context context) {
        // Passes an empty TrackConfig, which the two-argument init does not read.
        this.init(context, new TrackConfig());
    }

    @Override
    public void init(@NonNull Context context, @NonNull TrackConfig trackConfig) {
        FirebaseApp.initializeApp(context);
    }

    @Override
    public void initCreate(@NonNull Activity activity) {
    }

    @Override
    public void purchaseEvent(@NonNull Context context,
                              final String productName,
                              final String currencyCode,
                              final int quantity,
                              final double price) {
    }

    @Override
    public void logEvent(@NonNull Context context, @NonNull String eventName,  @NonNull String... params) {
        // 参数按 key、value 成对排列
        Bundle bundle = new Bundle();
        // Reads params as key, value pairs, so an odd trailing key is dropped: ("a", "1", "b")
        // sends only a=1.
        for(int i = 0; i < params.length / 2; i++){
            int k = 2 * i;
            bundle.putString(params[k], params[k + 1]);
        }
        logEvent(context, eventName, bundle);
    }

    @Override
    public void logEvent(@NonNull Context context, @NonNull String eventName, @Nullable Bundle params) {
        // A null Bundle is replaced so that toString and FirebaseAnalytics always receive one.
        if (params == null) {
            params = new Bundle();
        }
        Log.v(TrackConstant.LOG_TAG, "FireBase埋点：" + eventName + " " + params.toString());
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }

}

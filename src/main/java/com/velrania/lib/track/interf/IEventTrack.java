/*
 * Contract every tracking backend implements. TrackManager calls init(Context) on each backend,
 * initCreate for each activity, and forwards purchase and event calls. Because TrackManager
 * creates backends by class name, an implementation also needs an accessible no-argument
 * constructor.
 */
package com.velrania.lib.track.interf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrania.lib.track.bean.TrackConfig;

public interface IEventTrack {

    void init(@NonNull Context context);

    void init(@NonNull Context context, @NonNull TrackConfig trackConfig);

    /**
     * FireBaseTrack reads params as alternating keys and values.
     */
    void logEvent(@NonNull Context context, @NonNull String eventName, @NonNull String... params);

    void logEvent(@NonNull Context context, @NonNull String eventName, @Nullable Bundle params);

    void initCreate(@NonNull Activity activity);

    void purchaseEvent(@NonNull Context context,
                         final String productName,
                         final String currencyCode,
                         final int quantity,
                         final double price);
}

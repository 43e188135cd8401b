/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * before that callback.
 */
package com.lz.ad.common;

import android.app.Application;

public abstract class CommonApplication extends Application {
    private static CommonApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static CommonApplication getInstance() {
        return instance;
    }
}

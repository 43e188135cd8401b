/*
 * Process-wide application class that keeps a static instance and a static context for code
 * without an Activity at hand. onCreate plants the log tree first, so later setup can log, then
 * configures the shared CommonConfig, starts the third-party SDKs through SDKInitListenerImpl with
 * flag 0x1, and registers an activity lifecycle logger.
 */
package com.tool.mimimicphone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lz.ad.log.ZLog;
import com.lz.ad.log.tree.ZTree;
import com.wm.common.CommonConfig;

public class MyApplication extends Application {
    private static MyApplication mInstance;
    /**
     * Set in the constructor, so getContext() already works before onCreate, while
     * getApplication() returns null until onCreate has run.
     */
    private static Context mContext;

    public MyApplication(){
        this.mContext = this;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        initLog();
        initCommon();

        new SDKInitListenerImpl(this).initThirdSdk(0x1);

        initDebug();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Points the static context at the application context again whenever low memory is
        // reported.
        mContext = getApplicationContext();
    }

    private void initLog() {
        ZLog.plant(new ZTree());
    }

    private void initCommon() {
        // Debug mode is off, and the privacy consent requirement is turned off; init() must run
        // after all the setters.
        CommonConfig.getInstance()
                .setContext(this)
                .setDebug(false)
                .setNeedAgreePrivacy(false)
                .setAppName(getString(R.string.app_name))
                .setPolicyUrl("https://docs.example/privacy-policy/",
                        "https://docs.example/privacy-policy/",
                        "https://docs.example/privacy-policy/")
                .setProtocolUrl("https://docs.example/terms-of-use/",
                        "https://docs.example/terms-of-use/",
                        "https://docs.example/terms-of-use/")
                .setFlavor("google")
                .init();
    }

    private void initDebug() {
        // Only activity creation is logged, with the activity's class name; every other lifecycle
        // callback is left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ZLog.i("---------------------------- 创建页面实例：" + activity.getLocalClassName() + " ----------------------------");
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

            }
        });
    }

    public static Application getApplication() {
        return mInstance;
    }

    public static Context getContext() {
        return mContext;
    }

}

/*
 * Forwards analytics calls from the common analysis adapter interface to the TalkingData SDK. It
 * also times each screen by reporting every activity as a page. init must run before anything
 * else: it turns off collection of device identifiers, MAC address, app list and location. It then
 * registers this object for activity lifecycle callbacks and starts the SDK using values from the
 * shared CommonConfig singleton. After that, resumes and pauses become page begin and end calls,
 * and the event and global key-value methods pass straight through.
 */
package com.wm.talkingdataanalysis;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tendcloud.tenddata.TalkingDataSDK;
import com.tendcloud.tenddata.TalkingDataSDKConfig;
import com.wm.common.CommonConfig;
import com.wm.common.analysis.TalkingdataAnalysisAdapter;

import java.util.Map;

public final class TalkingdataAnalysisManager implements Application.ActivityLifecycleCallbacks, TalkingdataAnalysisAdapter {
    @Override
    public void init() {
        TalkingDataSDKConfig config = new TalkingDataSDKConfig();
        config.setIMEIAndMEIDEnabled(false).setMACEnabled(false).setAppListEnabled(false).setLocationEnabled(false);
        // The collection switches are applied with setConfig before initSDK is called below.
        TalkingDataSDK.setConfig(config);
        TalkingDataSDK.setConfigurationDisable(9);
        // Registering on the shared context lets the resume and pause callbacks below fire for
        // activities across the app.
        CommonConfig.getInstance().getContext().registerActivityLifecycleCallbacks(this);
        TalkingDataSDK.initSDK(CommonConfig.getInstance().getContext(), CommonConfig.getInstance().getTalkingDataAppId(), CommonConfig.getInstance().getFlavor(), "");
        TalkingDataSDK.setReportUncaughtExceptions(true);
        TalkingDataSDK.startA(CommonConfig.getInstance().getContext());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The page name is the activity's simple class name, so same-named activities in different
        // packages report as one page.
        TalkingDataSDK.onPageBegin(activity, activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Uses the same name as onPageBegin, so each page is timed from resume to pause.
        TalkingDataSDK.onPageEnd(activity, activity.getClass().getSimpleName());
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

    @Override
    public void onTalkingdataAnalysisEvent(String eventId) {
        TalkingDataSDK.onEvent(CommonConfig.getInstance().getContext(), eventId, null);
    }

    @Override
    public void onTalkingdataAnalysisEvent(String eventId, String label) {
        TalkingDataSDK.onEvent(CommonConfig.getInstance().getContext(), eventId, null);
    }

    @Override
    public void onTalkingdataAnalysisEvent(String eventId, String label, Map<String, Object> params) {
        TalkingDataSDK.onEvent(CommonConfig.getInstance().getContext(), eventId, params);
    }

    @Override
    public void setTalkingdataAnalysisGlobalKV(String k, Object v) {
        TalkingDataSDK.setGlobalKV(k, v);
    }

    @Override
    public void removeTalkingdataAnalysisGlobalKV(String k) {
        TalkingDataSDK.removeGlobalKV(k);
    }
}

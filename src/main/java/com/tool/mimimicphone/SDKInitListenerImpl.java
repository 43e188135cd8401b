/*
 * When initThirdSdk is called, starts the tracking, analysis and ad libraries using the
 * application returned by Utils.getApp rather than the stored context, then sends app-start
 * analytics. The type argument is not read.
 */
package com.tool.mimimicphone;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.privacy.SdkInitListener;
import com.wm.common.util.AnalysisUtil;
import com.wm.netpoweranalysis.NetpowerAnalysisCore;
import com.velrania.lib.ad.AdManager;
import com.velrania.lib.track.TrackManager;

/**
 * SDK初始化
 */
public class SDKInitListenerImpl implements SdkInitListener {

    private final Context context;

    public SDKInitListenerImpl(Context context) {
        this.context = context;
    }


    /**
     * 初始化的第三方sdk
     */
    @Override
    public void initThirdSdk(int type) {
        TrackManager.getInstance().init(Utils.getApp());

        BriefAnalysisManager.getInstance().init();
        NetpowerAnalysisCore.getInstance().setPackageName("com.microphone.bbmic.lite.abroad");

        AdManager.getInstance().initialize(Utils.getApp(), 0);

        // A stored preference flag marks the first run. The first call sets it and sends
        // app_first_launch once, and later calls skip that event.
        boolean isFirstLaunch = SPUtils.getInstance().getBoolean("isFirstLaunch", false);
        if (!isFirstLaunch) {
            SPUtils.getInstance().put("isFirstLaunch", true);
            AnalysisUtil.onEvent("app_first_launch");
        }
        AnalysisUtil.OnAppStart();
    }
}

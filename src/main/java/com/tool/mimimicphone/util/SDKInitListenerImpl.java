/*
 * Privacy SDK callback that starts third-party SDKs once it is invoked. initThirdSdk sets up the
 * shared-preference store, allows AGConnect network access and registers activity lifecycle
 * handling on the application. Only when AntiBreakDebug reports no load error does it run its
 * check and initialise Msa with a certificate from AntiBreakDebug.
 */
package com.tool.mimimicphone.util;

import android.content.Context;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;
import com.tool.mimimicphone.MyApplication;
import com.tool.mimimicphone.jni.ActivityLifeCycleUtil;
import com.tool.mimimicphone.jni.AntiBreakDebug;
import com.wm.common.privacy.SdkInitListener;
import com.wm.msa.Msa;

public class SDKInitListenerImpl implements SdkInitListener {

    private final Context context;

    public SDKInitListenerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void initThirdSdk(int startMode) {
        SharedPrefUtil.init(context);
        AccessNetworkManager.getInstance().setAccessNetwork(true);
        ActivityLifeCycleUtil.register(MyApplication.getInstance());
        // Exceptions from the check or Msa setup are printed and swallowed, so the earlier steps
        // stay in effect and startup goes on.
        try {
            if (AntiBreakDebug.getLoadError() == null) {
                AntiBreakDebug.check_fork();
                Msa.init(context, AntiBreakDebug.getMsaCerPem());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否初始化分析SDK
     *
     * @return 是为true
     */
    @Override
    public boolean isInitAnalysisSdk() {
        // Always true, so the analysis SDK is always initialised.
        return true;
    }
}

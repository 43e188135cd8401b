/*
 * Reads the Google Play install referrer on each init call and caches it in a process-wide
 * singleton. init closes any earlier client, opens a new connection and returns at once; the
 * referrer string and details are filled in later on the listener callback, so getInstallReferrer
 * returns null until a successful setup and keeps the last non-empty value after that. Failures
 * are swallowed, leaving the earlier values in place.
 */
package com.wm.netpoweranalysis.installReferrer;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Google referrer渠道初始化
 */
public class InstallReferrerUtil {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile InstallReferrerUtil INSTANCE;
    private InstallReferrerClient referrerClient;
    private ReferrerDetails referrerDetails = null;
    private String installReferrer;

    public static InstallReferrerUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (InstallReferrerUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InstallReferrerUtil();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        try {
            // Ending the previous client first keeps a repeated init from leaving an older
            // connection open.
            if (referrerClient != null) referrerClient.endConnection();
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        if (referrerClient == null) return;
                        try {

                            referrerDetails = referrerClient.getInstallReferrer();
                            String referrer = referrerDetails.getInstallReferrer();
                            // An empty referrer does not overwrite a value cached by an earlier
                            // init.
                            if (!TextUtils.isEmpty(referrer)) {
                                installReferrer = referrer;
                            }

                        } catch (Exception e) {

                        }
                    }
                    // The connection is closed once setup has finished, whatever the result.
                    referrerClient.endConnection();// 读取结束后断开与服务的连接
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 安装来源，google特有
     */
    public String getInstallReferrer() {
        return installReferrer;
    }

    public InstallReferrerClient getReferrerClient() {
        return referrerClient;
    }

    public ReferrerDetails getReferrerDetails() {
        return referrerDetails;
    }
}

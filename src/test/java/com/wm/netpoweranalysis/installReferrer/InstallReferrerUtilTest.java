/*
 * Gives the Robolectric package manager a Play Store package and a bindable install referrer
 * service that always answers with a fixed referrer. The test then checks that the SDK's common
 * data reports that referrer as installSource, and that a channel stored later through
 * DataPersistence takes its place. startCollector runs first so the SDK starts from cleared
 * preferences and static singletons.
 */
package com.wm.netpoweranalysis.installReferrer;

import static com.wm.netpoweranalysis.NetpowerTestSupport.startApp;
import static com.wm.netpoweranalysis.NetpowerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.netpoweranalysis.DataPersistence;
import com.wm.netpoweranalysis.NetpowerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import netpower.collector.CollectorServer;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerUtilTest {
    private CollectorServer server;

    @Before
    public void setUp() throws Exception {
        server = NetpowerTestSupport.startCollector();
        // The host's Play Store, with its install referrer service
        Application app = RuntimeEnvironment.getApplication();
        // The service is installed, given the BIND_GET_INSTALL_REFERRER_SERVICE intent filter and
        // bound to a stub, so an intent with that action can find it and connect to it.
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=spring_ads");
                return details;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playReferrerIsTheInstallSourceUntilAttributionGivesOne() throws Exception {
        startApp();
        // The referrer comes back through the bound service after start, so the test waits until
        // InstallReferrerUtil holds it.
        waitFor(() -> InstallReferrerUtil.getInstance().getInstallReferrer() != null);
        assertEquals("utm_source=spring_ads", BriefAnalysisManager.getInstance().getNetpowerAnalysisCommonData().get("installSource"));
        // A stored channel takes precedence over the Play referrer in installSource.
        DataPersistence.getInstance().setInstallSourceChannel("tencent");
        assertEquals("tencent", BriefAnalysisManager.getInstance().getNetpowerAnalysisCommonData().get("installSource"));
    }
}

/*
 * Registers an ad click on the collector for an OAID, sends the install source event and checks
 * what the SDK keeps from the attribution. A click with no platform stores the channel, callback
 * and plan, copies the channel into the track parameters and sends wm_ad_plan_new_user. A click
 * naming a platform also stores a retry URL and that platform, and the retry calls the activation
 * endpoint once, then clears the URL and the retry flag.
 */
package com.wm.netpoweranalysis.installReferrer;

import static com.wm.netpoweranalysis.NetpowerTestSupport.eventNames;
import static com.wm.netpoweranalysis.NetpowerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wm.common.util.IdUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.DataPersistence;
import com.wm.netpoweranalysis.NetpowerTestSupport;
import com.wm.netpoweranalysis.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import netpower.collector.CollectorServer;

@RunWith(RobolectricTestRunner.class)
public class InstallSourceEventUtilsTest {
    private CollectorServer server;

    @Before
    public void setUp() throws Exception {
        server = NetpowerTestSupport.startCollector();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void attributedClickGivesChannelCallbackAndNewUserEvent() throws Exception {
        IdUtil.setOAID("oaid-7");
        // Here the click gives channel tencent, plan plan-9 and callback cb-123, with null for the
        // platform.
        server.addClick("oaid-7", "tencent", "plan-9", "cb-123", null);
        InstallSourceEventUtils.getInstance().sendInstallSourceEvent();
        waitFor(() -> eventNames(server.events).contains("wm_ad_plan_new_user"));
        assertTrue(eventNames(server.events).contains("wm_ad_plan_new_user"));
        assertEquals("tencent", DataPersistence.getInstance().getInstallSourceChannel());
        // The channel also becomes the update source in the shared track parameters.
        assertEquals("tencent", Utils.trackParamsBean.getUpdateSource());
        assertEquals("cb-123", DataPersistence.getInstance().getCallbackData());
        assertEquals("plan-9", DataPersistence.getInstance().getAdData());
    }

    @Test
    public void platformThatWantsConfirmationIsCalledOnTheRetry() throws Exception {
        IdUtil.setOAID("oaid-8");
        server.addClick("oaid-8", "toutiao", "plan-1", "cb-9", "ocean");
        InstallSourceEventUtils.getInstance().sendInstallSourceEvent();
        // The retry URL is stored before the activation reaches the collector, so the platform can
        // be checked at this point.
        waitFor(() -> !SPUtil.getString("wm_sp_retry_url").isEmpty());
        assertEquals("ocean", SPUtil.getString("wm_sp_retry_ad_platform"));
        // Waits for both the activation and the cleared URL; exactly one activation call is
        // expected.
        waitFor(() -> !server.activations.isEmpty() && SPUtil.getString("wm_sp_retry_url").isEmpty());
        assertEquals(1, server.activations.size());
        assertEquals("", SPUtil.getString("wm_sp_retry_url"));
        assertEquals(0, SPUtil.getInt("wm_sp_retry_install_source"));
    }
}

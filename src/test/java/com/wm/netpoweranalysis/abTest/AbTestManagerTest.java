/*
 * Checks that A/B groups fetched from the collector at start label later events. Experiment t1 is
 * added with 3600 and groups a and b, t2 with 0 and one group; the event's "u.ab" label must be
 * t1:A or t1:B, leaving t2 out. getAbTestLabels must return the same string, and the app id set in
 * the test is needed for the fetch at start.
 */
package com.wm.netpoweranalysis.abTest;

import static com.wm.netpoweranalysis.NetpowerTestSupport.eventNames;
import static com.wm.netpoweranalysis.NetpowerTestSupport.startApp;
import static com.wm.netpoweranalysis.NetpowerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wm.common.CommonConfig;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.NetPowerAnalysisConstants;
import com.wm.netpoweranalysis.NetpowerAnalysisCore;
import com.wm.netpoweranalysis.NetpowerTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import netpower.collector.CollectorServer;

@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {
    private CollectorServer server;

    @Before
    public void setUp() throws Exception {
        server = NetpowerTestSupport.startCollector();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the app id set by the test so it does not reach the next test through the shared
        // CommonConfig instance.
        CommonConfig.getInstance().setAppId(null);
    }

    @Test
    public void groupsFetchedAtStartLabelLaterEventsAndEndedOnesDrop() throws Exception {
        server.addExperiment("t1", 3600, "paywall", "a", "b");
        server.addExperiment("t2", 0, "banner", "on");
        CommonConfig.getInstance().setAppId("app-1");
        startApp();
        // Waits until the fetched groups are stored under WM_AB_TEST_DATA before sending the
        // event, so the label is in place when the event is built.
        waitFor(() -> !SPUtil.getString(NetPowerAnalysisConstants.AbTestKey.WM_AB_TEST_DATA).isEmpty());
        NetpowerAnalysisCore.getInstance().uploadData("ab_check", new JSONObject());
        waitFor(() -> eventNames(server.events).contains("ab_check"));
        JsonObject event = server.events.get(eventNames(server.events).indexOf("ab_check"));
        String label = event.getAsJsonObject("u").get("ab").getAsString();
        assertTrue(label, label.equals("t1:A") || label.equals("t1:B"));
        assertEquals(label, AbTestManager.getInstance().getAbTestLabels());
    }
}

/*
 * Sends events through NetpowerAnalysisCore to a local CollectorServer and reads them back as
 * JSON: upstream headers under "u", the reported package under "a", daily counters under "ep" and
 * "d". startCollector clears the SDK's stored and static state before each test, and the server is
 * stopped after it.
 */
package com.wm.netpoweranalysis;

import static com.wm.netpoweranalysis.NetpowerTestSupport.eventNames;
import static com.wm.netpoweranalysis.NetpowerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.sqlite.WmTrackSqliteManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import netpower.collector.CollectorServer;

@RunWith(RobolectricTestRunner.class)
public class NetpowerAnalysisCoreTest {
    private CollectorServer server;
    private NetpowerAnalysisCore core;

    @Before
    public void setUp() throws Exception {
        server = NetpowerTestSupport.startCollector();
        core = NetpowerAnalysisCore.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Records how many events the server holds, uploads an empty event, then runs the looper until
     * an event with this name sits at or past that count, so an older event of the same name
     * cannot end the wait; it returns the newest match.
     */
    private JsonObject track(String name) throws InterruptedException {
        int before = server.events.size();
        core.uploadData(name, new JSONObject());
        waitFor(() -> eventNames(server.events).lastIndexOf(name) >= before);
        return server.events.get(eventNames(server.events).lastIndexOf(name));
    }

    @Test
    public void upstreamHeadersGoIntoEveryEventAndThePayHeader() throws Exception {
        Map<String, Object> headers = new HashMap<>();
        headers.put("campaign", "spring");
        core.setHeaders(headers);
        assertEquals("spring", track("header_check").getAsJsonObject("u").get("campaign").getAsString());
        // The same headers must also appear in the "header" object of the JSON string kept under
        // pay_analysis.
        JSONObject pay = new JSONObject(core.payAnalysisHashMap().get("pay_analysis"));
        assertEquals("spring", pay.getJSONObject("header").getString("campaign"));
    }

    @Test
    public void reportedPackageNameIsTheEventsApp() throws Exception {
        core.setPackageName("com.example.reported");
        assertEquals("com.example.reported", track("package_check").getAsJsonObject("a").get("ad").getAsString());
    }

    @Test
    public void dailyCountersCountEachEventAndRestartOnANewDay() throws Exception {
        // The day's first tap carries serialNo 0 and the next one 1, while the "c" field under "d"
        // is filled in.
        assertEquals(0, track("tap").getAsJsonObject("ep").get("serialNo").getAsInt());
        JsonObject second = track("tap");
        assertEquals(1, second.getAsJsonObject("ep").get("serialNo").getAsInt());
        assertFalse(second.getAsJsonObject("d").get("c").getAsString().isEmpty());
        // the last counted day was the day before yesterday
        SPUtil.putLong("netpower_event_daily", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        // Clearing the received list sets the count that track waits past back to 0, so only the
        // tap sent after the day change is read.
        server.events.clear();
        assertEquals(0, track("tap").getAsJsonObject("ep").get("serialNo").getAsInt());
    }

    @Test
    public void closedStoreKeepsNoMoreEvents() {
        // After onDestroyed, an insert into the track store returns false.
        core.onDestroyed();
        assertFalse(WmTrackSqliteManager.getInstance().insert("{}"));
    }
}

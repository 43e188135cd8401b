/*
 * Points IPParseUtils at the collector's location endpoint and checks that a located IP is set in
 * the shared track parameters and fills the "g" object of later events, with the city under "cy"
 * and the latitude under "lu". IP_PARSE_URL is a static field, so setUp saves the current value
 * and tearDown puts it back.
 */
package com.wm.netpoweranalysis.utils;

import static com.wm.netpoweranalysis.NetpowerTestSupport.eventNames;
import static com.wm.netpoweranalysis.NetpowerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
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
public class IPParseUtilsTest {
    private CollectorServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        server = NetpowerTestSupport.startCollector();
        url = IPParseUtils.IP_PARSE_URL;
        IPParseUtils.IP_PARSE_URL = server.getUrl() + "ws/location/v1/ip?key=";
    }

    @After
    public void tearDown() {
        IPParseUtils.IP_PARSE_URL = url;
        server.stop();
    }

    @Test
    public void locatedIpFillsTheEventsIpAndGeo() throws Exception {
        server.addLocation("127.0.0.1", "China", "Guangdong", "Shenzhen", "Nanshan", "440305", "22.53", "113.93");
        IPParseUtils.requestIpParse();
        // getIPInfo stays null until the lookup's reply is parsed, so the wait covers the network
        // call.
        waitFor(() -> IPParseUtils.getIPInfo() != null);
        assertEquals("127.0.0.1", Utils.trackParamsBean.getIp());
        NetpowerAnalysisCore.getInstance().uploadData("geo_check", new JSONObject());
        waitFor(() -> eventNames(server.events).contains("geo_check"));
        JsonObject geo = server.events.get(eventNames(server.events).indexOf("geo_check")).getAsJsonObject("g");
        assertEquals("Shenzhen", geo.get("cy").getAsString());
        assertEquals("22.53", geo.get("lu").getAsString());
    }
}

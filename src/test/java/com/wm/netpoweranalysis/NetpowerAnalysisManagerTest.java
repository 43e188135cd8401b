/*
 * Starts the SDK through BriefAnalysisManager against a local collector and checks what it sends
 * and keeps. On a first start, or when the stored version code differs from the app's, it sends
 * np_callback_event before wm_launch_event and stores user and device ids from the server; on a
 * later start of the same version it sends only the launch. GenuineEvent is queued, then removed
 * once accepted or kept for retry when refused, and a source event goes to the conversion endpoint
 * with the stored callback. Preferences set before startApp pose as an earlier install.
 */
package com.wm.netpoweranalysis;

import static com.wm.netpoweranalysis.NetpowerTestSupport.eventNames;
import static com.wm.netpoweranalysis.NetpowerTestSupport.queued;
import static com.wm.netpoweranalysis.NetpowerTestSupport.startApp;
import static com.wm.netpoweranalysis.NetpowerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.IdUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.sqlite.TrackData;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import netpower.collector.CollectorServer;

@RunWith(RobolectricTestRunner.class)
public class NetpowerAnalysisManagerTest {
    private CollectorServer server;

    @Before
    public void setUp() throws Exception {
        server = NetpowerTestSupport.startCollector();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Scans the local queue for a row whose JSON holds the event name; with failedBefore the row
     * must also have been tried at least twice and not be marked as sending.
     */
    private boolean queuedHas(String eventName, boolean failedBefore) {
        for (TrackData data : queued()) {
            if (data.getTrackData().contains("\"en\":\"" + eventName + "\"") && (!failedBefore || data.getRetryCount() >= 2 && "false".equals(data.getIsSending()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstStartActivatesThenReportsLaunchAndGetsServerIds() throws Exception {
        IdUtil.setOAID("oaid-1");
        startApp();
        // The wait ends only when the launch event has arrived and a user id from the server is
        // stored.
        waitFor(() -> eventNames(server.events).contains("wm_launch_event") && !SPUtil.getString("userIdFromServer").isEmpty());
        List<String> names = eventNames(server.events);
        assertTrue(names.toString(), names.contains("np_callback_event"));
        // The activation must reach the server before the launch.
        assertTrue(names.indexOf("np_callback_event") < names.indexOf("wm_launch_event"));
        assertTrue(NetpowerAnalysisCore.getInstance().isActive());
        // Once activation has been sent, nothing is left under np_callback_event in the SDK's own
        // preferences.
        assertEquals("", CommonConfig.getInstance().getContext().getSharedPreferences("netpower_analysis_sp", Context.MODE_PRIVATE)
                .getString("np_callback_event", ""));
        assertFalse(SPUtil.getString("deviceIdFromServer").isEmpty());
    }

    @Test
    public void laterStartReportsOnlyTheLaunch() throws Exception {
        // An active flag plus a stored version code equal to the current one stand for a later
        // start of the same version, so no activation may be sent.
        SPUtil.putBoolean("wm_net_power_analysis_is_active", true);
        SPUtil.putInt(NetPowerAnalysisConstants.SourceKey.SP_LAST_VERSION_CODE, AppInfoUtil.getVersionCode());
        startApp();
        waitFor(() -> eventNames(server.events).contains("wm_launch_event"));
        assertFalse(eventNames(server.events).contains("np_callback_event"));
    }

    @Test
    public void updatedVersionActivatesAgain() throws Exception {
        IdUtil.setOAID("oaid-2");
        SPUtil.putBoolean("wm_net_power_analysis_is_active", true);
        // A stored version code one above the current one does not match it, which is enough to
        // send the activation again.
        SPUtil.putInt(NetPowerAnalysisConstants.SourceKey.SP_LAST_VERSION_CODE, AppInfoUtil.getVersionCode() + 1);
        startApp();
        waitFor(() -> eventNames(server.events).contains("np_callback_event"));
        assertTrue(eventNames(server.events).contains("np_callback_event"));
    }

    @Test
    public void startEventIsQueuedThenUploadedAndRemoved() throws Exception {
        startApp();
        // Steps the main looper one task at a time, at most 50 tasks, until GenuineEvent is
        // queued, so the row is seen before its upload deletes it.
        for (int i = 0; i < 50 && !queuedHas("GenuineEvent", false); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(queuedHas("GenuineEvent", false));
        waitFor(() -> eventNames(server.events).contains("GenuineEvent") && !queuedHas("GenuineEvent", false));
        assertTrue(eventNames(server.events).contains("GenuineEvent"));
        assertFalse(queuedHas("GenuineEvent", false));
    }

    @Test
    public void failedUploadStaysQueuedAndIsRetried() throws Exception {
        // While refusing, the collector lists the event in refused and the row stays queued with
        // at least two tries; once accepting, the retry delivers it and the row is gone.
        server.setAccepting(false);
        startApp();
        waitFor(() -> eventNames(server.refused).contains("GenuineEvent") && queuedHas("GenuineEvent", true));
        assertTrue(eventNames(server.refused).contains("GenuineEvent"));
        assertTrue(queuedHas("GenuineEvent", true));
        server.setAccepting(true);
        waitFor(() -> eventNames(server.events).contains("GenuineEvent") && !queuedHas("GenuineEvent", false));
        assertTrue(eventNames(server.events).contains("GenuineEvent"));
        assertFalse(queuedHas("GenuineEvent", false));
    }

    @Test
    public void sourceEventGoesToTheAdPlatformWithTheStoredCallback() throws Exception {
        // The callback stored before start must come back as the conversion's "callback", next to
        // the event type passed to onNetpowerSendSourceEvent.
        DataPersistence.getInstance().setCallbackData("cb-5");
        startApp();
        BriefAnalysisManager.getInstance().onNetpowerSendSourceEvent("active_register", null);
        waitFor(() -> !server.conversions.isEmpty());
        assertEquals("cb-5", server.conversions.get(0).get("callback"));
        assertEquals("active_register", server.conversions.get(0).get("event_type"));
    }
}

/*
 * Checks that one analytics setup routes events to both log tags under Robolectric. The app
 * context and the "google" flavor are set, then TrackManager and BriefAnalysisManager are
 * initialised in that order. A TalkingData event, a generic AnalysisUtil event and a pay event are
 * then fired, and their messages are looked up in ShadowLog.
 */
package com.wm.common.analysis;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrania.lib.track.TrackManager;
import com.wm.common.CommonConfig;
import com.wm.common.util.AnalysisUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BriefAnalysisManagerTest {

    /**
     * Collects only the message text of every log line written under the given tag, so assertions
     * can match whole strings.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void initFindsTalkingDataByNameAndEventsReachTheAnalyticsLogs() {
        Application app = RuntimeEnvironment.getApplication();
        CommonConfig.getInstance().setContext(app).setFlavor("google");
        TrackManager.getInstance().init(app);

        BriefAnalysisManager.getInstance().init();
        BriefAnalysisManager.getInstance().onTalkingdataAnalysisEvent("record_start", "", null);
        AnalysisUtil.onEvent("show_ad", new String[]{"type", "open_ad", "step", "count_down_finish"});
        // The price 12.5 is expected to appear as purchase_amount=1250, a factor of 100, next to
        // purchase_length taken from the product argument.
        BriefAnalysisManager.getInstance().onAnalysisPayEvent("success", "google", "vip_month", 12.5, "GPA.1", "paywall", "1", "0");

        assertTrue(logs("TalkingData").toString(), logs("TalkingData").contains("onEvent record_start params=null global={}"));
        assertTrue(logs("FirebaseAnalytics").toString(), logs("FirebaseAnalytics").stream()
                .anyMatch(msg -> msg.startsWith("event show_ad {") && msg.contains("type=open_ad") && msg.contains("step=count_down_finish")));
        assertTrue(logs("FirebaseAnalytics").toString(), logs("FirebaseAnalytics").stream()
                .anyMatch(msg -> msg.startsWith("event purchase {") && msg.contains("purchase_length=vip_month") && msg.contains("purchase_amount=1250")));
    }
}

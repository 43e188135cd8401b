/*
 * Checks that TrackManager events reach the log under the FirebaseAnalytics tag, captured through
 * ShadowLog, as the event name followed by a key=value map. It covers both the string-pairs form
 * and the Bundle form.
 */
package com.velrania.lib.track;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class TrackManagerTest {

    @Test
    public void eventsReachTheAnalyticsLogAsKeyValuePairs() {
        Context context = RuntimeEnvironment.getApplication();
        TrackManager.getInstance().init(context);
        // The strings after the name alternate key and value. The trailing dangling has no value,
        // so it is absent from the logged map.
        TrackManager.getInstance().logEvent(context, "RecordingList_rename", "event_step", "start", "dangling");
        Bundle bundle = new Bundle();
        bundle.putString("source", "brief");
        TrackManager.getInstance().logEvent(context, "app_brief", bundle);

        // Only messages under this tag are compared, in the order they were logged.
        List<String> logged = ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(item -> item.msg).collect(Collectors.toList());
        assertEquals(List.of("event RecordingList_rename {event_step=start}", "event app_brief {source=brief}"), logged);
    }
}

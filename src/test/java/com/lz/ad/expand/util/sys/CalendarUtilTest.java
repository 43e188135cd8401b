/*
 * Checks that adding a calendar alarm looks up a calendar through the content resolver and inserts
 * an event into it. A ten-minute alert reminder must follow the event. The shadow resolver records
 * both inserts in order, so the test can read back their URIs and values.
 */
package com.lz.ad.expand.util.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CalendarContract;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

    @Test
    public void addsAnEventToTheFirstCalendarWithATenMinuteAlert() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        // the first calendar (id 7) takes the event
        shadowOf(resolver).setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public long getLong(int column) {
                return 7L;
            }

            @Override
            public void close() {
            }
        });

        // True means the alarm was added; the title and recurrence rule passed here are checked
        // below in the event row.
        assertTrue(CalendarUtil.addCalendarAlarm(context, "Record", "daily", 1000L, 2000L, "FREQ=DAILY"));

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
        // Exactly two inserts are expected, the event first and the reminder second; any extra
        // insert would fail this count.
        assertEquals(2, inserts.size());
        ContentValues event = inserts.get(0).getContentValues();
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        // The event is tied to the calendar id 7 read from the stub cursor.
        assertEquals(7L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("Record", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("FREQ=DAILY", event.getAsString(CalendarContract.Events.RRULE));
        ContentValues reminder = inserts.get(1).getContentValues();
        assertEquals(CalendarContract.Reminders.CONTENT_URI, inserts.get(1).getUri());
        // The reminder fires 10 minutes ahead and uses the alert method.
        assertEquals(10, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(CalendarContract.Reminders.METHOD_ALERT, (int) reminder.getAsInteger(CalendarContract.Reminders.METHOD));
    }
}

/*
 * Writes an event into the device calendar through the CalendarContract provider and attaches a
 * ten-minute alert reminder to it. Both overloads of addCalendarAlarm go through the six-argument
 * one. That method picks a calendar with getCalendarId, inserts the event, parses the new event id
 * from the returned URI and then inserts the reminder. The result is true only when both inserts
 * return a URI.
 */
package com.lz.ad.expand.util.sys;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.TimeZone;

/**
 * 日历工具类
 */
public final class CalendarUtil {

  /**
   * 添加日历提醒
   */
  public static boolean addCalendarAlarm(
      Context context, String title, String description, long startTime, long endTime) {
    // A null rrule leaves RRULE unset, so the event occurs once.
    return addCalendarAlarm(context,title,description,startTime,endTime,null);
  }

  /**
   * Returns the _id of the first row the calendars query yields. It returns -1 when the query
   * gives no cursor or no rows.
   */
  public static long getCalendarId(Context context) {
    Cursor query = context.getContentResolver()
        .query(CalendarContract.Calendars.CONTENT_URI, new String[] { "_id" }, null, null, null);
    if (null == query) {
      return -1;
    }

    long calendarId = -1;
    if (query.moveToFirst()) {
      calendarId = query.getLong(0);
    }
    query.close();
    return calendarId;
  }

  /**
   * 添加日历提醒
   */
  public static boolean addCalendarAlarm(Context context, String title, String description, long startTime, long endTime, String rrule) {
    ContentResolver cr = context.getContentResolver();

    ContentValues values1 = new ContentValues();
    values1.put(Events.CALENDAR_ID, getCalendarId(context));
    // 事件标题
    values1.put(Events.TITLE, title);
    // 事件描述
    values1.put(Events.DESCRIPTION, description);
    // 事件开始时间
    values1.put(Events.DTSTART, startTime);
    // 事件结束时间
    values1.put(Events.DTEND, endTime);
    // The event is tagged with the device's default time zone id.
    values1.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
    if (rrule != null) {
      // 事件重复规则
      values1.put(Events.RRULE, rrule);
    }
    values1.put(Events.HAS_ALARM, 1);

    Uri uri = cr.insert(Events.CONTENT_URI, values1);
    if (uri == null) { // 添加日历事件失败直接 返回
      return false;
    }
    // 事件提醒的设定
    long eventId = Long.parseLong(uri.getLastPathSegment());
    ContentValues values2 = new ContentValues();
    values2.put(Reminders.EVENT_ID, eventId);
    // The alert is set to fire 10 minutes before DTSTART.
    values2.put(Reminders.MINUTES, 10);
    values2.put(Reminders.METHOD, Reminders.METHOD_ALERT);

    Uri reminderUri = context.getContentResolver().insert(Reminders.CONTENT_URI, values2);
    return reminderUri != null;
  }
}

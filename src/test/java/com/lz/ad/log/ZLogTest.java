/*
 * Plants a tree and logs through the static facade at debug and error level, with format arguments
 * and with throwables. It then reads back the logcat entries for the tag from the shadow log.
 * Another tree already writes the same lines, so entries are de-duplicated by message before the
 * four results are checked in order.
 */
package com.lz.ad.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.lz.ad.log.tree.ZTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZLogTest {

    @Test
    public void plantedTreeWritesFormattedMessagesAndStackTracesToLogcat() {
        // Clears earlier output so only the messages logged below are read back.
        ShadowLog.clear();
        ZLog.plant(new ZTree());
        ZLog.d("100% done");
        ZLog.e("item %d failed", 3);
        ZLog.e("save failed", new IllegalStateException("disk full"));
        ZLog.e(new RuntimeException("boom"), "share %s", "a.wav");

        // the app's start has planted its own tree too (once per test application): one line per message
        List<ShadowLog.LogItem> logs = new java.util.ArrayList<>(ShadowLog.getLogsForTag("LZzz!").stream()
                .collect(java.util.stream.Collectors.toMap(item -> item.msg, item -> item, (a, b) -> a, java.util.LinkedHashMap::new)).values());
        assertEquals(4, logs.size());
        // a message without arguments is not run through String.format
        assertEquals("100% done", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("item 3 failed", logs.get(1).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        // A throwable passed after the message is appended after a newline, and its text appears
        // in the entry.
        assertTrue(logs.get(2).msg.startsWith("save failed\n"));
        assertTrue(logs.get(2).msg.contains("disk full"));
        // With the throwable first and format arguments after, the message is formatted first and
        // the stack trace follows it on a new line.
        assertTrue(logs.get(3).msg.startsWith("share a.wav\n"));
        assertTrue(logs.get(3).msg.contains("boom"));
    }
}

/*
 * Exercises the recordings list against real files written into filesDir/Record. It checks the
 * ordering by modification time, then a rename and a delete through each row's menu dialog, then
 * sharing through the FileProvider for a paid user. One helper writes each file and another reads
 * the row names back from the adapter, so every assertion sees what the list would render.
 */
package com.tool.mimimicphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingListActivityTest {

    /**
     * Writes a 64-byte file of that name into filesDir/Record, creating the folder if needed, and
     * stamps the modification time that the list sorts by.
     */
    private static File recording(Context context, String name, long modified) throws Exception {
        File dir = new File(context.getFilesDir(), "Record");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[64]);
        }
        // The list's order rests on this time; the first test passes times cut to whole seconds.
        f.setLastModified(modified);
        return f;
    }

    /**
     * Asks the adapter for a fresh view at each position and reads its tvName text. The result
     * therefore follows the adapter's data even before the ListView has laid out any rows.
     */
    private static List<String> names(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsNewestFirstThenRenamesAndDeletes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Milliseconds cut to whole seconds: for example 1700000000123 becomes 1700000000000.
        long now = System.currentTimeMillis() / 1000 * 1000;
        recording(context, "old.wav", now - 40L * 24 * 3600 * 1000); // 40 days older
        recording(context, "new.wav", now);
        // A .pcm file in the same folder must stay out of the list; only the two WAVs are
        // expected.
        File pcm = recording(context, "skip.pcm", now);

        RecordingListActivity activity = Robolectric.buildActivity(RecordingListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lvListView);
        // Newest first: new.wav (now) comes before old.wav (40 days earlier), and skip.pcm is
        // absent.
        assertEquals(List.of("new.wav", "old.wav"), names(list));

        // rename the second row through its menu
        list.getAdapter().getView(1, null, list).findViewById(R.id.ivMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etDirName)).setText("talk");
        // Confirming renames old.wav on disk to talk.wav, with .wav added to the typed name.
        rename.findViewById(R.id.tvQueDing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(context.getFilesDir(), "Record/talk.wav").exists());
        assertFalse(new File(context.getFilesDir(), "Record/old.wav").exists());
        // The renamed row keeps its place after new.wav.
        assertEquals(List.of("new.wav", "talk.wav"), names(list));

        // delete the first row after confirming
        list.getAdapter().getView(0, null, list).findViewById(R.id.ivMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        // Delete needs a second, confirming dialog before the file is removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSureQueDing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(context.getFilesDir(), "Record/new.wav").exists());
        assertEquals(List.of("talk.wav"), names(list));
        // The .pcm file was never listed, so deleting rows leaves it alone.
        assertTrue(pcm.exists());
    }

    @Test
    public void paidUserSharesTheRecordingThroughTheFileProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the paid flag directly in shared preferences; the finally block removes it so that
        // later tests run as a free user.
        com.blankj.utilcode.util.SPUtils.getInstance().put("payIsVip", true); // a purchase, made by the test
        // FileProvider keeps each authority's roots for the process; every test has its own files folder
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        try {
            File talk = recording(context, "talk.wav", System.currentTimeMillis());
            RecordingListActivity activity = Robolectric.buildActivity(RecordingListActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = activity.findViewById(R.id.lvListView);
            list.getAdapter().getView(0, null, list).findViewById(R.id.ivMore).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tvShare).performClick();

            // Sharing starts a chooser that wraps an ACTION_SEND intent.
            android.content.Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share", chooser.getStringExtra(android.content.Intent.EXTRA_TITLE));
            android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
            assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
            // The app that receives the content URI needs this read grant to open it.
            assertTrue((send.getFlags() & android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            android.net.Uri uri = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
            // The URI is the fileprovider authority, then the record path name, then the file
            // name.
            assertEquals("content://com.tool.mimimicphone.fileprovider/record/talk.wav", uri.toString());
            // Sharing leaves the file in place.
            assertTrue(talk.exists());
        } finally {
            com.blankj.utilcode.util.SPUtils.getInstance().remove("payIsVip");
        }
    }
}

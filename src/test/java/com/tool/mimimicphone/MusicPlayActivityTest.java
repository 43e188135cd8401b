/*
 * Drives the playback screen for one recording from opening to saving. It checks the total time
 * the player reports, renames the shown name through a dialog, and then saves, which moves the
 * file on disk. The recording is a 128-byte dummy file, and its length comes only from the stubbed
 * media info.
 */
package com.tool.mimimicphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tool.mimimicphone.bean.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {

    @Test
    public void playsRenamesAndSavesTheRecording() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file sits in Record/item/ under filesDir, and saving is expected to move it up into
        // Record/.
        File item = new File(context.getFilesDir(), "Record/item/1700000000000.wav");
        item.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(item)) {
            out.write(new byte[128]);
        }
        // the media file's info, as the player would read it: 65 s long
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(65_000, 0));

        Music music = new Music();
        music.setFilePath(item.getPath());
        music.setFileName(item.getName());
        // The recording reaches the activity as the MUSIC extra, with both its path and its file
        // name set.
        Intent intent = new Intent(context, MusicPlayActivity.class).putExtra("MUSIC", music);
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
        // Idling the main looper lets any work posted during setup run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The 65,000 ms from the media info is shown as minutes and seconds: 65 s gives 01:05.
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.total_time)).getText().toString());
        // Playback is already running after setup, so the button offers pause.
        assertEquals(activity.getString(R.string.pause), ((TextView) activity.findViewById(R.id.play_pause_button)).getText().toString());

        // rename: only the shown name changes
        activity.findViewById(R.id.song_name_tx).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etDirName)).setText("interview");
        rename.findViewById(R.id.tvQueDing).performClick();
        // The typed name gets .wav appended, and the file on disk still has its old name.
        assertEquals("interview.wav", ((TextView) activity.findViewById(R.id.song_name_tx)).getText().toString());
        assertTrue(item.exists());

        // save: the file moves to Record/ under the new name; a free user sees the interstitial first
        activity.findViewById(R.id.tv_save).performClick();
        // Save moves Record/item/1700000000000.wav to Record/interview.wav.
        assertTrue(new File(context.getFilesDir(), "Record/interview.wav").exists());
        assertFalse(item.exists());
        // Ten seconds of virtual clock let the delayed close run; the activity then finishes with
        // RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

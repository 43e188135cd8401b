/*
 * Exercises three recording helpers. The PCM helper reads from a shadow microphone that fills
 * every buffer with 7, and it must write only those bytes to its file; a second start while it is
 * running returns 0. The media-recorder helper is checked for its audio source, format and output
 * path, and for reporting a level on the main looper every 200 ms until stop(). The count timer is
 * checked counting down to zero, and counting up from its start value across a pause and restart.
 */
package com.lz.ad.expand.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordersTest {

    @Test
    public void pcmRecorderWritesTheMicrophoneSamplesToTheFile() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Every read fills exactly the requested range with 7, so any other byte value in
                // the file would mean data that did not come from this source.
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);
                try {
                    // A real sleep paces the recording thread, so each read takes at least 5 ms.
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return sizeInBytes;
            }
        });
        File pcm = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.pcm");
        AudioHelper helper = new AudioHelper();
        // The first start returns 1; while that recording runs, a second start on the same helper
        // returns 0.
        assertEquals(1, helper.start(pcm.getPath()));
        assertEquals(0, helper.start(pcm.getPath()));
        // Real time is used here, not looper time, because the PCM helper reads on its own thread.
        Thread.sleep(300);
        helper.stop();
        // Gives the recording thread time to finish writing and close the file after stop().
        Thread.sleep(100);
        byte[] data = Files.readAllBytes(pcm.toPath());
        assertTrue(data.length > 0);
        for (byte b : data) {
            assertEquals(7, b);
        }
    }

    @Test
    public void mediaRecorderReportsALevelEvery200ms() {
        List<Double> levels = new ArrayList<>();
        MediaHelper helper = new MediaHelper(levels::add);
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.amr").getPath();
        assertEquals(1, helper.audioStart(path));
        // The helper's private recorder is read by reflection so its settings can be checked
        // through the shadow.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(helper, "recorder"));
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.AMR_NB, recorder.getOutputFormat());
        assertEquals(path, recorder.getOutputPath());

        // Advancing the main looper's clock runs the level callbacks scheduled on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // the tick at start is skipped, then one every 200 ms; the silent shadow microphone gives 0 dB
        assertEquals(Arrays.asList(0.0, 0.0, 0.0, 0.0, 0.0), levels);
        helper.stop();
        // Another second passes after stop(), yet the count stays at 5, so no further levels are
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(5, levels.size());
        helper.release();
    }

    @Test
    public void countTimerCountsDownToZeroAndUpFromItsStart() {
        List<Long> down = new ArrayList<>();
        // A 3000 ms count with 1000 ms steps gives 2000, 1000 and finally 0; 5500 ms is enough for
        // all three, and nothing is reported after zero.
        CountTimer timer = new CountTimer(3000L, 1000L, down::add);
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals(Arrays.asList(2000L, 1000L, 0L), down);

        List<Long> up = new ArrayList<>();
        // Counting up from 5000: 2500 ms gives ticks of 6000 and 7000. After pause() and start(),
        // 1500 ms gives one more tick of 8000, so the count resumes rather than restarting at
        // 5000.
        CountTimer counter = new CountTimer(5000L, 1000L, true, up::add);
        counter.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        counter.pause();
        counter.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Arrays.asList(6000L, 7000L, 8000L), up);
    }
}

package com.tool.mimimicphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tool.mimimicphone.bean.Music;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DemoActivityTest.SpeakerTrack.class)
public class DemoActivityTest {

    /** The speaker: keeps the 16-bit samples written to any AudioTrack. */
    @Implements(AudioTrack.class)
    public static class SpeakerTrack extends ShadowAudioTrack {
        static final List<Short> played = new ArrayList<>();

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            synchronized (played) {
                for (int i = 0; i < size; i++) {
                    played.add(data[offset + i]);
                }
            }
            return size;
        }
    }

    /** The microphone: a steady tone of one sample value. */
    private static void micPlays(short value) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, value);
                SystemClock.sleep(5);
                return sizeInShorts;
            }

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    audioData[i] = (byte) value;
                    audioData[i + 1] = (byte) (value >> 8);
                }
                SystemClock.sleep(5);
                return sizeInBytes;
            }
        });
    }

    private ActivityController<DemoActivity> controller;

    private DemoActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // SPUtils keeps its store across tests: begin from a fresh install's preferences
        com.blankj.utilcode.util.SPUtils.getInstance().clear();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(DemoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ShadowAudioRecord.clearSource();
        synchronized (SpeakerTrack.played) {
            SpeakerTrack.played.clear();
        }
    }

    @Test
    public void switchOnPlaysTheMicrophoneThroughTheSpeaker() {
        micPlays((short) 1234);
        DemoActivity activity = start();
        CustomSwitch mic = activity.findViewById(R.id.switch1);
        long t = SystemClock.uptimeMillis();
        mic.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mic.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (SpeakerTrack.played) {
                if (SpeakerTrack.played.size() >= 1000) {
                    break;
                }
            }
            SystemClock.sleep(20);
        }
        synchronized (SpeakerTrack.played) {
            assertTrue("samples reached the speaker: " + SpeakerTrack.played.size(), SpeakerTrack.played.size() >= 1000);
            assertEquals(Short.valueOf((short) 1234), SpeakerTrack.played.get(0));
        }
    }

    @Test
    public void recordTwiceWritesAWavAndOpensThePlayer() throws Exception {
        micPlays((short) 300);
        DemoActivity activity = start();
        activity.findViewById(R.id.record_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SystemClock.sleep(500);
        activity.findViewById(R.id.record_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MusicPlayActivity.class.getName(), next.getComponent().getClassName());
        Music music = next.getParcelableExtra("MUSIC");
        File wav = new File(music.getFilePath());
        assertEquals(new File(activity.getFilesDir(), "Record/item"), wav.getParentFile());
        byte[] header = new byte[44];
        try (FileInputStream in = new FileInputStream(wav)) {
            assertEquals(44, in.read(header));
        }
        assertEquals("RIFF", new String(header, 0, 4));
        assertEquals("WAVE", new String(header, 8, 4));
        assertTrue("some audio after the header", wav.length() > 44 + 1000);
    }

    @Test
    public void freeUserOnAnotherMicStyleIsOfferedThePaywall() {
        DemoActivity activity = start();
        activity.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.btn_try_now).getVisibility());

        activity.findViewById(R.id.iv_noise_reduction).performClick();
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.tool.mimimicphone.vip.VipActivity_c.class.getName(), paywall.getComponent().getClassName());
        assertEquals("DemoActivity_noise_reduction", paywall.getStringExtra("pathSource"));
    }

    @Test
    public void bluetoothSwitchOpensTheDevicePageAndTurnsOffWhenNothingConnected() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        DemoActivity activity = start();
        android.widget.Switch bt = activity.findViewById(R.id.bluetooth_switch);
        bt.setChecked(true);
        org.robolectric.shadows.ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothActivity.class.getName(), page.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(page.intent, android.app.Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(BluetoothActivity.CONNECTED_DEVICES_KEY, new ArrayList<>()));
        assertEquals(false, bt.isChecked());
    }
}

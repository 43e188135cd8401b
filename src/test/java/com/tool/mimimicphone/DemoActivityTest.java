/*
 * Runs the main screen end to end with a shadow microphone that always produces one sample value
 * and a shadow audio track that keeps what is written to it. The tests cover turning the mic
 * switch on by tap or drag so the microphone plays through the speaker, and a denial at the
 * permission prompt leaving the switch off. They also cover recording twice to make a WAV and open
 * the player, and a busy recorder putting the record button back. The remaining tests check the
 * mic art after recreation, the paywall for another mic style, the bluetooth switch and the offer
 * banner. start() and tearDown() bracket each test, so no screen, sound source or played sample
 * carries over to the next one.
 */
package com.tool.mimimicphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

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
        /**
         * Audio threads add to this list while the test thread reads it, so every access is
         * synchronized; it is capped at 100,000 samples.
         */
        static final List<Short> played = new ArrayList<>();

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            synchronized (played) {
                for (int i = 0; i < size && played.size() < 100_000; i++) {
                    played.add(data[offset + i]);
                }
            }
            return size;
        }
    }

    /** The microphone: a steady tone of one sample value. */
    private static void micPlays(short value) {
        // The provider hands every new AudioRecord the same kind of source, including records
        // created after this call.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Short reads fill the requested range with the value and then pause, so reads are
                // paced in real time.
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, value);
                pause(5);
                return sizeInShorts;
            }

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Byte reads write each sample little-endian, two bytes at a time; 300 is 0x012C,
                // so it is written as 0x2C then 0x01. A trailing odd byte is left as it was.
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    audioData[i] = (byte) value;
                    audioData[i + 1] = (byte) (value >> 8);
                }
                pause(5);
                return sizeInBytes;
            }
        });
    }

    /** A real pause (SystemClock.sleep only moves the host's clock). */
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the caller can still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper for up to 10 s of real time, until the speaker has that many samples. */
    private static void waitForSpeaker(int samples) {
        // A real-time limit is used because the audio runs on other threads; idling the looper
        // every 20 ms lets main-thread callbacks run in between.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (SpeakerTrack.played) {
                if (SpeakerTrack.played.size() >= samples) {
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            pause(20);
        }
    }

    private ActivityController<DemoActivity> controller;

    private DemoActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // SPUtils keeps its store across tests: begin from a fresh install's preferences
        com.blankj.utilcode.util.SPUtils.getInstance().clear();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // setup() drives the screen through create, start and resume; the 10 s of looper time then
        // lets delayed startup work run.
        controller = Robolectric.buildActivity(DemoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the screen through pause, stop and destroy, so its audio work ends before the
            // next test.
            controller.pause().stop().destroy();
        }
        // Both the microphone source and the played samples are cleared, so neither leaks into the
        // next test.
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
        // A down and an up at the same point, sent straight to onTouchEvent, act as a tap on the
        // switch.
        mic.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mic.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        // Waits until at least 1000 samples have reached the speaker, or until 10 s of real time
        // have passed.
        waitForSpeaker(1000);
        synchronized (SpeakerTrack.played) {
            // On failure, the message lists the sample count and log lines from the tags involved,
            // to show how far the audio got.
            assertTrue("samples reached the speaker: " + SpeakerTrack.played.size() + " " + org.robolectric.shadows.ShadowLog.getLogs().stream().filter(l -> l.tag.startsWith("SBI") || l.tag.equals("DemoActivity") || l.tag.equals("SlideSwitch") || l.tag.equals("AudioRecord") || l.tag.equals("AudioTrack")).map(l -> l.tag + ":" + l.msg + (l.throwable != null ? l.throwable : "")).collect(java.util.stream.Collectors.toList()), SpeakerTrack.played.size() >= 1000);
            // The first sample played equals the microphone's value, so samples pass through
            // unchanged.
            assertEquals(Short.valueOf((short) 1234), SpeakerTrack.played.get(0));
        }
    }

    @Test
    public void microphoneDeniedAtThePromptLeavesTheSwitchOffAndNoLoop() throws Exception {
        micPlays((short) 1234);
        DemoActivity activity = start();
        Application app = RuntimeEnvironment.getApplication();
        // The microphone is denied only after the screen is up, so tapping the switch starts the
        // permission flow.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        StartApp.permissionGroups(app.getPackageManager());
        CustomSwitch mic = activity.findViewById(R.id.switch1);
        RecordingServiceTest.tap(mic);
        // The switch turns on at the tap, before the permission question is settled.
        assertTrue(mic.getStatus());

        // the app's reason dialog, then the system's prompt over the paused screen, which the user denies
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, prompt.requestedPermissions[0]);
        // The screen is paused as the system prompt covers it; a rationale flag of true means the
        // denial did not block future prompts.
        controller.pause();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // The denial is delivered directly, then the screen resumes as it would after the prompt
        // closes.
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A real wait, so any audio thread that had wrongly started would have time to play
        // samples.
        pause(300);
        assertFalse(mic.getStatus());
        synchronized (SpeakerTrack.played) {
            assertTrue(SpeakerTrack.played.isEmpty());
        }
    }

    @Test
    public void draggingTheSwitchOnPlaysTheMicrophone() {
        micPlays((short) 1234);
        DemoActivity activity = start();
        CustomSwitch mic = activity.findViewById(R.id.switch1);
        long t = SystemClock.uptimeMillis();
        // A press at the left edge followed by a move to the full width drags the thumb to the on
        // side; dispatchTouchEvent goes through the view's normal touch handling.
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, mic.getWidth(), 10, 0));
        // A real pause between the move and the release.
        pause(100);
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, mic.getWidth(), 10, 0));
        // A single sample at the speaker is enough to show the loop started.
        waitForSpeaker(1);
        assertTrue(mic.getStatus());
        synchronized (SpeakerTrack.played) {
            assertFalse(SpeakerTrack.played.isEmpty());
        }
    }

    @Test
    public void microphoneAllowedInSettingsAfterADenialOpensTheRecordings() {
        DemoActivity activity = start();
        // an earlier denial left FAST_RECORD set; the user has since allowed the microphone in Settings
        com.blankj.utilcode.util.SPUtils.getInstance().put("FAST_RECORD", true);
        // With the flag set but the microphone allowed, tapping the recordings icon must open the
        // recordings list.
        activity.findViewById(R.id.iv_record_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecordingListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordTwiceWritesAWavAndOpensThePlayer() throws Exception {
        micPlays((short) 300);
        DemoActivity activity = start();
        // The first tap starts recording; a real 500 ms lets the recorder thread read microphone
        // data.
        activity.findViewById(R.id.record_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pause(500);
        // The second tap stops recording, which saves the file and opens the player.
        activity.findViewById(R.id.record_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MusicPlayActivity.class.getName(), next.getComponent().getClassName());
        Music music = next.getParcelableExtra("MUSIC");
        File wav = new File(music.getFilePath());
        // The recording is saved in the Record/item folder under the app's files directory.
        assertEquals(new File(activity.getFilesDir(), "Record/item"), wav.getParentFile());
        // A WAV file starts with a 44-byte header, with "RIFF" at offset 0 and "WAVE" at offset 8.
        byte[] header = new byte[44];
        try (FileInputStream in = new FileInputStream(wav)) {
            assertEquals(44, in.read(header));
        }
        assertEquals("RIFF", new String(header, 0, 4));
        assertEquals("WAVE", new String(header, 8, 4));
        // More than 1000 bytes of samples must follow the header.
        assertTrue("some audio after the header", wav.length() > 44 + 1000);
    }

    @Test
    public void aRecordingThatCannotStartPutsTheButtonBackToRecord() {
        micPlays((short) 300);
        DemoActivity activity = start();
        // another recording holds the recorder, so this one cannot start
        com.tool.mimimicphone.audioRecorder.AudioRecorder busy = com.tool.mimimicphone.audioRecorder.AudioRecorder.getInstance();
        // The recorder is taken through the same singleton the screen uses, so the screen's own
        // start cannot take it.
        busy.createDefaultAudio("busy");
        busy.startRecord(null);
        try {
            activity.findViewById(R.id.record_iv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            pause(300);
            shadowOf(Looper.getMainLooper()).idle();
            // After the failed start, the record label shows the record text again.
            assertEquals(activity.getString(R.string.lu_zhi), ((android.widget.TextView) activity.findViewById(R.id.tv_record)).getText().toString());
        } finally {
            // Cancelled in finally, so the singleton recorder is freed for later tests even if the
            // assertion fails.
            busy.cancel();
        }
    }

    @Test
    public void afterARecreationTheMicArtStillFollowsTheSwitch() throws Exception {
        micPlays((short) 1234);
        start();
        // Recreating replaces the activity; controller.get() then returns the new instance, which
        // the test must use.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        DemoActivity activity = controller.get();
        RecordingServiceTest.tap(activity.findViewById(R.id.switch1));
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2's fragment adapter tags each page fragment "f" followed by its item id, so
        // "f0" is the first page.
        android.widget.ImageView art = (android.widget.ImageView) activity.getSupportFragmentManager().findFragmentByTag("f0").getView();
        // Constant states are compared because two getDrawable calls return different objects for
        // the same resource.
        assertEquals(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.home_mic_close_1).getConstantState(), art.getDrawable().getConstantState());
    }

    @Test
    public void freeUserOnAnotherMicStyleIsOfferedThePaywall() {
        DemoActivity activity = start();
        // Next moves the pager to item 1, another mic style, where the try-now button appears for
        // a user who has not paid.
        activity.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.btn_try_now).getVisibility());

        activity.findViewById(R.id.iv_noise_reduction).performClick();
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        // The paywall intent carries pathSource, naming the screen and the feature that opened it.
        assertEquals(com.tool.mimimicphone.vip.VipActivity_c.class.getName(), paywall.getComponent().getClassName());
        assertEquals("DemoActivity_noise_reduction", paywall.getStringExtra("pathSource"));
    }

    @Test
    public void bluetoothSwitchOpensTheDevicePageAndTurnsOffWhenNothingConnected() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        DemoActivity activity = start();
        android.widget.Switch bt = activity.findViewById(R.id.bluetooth_switch);
        // Checking the switch starts the device page for a result.
        bt.setChecked(true);
        org.robolectric.shadows.ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothActivity.class.getName(), page.intent.getComponent().getClassName());

        // An OK result with an empty connected list turns the switch back off.
        shadowOf(activity).receiveResult(page.intent, android.app.Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(BluetoothActivity.CONNECTED_DEVICES_KEY, new ArrayList<>()));
        assertEquals(false, bt.isChecked());
    }

    @Test
    public void offerBannerCountsDownAndItsPurchaseStaysUnpaid() {
        // remote config for this test: the permanent-offer group c
        com.hy.abtest.AbTestManage.getInstance().addInstance("test", new com.hy.abtest.interf.IAbTest() {
            @Override
            public void init(android.app.Activity activity, List<String> keys) {
            }

            @Override
            public String getAbConfig(String key, String def) {
                return "micro_vip_permanent".equals(key) ? "type_c" : def;
            }
        });
        try {
            com.blankj.utilcode.util.SPUtils.getInstance().clear();
            // Preferences are cleared, then this flag is set, so the offer banner is the only
            // stored setting the screens start with.
            com.blankj.utilcode.util.SPUtils.getInstance().put("isVip_Permanent_c_show", true);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // the launch screen sets up purchases first
            Robolectric.buildActivity(SplashAdActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            controller = Robolectric.buildActivity(DemoActivity.class).setup();
            DemoActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.cl_vip).getVisibility());
            assertEquals(activity.getString(R.string.sale_ends), ((android.widget.TextView) activity.findViewById(R.id.tv_off_50)).getText().toString());
            assertEquals("2", ((android.widget.TextView) activity.findViewById(R.id.tv_time_1)).getText().toString());

            org.robolectric.shadows.ShadowLog.clear();
            // Tapping the banner starts a purchase that ends cancelled; the analytics log must
            // record the cancel event.
            activity.findViewById(R.id.cl_vip).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                    .anyMatch(item -> item.msg.startsWith("event vip_pay_cancel")));
            // After the cancelled purchase, the user is still not VIP and the banner stays
            // visible.
            assertEquals(false, com.velrania.pay.base.iap.IAPCommon.getInstance().isVIP3());
            assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.cl_vip).getVisibility());
        } finally {
            // Replaces the test's A/B instance in finally, so later tests get no remote config
            // from it.
            com.hy.abtest.AbTestManage.getInstance().addInstance("none", null);
        }
    }
}

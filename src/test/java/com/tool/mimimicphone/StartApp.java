package com.tool.mimimicphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): runs the app as Android starts it, under Robolectric, on a 1080x1920 phone. The
 * manifest's content providers, the application, then the launcher activity (or -Dactivity=... with
 * -Dextras=k=v,k2=v2); every activity it starts is started in turn; after each step the main looper runs 10 s of
 * the clock, a frame at a time; the top activity's texts (and those of its dialogs and popups) are printed and a
 * PNG of it is written to target/screens/. -Dgrant=perm1,perm2 grants runtime permissions first. -Dclick=... then
 * does what a user does, one step after the other, on the screen on top: `id` taps that view (touch down and up at
 * its centre, in a dialog or popup on top as well; an id the app has not is one of android's, as an AlertDialog's
 * button1 and button2), `id=text` types the text into that field, `back` presses back, `allow` and `deny` answer
 * the system's permission prompt (Android 11+: a second denial is for good, later requests are denied unasked),
 * `open:Activity` opens that screen on top, `wait:seconds` moves the clock on (due alarms are delivered),
 * `notify:title` sends the posted notification's action of that title. Each toast and notification the app shows
 * is printed. The package manager knows the framework's permission groups, as a phone's does. The microphone hears a
 * 440 Hz tone as the clock runs; the media player learns a recording's length from its WAV header.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    private static final long FRAME_MS = 100;

    private final Set<Object> shown = Collections.newSetFromMap(new IdentityHashMap<>());

    /** How often the user has denied each permission at the prompt. */
    private final Map<String, Integer> denials = new HashMap<>();

    /** The permission request the system's prompt is showing for, and the activity that made it. */
    private ShadowActivity.PermissionsRequest prompt;
    private Activity prompting;

    private final Map<Activity, ActivityController<? extends Activity>> controllers = new IdentityHashMap<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ProviderInfo[] providers = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            for (ProviderInfo p : providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        }
        permissionGroups(pm);
        String grant = System.getProperty("grant", "");
        if (!grant.isEmpty() && !grant.startsWith("${")) {
            // -Dgrant=android.permission.X,...: runtime permissions the user has already granted
            shadowOf(app).grantPermissions(grant.split(","));
        }
        // frames are drawn as the clock runs, so an endless animation doesn't move the clock on by itself
        ShadowChoreographer.setPaused(true);
        // the microphone hears a tone, as much of it as the clock has run on; the media player learns a
        // recording's length from its WAV header, whether the app opens it by path or by descriptor
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> microphones = Collections.synchronizedMap(new WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> microphones.computeIfAbsent(record, StartApp::microphone));
        DataSource.setFileDescriptorTransform((fd, offset) -> "fd:" + wavMillis(new FileInputStream(fd).getChannel()));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String s = ReflectionHelpers.getField(source, "dataSource");
            if (s.startsWith("fd:")) {
                return new ShadowMediaPlayer.MediaInfo(Integer.parseInt(s.substring(3)), 0);
            }
            try (FileChannel channel = FileChannel.open(Path.of(s))) {
                return new ShadowMediaPlayer.MediaInfo(wavMillis(channel), 0);
            } catch (IOException | RuntimeException e) {
                return new ShadowMediaPlayer.MediaInfo(0, 0);
            }
        });
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty() || name.startsWith("${")) {
            List<ResolveInfo> launchers = pm.queryIntentActivities(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
            if (launchers.isEmpty()) {
                System.out.println("START: application " + app.getClass().getName() + " started; no launcher activity yet");
                return;
            }
            intent = new Intent(Intent.ACTION_MAIN).setClassName(app, launchers.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, name);
        }
        String extras = System.getProperty("extras", "");
        if (!extras.isEmpty() && !extras.startsWith("${")) {
            for (String kv : extras.split(",")) {
                String[] p = kv.split("=", 2);
                intent.putExtra(p[0], p.length > 1 ? p[1] : "");
            }
        }
        List<Activity> stack = new ArrayList<>();
        Activity top = follow(app, intent, stack);
        String clicks = System.getProperty("click", "");
        if (top != null && !clicks.isEmpty() && !clicks.startsWith("${")) {
            for (String step : clicks.split(",")) {
                if (step.startsWith("open:")) {
                    // a screen that nothing in the running app starts, opened on top of this one
                    top.startActivity(new Intent().setClassName(app, step.substring(5)));
                } else if (step.equals("back")) {
                    System.out.println("START: back on " + top.getClass().getName());
                    top.onBackPressed();
                } else if (step.startsWith("wait:")) {
                    System.out.println("START: wait " + step.substring(5) + " s");
                    waitFor(app, Duration.ofSeconds(Long.parseLong(step.substring(5))));
                } else if (step.equals("allow") || step.equals("deny")) {
                    if (prompt == null) {
                        System.out.println("START: no permission prompt to " + step);
                        break;
                    }
                    answer(app, step.equals("allow"));
                } else if (step.startsWith("notify:")) {
                    if (!notificationAction(app, step.substring(7))) {
                        System.out.println("START: no notification action " + step.substring(7));
                        break;
                    }
                } else {
                    String[] idText = step.split("=", 2);
                    View v = find(top, idText[0]);
                    if (v == null) {
                        System.out.println("START: no view " + idText[0] + " on " + top.getClass().getName());
                        break;
                    }
                    if (idText.length > 1) {
                        System.out.println("START: type \"" + idText[1] + "\" into " + idText[0] + " on " + top.getClass().getName());
                        ((TextView) v).setText(idText[1]);
                    } else {
                        System.out.println("START: tap " + idText[0] + " on " + top.getClass().getName());
                        tap(v);
                    }
                }
                top = follow(app, null, stack);
                if (top == null) {
                    break;
                }
            }
        }
        if (top == null) {
            System.out.println("START: the app closed: no activity is left");
            return;
        }
        System.out.println("START: top activity " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        for (View window : windows(top)) {
            printTexts(window, "");
        }
        View root = top.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + top.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screen written to " + png.getPath());
    }

    /**
     * Starts the intent (if any) and every activity started after it; prints the toasts and notifications shown
     * meanwhile; returns the activity on top, or null when none is left.
     */
    private Activity follow(Application app, Intent intent, List<Activity> stack) throws Exception {
        settle();
        if (intent == null) {
            intent = next(app);
        }
        for (int i = 0; i < 10 && intent != null; i++) {
            ActivityController<? extends Activity> c =
                    Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            c.setup();
            controllers.put(c.get(), c);
            stack.add(c.get());
            System.out.println("START: started " + c.get().getClass().getName());
            settle();
            intent = next(app);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && shown.add(toast)) {
            String text = ShadowToast.getTextOfLatestToast();
            System.out.println("START: toast " + (text != null && !text.isEmpty() ? text : texts(toast.getView())));
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (shown.add(n)) {
                StringBuilder actions = new StringBuilder();
                for (int i = 0; n.actions != null && i < n.actions.length; i++) {
                    actions.append(i == 0 ? " [" : ", ").append(n.actions[i].title).append(i == n.actions.length - 1 ? "]" : "");
                }
                System.out.println("START: notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT) + actions);
            }
        }
        stack.removeIf(Activity::isFinishing);
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request != null && shown.add(request)) {
            // the system's prompt is an activity over the one that asked: that one pauses
            controllers.get(top).pause();
            prompt = request;
            prompting = top;
            for (String p : request.requestedPermissions) {
                if (app.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED && denials.getOrDefault(p, 0) < 2) {
                    System.out.println("START: permission prompt: " + String.join(", ", request.requestedPermissions));
                    return top;
                }
            }
            // granted, or denied for good: Android answers with no prompt
            answer(app, null);
            return follow(app, null, stack);
        }
        return top;
    }

    /**
     * What the user's tap on the system's permission prompt does (allow true or false; null: answered with no
     * prompt). Counted as Android 11+ counts: after a first denial the app may show a rationale, a second is for
     * good. The result goes to the activity that asked, which then resumes.
     */
    private void answer(Application app, Boolean allow) {
        String[] permissions = prompt.requestedPermissions;
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (Boolean.TRUE.equals(allow)) {
                shadowOf(app).grantPermissions(permissions[i]);
            } else if (allow != null && app.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                denials.merge(permissions[i], 1, Integer::sum);
            }
            results[i] = app.checkSelfPermission(permissions[i]);
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[i],
                    results[i] != PackageManager.PERMISSION_GRANTED && denials.getOrDefault(permissions[i], 0) == 1);
        }
        System.out.println("START: permission " + (allow == null ? "answered with no prompt" : allow ? "allowed" : "denied")
                + ": " + String.join(", ", permissions));
        int requestCode = prompt.requestCode;
        Activity activity = prompting;
        prompt = null;
        prompting = null;
        // as Android delivers it, which also ends the activity's current request
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)));
        if (!activity.isFinishing()) {
            controllers.get(activity).resume();
        }
    }

    /** The framework's groups of the app's runtime permissions, with their labels and icons, as a phone has them. */
    public static void permissionGroups(PackageManager pm) {
        for (String group : new String[]{"MICROPHONE", "NEARBY_DEVICES", "NOTIFICATIONS", "LOCATION"}) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = "android.permission-group." + group;
            info.packageName = "android";
            info.labelRes = Resources.getSystem().getIdentifier("permgrouplab_" + group.toLowerCase(), "string", "android");
            info.icon = Resources.getSystem().getIdentifier("perm_group_" + group.toLowerCase(), "drawable", "android");
            shadowOf(pm).addPermissionGroupInfo(info);
        }
    }

    /** The main looper runs for 10 s, until the screen settles; background threads (the recorders) catch up. */
    private static void settle() throws InterruptedException {
        run(Duration.ofSeconds(10));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main looper runs for that long, the clock moving on a frame at a time so that frames are drawn. */
    private static void run(Duration duration) {
        for (long ms = duration.toMillis(); ms > 0; ms -= FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, FRAME_MS)));
        }
    }

    /** Moves the clock on; each alarm that falls due meanwhile is delivered at its time, as Android does. */
    private static void waitFor(Application app, Duration duration) throws Exception {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(android.app.AlarmManager.class));
        long end = System.currentTimeMillis() + duration.toMillis();
        ShadowAlarmManager.ScheduledAlarm alarm;
        while ((alarm = alarms.peekNextScheduledAlarm()) != null && alarm.triggerAtTime <= end) {
            run(Duration.ofMillis(alarm.triggerAtTime - System.currentTimeMillis()));
            alarms.getNextScheduledAlarm();
            System.out.println("START: alarm fires");
            deliver(app, alarm.operation);
        }
        run(Duration.ofMillis(end - System.currentTimeMillis()));
    }

    /** Sends the action of that title of a posted notification, as a tap on its button does. */
    private static boolean notificationAction(Application app, String title) throws Exception {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            for (int i = 0; n.actions != null && i < n.actions.length; i++) {
                if (title.contentEquals(n.actions[i].title)) {
                    System.out.println("START: notification action " + title);
                    deliver(app, n.actions[i].actionIntent);
                    return true;
                }
            }
        }
        return false;
    }

    /** What Android does with a pending intent that is sent: the receiver it names gets it, or the activity starts. */
    private static void deliver(Application app, PendingIntent pending) throws Exception {
        Intent intent = shadowOf(pending).getSavedIntent();
        if (pending.isBroadcast()) {
            ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        } else {
            pending.send();
        }
    }

    /** The top activity's window and the dialog and popup windows shown over it, the newest last. */
    private static List<View> windows(Activity top) {
        List<View> windows = new ArrayList<>();
        windows.add(top.getWindow().getDecorView());
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            android.content.Context c = v.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (c == top && v != windows.get(0) && v.isShown()) {
                windows.add(v);
            }
        }
        return windows;
    }

    /** The view of that id name, shown, in the newest window on top that has one. */
    private static View find(Activity top, String idName) {
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        if (id == 0) {
            // android's own ids: an AlertDialog's button1 (positive), button2 (negative)
            id = top.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> windows = windows(top);
        for (int i = windows.size() - 1; id != 0 && i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** What a finger does: touch down and up at the view's centre, through its window. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.getRootView().dispatchTouchEvent(down);
        v.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A microphone that hears a 440 Hz tone, giving as many samples as the clock has run on since it started. */
    private static ShadowAudioRecord.AudioRecordSource microphone(AudioRecord record) {
        long start = SystemClock.uptimeMillis();
        int rate = record.getSampleRate();
        int channels = record.getChannelCount();
        long[] given = {0};
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                int n = (int) Math.min(size, (SystemClock.uptimeMillis() - start) * rate / 1000 * channels - given[0]);
                for (int i = 0; i < n; i++) {
                    buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * ((given[0] + i) / channels) / rate));
                }
                given[0] += Math.max(n, 0);
                if (n <= 0) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return Math.max(n, 0);
            }

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                short[] samples = new short[size / 2];
                int n = readInShortArray(samples, 0, samples.length, blocking);
                ByteBuffer.wrap(buffer, offset, n * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples, 0, n);
                return n * 2;
            }
        };
    }

    /** A WAV's length in milliseconds: its data bytes over the header's byte rate. */
    private static int wavMillis(FileChannel channel) {
        try {
            ByteBuffer byteRate = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            channel.read(byteRate, 28);
            return (int) ((channel.size() - 44) * 1000 / Math.max(byteRate.getInt(0), 1));
        } catch (IOException e) {
            return 0;
        }
    }

    private static Intent next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return next(app); // the system's permission prompt, printed as such
        }
        if (intent != null && intent.getComponent() == null) {
            System.out.println("START: outside intent " + intent);
            return null;
        }
        return intent;
    }

    private static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("START: text " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), indent + " ");
            }
        }
    }
}

package com.tool.mimimicphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (README): runs the app as Android starts it, under Robolectric. The manifest's content
 * providers, the application, then the launcher activity (or -Dactivity=... with -Dextras=k=v,k2=v2); every
 * activity it starts is started in turn, the main looper runs until the screen settles; the top activity's
 * texts are printed and a PNG of it is written to target/screens/. -Dclick=id1,id2,back,open:Activity taps those
 * views (or presses back, or opens that screen) on the screen on top, one after the other, following the screens they open. -Dgrant=perm1,perm2 grants runtime permissions first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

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
        String grant = System.getProperty("grant", "");
        if (!grant.isEmpty() && !grant.startsWith("${")) {
            // -Dgrant=android.permission.X,...: runtime permissions the user has already granted
            shadowOf(app).grantPermissions(grant.split(","));
        }
        // the host's media player learns a recording's length from its WAV header, as a device would
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(wavMillis(source.toString()), 0));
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
        if (!clicks.isEmpty() && !clicks.startsWith("${")) {
            // -Dclick=id1,id2,back,open:Activity: the user taps these views (by id name) on the screen on top,
            // presses back, or the named screen is opened on top
            for (String id : clicks.split(",")) {
                if (id.startsWith("open:")) {
                    // a screen that nothing in the running app starts, opened on top of this one
                    top.startActivity(new Intent().setClassName(app, id.substring(5)));
                } else if (id.equals("back")) {
                    System.out.println("START: back on " + top.getClass().getName());
                    top.onBackPressed();
                } else {
                    View v = top.findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()));
                    if (v == null) {
                        System.out.println("START: no view " + id + " on " + top.getClass().getName());
                        break;
                    }
                    System.out.println("START: click " + id + " on " + top.getClass().getName());
                    v.performClick();
                }
                top = follow(app, null, stack);
            }
        }
        System.out.println("START: top activity " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        View root = top.getWindow().getDecorView();
        printTexts(root, "");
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

    /** Starts the intent (if any) and every activity started after it; returns the activity on top. */
    private static Activity follow(Application app, Intent intent, List<Activity> stack) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        if (intent == null) {
            intent = next(app);
        }
        for (int i = 0; i < 10 && intent != null; i++) {
            ActivityController<? extends Activity> c =
                    Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            c.setup();
            stack.add(c.get());
            System.out.println("START: started " + c.get().getClass().getName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            intent = next(app);
        }
        stack.removeIf(Activity::isFinishing);
        return stack.get(stack.size() - 1);
    }

    private static int wavMillis(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            f.seek(28);
            int byteRate = Integer.reverseBytes(f.readInt());
            return (int) ((f.length() - 44) * 1000 / Math.max(byteRate, 1));
        } catch (IOException e) {
            return 0;
        }
    }

    private static Intent next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent != null && intent.getComponent() == null) {
            System.out.println("START: outside intent " + intent);
            return null;
        }
        return intent;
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

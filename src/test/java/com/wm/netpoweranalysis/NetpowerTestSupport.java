package com.wm.netpoweranalysis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.sqlite.TrackData;
import com.wm.netpoweranalysis.sqlite.WmTrackSqliteManager;
import com.wm.netpoweranalysis.utils.Utils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import netpower.collector.CollectorServer;

/**
 * The collector replacement for each test, and a fresh start of the SDK: the application's start has
 * already run it against no collector, and Robolectric keeps static fields between tests, so the
 * SDK's singletons, messages, preferences and queue are cleared as on a new install.
 */
public final class NetpowerTestSupport {

    public static CollectorServer startCollector() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonConfig.getInstance().setContext(app);
        // The application's own start ran against no collector: a fresh install again
        for (String handler : new String[]{"com.wm.netpoweranalysis.NetPowerAnalysis", "com.wm.netpoweranalysis.installReferrer.InstallSourceEventUtils"}) {
            Field f = Class.forName(handler).getDeclaredField("mHandler");
            f.setAccessible(true);
            ((Handler) f.get(null)).removeCallbacksAndMessages(null);
        }
        SPUtil.getSp().edit().clear().commit();
        for (String prefs : new String[]{"netpower_analysis_sp", "sp_name_event_count"}) {
            app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
        }
        app.deleteDatabase("WmCommonData.db");
        for (String[] field : new String[][]{{"com.wm.netpoweranalysis.NetpowerAnalysisCore", "INSTANCE"},
                {"com.wm.netpoweranalysis.sqlite.WmTrackSqliteManager", "instance"},
                {"com.wm.netpoweranalysis.sqlite.WmTrackDataHelper", "uniqueInstance"},
                {"com.wm.netpoweranalysis.installReferrer.InstallSourceEventUtils", "INSTANCE"},
                {"com.wm.netpoweranalysis.installReferrer.InstallSourceEventUtils", "REMOTE_IP"},
                {"com.wm.netpoweranalysis.installReferrer.InstallReferrerUtil", "INSTANCE"},
                {"com.wm.netpoweranalysis.abTest.AbTestManager", "INSTANCE"},
                {"com.wm.netpoweranalysis.utils.IPParseUtils", "bean"},
                {"com.wm.common.analysis.BriefAnalysisManager", "INSTANCE"},
                {"com.wm.common.util.IdUtil", "sOAID"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field oaidRetries = Class.forName("com.wm.netpoweranalysis.installReferrer.InstallSourceEventUtils").getDeclaredField("RETRY_GET_OAID_COUNT");
        oaidRetries.setAccessible(true);
        oaidRetries.set(null, 3);
        Field loop = NetPowerAnalysis.class.getDeclaredField("isStartLoop");
        loop.setAccessible(true);
        loop.set(null, false);
        for (String name : new String[]{"update", "wmDeviceId"}) {
            Field f = Utils.trackParamsBean.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(Utils.trackParamsBean, null);
        }
        CollectorServer server = new CollectorServer("AES_KEY_PART_ONE" + app.getString(R.string.aes_key_2));
        String url = server.start(0);
        System.setProperty("netpower.domain", url);
        System.setProperty("oceanengine.url", url + "track/activate/");
        return server;
    }

    /** The app's start as AnalysisManager makes it: finds the SDK by class name and inits it. */
    public static void startApp() {
        BriefAnalysisManager.getInstance().init();
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (at most 400 steps). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<TrackData> queued() {
        return WmTrackSqliteManager.getInstance().find(-1, 0, 100, null, false, false);
    }

    public static List<String> eventNames(List<JsonObject> events) {
        List<String> names = new ArrayList<>();
        synchronized (events) {
            for (JsonObject event : events) {
                names.add(event.get("en").getAsString());
            }
        }
        return names;
    }
}

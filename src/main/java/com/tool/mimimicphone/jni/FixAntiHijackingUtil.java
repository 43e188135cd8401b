/*
 * Answers three questions about the device's current foreground: is this app on top, is a home
 * launcher on top, and is the keyguard showing. On API 21 and later the top package is found by
 * scanning running processes and reading their processState field by reflection; earlier versions
 * read the top activity of the first running task. The launcher list comes from resolving the HOME
 * intent and is cached in static fields for one minute.
 */
package com.tool.mimimicphone.jni;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FixAntiHijackingUtil {
    /**
     * Package names of the activities that handle the HOME intent; getLauncherPackages rebuilds it
     * when it is null or stale.
     */
    private static List<String> launcherPackages;
    /**
     * Wall-clock time of the last rebuild, compared against a 60000 ms window.
     */
    private static long cacheTime;

    //作用：判断当前App是否处于前台运行（处于前台为true)
    public static boolean isForeground(Context context) {
        ActivityManager activityManager =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int sdkVersion;
        try {
            // Parses the string SDK field; a non-numeric value becomes 0, which sends the code
            // down the running-tasks path.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        String localClassName;
        if (sdkVersion >= 21) {
            localClassName = FixAntiHijackingUtil.findForegroundProcessName(context);
        }
        else {
            List<RunningTaskInfo> appTaskList = activityManager.getRunningTasks(1);
            RunningTaskInfo currentAppTask = appTaskList.get(0);
            ComponentName currentClassName = currentAppTask.topActivity;
            localClassName = currentClassName.getPackageName();
        }
        // A null name, as when no process matches, counts as background.
        if ((localClassName != null) && (localClassName.equals(context.getPackageName()))) {
            return true;
        }
        return false;
    }

    //作用：当手机为Android 5.0以上的操作系统的时候，需要比判断前后台程序，采用如下方法
    private static String findForegroundProcessName(Context context) {
        String topPackageName = null;
        Field processStateField = null;

        try {
            // If this lookup fails the field stays null, every getInt below throws and is
            // swallowed, no process matches, and the method returns null.
            processStateField = RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();

        RunningAppProcessInfo foregroundProcess = null;

        for (int i = 0; i < processInfos.size(); i++) {
            RunningAppProcessInfo process = processInfos.get(i);
            // 100 equals RunningAppProcessInfo.IMPORTANCE_FOREGROUND; among such processes, the
            // first whose processState is exactly 2 is chosen and the loop stops.
            if (process.importance == 100) {
                Integer state = null;
                try {
                    state = processStateField.getInt(process);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (state != null && state == 2) {
                    foregroundProcess = process;
                    break;
                }
            }
        }
        if (foregroundProcess != null) {
            topPackageName = foregroundProcess.processName;
        }
        return topPackageName;
    }
    //作用：判断当前手机是否处于屏幕锁定状态
    public static boolean isKeyguardLocked(Context paramContext) {
    KeyguardManager localKeyguardManager = (KeyguardManager) paramContext.getSystemService(Context.KEYGUARD_SERVICE);
    // True while the keyguard is shown and restricting input.
    return localKeyguardManager.inKeyguardRestrictedInputMode();
}

    private static List<String> getLauncherPackages(Context paramContext){
    // Rebuilds when never built or when more than a minute has passed: a call 60001 ms after the
    // last rebuild refetches, while one at exactly 60000 ms reuses the cache.
    if ((launcherPackages == null) || (System.currentTimeMillis() - cacheTime > 60000L)) {
        cacheTime = System.currentTimeMillis();
        // A new list replaces the old one instead of clearing it, so a list returned earlier keeps
        // its contents.
        launcherPackages = new ArrayList();
        PackageManager localPackageManager = paramContext.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the ones a
        // plain HOME launch can pick.
        List<ResolveInfo> resolveInfos = localPackageManager.queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
        Iterator iterator = resolveInfos.iterator();
        while (iterator.hasNext()) {
            ResolveInfo localResolveInfo = (ResolveInfo) iterator.next();
            launcherPackages.add(localResolveInfo.activityInfo.packageName);
        }
    }
    return launcherPackages;
}
    //判断当前Launcher处于前台
    public static boolean isLauncherForeground(Context paramContext) {
    String topPackageName;
    // From API 21 on, the foreground process is used instead of the running tasks.
    if (Build.VERSION.SDK_INT >= 21) {
        topPackageName = findForegroundProcessName(paramContext);
    } else {
        ActivityManager localActivityManager = (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
        List runningTasks = localActivityManager.getRunningTasks(1);
        topPackageName = ((RunningTaskInfo) runningTasks.get(0)).topActivity.getPackageName();
    }
    // Only the top task or foreground process is checked against the cached launcher list.
    return getLauncherPackages(paramContext).contains(topPackageName);
}
}

/*
 * Static helpers that read facts about the running app and device: manifest meta-data, version
 * name and code, package name, locale, device model, SIM operator, and which process the code runs
 * in. Some use the context held by CommonConfig, others take a Context argument. Process names
 * come from two sources, /proc/<pid>/cmdline and ActivityManager's list of running processes. The
 * main-process check inside both setWebViewDataDirectory overloads uses the /proc form. On Android
 * P and later those overloads give WebView a separate data directory in non-main processes.
 */
package com.wm.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.wm.common.CommonConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Date;
import java.util.Locale;

public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    /**
     * Looks up name in upper case first and falls back to lower case when that value is null or
     * empty: for "channel" it reads CHANNEL, then channel. Returns null when the app has no
     * meta-data and "" when the package lookup fails. A non-string meta-data value reads as null,
     * because Bundle.getString returns only String values.
     */
    public static String getMetaString(String name) {
        try {
            ApplicationInfo appInfo = CommonConfig.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(CommonConfig.getInstance().getContext().getPackageName(),
                            PackageManager.GET_META_DATA);

            if (appInfo.metaData == null) {
                return null;
            }
            String temp = appInfo.metaData.getString(name.toUpperCase());
            if (TextUtils.isEmpty(temp)) {
                temp = appInfo.metaData.getString(name.toLowerCase());
            }
            return temp;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * From API 28 one WebView data directory cannot be shared by several processes, so a non-main
     * process gets the suffix process name plus the current date text. This must run before the
     * process first uses WebView, otherwise setDataDirectorySuffix throws IllegalStateException,
     * which the catch absorbs.
     */
    public static void setWebViewDataDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String procName = getCurrentProcessName();
            if (!isMainProcess()) {
                try {
                    WebView.setDataDirectorySuffix(procName + new Date().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like the overload above, but both the name and the main-process check come from /proc
     * through the given context.
     */
    public static void setWebViewDataDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String procName = getCurrentProcessNameByFile(context);
            if (!isMainProcessNew(context)) {
                try {
                    WebView.setDataDirectorySuffix(procName + new Date().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when /proc reports the package name as the process name. A secondary process
     * such as "pkg:remote" differs and gives false. If the read fails, the package name is used as
     * the process name, so this returns true.
     */
    public static boolean isMainProcessNew(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurrentProcessNameByFile(context);
        return packageName.equals(processName);
    }

    public static String getCurrentProcessNameByFile(Context context) {
        try {
            // cmdline holds the process name padded with NUL bytes. trim strips them, because it
            // removes every character at or below a space.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            // An empty file makes readLine return null, and the resulting NullPointerException
            // also ends up here.
            return context.getPackageName();
        }
    }

    /**
     * Uses the ActivityManager lookup. If this pid is not listed, the name is "" and the result is
     * false.
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);
        return packageName.equals(processName);
    }

    public static boolean isMainProcess() {
        return isMainProcessNew(CommonConfig.getInstance().getContext());
    }

    private static String getCurrentProcessName() {
        return getCurrentProcessName(CommonConfig.getInstance().getContext());
    }


    private static String getCurrentProcessName(Context pContext) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, so it is checked before iterating. It is called
        // a second time for the loop itself.
        if (activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }


    /**
     * Get current application versionName
     *
     * @param context
     * @return versionname
     */
    public static String getVersionName(Context context) {
        // "1.0" is returned only when the package lookup throws.
        String versionName = "1.0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Reads the int versionCode field and returns 1 if the lookup throws.
     */
    public static int getVersionCode() {
        int versionCode = 1;
        try {
            PackageInfo pi = CommonConfig.getInstance().getContext().getPackageManager().getPackageInfo(CommonConfig.getInstance().getContext().getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Prefers CommonConfig's main package name when it is non-empty, otherwise the context's own
     * package. The last line runs only after an exception and repeats the context lookup outside
     * any try.
     */
    public static String getPackageName() {
        try {
            String appPackageName = CommonConfig.getInstance().getContext().getPackageName();
            if (!TextUtils.isEmpty(CommonConfig.getInstance().getMainPackageName())) {
                return CommonConfig.getInstance().getMainPackageName();
            } else {
                return appPackageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("AppInfoUtil", "exception");
        }
        return CommonConfig.getInstance().getContext().getPackageName();
    }

    /**
     * Takes the first entry of the default LocaleList. Locale.getCountry gives "" rather than null
     * when no country is set, so an empty string gets past the null check unchanged.
     */
    public static String getRegionCode() {
        String regionCode = LocaleList.getDefault().get(0).getCountry();
        if (regionCode == null) {
            regionCode = "CN";
        }
        return regionCode;
    }

    /**
     * The same pattern for language: only a null value is replaced, with "ch".
     */
    public static String getLanguageCode() {
        String language = LocaleList.getDefault().get(0).getLanguage();
        if (language == null) {
            language = "ch";
        }
        return language;
    }

    /**
     * Joins brand and model with a space: BRAND "acme" with MODEL "X1" gives "acme X1". If either
     * is null the result is empty.
     */
    public static String getDeviceType() {
        StringBuilder sb = new StringBuilder();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        if (brand != null && model != null) {
            sb.append(brand).append(" ").append(model);
        }
        return sb.toString();
    }


    /**
     * getSimOperator returns the MCC+MNC digits. Any exception is swallowed and leaves operator
     * null.
     */
    private static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = null;
        try {
            operator = telephonyManager.getSimOperator();
        } catch (Exception e) {
        }
        return operator;
    }

    /**
     * Treats null, "", and any value containing "null" in any letter case, such as "NULL", as no
     * operator.
     */
    private static boolean isOperatorEmpty(String operator) {
        if (operator == null) {
            return true;
        }
        if (operator.equals("") || operator.toLowerCase(Locale.US).contains("null")) {
            return true;
        }
        return false;
    }


    /**
     * Without a usable operator it falls back to the device language, where "zh" gives true. With
     * an operator, "46000" gives true and "310260" gives false.
     */
    public static boolean isCN(Context context) {
        String operator = null;
        operator = getSimOperator(context);
        if (isOperatorEmpty(operator)) {
            return "zh".equals(Locale.getDefault().getLanguage());
        }
        // 中国运营商mcc为460(e.g.46000)
        return operator.startsWith("460");
    }

}

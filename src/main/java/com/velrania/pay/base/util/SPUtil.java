/*
 * Reads and writes single values in one private SharedPreferences file, using the application from
 * IAPCommon. Every method goes through getSp, which fetches the file again by the current spName
 * on each call and caches the result in sp. When the application is null, the last cached instance
 * is reused, and getSp returns null only if none was ever obtained. Writes then do nothing, and
 * reads return the caller's default, or -1, "" or false. Puts use commit, so they block until the
 * write finishes.
 */
package com.velrania.pay.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrania.pay.base.iap.IAPCommon;

/**
 * <p>本地数据存储工具</p>
 */
public final class SPUtil {
    /**
     * Last instance obtained; it is kept when the application is unavailable.
     */
    private static SharedPreferences sp;

    /**
     * Key for a stored first-launch time; nothing in this class uses it.
     */
    public static final String FIRST_LAUNCH_TIME_KEY = "wm_first_launch_time";

    /**
     * Read on every getSp call, so a later setSpName call switches all following reads and writes
     * to another file.
     */
    private static String spName = "";

    private SPUtil() {

    }

    public static SharedPreferences getSp() {
        Context context = IAPCommon.getInstance().getApplication();
        if (context != null) {
            // Android caches SharedPreferences per name inside the process, so this repeated
            // lookup does not reload the file each time.
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static void putString(String key, String value) {
        // With no preferences available, the value is silently dropped.
        if (getSp() == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; its success flag is ignored.
        editor.commit();
    }

    public static String getString(String key) {
        if (getSp() == null) {
            return "";
        }
        return getSp().getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        if (getSp() == null) {
            return defaultValue;
        }
        return getSp().getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (getSp() == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        if (getSp() == null) {
            return false;
        }
        return getSp().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (getSp() == null) {
            return defaultValue;
        }
        return getSp().getBoolean(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        if (getSp() == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key) {
        if (getSp() == null) {
            // -1 is the default, so a stored -1 cannot be told apart from a missing key.
            return -1;
        }
        return getSp().getInt(key, -1);
    }

    public static int getInt(String key, int defaultValue) {
        if (getSp() == null) {
            return defaultValue;
        }
        return getSp().getInt(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        if (getSp() == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat(String key) {
        if (getSp() == null) {
            // Uses the same -1 default as getInt and getLong when preferences or the key are
            // missing.
            return -1;
        }
        return getSp().getFloat(key, -1);
    }

    public static float getFloat(String key, float defaultValue) {
        if (getSp() == null) {
            return defaultValue;
        }
        return getSp().getFloat(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        if (getSp() == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key) {
        if (getSp() == null) {
            return -1;
        }
        return getSp().getLong(key, -1);
    }

    public static long getLong(String key, long defaultValue) {
        if (getSp() == null) {
            return defaultValue;
        }
        return getSp().getLong(key, defaultValue);
    }

    public static void setSpName(String spName) {
        // A static field, so the name is shared by every caller in the process.
        SPUtil.spName = spName;
    }

}

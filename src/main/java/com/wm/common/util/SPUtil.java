/*
 * Wraps one SharedPreferences file, named by setSpName, with typed put and get helpers. Each call
 * looks the file up again through the context from CommonConfig, and every put commits
 * synchronously. If no context has ever been available, getters return their default and puts do
 * nothing; otherwise the file fetched last is used.
 */
package com.wm.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.common.CommonConfig;

/**
 * sharedPreferences 工具类
 * 所有使用sp的请使用这个类
 */

public final class SPUtil {
    /**
     * 第一次启动应用时间的sp key 存储
     */
    public static final String FIRST_LAUNCH_TIME_KEY = "wm_first_launch_time";

    /**
     * The file fetched last; kept so calls still work if the context later becomes null.
     */
    private static SharedPreferences sp = null;
    private static String spName = "";

    /**
     * Refetches on every call so that a changed spName takes effect; returns null only if no
     * context has ever been available.
     */
    public static SharedPreferences getSp() {
        Context context = CommonConfig.getInstance().getContext();
        if (context != null) {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return sp;
    }

    private SPUtil() {

    }

    public static void putString(String key, String value) {
        if (getSp() == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * A missing key and a missing file both give "", which callers cannot tell apart from a stored
     * empty string.
     */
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

    /**
     * A missing key or a missing file reads as false.
     */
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

    /**
     * -1 is the default both for a missing key and for a missing file, so a stored -1 looks the
     * same as no value.
     */
    public static int getInt(String key) {
        if (getSp() == null) {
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

    /**
     * Uses the same -1 convention as getInt, as -1f.
     */
    public static float getFloat(String key) {
        if (getSp() == null) {
            return -1f;
        }
        return getSp().getFloat(key, -1f);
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

    /**
     * Uses the same -1 convention as getInt, as -1L.
     */
    public static long getLong(String key) {
        if (getSp() == null) {
            return -1L;
        }
        return getSp().getLong(key, -1L);
    }

    public static long getLong(String key, long defaultValue) {
        if (getSp() == null) {
            return defaultValue;
        }
        return getSp().getLong(key, defaultValue);
    }

    /**
     * 设置要使用的sharedPrefs 名称
     *
     * @param spName 即getSharedPreferences的参数name，默认使用为""
     */
    public static void setSpName(String spName) {
        // The name starts empty until this is called, and it takes effect on the next call, since
        // getSp looks the file up by name every time.
        SPUtil.spName = spName;
    }


}

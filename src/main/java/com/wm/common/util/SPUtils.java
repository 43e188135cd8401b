package com.wm.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.common.CommonConfig;

/**
 * Preferences whose values can expire: put with a time to live, and after it getString gives the
 * default again.
 */
public final class SPUtils {
    private static final String SP_NAME = "wm_sp_utils";
    private static final String EXPIRE_SUFFIX = "_expire_time";
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getSp() {
        return CommonConfig.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences sp = getSp();
        long expireTime = sp.getLong(key + EXPIRE_SUFFIX, 0);
        if (expireTime > 0 && System.currentTimeMillis() >= expireTime) {
            sp.edit().remove(key).remove(key + EXPIRE_SUFFIX).commit();
            return defaultValue;
        }
        return sp.getString(key, defaultValue);
    }

    /**
     * @param saveTime how long the value lives, in milliseconds
     */
    public void put(String key, String value, long saveTime) {
        getSp().edit()
                .putString(key, value)
                .putLong(key + EXPIRE_SUFFIX, System.currentTimeMillis() + saveTime)
                .commit();
    }
}

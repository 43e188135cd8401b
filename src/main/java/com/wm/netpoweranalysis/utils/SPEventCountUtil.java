/*
 * Typed get and put wrappers over the private preferences file "sp_name_event_count". Every call
 * looks the file up again through CommonConfig's context, and the last handle found is kept in a
 * static field. When the context is null, that earlier handle is reused. If none exists yet,
 * writes are dropped and reads return their defaults. Writes use apply, so they show in memory at
 * once and reach disk later.
 */
package com.wm.netpoweranalysis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.common.CommonConfig;

public final class SPEventCountUtil {

    /*---------------------------键---------------------------*/

    public static final String SP_NAME_EVENT_TOTAL_COUNT = "np_event_total_count";

    /**
     * Last handle obtained. It lets calls keep working if the context later becomes null.
     */
    private static SharedPreferences sp ;

    private SPEventCountUtil() {
    }
    /**
     * Each public method calls this twice, once for the null check and once for the work. The
     * platform hands back the same instance for one file name within a process.
     */
    private static SharedPreferences getSp() {
        Context context = CommonConfig.getInstance().getContext();
        if (context != null){
            sp = context.getSharedPreferences("sp_name_event_count",Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static void putString(String key,String value){
        // Writes are silently skipped while no handle exists.
        if (getSp() == null)return;
        SharedPreferences.Editor edit = getSp().edit();
        edit.putString(key,value);
        edit.apply();
    }
    public static String getString(String key){
        // One-argument getters return fixed fallbacks: "" here, false for booleans, and -1 for
        // int, float and long.
        if (getSp() == null)return "";
        return getSp().getString(key,"");
    }
    public static String getString(String key,String defaultValue){
        if (getSp() == null)return defaultValue;
        return getSp().getString(key,defaultValue);
    }

    public static void putBoolean(String key,boolean value){
        if (getSp() == null)return;
        SharedPreferences.Editor edit = getSp().edit();
        edit.putBoolean(key,value);
        edit.apply();
    }
    public static boolean getBoolean(String key){
        if (getSp() == null)return false;
        return getSp().getBoolean(key,false);
    }
    public static boolean getBoolean(String key,boolean defaultValue){
        if (getSp() == null)return defaultValue;
        return getSp().getBoolean(key,defaultValue);
    }

    public static void putInt(String key,int value){
        if (getSp() == null)return;
        SharedPreferences.Editor edit = getSp().edit();
        edit.putInt(key,value);
        edit.apply();
    }
    /**
     * A stored -1 cannot be told apart from a missing key. Use the two-argument form when -1 is a
     * real count.
     */
    public static int getInt(String key){
        if (getSp() == null)return -1;
        return getSp().getInt(key,-1);
    }
    public static int getInt(String key,int defaultValue){
        if (getSp() == null)return defaultValue;
        return getSp().getInt(key,defaultValue);
    }

    public static void putFloat(String key,float value){
        if (getSp() == null)return;
        SharedPreferences.Editor edit = getSp().edit();
        edit.putFloat(key,value);
        edit.apply();
    }
    public static float getFloat(String key){
        if (getSp() == null)return -1;
        return getSp().getFloat(key,-1);
    }
    public static float getFloat(String key,float defaultValue){
        if (getSp() == null)return defaultValue;
        return getSp().getFloat(key,defaultValue);
    }

    public static void putLong(String key,long value){
        if (getSp() == null)return;
        SharedPreferences.Editor edit = getSp().edit();
        edit.putLong(key,value);
        edit.apply();
    }
    public static long getLong(String key){
        if (getSp() == null)return -1;
        return getSp().getLong(key,-1);
    }
    public static long getLong(String key,long defaultValue){
        if (getSp() == null)return defaultValue;
        return getSp().getLong(key,defaultValue);
    }

    /**
     * Removes every key in this preferences file, not only one count.
     */
    public static void clear(){
        if (getSp() == null)return;
         getSp().edit().clear().apply();
    }
}

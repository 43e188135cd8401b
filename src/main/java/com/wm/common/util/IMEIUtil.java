/*
 * Reads phone identifiers for a SIM slot from TelephonyManager. The slot-based readers first call
 * the hidden getImei or getMeid by reflection. When that yields nothing, they fall back to
 * getDeviceId, which tries the public getDeviceId before a reflective one. Every failure, from a
 * missing method to a permission error, is swallowed and becomes an empty or null result rather
 * than an exception. getImeiOnly and getMeidOnly accept the fallback value only when its length
 * fits.
 */
package com.wm.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

@SuppressLint({"MissingPermission", "HardwareIds"})
public class IMEIUtil {

    public static String getIMEI1(Context ctx) {
        return getImeiOrMeid(ctx, 0);
    }

    // An empty slot 0 gives "" at once, even if slot 1 has an ID. Otherwise slot 1 is returned
    // when it differs from slot 0: slot 0 "A" and slot 1 "B" give "B". When both read "A", slot 0
    // is read again and compared with the first read, which normally matches, so the result is "".
    public static String getIMEI2(Context ctx) {
        String slot1IMEI = getIMEI1(ctx);
        if (TextUtils.isEmpty(slot1IMEI)) return "";

        String slot1 = getImeiOrMeid(ctx, 0);
        String slot2 = getImeiOrMeid(ctx, 1);

        if (!TextUtils.equals(slot2, slot1IMEI)) {
            return slot2;
        }

        if (!TextUtils.equals(slot1, slot1IMEI)) {
            return slot1;
        }

        return "";
    }

    // Never returns null: a null or empty reflective result falls through to getDeviceId, whose
    // reflective branch always yields a string. Unlike getImeiOnly, the fallback is not filtered
    // by length.
    public static String getImeiOrMeid(Context mContext, int slotIndex) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                //反射调用被Hide了的getImei()
                Method method = tm.getClass().getMethod("getImei", int.class);
                // invoke or getMethod throws when the hidden method is absent or access is denied.
                // The empty catch turns that into the fallback below.
                deviceId = (String) method.invoke(tm, slotIndex);
            }
        } catch (Exception e1) {
        }
        if (TextUtils.isEmpty(deviceId)) {
            // 反射取不到时再通过getDeviceId获取
            deviceId = getDeviceId(mContext, slotIndex);
        }
        return deviceId;
    }

    // Can return null: if the reflective call returns null and the fallback is too short, deviceId
    // keeps that null.
    public static String getImeiOnly(Context mContext, int slotIndex) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                //反射调用被Hide了的getImei()
                Method method = tm.getClass().getMethod("getImei", int.class);
                deviceId = (String) method.invoke(tm, slotIndex);
            }
        } catch (Exception e1) {
        }
        if (TextUtils.isEmpty(deviceId)) {
            // IMEI至少15位，更短的是MEID
            String fallbackId = getDeviceId(mContext, slotIndex);
            if (!TextUtils.isEmpty(fallbackId) && fallbackId.length() >= 15) {
                deviceId = fallbackId;
            }
        }
        return deviceId;
    }

    // Can also return null when getMeid returns null and the fallback is rejected.
    public static String getMeidOnly(Context mContext, int slotIndex) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                Method getMeidMethod = tm.getClass().getMethod("getMeid", int.class);
                deviceId = (String) getMeidMethod.invoke(tm, slotIndex);
            }
        } catch (Exception ignore) {}
        if (TextUtils.isEmpty(deviceId)) {
            // MEID为14位
            String fallbackId = getDeviceId(mContext, slotIndex);
            // fallbackId cannot be null here, because getDeviceId always returns a string, so
            // length() does not throw.
            if (fallbackId.length() == 14) {
                deviceId = fallbackId;
            }
        }
        return deviceId;
    }


    // SystemProperties.get is static, so passing the Class as the receiver works. The "" argument
    // is the default for an unset key, and any reflection failure also gives "".
    private static String getSystemPropertyByReflect(String key) {
        try {
            @SuppressLint("PrivateApi") Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(clz, key, "");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取设备IMEI
     */
    public static String getDeviceId(Context context) {
        // The public API is tried first and reflection second. The result is never null, because
        // the reflective path returns "" on failure.
        String deviceId = "";
        String deviceId1 = getDeviceIdFromSystemApi(context);
        if (!TextUtils.isEmpty(deviceId1)) {
            deviceId = deviceId1;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdByReflect(context);
        }

        return deviceId;
    }
    /**
     * 获取设备IMEI
     */
    public static String getDeviceId(Context context, int slotIndex) {
        String deviceId = "";
        String deviceId1 = getDeviceIdFromSystemApi(context, slotIndex);
        if (!TextUtils.isEmpty(deviceId1)) {
            deviceId = deviceId1;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdByReflect(context, slotIndex);
        }

        return deviceId;
    }

    /**
     * 通过系统API获取设备IMEI
     */
    public static String getDeviceIdFromSystemApi(Context context, int slotIndex) {
        // May return null if TelephonyManager returns null. Throwable is caught rather than only
        // Exception, so a SecurityException and a missing method on an older platform both leave
        // the initial "".
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId(slotIndex);
            }
        } catch (Throwable ignored) {
        }
        return deviceId;
    }
    /**
     * 通过系统API获取设备IMEI
     */
    public static String getDeviceIdFromSystemApi(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Throwable ignored) {
        }
        return deviceId;
    }

    /**
     * 通过系统TelephonyManager 反射获取设备IMEI
     */
    public static String getDeviceIdByReflect(Context context) {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The result of the hidden getDefaultSim is passed as the slot argument to
            // getDeviceId(int). If either method is absent on this platform, the catch returns "".
            Method getDefaultSim = TelephonyManager.class.getDeclaredMethod("getDefaultSim");
            Object object = getDefaultSim.invoke(mTelephonyManager);
            Method getDeviceIdDeclaredMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", new Class[]{Integer.TYPE});
            Object deviceId = getDeviceIdDeclaredMethod.invoke(mTelephonyManager, new Object[]{object});
            if (deviceId != null) {
                return deviceId.toString();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
    /**
     * 通过系统TelephonyManager 反射获取设备IMEI
     * slotIndex: 0 主卡，1：副卡
     */
    public static String getDeviceIdByReflect(Context context, int slotIndex) {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getMethod searches the runtime class but finds only public methods, and the slot is
            // boxed for invoke.
            Method getDeviceIdDeclaredMethod = mTelephonyManager.getClass().getMethod("getDeviceId", int.class);
            Object deviceId = getDeviceIdDeclaredMethod.invoke(mTelephonyManager, slotIndex);
            if (deviceId != null) {
                return deviceId.toString();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}

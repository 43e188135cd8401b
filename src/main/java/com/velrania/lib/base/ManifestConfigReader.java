package com.velrania.lib.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * AndroidManifest帮助类
 */
public class ManifestConfigReader {
    /**
     * 在AndroidManifest中寻找Application Meta数据
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object data = info.metaData.get(key);
                // Non-string values such as numbers or booleans come back in their String.valueOf
                // form. An absent key gives null.
                return data == null ? null : String.valueOf(data);
            }
        } catch (Exception e) {
            // A failed lookup is logged and falls through to null instead of throwing.
            Log.w("LZzz!BASE", "AndroidManifest中寻找 " + key + " 失败！", e);
        }
        return null;
    }

}

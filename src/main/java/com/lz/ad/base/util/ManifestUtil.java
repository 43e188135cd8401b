/*
 * Reads one application meta-data entry from the app's own manifest and returns it as text. It
 * returns null when the package lookup fails, when there is no meta-data bundle, or when the key
 * is absent.
 */
package com.lz.ad.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lz.ad.log.ZLog;

public final class ManifestUtil {

    /**
     * 获取清单文件的MetaData
     */
    public static String getAppMetaData(Context context, String key) {
        Bundle bundle;
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = info.metaData;
        } catch (Exception e) {
            ZLog.e(e, "获取清单文件MetaData异常!!");
            return null;
        }
        if (bundle == null) {
            return null;
        }

        // Non-string values are converted with String.valueOf, so a numeric entry such as 123
        // comes back as "123" and a boolean as "true".
        Object value = bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }
}

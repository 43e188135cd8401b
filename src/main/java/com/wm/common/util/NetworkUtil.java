/*
 * Reports whether the device has an active, connected network through ConnectivityManager, with
 * one variant that assumes a connection when the network-state permission is not granted.
 */
package com.wm.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

/**
 * 网络工具类
 */
public final class NetworkUtil {

    /**
     * 网络是否连接，支持无网络权限情况下
     */
    public static boolean isConnectedNoPermission(Context context) {
        // Stays true when the permission is missing, since the state cannot be read.
        boolean result = true;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            result = isConnected(context);
        }
        return result;
    }

    /**
     * 网络是否连接
     */
    public static boolean isConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        if (activeNetwork != null) {
            // A network that is only connecting counts as not connected here.
            return activeNetwork.isConnected();
        }
        return false;
    }

    /**
     * Returns null when the service is unavailable, which isConnected turns into false.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

}

/*
 * Offers a getIPInfo lookup that returns null on every call.
 */
package com.wm.netpoweranalysis.utils;

import com.wm.common.bean.IPLocation;

public class IPParseUtilsNew {

    public static IPLocation getIPInfo(){
        return null;
    }

}

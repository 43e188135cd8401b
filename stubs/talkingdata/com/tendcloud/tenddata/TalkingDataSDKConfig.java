// Stand-in for the TalkingData analytics SDK's configuration (com.tendcloud.tenddata), which
// cannot be had here: it only records which device data the app allows to be collected.
package com.tendcloud.tenddata;

public class TalkingDataSDKConfig {
    boolean imeiAndMeidEnabled = true;
    boolean macEnabled = true;
    boolean appListEnabled = true;
    boolean locationEnabled = true;

    public TalkingDataSDKConfig setIMEIAndMEIDEnabled(boolean enabled) {
        imeiAndMeidEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setMACEnabled(boolean enabled) {
        macEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setAppListEnabled(boolean enabled) {
        appListEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
        return this;
    }

    @Override
    public String toString() {
        return "imei=" + imeiAndMeidEnabled + " mac=" + macEnabled + " appList=" + appListEnabled
                + " location=" + locationEnabled;
    }
}

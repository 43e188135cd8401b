package com.wm.common.bean;

/**
 * A location looked up from the device's IP address, whichever provider answered.
 */
public interface IPLocation {

    boolean isHasValue();

    String getAdcode();

    String getCity();

    String getDistrict();

    String getIp();

    String getLat();

    String getLng();

    String getNation();

    String getProvince();
}

/*
 * Adapts a lookup result with query, regionName, country, lon and lat fields to IPLocation,
 * renaming on the way out: query is served as the IP, regionName as the province and country as
 * the nation.
 */
package com.wm.common.bean;

import android.text.TextUtils;

public class IPLocationBean2 implements IPLocation{

    /**
     * query : 203.0.113.10
     * regionName : 北京市
     * city : 北京
     * country : 中国
     * lon : 116.3883
     * lat : 39.9289
     */
    private String query;
    private String regionName;
    private String city;
    private String country;
    private String lon;
    private String lat;

    /**
     * Needs both city and regionName non-empty; coordinates and country are not checked.
     */
    @Override
    public boolean isHasValue() {
        return !TextUtils.isEmpty(city)
                && !TextUtils.isEmpty(regionName);
    }

    /**
     * This result has no adcode or district, so both always return an empty string rather than
     * null.
     */
    @Override
    public String getAdcode() {
        return "";
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getDistrict() {
        return "";
    }

    @Override
    public String getIp() {
        return query;
    }

    /**
     * lat and lon are passed through as the strings set, null if never set.
     */
    @Override
    public String getLat() {
        return lat;
    }

    @Override
    public String getLng() {
        return lon;
    }

    @Override
    public String getNation() {
        return country;
    }

    @Override
    public String getProvince() {
        return regionName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}

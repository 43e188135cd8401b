/*
 * Holds an IP lookup result in three parts, the ip, a Location with latitude and longitude, and an
 * AdInfo with the region names, which the setters fill and the IPLocation getters read back. Every
 * getter except getIp returns an empty string when its part is missing, so callers need not check
 * for a null part, though a field inside a part that is present can still be null.
 */
package com.wm.common.bean;

import android.text.TextUtils;

/**
 * IPLocation from the result of the Tencent location service: ip, location{lat,lng} and
 * ad_info{nation,province,city,district,adcode}.
 */
public class TencentIPLocationBean implements IPLocation {

    private String ip;
    private Location location;
    private AdInfo adInfo;

    @Override
    public boolean isHasValue() {
        // Counts as usable only when both city and province are non-empty; TextUtils.isEmpty
        // treats null and "" alike, so a missing AdInfo gives false.
        return !TextUtils.isEmpty(getCity()) && !TextUtils.isEmpty(getProvince());
    }

    @Override
    public String getAdcode() {
        return adInfo == null ? "" : adInfo.adcode;
    }

    @Override
    public String getCity() {
        return adInfo == null ? "" : adInfo.city;
    }

    @Override
    public String getDistrict() {
        return adInfo == null ? "" : adInfo.district;
    }

    @Override
    public String getIp() {
        // Unlike the other getters this one has no fallback and returns null until setIp is
        // called.
        return ip;
    }

    @Override
    public String getLat() {
        return location == null ? "" : location.lat;
    }

    @Override
    public String getLng() {
        return location == null ? "" : location.lng;
    }

    @Override
    public String getNation() {
        return adInfo == null ? "" : adInfo.nation;
    }

    @Override
    public String getProvince() {
        return adInfo == null ? "" : adInfo.province;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String toString() {
        // Reads through the getters, so a missing Location or AdInfo prints as empty quotes
        // instead of failing, while a null ip prints as null.
        return "TencentIPLocationBean{" +
                "ip='" + ip + '\'' +
                ", lat='" + getLat() + '\'' +
                ", lng='" + getLng() + '\'' +
                ", nation='" + getNation() + '\'' +
                ", province='" + getProvince() + '\'' +
                ", city='" + getCity() + '\'' +
                ", district='" + getDistrict() + '\'' +
                ", adcode='" + getAdcode() + '\'' +
                '}';
    }

    /**
     * Coordinates are kept as text, exactly as set, and never parsed to numbers here.
     */
    public static class Location {
        private String lat;
        private String lng;

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }

    /**
     * Region fields are only set here; the outer class reads them directly in its getters.
     */
    public static class AdInfo {
        private String nation;
        private String province;
        private String city;
        private String district;
        private String adcode;

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }
    }
}

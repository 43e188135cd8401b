/*
 * Adapts a lookup result carrying IP, province, city, district and city code to IPLocation; it has
 * no coordinates or country, so getLat, getLng and getNation always return an empty string.
 */
package com.wm.common.bean;

import android.text.TextUtils;

public class IPLocationBean3 implements IPLocation{

    /**
     * ip : 203.0.113.10
     * pro : 北京市
     * proCode : 110000
     * city : 北京市
     * cityCode : 110100
     * region :
     * regionCode :
     * addr : 北京市 阿里云BGP数据中心节点
     * regionNames :
     * err :
     */
    private String ip;
    private String pro;
    private String city;
    private String region;
    private String cityCode;

    /**
     * Needs both city and pro non-empty; region and cityCode may be blank.
     */
    @Override
    public boolean isHasValue() {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(pro);
    }

    /**
     * The adcode is the city-level cityCode; the proCode seen in the sample response is not kept.
     */
    @Override
    public String getAdcode() {
        return cityCode;
    }

    @Override
    public String getCity() {
        return city;
    }

    /**
     * Returns region as set, null if it was never set and blank when the response left it empty.
     */
    @Override
    public String getDistrict() {
        return region;
    }

    @Override
    public String getIp() {
        return ip;
    }

    @Override
    public String getLat() {
        return "";
    }

    @Override
    public String getLng() {
        return "";
    }

    @Override
    public String getNation() {
        return "";
    }

    @Override
    public String getProvince() {
        return pro;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}

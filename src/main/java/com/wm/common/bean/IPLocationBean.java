/*
 * Holds a province, city and code location whose coordinates come from one rectangle string,
 * served through the IPLocation getters. setRectangle keeps the raw text and at once flattens it
 * into lonlatValue; getLongitude and getLatitude read entries 0 and 1 of that list, so they give
 * the first corner of the rectangle.
 */
package com.wm.common.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IPLocationBean implements IPLocation {

    /**
     * province : 上海市
     * city : 上海市
     * adcode : 310000
     * rectangle : 120.824665,30.641544;122.013312,31.871619
     */
    private String province;
    private String city;
    private String adcode;
    private String rectangle;
    /**
     * Filled either by setRectangle or directly by setLonlatValue; whichever runs last wins, so
     * the list can disagree with rectangle.
     */
    private List<String> lonlatValue;

    @Override
    public String getLat() {
        return getLatitude();
    }

    @Override
    public String getLng() {
        return getLongitude();
    }

    public String getLongitude(){
        // Falls back to an empty string when no list exists or it is too short to hold the wanted
        // entry.
        if(lonlatValue != null && lonlatValue.size() >= 1){
            return lonlatValue.get(0);
        }
        return "";
    }

    public String getLatitude(){
        if(lonlatValue != null && lonlatValue.size() >= 2){
            return lonlatValue.get(1);
        }
        return "";
    }

    public void setRectangle(String rectangle) {
        this.rectangle = rectangle;
        this.lonlatValue = parseLonLatValue(rectangle);
    }

    @Override
    public boolean isHasValue() {
        // Only city and province count; a bean with coordinates but no city still reports no
        // value.
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(province);
    }

    /**
     * Splits on ';' and then each piece on ',', flattening all parts in order: x1,y1;x2,y2 gives
     * [x1, y1, x2, y2]. Empty or null input yields null, which the getters treat as no
     * coordinates.
     */
    private static List<String> parseLonLatValue(String rectangle){
        if(TextUtils.isEmpty(rectangle)){
            return null;
        }
        List<String> list = new ArrayList<>();
        String[] value = rectangle.split(";");
        if(value == null){
            return null;
        }
        for(String s: value){
            String[] s_a = s.split(",");
            if(s_a != null){
                list.addAll(Arrays.asList(s_a));
            }
        }
        return list;
    }


    @Override
    public String toString() {
        return "IPLocationBean{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", adcode='" + adcode + '\'' +
                ", rectangle='" + rectangle + '\'' +
                '}';
    }

    @Override
    public String getAdcode() {
        return adcode;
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
        return "";
    }

    @Override
    public String getNation() {
        return "";
    }

    @Override
    public String getProvince() {
        return province;
    }

    public String getRectangle() {
        return rectangle;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLonlatValue(List<String> lonlatValue) {
        this.lonlatValue = lonlatValue;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}

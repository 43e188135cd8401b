/*
 * Holds one ad record's identifying strings and its request, show and click figures as plain
 * mutable fields, each read and written through its own getter and setter. No value is derived
 * from another: each frequency is stored exactly as passed and never computed from its count, so
 * code that updates a count must set the matching frequency too.
 */
package com.wm.common.bean;

public class AdBean {
    /**
     * Unset strings stay null and unset numbers stay 0; no setter checks ranges, so negative
     * counts or frequencies are kept as given.
     */
    private String adId;
    private double clickFrequency;
    private int clickNum;
    private int first;
    private int second;
    private int requestNum;
    private int showNum;
    private String platform;
    private String type;
    private String appId;
    private double requestFrequency;
    private double showFrequency;

    /**
     * Prints the strings first and then pairs each count with its frequency, which is not the
     * declaration order; a null string prints as null inside the quotes, e.g. type='null'.
     */
    @Override
    public String toString() {
        return "AdBean{" +
                "type='" + type + '\'' +
                ", platform='" + platform + '\'' +
                ", appId='" + appId + '\'' +
                ", adId='" + adId + '\'' +
                ", first=" + first +
                ", second=" + second +
                ", requestNum=" + requestNum +
                ", requestFrequency=" + requestFrequency +
                ", showNum=" + showNum +
                ", showFrequency=" + showFrequency +
                ", clickNum=" + clickNum +
                ", clickFrequency=" + clickFrequency +
                '}';
    }

    public String getAdId() {
        return adId;
    }

    public String getAppId() {
        return appId;
    }

    public double getClickFrequency() {
        return clickFrequency;
    }

    public int getClickNum() {
        return clickNum;
    }

    /**
     * first and second are returned exactly as stored; nothing in this class relates them to the
     * counts or frequencies.
     */
    public int getFirst() {
        return first;
    }

    public String getPlatform() {
        return platform;
    }

    public double getRequestFrequency() {
        return requestFrequency;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public int getSecond() {
        return second;
    }

    public double getShowFrequency() {
        return showFrequency;
    }

    public int getShowNum() {
        return showNum;
    }

    public String getType() {
        return type;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClickFrequency(double clickFrequency) {
        this.clickFrequency = clickFrequency;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRequestFrequency(double requestFrequency) {
        this.requestFrequency = requestFrequency;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setShowFrequency(double showFrequency) {
        this.showFrequency = showFrequency;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Carries one snapshot of device hardware, display and system facts as boxed fields, written
 * through setters and read through getters. A null field means it was never set. Unboxing such a
 * getter into a primitive throws NullPointerException. toString prints every field on one line and
 * renames the tablet, foldScreen and root flags to isTablet, isFoldScreen and isRoot.
 */
package com.lz.ad.expand.data;

import java.util.Map;

public class DeviceInfo {

    private String model;
    private String manufacturer;
    private String osVersion;
    /**
     * Every numeric field is boxed, so zero and unset stay distinguishable.
     */
    private Integer sdkVersion;
    private String imei;
    private String androidId;
    private Integer cores;
    private String cpuAbi;
    private String cpuModel;
    /**
     * Declared raw, though setSensorMap only accepts Map<String, String>; getSensorMap converts it
     * back unchecked.
     */
    private Map sensorMap;
    /**
     * Width and height are set independently; nothing checks them against each other or against
     * density.
     */
    private Integer widthPixels;
    private Integer heightPixels;
    /**
     * density is a Float while densityDpi is an Integer, and separate setters fill them, so
     * nothing keeps the two consistent.
     */
    private Float density;
    private Integer densityDpi;
    private Float refreshRate;
    /**
     * Boolean rather than boolean, giving three states: true, false or unknown as null.
     */
    private Boolean hasGps;
    private Boolean tablet;
    private Boolean foldScreen;
    private Boolean root;

    @Override
    public String toString() {
        // Strings are quoted and numbers and flags are not; sensorMap prints through the map's own
        // toString.
        return "DeviceInfo{" + "model='" + model + '\'' + ", manufacturer='" + manufacturer + '\'' + ", osVersion='" + osVersion + '\'' + ", sdkVersion=" + sdkVersion + ", imei='" + imei + '\'' + ", androidId='" + androidId + '\'' + ", cores=" + cores + ", cpuAbi='" + cpuAbi + '\'' + ", cpuModel='" + cpuModel + '\'' + ", sensorMap=" + sensorMap + ", widthPixels=" + widthPixels + ", heightPixels=" + heightPixels + ", density=" + density + ", densityDpi=" + densityDpi + ", refreshRate=" + refreshRate + ", hasGps=" + hasGps + ", isTablet=" + tablet + ", isFoldScreen=" + foldScreen + ", isRoot=" + root + '}';
    }

    public String getAndroidId() {
        return androidId;
    }

    public Integer getCores() {
        return cores;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public String getCpuModel() {
        return cpuModel;
    }

    public Float getDensity() {
        return density;
    }

    public Integer getDensityDpi() {
        return densityDpi;
    }

    /**
     * Returns the box itself, so if (info.getFoldScreen()) throws when the flag is unset.
     * Boolean.TRUE.equals(...) avoids that, and the same holds for getHasGps, getTablet and
     * getRoot.
     */
    public Boolean getFoldScreen() {
        return foldScreen;
    }

    public Boolean getHasGps() {
        return hasGps;
    }

    public Integer getHeightPixels() {
        return heightPixels;
    }

    public String getImei() {
        return imei;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Float getRefreshRate() {
        return refreshRate;
    }

    public Boolean getRoot() {
        return root;
    }

    public Integer getSdkVersion() {
        return sdkVersion;
    }

    public Map<String, String> getSensorMap() {
        return sensorMap;
    }

    public Boolean getTablet() {
        return tablet;
    }

    public Integer getWidthPixels() {
        return widthPixels;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setCores(Integer cores) {
        this.cores = cores;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public void setCpuModel(String cpuModel) {
        this.cpuModel = cpuModel;
    }

    public void setDensity(Float density) {
        this.density = density;
    }

    public void setDensityDpi(Integer densityDpi) {
        this.densityDpi = densityDpi;
    }

    public void setFoldScreen(Boolean foldScreen) {
        this.foldScreen = foldScreen;
    }

    public void setHasGps(Boolean hasGps) {
        this.hasGps = hasGps;
    }

    public void setHeightPixels(Integer heightPixels) {
        this.heightPixels = heightPixels;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRefreshRate(Float refreshRate) {
        this.refreshRate = refreshRate;
    }

    public void setRoot(Boolean root) {
        this.root = root;
    }

    public void setSdkVersion(Integer sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through this object.
     */
    public void setSensorMap(Map<String, String> sensorMap) {
        this.sensorMap = sensorMap;
    }

    public void setTablet(Boolean tablet) {
        this.tablet = tablet;
    }

    public void setWidthPixels(Integer widthPixels) {
        this.widthPixels = widthPixels;
    }
}

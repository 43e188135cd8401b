/*
 * Holds the descriptive fields of one app package, filled by the constructor and read or replaced
 * through plain getters and setters. The constructor writes every field through its setter, so a
 * check added to a setter also covers construction. toString lays all fields out as an indented,
 * multi-line block.
 */
package com.lz.ad.expand.data;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private String packageName;
    private String packagePath;
    private String name;
    private String versionName;
    /**
     * Kept by reference; the Drawable object itself is shared with whoever passed it in.
     */
    private Drawable icon;
    private int versionCode;
    private int minSdkVersion;
    private int targetSdkVersion;
    /**
     * Set for a system package, cleared otherwise; it is a primitive, so it is never null.
     */
    private boolean system;

    /**
     * Argument order differs from field order: packageName first, then name, icon, packagePath and
     * versionName, then the three ints and the flag. Swapping two String arguments still compiles,
     * so check call sites by position.
     */
    public AppInfo(String packageName, String name, Drawable icon, String packagePath, String versionName, int versionCode, int minSdkVersion, int targetSdkVersion, boolean system) {
        this.setName(name);
        this.setIcon(icon);
        this.setPackageName(packageName);
        this.setPackagePath(packagePath);
        this.setVersionName(versionName);
        this.setVersionCode(versionCode);
        this.setMinSdkVersion(minSdkVersion);
        this.setTargetSdkVersion(targetSdkVersion);
        this.setSystem(system);
    }

    @Override
    public String toString() {
        // The icon prints as whatever the Drawable's toString returns, and null String fields
        // print as "null".
        return "{\n" + "    pkg name: " + getPackageName() + "\n" +
                "    app icon: " + getIcon() + "\n" +
                "    app name: " + getName() + "\n" +
                "    app path: " + getPackagePath() + "\n" +
                "    app v name: " + getVersionName() + "\n" +
                "    app v code: " + getVersionCode() + "\n" +
                "    app v min: " + getMinSdkVersion() + "\n" +
                "    app v target: " + getTargetSdkVersion() + "\n" +
                "    is system: " + isSystem() + "\n" +
                "}";
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public int getTargetSdkVersion() {
        return targetSdkVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isSystem() {
        return system;
    }

    /**
     * None of the setters validate, so null and negative values are stored as given.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setTargetSdkVersion(int targetSdkVersion) {
        this.targetSdkVersion = targetSdkVersion;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

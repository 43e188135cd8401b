/*
 * Describes one paid feature: its kind (one of the three type constants below), an identifying
 * key, and a per-use duration or per-use count. The constructors that take a count fix the kind to
 * TYPE_NUMBER. Other kinds are set through the string constructor or setFunType, and onceDuration
 * can only be set through its setter.
 */
package com.wm.common.vip.bean;

/**
 *
 * 功能标识类
 *
 */
public class PayFunInfo {

    public static String TYPE_FOREVER = "forever";
    public static String TYPE_TIME = "time";
    public static String TYPE_NUMBER = "number";

    // 区分功能
    private String funType;
    // 标识ID
    private String key;
    // 单次时间
    private Long onceDuration;
    // 单次次数
    private Integer onceNumber;

    /**
     * Every field stays null until a setter or another constructor assigns it.
     */
    public PayFunInfo() {
    }

    public PayFunInfo(String funType) {
        this.funType = funType;
    }

    /**
     * Leaves key null; use the two-argument form when the feature needs an identifier.
     */
    public PayFunInfo(Integer onceNumber) {
        this.funType = TYPE_NUMBER;
        this.onceNumber = onceNumber;
    }

    public PayFunInfo(String key, Integer onceNumber) {
        this.key = key;
        this.funType = TYPE_NUMBER;
        this.onceNumber = onceNumber;
    }

    public String getFunType() {
        return funType;
    }

    public String getKey() {
        return key;
    }

    public Long getOnceDuration() {
        return onceDuration;
    }

    public Integer getOnceNumber() {
        return onceNumber;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOnceDuration(Long onceDuration) {
        this.onceDuration = onceDuration;
    }

    public void setOnceNumber(Integer onceNumber) {
        this.onceNumber = onceNumber;
    }
}

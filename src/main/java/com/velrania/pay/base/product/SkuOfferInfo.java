/*
 * Describes one price plan for a product: an offer type code, a duration, a duration type and the
 * price as raw and formatted text. It is attached to IAPProduct and IAPProductResult through their
 * skuOfferInfo fields. offerType and duration are ints that read 0 until set, and the other fields
 * read null until set.
 */
package com.velrania.pay.base.product;

import com.velrania.pay.base.enums.IAPDurationType;

/**
 * 价格方案
 */
public class SkuOfferInfo {
    /**优惠类型*/
    private int offerType;

    /**
     * 时间
     */
    private int duration;

    /**
     * 时长类型
     */
    private IAPDurationType iapDurationType;

    /**
     * 支付价格
     */
    private String payPrice;

    /**
     * 格式化价格
     */
    private String formattedPrice;

    /**
     * Plain int, 0 until set. Its unit is not tied to iapDurationType here.
     */
    public int getDuration() {
        return duration;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public IAPDurationType getIapDurationType() {
        return iapDurationType;
    }

    /**
     * Int code, 0 until set. No values are defined in this class.
     */
    public int getOfferType() {
        return offerType;
    }

    /**
     * Price as text, null until set. It is stored apart from formattedPrice, and nothing here
     * keeps the two in step.
     */
    public String getPayPrice() {
        return payPrice;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setIapDurationType(IAPDurationType iapDurationType) {
        this.iapDurationType = iapDurationType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }
}

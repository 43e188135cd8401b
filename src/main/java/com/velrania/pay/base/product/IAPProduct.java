/*
 * Describes one product for sale: display text, product id, SKU type, payment channel, duration
 * type, the consumable, auto-renew and on-sale flags, trial days and an optional price plan. Two
 * constructors fill different subsets of the fields, and setters fill the rest. The SKU type field
 * is shared by two getter/setter pairs: getIAPSkuType/setIAPSkuType and
 * getProductType/setProductType.
 */
package com.velrania.pay.base.product;

import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPSkuType;

import java.io.Serializable;

/**
 * 商品信息
 */
public class IAPProduct implements Serializable {
    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String subTitle;

    /**
     * 小文案
     */
    private String tips;

    /**
     * 商品id
     */
    private String productId;

    /**
     * 商品类型
     */
    private IAPSkuType IAPSkuType;

    /**
     * 支付渠道类型
     */
    private IAPChannelType iapChannelType;

    /**
     * 持续时间类型
     */
    private IAPDurationType iapDurationType;

    /**
     * 是否消耗商品
     */
    private Boolean isConsumable = false;

    /**
     * 是否开启自动续费
     */
    private Boolean isAutoRenew = false;

    /**
     * 是否在售
     */
    private Boolean isOnSale;

    /**
     * 免费试用天数
     */
    private int freeTrialDays;

    /**
     * 展示方式eg：月，周
     */
    private String showType;


    /**
     * Price plan, null until setProductType's neighbour setSkuOfferInfo is called, because neither
     * constructor sets it.
     */
    private SkuOfferInfo skuOfferInfo;

    /**
     * 时间单位
     */
    private String timeUnit;

    /**
     * Sets only ids, types and flags, so title, subTitle, tips, showType and timeUnit stay null,
     * and freeTrialDays stays 0. The false defaults of isConsumable and isAutoRenew are
     * overwritten by the arguments, so passing null leaves them null.
     */
    public IAPProduct(String productId, IAPSkuType IAPSkuType, IAPChannelType iapChannelType, IAPDurationType iapDurationType, Boolean isConsumable, Boolean isAutoRenew, Boolean isOnSale) {
        Boolean bool = true;
        this.productId = productId;
        this.IAPSkuType = IAPSkuType;
        this.iapChannelType = iapChannelType;
        this.iapDurationType = iapDurationType;
        this.isConsumable = isConsumable;
        this.isAutoRenew = isAutoRenew;
        this.isOnSale = isOnSale;
    }

    /**
     * Fills the display text as well. freeTrialDays and skuOfferInfo can still only be set through
     * their setters.
     */
    public IAPProduct(String title, String subTitle, String tips, String productId, IAPSkuType IAPSkuType, IAPChannelType iapChannelType, IAPDurationType iapDurationType, Boolean isConsumable, Boolean isAutoRenew, Boolean isOnSale, String showType, String timeUnit) {
        Boolean bool = true;
        this.title = title;
        this.subTitle = subTitle;
        this.tips = tips;
        this.productId = productId;
        this.IAPSkuType = IAPSkuType;
        this.iapChannelType = iapChannelType;
        this.iapDurationType = iapDurationType;
        this.isConsumable = isConsumable;
        this.isAutoRenew = isAutoRenew;
        this.isOnSale = isOnSale;
        this.showType = showType;
        this.timeUnit = timeUnit;
    }

    /**
     * May be null if a constructor or setter was given null, despite the field's false default.
     */
    public Boolean getAutoRenew() {
        return isAutoRenew;
    }

    public Boolean getConsumable() {
        return isConsumable;
    }

    /**
     * Stays 0 unless setFreeTrialDays is called, because no constructor takes it.
     */
    public int getFreeTrialDays() {
        return freeTrialDays;
    }

    public IAPSkuType getIAPSkuType() {
        return IAPSkuType;
    }

    public IAPChannelType getIapChannelType() {
        return iapChannelType;
    }

    public IAPDurationType getIapDurationType() {
        return iapDurationType;
    }

    /**
     * Has no default and both constructors take it as a Boolean, so it may be null.
     */
    public Boolean getOnSale() {
        return isOnSale;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Same field as getIAPSkuType.
     */
    public IAPSkuType getProductType() {
        return IAPSkuType;
    }

    public String getShowType() {
        return showType;
    }

    public SkuOfferInfo getSkuOfferInfo() {
        return skuOfferInfo;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setAutoRenew(Boolean autoRenew) {
        isAutoRenew = autoRenew;
    }

    public void setConsumable(Boolean consumable) {
        isConsumable = consumable;
    }

    public void setFreeTrialDays(int freeTrialDays) {
        this.freeTrialDays = freeTrialDays;
    }

    public void setIAPSkuType(IAPSkuType IAPSkuType) {
        this.IAPSkuType = IAPSkuType;
    }

    public void setIapChannelType(IAPChannelType iapChannelType) {
        this.iapChannelType = iapChannelType;
    }

    public void setIapDurationType(IAPDurationType iapDurationType) {
        this.iapDurationType = iapDurationType;
    }

    public void setOnSale(Boolean onSale) {
        isOnSale = onSale;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Writes the same field as setIAPSkuType.
     */
    public void setProductType(IAPSkuType IAPSkuType) {
        this.IAPSkuType = IAPSkuType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setSkuOfferInfo(SkuOfferInfo skuOfferInfo) {
        this.skuOfferInfo = skuOfferInfo;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

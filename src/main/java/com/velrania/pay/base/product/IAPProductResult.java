/*
 * Holds the result of a product query: display text and types like IAPProduct, plus pricing fields
 * that are all kept as strings, a trial-day count and an optional price plan. It has no
 * constructor, so every field starts at its Java default until a setter runs: strings and objects
 * null, freeTrialDays 0 and isAutoRenew false.
 */
package com.velrania.pay.base.product;

import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPSkuType;

/**
 * 查询商品结果
 */
public class IAPProductResult {
    /**
     * 标题
     */
    private String title;
    /**
     * 小文案
     */
    private String tips;

    /**
     * 副标题
     */
    private String subTitle;

    /**
     * 商品id
     */
    private String productId;

    /**
     * 商品类型
     */
    private IAPSkuType IAPSkuType;
    /**
     * 持续时间类型
     */
    private IAPDurationType iapDurationType;

    /**
     * 是否自动续费
     */
    private boolean isAutoRenew = false;

    /**
     * 展示方式
     */
    private String showType;

    /**
     * 支付价格
     */
    private String payPrice;

    /**
     * 格式化价格
     */
    private String formattedPrice;

    /**
     * 货币符号
     */
    private String currencySymbol;

    /**
     * 货币代码
     */
    private String currencyCode;

    /**
     * usd价格
     */
    private String usdPrice;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 免费试用天数
     */
    private int freeTrialDays;

    /**
     * 时间单位
     */
    private String timeUnit;

    /**
     * 价格方案
     */
    private SkuOfferInfo skuOfferInfo;

    /**
     * Null until set. No format is checked here.
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    /**
     * 0 until set, which reads the same as no trial.
     */
    public int getFreeTrialDays() {
        return freeTrialDays;
    }

    /**
     * Null until set.
     */
    public IAPSkuType getIAPSkuType() {
        return IAPSkuType;
    }

    public IAPDurationType getIapDurationType() {
        return iapDurationType;
    }

    /**
     * Kept as text. Nothing here parses or checks it as a number.
     */
    public String getPayPrice() {
        return payPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getShowType() {
        return showType;
    }

    /**
     * Null when the product has no price plan or none was set.
     */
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

    /**
     * Kept as text and set separately from payPrice. Nothing here converts between the two.
     */
    public String getUsdPrice() {
        return usdPrice;
    }

    /**
     * A primitive boolean, unlike IAPProduct's Boolean, so it is never null.
     */
    public boolean isAutoRenew() {
        return isAutoRenew;
    }

    /**
     * Passing a null Boolean, such as IAPProduct.getAutoRenew() on a product built with null,
     * throws NullPointerException when it is unboxed.
     */
    public void setAutoRenew(boolean autoRenew) {
        isAutoRenew = autoRenew;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setFreeTrialDays(int freeTrialDays) {
        this.freeTrialDays = freeTrialDays;
    }

    public void setIAPSkuType(IAPSkuType IAPSkuType) {
        this.IAPSkuType = IAPSkuType;
    }

    public void setIapDurationType(IAPDurationType iapDurationType) {
        this.iapDurationType = iapDurationType;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public void setUsdPrice(String usdPrice) {
        this.usdPrice = usdPrice;
    }
}

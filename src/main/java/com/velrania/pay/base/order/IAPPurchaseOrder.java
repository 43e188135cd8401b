/*
 * Carries one purchase: channel, duration type, token, id, time, product, VIP and renewal flags,
 * state, expiry text and trial days. IAPMembershipCalculator reads its order time, trial days and
 * getDuration. The channel type and the duration type can each be reached through two
 * getter/setter pairs that share one field, so a value set through one name is read back through
 * the other.
 */
package com.velrania.pay.base.order;

import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPPurchaseState;

import java.util.Date;

/**
 * 订单信息
 */
public class IAPPurchaseOrder {
    /**
     * 渠道类型
     */
    private IAPChannelType IAPChannelType;
    /**
     * 时长类型
     */
    private IAPDurationType IAPDurationType;
    /**
     * 订单token
     */
    private String purchaseToken;

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 订单时间
     */
    private Date orderTime;

    /**
     * 商品id
     */
    private String productId;

    /**
     * 是否会员
     */
    private Boolean isVip;

    /**
     * 订阅自动续费
     */
    private Boolean isAutoRenewing;

    /**
     * 交易状态
     */
    private IAPPurchaseState IAPPurchaseState;

    /**
     * 过期时间
     */
    private String timeExpire;
    /**
     * 免费试用天数
     */
    private int freeTrialDays;

    /**
     * Gives 0 when no duration type is set, so such an order adds nothing when it overlaps, and it
     * ends at its own start unless it has trial days. Otherwise the value comes from the duration
     * type, and the calculator adds it as seconds.
     */
    public long getDuration() {
        if (this.IAPDurationType == null) {
            return 0;
        }

        return this.IAPDurationType.getDuration();
    }

    /**
     * Boolean with no default, so it is null until set.
     */
    public Boolean getAutoRenewing() {
        return isAutoRenewing;
    }

    /**
     * When this is above 0, the calculator ends a non-overlapping order after this many days
     * instead of after its duration.
     */
    public int getFreeTrialDays() {
        return freeTrialDays;
    }

    public IAPChannelType getIAPChannelType() {
        return IAPChannelType;
    }

    public IAPDurationType getIAPDurationType() {
        return IAPDurationType;
    }

    public IAPPurchaseState getIAPPurchaseState() {
        return IAPPurchaseState;
    }

    /**
     * Same field as getIAPChannelType.
     */
    public IAPChannelType getOrderChannelType() {
        return IAPChannelType;
    }

    /**
     * Same field as getIAPDurationType.
     */
    public IAPDurationType getOrderDurationType() {
        return IAPDurationType;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * A null here makes IAPMembershipCalculator.calculateMaxDuration return Instant.MIN for the
     * whole list.
     */
    public Date getOrderTime() {
        return orderTime;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    /**
     * Boolean with no default, so it is null until set.
     */
    public Boolean getVip() {
        return isVip;
    }

    public void setAutoRenewing(Boolean autoRenewing) {
        isAutoRenewing = autoRenewing;
    }

    public void setFreeTrialDays(int freeTrialDays) {
        this.freeTrialDays = freeTrialDays;
    }

    public void setIAPChannelType(IAPChannelType IAPChannelType) {
        this.IAPChannelType = IAPChannelType;
    }

    public void setIAPDurationType(IAPDurationType IAPDurationType) {
        this.IAPDurationType = IAPDurationType;
    }

    public void setIAPPurchaseState(IAPPurchaseState IAPPurchaseState) {
        this.IAPPurchaseState = IAPPurchaseState;
    }

    /**
     * Writes the same field as setIAPChannelType.
     */
    public void setOrderChannelType(IAPChannelType IAPChannelType) {
        this.IAPChannelType = IAPChannelType;
    }

    /**
     * Writes the same field as setIAPDurationType.
     */
    public void setOrderDurationType(IAPDurationType IAPDurationType) {
        this.IAPDurationType = IAPDurationType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public void setVip(Boolean vip) {
        isVip = vip;
    }
}

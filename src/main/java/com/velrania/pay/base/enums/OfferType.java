/*
 * Integer codes for offer kinds; GBSUtils stores FREE_TRIAL or INTRODUCTORY_PRICE in SkuOfferInfo.
 */
package com.velrania.pay.base.enums;

public interface OfferType {

    /**
     * 免费试用
     */
    int FREE_TRIAL = 1;

    /**
     * 前期优惠
     */
    int INTRODUCTORY_PRICE = 2;

    /**
     * 基础方案
     */
    int BASE_PLAN = 3;
}

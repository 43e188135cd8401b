package com.velrania.pay.base.enums;

/**
 * 一次性商品 / 订阅商品
 */
public enum IAPSkuType {
    INAPP,
    SUBS
}

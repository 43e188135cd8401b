package com.velrania.pay.base.enums;

/**
 * Purchase state of an order. Stored by constant name in purchase_orders.json.
 */
public enum IAPPurchaseState {
    UNSPECIFIED_STATE,//[0]未知
    PURCHASED,//[1]购买成功
    PENDING//[2]购买挂起
}

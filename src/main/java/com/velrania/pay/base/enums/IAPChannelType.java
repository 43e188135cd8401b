package com.velrania.pay.base.enums;

/**
 * Channel an order or product belongs to. Stored by constant name in purchase_orders.json.
 */
public enum IAPChannelType {
    GOOGLE_PAY
}

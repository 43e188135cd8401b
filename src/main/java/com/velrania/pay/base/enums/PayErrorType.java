package com.velrania.pay.base.enums;

/**
 * Error messages handed to IAPProductPurchaseResponseListener; callers compare getCode() with the
 * msg they receive.
 */
public enum PayErrorType {
    PAYMENT_CANCELLED("用户取消购买");

    private final String code;

    PayErrorType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

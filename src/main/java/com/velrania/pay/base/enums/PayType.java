package com.velrania.pay.base.enums;

/**
 * Payment implementations, in priority order: IAPCommonInitializer takes the first whose class is in
 * the build and whose static getInstance() answers.
 */
public enum PayType {
    GOOGLE("google", "com.velrania.pay.base.google.gbs.GoogleBillingHelper"),
    STRIPE("stripe", "com.velrania.pay.base.stripe.StripeHelper");

    private final String code;
    private final String instanceClassName;

    PayType(String code, String instanceClassName) {
        this.code = code;
        this.instanceClassName = instanceClassName;
    }

    public String getCode() {
        return code;
    }

    public String getInstanceClassName() {
        return instanceClassName;
    }
}

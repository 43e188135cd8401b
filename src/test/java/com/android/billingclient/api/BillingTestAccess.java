package com.android.billingclient.api;

/** Lets the tests, and only they, pay in the billing stand-in and start again with no purchases. */
public class BillingTestAccess {
    public static void reset(boolean userPays) {
        BillingClient.userPays = userPays;
        BillingClient.owned.clear();
    }
}

/* Stand-in for Google Play Billing Library (com.android.billingclient:billing): a billing service that
 * cannot be reached here. Products come from billing_catalogue.json; every purchase ends unpaid. */
package com.android.billingclient.api;

public class ConsumeParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return params;
        }
    }
}

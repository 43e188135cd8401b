/* Stand-in for Google Play Billing Library (com.android.billingclient:billing): a billing service that
 * cannot be reached here. Products come from billing_catalogue.json; every purchase ends unpaid. */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsResult {
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}

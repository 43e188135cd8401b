/*
 * Covers login, setup with a product list, price lookup, purchase, purchase history, subscription
 * management and a support check, with results returned through listeners.
 */
package com.velrania.pay.base.listener;

import android.app.Activity;

import com.velrania.pay.base.iap.IRequestListener;
import com.velrania.pay.base.product.IAPProduct;
import com.velrania.pay.base.product.IAPProductResult;

import java.util.List;

/**
 * One payment implementation, found by IAPCommonInitializer and driven by IAPCommon.
 */
public interface IAPCommonInterface {

    void requestLogin(Activity activity, IRequestListener<String> listener);

    /**
     * Setup takes the product list and answers through the same listener type as querySkuDetails.
     */
    void init(Activity activity, List<IAPProduct> skuList, IAPProductResultResponseListener listener);

    void querySkuDetails(List<IAPProduct> skuList, IAPProductResultResponseListener listener);

    /**
     * purchase takes an IAPProductResult, the type the lookup listeners return, not the IAPProduct
     * used to ask for prices.
     */
    void purchase(Activity activity, IAPProductResult product, IAPProductPurchaseResponseListener listener);

    void queryPurchaseHistory(IAPQueryPurchaseResponseListener listener);

    void openSubscriptionManagement(Activity activity);

    void initStripeCallback(Activity activity);

    boolean isPaymentSupported();
}

/* Stand-in for Google Play Billing Library (com.android.billingclient:billing): a billing service that
 * cannot be reached here. Products come from billing_catalogue.json; every purchase ends unpaid. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Connects at once, answers product queries from the catalogue and purchase queries from the
 * purchases this process made. A billing flow ends with USER_CANCELED unless the tests let the user
 * pay (userPays); then it gives a PURCHASED, unacknowledged purchase of the first product.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTED = 2;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Set only by code among the tests. */
    static boolean userPays = false;
    static final List<Purchase> owned = new ArrayList<>();
    private static Map<String, JSONObject> catalogue;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * The library's build() throws when no listener is set or pending purchases were not
         * enabled; this build() accepts both.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    static synchronized Map<String, JSONObject> catalogue() {
        if (catalogue == null) {
            catalogue = new LinkedHashMap<>();
            try (InputStream in = BillingClient.class.getResourceAsStream("billing_catalogue.json")) {
                JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    catalogue.put(product.getString("productId"), product);
                }
            } catch (Exception e) {
                throw new IllegalStateException("billing_catalogue.json", e);
            }
        }
        return catalogue;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            connectionState = ConnectionState.CONNECTED;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    /**
     * Answers even before startConnection has finished, whereas the library reports
     * SERVICE_DISCONNECTED while the client is not ready; products missing from the catalogue or
     * of another type are left out without an error.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            JSONObject entry = catalogue().get(product.productId);
            if (entry != null && entry.optString("type").equals(product.productType)) {
                list.add(new ProductDetails(entry));
            }
        }
        handler.post(() -> responseListener.onProductDetailsResponse(
                new BillingResult(BillingResponseCode.OK, ""), new QueryProductDetailsResult(list)));
    }

    /**
     * The activity is ignored and, unlike the library, no purchase screen appears; the outcome
     * arrives only through the listener, posted to the main thread after this call returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.productDetailsParamsList == null || params.productDetailsParamsList.isEmpty()) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "No product in the billing flow");
        }
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        handler.post(() -> {
            if (!userPays) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                return;
            }
            Purchase purchase;
            try {
                JSONObject json = new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("productIds", new JSONArray().put(productId))
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                        .put("autoRenewing", ProductType.SUBS.equals(catalogue().get(productId).optString("type")));
                purchase = new Purchase(json.toString(), "");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            owned.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = findOwned(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(code, "")));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = findOwned(params.purchaseToken);
        owned.remove(purchase);
        int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        handler.post(() -> responseListener.onConsumeResponse(new BillingResult(code, ""), params.purchaseToken));
    }

    /**
     * Only purchases that billing flows in this process made are returned, shared by every client,
     * and a consumed one drops out; the library answers from the user's Play account.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned) {
            JSONObject entry = catalogue().get(purchase.getProducts().get(0));
            if (entry != null && entry.optString("type").equals(params.productType)) {
                list.add(purchase);
            }
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    private static Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }
}

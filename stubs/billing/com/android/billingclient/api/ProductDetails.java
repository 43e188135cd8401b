/* Stand-in for Google Play Billing Library (com.android.billingclient:billing): a billing service that
 * cannot be reached here. Products come from billing_catalogue.json; every purchase ends unpaid. */
package com.android.billingclient.api;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * A product built from its catalogue entry: productId, type, title, price, currency and, for a
 * subscription, period (ISO-8601) and an optional free trial period.
 */
public class ProductDetails {
    private final String productId;
    private final String title;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTime;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(JSONObject entry) {
        productId = entry.optString("productId");
        title = entry.optString("title");
        productType = entry.optString("type");
        long micros = new BigDecimal(entry.optString("price")).movePointRight(6).longValue();
        String currency = entry.optString("currency");
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            oneTime = null;
            offers = new ArrayList<>();
            PricingPhase base = new PricingPhase(micros, currency, entry.optString("period"), 0);
            String trial = entry.optString("trial", null);
            if (trial != null) {
                // Offer tokens here are made from the product id ("<productId>:trial",
                // "<productId>:base"), unlike the library, whose offer tokens are opaque strings
                // from Google Play.
                offers.add(new SubscriptionOfferDetails("free-trial", productId + ":trial",
                        new PricingPhase(0, currency, trial, 1), base));
            }
            offers.add(new SubscriptionOfferDetails(null, productId + ":base", base));
        } else {
            oneTime = new OneTimePurchaseOfferDetails(micros, currency);
            offers = null;
        }
    }

    /**
     * Always uses US formatting, whatever the device locale: 4990000 micros in USD gives "$4.99".
     * The library's formatted prices come from Google Play, already formatted for the user.
     */
    static String format(long micros, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(BigDecimal.valueOf(micros, 6));
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTime;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public static class OneTimePurchaseOfferDetails {
        private final long micros;
        private final String currency;

        OneTimePurchaseOfferDetails(long micros, String currency) {
            this.micros = micros;
            this.currency = currency;
        }

        public long getPriceAmountMicros() {
            return micros;
        }

        public String getPriceCurrencyCode() {
            return currency;
        }

        public String getFormattedPrice() {
            return format(micros, currency);
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerId;
        private final String offerToken;
        private final PricingPhases phases;

        SubscriptionOfferDetails(String offerId, String offerToken, PricingPhase... phases) {
            this.offerId = offerId;
            this.offerToken = offerToken;
            this.phases = new PricingPhases(List.of(phases));
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return phases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static class PricingPhase {
        private final long micros;
        private final String currency;
        private final String billingPeriod;
        private final int billingCycleCount;

        PricingPhase(long micros, String currency, String billingPeriod, int billingCycleCount) {
            this.micros = micros;
            this.currency = currency;
            this.billingPeriod = billingPeriod;
            this.billingCycleCount = billingCycleCount;
        }

        public long getPriceAmountMicros() {
            return micros;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public int getBillingCycleCount() {
            return billingCycleCount;
        }

        public String getFormattedPrice() {
            return micros == 0 ? "Free" : format(micros, currency);
        }

        public String getPriceCurrencyCode() {
            return currency;
        }
    }
}

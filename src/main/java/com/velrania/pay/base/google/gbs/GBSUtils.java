/*
 * Turns Google Play Billing objects into the app's payment types. A Purchase becomes an
 * IAPPurchaseOrder tagged with the Google Pay channel. A ProductDetails becomes an
 * IAPProductResult. Its main price is the one-time price for in-app items, or for subscriptions
 * the last pricing phase of the first offer, and an optional SkuOfferInfo describes that offer's
 * first phase. Prices come from micros scaled to two decimals, with a USD conversion and a
 * currency symbol looked up from the currency code.
 */
package com.velrania.pay.base.google.gbs;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPPurchaseState;
import com.velrania.pay.base.enums.IAPSkuType;
import com.velrania.pay.base.enums.OfferType;
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.velrania.pay.base.product.IAPProductResult;
import com.velrania.pay.base.product.SkuOfferInfo;
import com.velrania.pay.base.util.CurrencyConverter;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.Period;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class GBSUtils {

    //将谷歌支付Purchase结果类，转为IAPPurchaseOrder对象
    public static IAPPurchaseOrder convertPurchase2IAPPurchaseOrder(Purchase purchase) {
        // Null input gives a null order; otherwise the order is filled from the purchase fields.
        IAPPurchaseOrder resultOrder;

        if (purchase != null) {
            String purchaseOrderId = purchase.getOrderId();
            String purchaseToken = purchase.getPurchaseToken();
            // Only the first product ID is kept, even when a purchase holds several products.
            String purchaseProductId = purchase.getProducts().get(0);
            // Purchase time is in epoch milliseconds and goes through Instant to reach the Date
            // the order stores.
            Instant purchaseTime = Instant.ofEpochMilli(purchase.getPurchaseTime());
            Date purchasePayTime = Date.from(purchaseTime);
            int purchaseState = purchase.getPurchaseState();
            String payItem = purchase.getOriginalJson();
            Boolean autoRenewing = purchase.isAutoRenewing();

            resultOrder = new IAPPurchaseOrder();
            resultOrder.setOrderId(purchaseOrderId);
            resultOrder.setPurchaseToken(purchaseToken);
            resultOrder.setProductId(purchaseProductId);
            resultOrder.setOrderTime(purchasePayTime);
            resultOrder.setOrderChannelType(IAPChannelType.GOOGLE_PAY);
            resultOrder.setAutoRenewing(autoRenewing);
            // Maps the three known billing states to IAPPurchaseState; any other value leaves the
            // state setter uncalled.
            switch (purchaseState) {
                case Purchase.PurchaseState.PENDING://[2]购买挂起
                    resultOrder.setIAPPurchaseState(IAPPurchaseState.PENDING);
                    break;
                case Purchase.PurchaseState.PURCHASED://[1]购买成功
                    resultOrder.setIAPPurchaseState(IAPPurchaseState.PURCHASED);
                    break;
                case Purchase.PurchaseState.UNSPECIFIED_STATE://[0]未知
                    resultOrder.setIAPPurchaseState(IAPPurchaseState.UNSPECIFIED_STATE);
                    break;
                default:
                    break;
            }
        } else {
            resultOrder = null;
        }
        return resultOrder;
    }


    //将谷歌支付ProductDetails结果类，转为IAPProductResult对象
    public static IAPProductResult convertProductDetails2IAPProductResult(ProductDetails productDetails) {
        // These defaults are returned as they are (INAPP type, empty price strings) when the
        // product type matches neither branch or the offer details are null; the name and ID are
        // still filled in.
        IAPProductResult productSkuResult = new IAPProductResult();
        IAPSkuType skuType = IAPSkuType.INAPP;
        String price = "";
        String priceCurrencyCode = "";
        String priceCurrencySymbol = "";
        String formattedPice = "";

        String productId = productDetails.getProductId();
        String productName = productDetails.getTitle();
        if (BillingClient.ProductType.INAPP.equals(productDetails.getProductType())) {
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                // Micros are divided by 1,000,000 to two decimals using the converter's rounding
                // mode, so 4990000 becomes 4.99.
                BigDecimal payPrice = new BigDecimal(oneTimePurchaseOfferDetails.getPriceAmountMicros()).divide(BigDecimal.valueOf(1000000L), 2, CurrencyConverter.DEFAULT_ROUNDING_MODE);
                price = payPrice.toString();
                priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                //尝试转成美元
                BigDecimal usdPrice = CurrencyConverter.convertToUsd(payPrice, priceCurrencyCode, null);
                // When the conversion returns null, the USD price is not set.
                if (usdPrice != null) productSkuResult.setUsdPrice(usdPrice.toString());
                String currencySymbol = getCurrencySymbol(priceCurrencyCode);
                // Falls back to the currency code itself when no symbol is found.
                priceCurrencySymbol = currencySymbol == null ? priceCurrencyCode : currencySymbol;
                formattedPice = oneTimePurchaseOfferDetails.getFormattedPrice();
            }
        } else if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) {
            if (productDetails.getSubscriptionOfferDetails() != null) {
                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                // An empty offer list returns null instead of a result, unlike the other
                // missing-data paths, which return defaults.
                if (subscriptionOfferDetailsList.isEmpty()) return null;
                // Only the first subscription offer is read.
                ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                String offerId = subscriptionOfferDetails.getOfferId();
                List<ProductDetails.PricingPhase> pricingPhaseList = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList();
                // Starts as the first phase; this value is the final price when the offer branch
                // below is skipped.
                ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(0);
                // A base plan with no offer ID, or an offer with a single phase, gets no offer
                // info and zero trial days, and its price comes from that first phase.
                if (TextUtils.isEmpty(offerId) || pricingPhaseList.size() <= 1) {
                    //非指定标签
                    productSkuResult.setFreeTrialDays(0);
                    productSkuResult.setSkuOfferInfo(null);
                } else {
                    // Index 0 builds the offer info, and each later index overwrites pricingPhase,
                    // so after the loop it holds the last phase. For example, phases [free P7D,
                    // 4.99 P1M] give a 7-day free trial and a main price of 4.99.
                    for (int periodIndex = 0; periodIndex < pricingPhaseList.size(); periodIndex++) {
                        ProductDetails.PricingPhase pricingPhaseItem = pricingPhaseList.get(periodIndex);
                        //仅处理第一个/前期阶段
                        if (periodIndex == 0) {
                            pricingPhase = pricingPhaseItem;
                            SkuOfferInfo skuOfferInfo = new SkuOfferInfo();

                            // A zero-priced first phase counts as a free trial; any paid first
                            // phase counts as an introductory price.
                            if (pricingPhaseItem.getPriceAmountMicros() == 0) {//免费阶段
                                skuOfferInfo.setOfferType(OfferType.FREE_TRIAL);
                                Period freePeriod = Period.parse(pricingPhaseItem.getBillingPeriod());
                                // Only the days field of the parsed period is read; Period.parse
                                // folds weeks into days, so P1W gives 7.
                                int freeAmount = freePeriod.getDays();
                                productSkuResult.setFreeTrialDays(freeAmount);
                                Log.d("LZzz!PAY", "[google支付] " + productId + " 免费试用：" + freeAmount);

                            } else {                                            //前期阶段
                                skuOfferInfo.setOfferType(OfferType.INTRODUCTORY_PRICE);
                                Log.d("LZzz!PAY", "[google支付] " + productId + " 前期优惠：" + pricingPhaseItem.getFormattedPrice());
                            }

                            String period = pricingPhaseItem.getBillingPeriod();
                            Period datePeriod = Period.parse(period);

                            //计算时长
                            if (period.endsWith("D")) {
                                skuOfferInfo.setDuration(datePeriod.getDays() * pricingPhaseItem.getBillingCycleCount());//天
                                skuOfferInfo.setIapDurationType(IAPDurationType.DAILY);
                            } else if (period.endsWith("M")) {
                                skuOfferInfo.setDuration(datePeriod.getMonths() * pricingPhaseItem.getBillingCycleCount());//月
                                skuOfferInfo.setIapDurationType(IAPDurationType.MONTHLY);
                            } else if (period.endsWith("Y")) {
                                skuOfferInfo.setDuration(datePeriod.getYears() * pricingPhaseItem.getBillingCycleCount());//年
                                skuOfferInfo.setIapDurationType(IAPDurationType.ANNUAL);
                            } else if (period.endsWith("W")) {
                                // The week branch records only the cycle count, so P1W over 4
                                // cycles gives duration 4, WEEKLY.
                                skuOfferInfo.setDuration(pricingPhaseItem.getBillingCycleCount());//周
                                skuOfferInfo.setIapDurationType(IAPDurationType.WEEKLY);
                            }

                            // pricingPhase was just set to the first phase, so this is the offer's
                            // own price, for example 0.00 for a free trial.
                            BigDecimal payPrice = new BigDecimal(pricingPhase.getPriceAmountMicros()).divide(BigDecimal.valueOf(1000000L), 2, CurrencyConverter.DEFAULT_ROUNDING_MODE);
                            skuOfferInfo.setFormattedPrice(pricingPhaseItem.getFormattedPrice());
                            skuOfferInfo.setPayPrice(payPrice.toString());
                            productSkuResult.setSkuOfferInfo(skuOfferInfo);
                        } else {
                            //后续阶段，最终取最后一个阶段的价格
                            pricingPhase = pricingPhaseItem;
                        }
                    }
                }

                // Uses the last phase when an offer was found, otherwise the first, for the main
                // price, currency and formatted text.
                BigDecimal payPrice = new BigDecimal(pricingPhase.getPriceAmountMicros()).divide(BigDecimal.valueOf(1000000L), 2, CurrencyConverter.DEFAULT_ROUNDING_MODE);
                price = payPrice.toString();
                priceCurrencyCode = pricingPhase.getPriceCurrencyCode();
                //尝试转成美元
                BigDecimal usdPrice = CurrencyConverter.convertToUsd(payPrice, priceCurrencyCode, null);
                if (usdPrice != null) productSkuResult.setUsdPrice(usdPrice.toString());
                String currencySymbol = getCurrencySymbol(priceCurrencyCode);
                priceCurrencySymbol = currencySymbol == null ? priceCurrencyCode : currencySymbol;
                formattedPice = pricingPhase.getFormattedPrice();
                // SUBS is set only when subscription offer details are present; otherwise the
                // default type INAPP stays.
                skuType = IAPSkuType.SUBS;
            }
        }

        productSkuResult.setProductName(productName);
        productSkuResult.setProductId(productId);
        productSkuResult.setCurrencyCode(priceCurrencyCode);
        productSkuResult.setCurrencySymbol(priceCurrencySymbol);
        productSkuResult.setFormattedPrice(formattedPice);
        productSkuResult.setPayPrice(price);
        productSkuResult.setIAPSkuType(skuType);
        return productSkuResult;
    }

    /**
     * Scans every available currency for a matching code and returns its symbol for the default
     * locale; a null, empty or unknown code gives null.
     */
    private static String getCurrencySymbol(String currencyCode) {
        // 获取货币符号
        if (currencyCode != null && !currencyCode.isEmpty()) {
            for (Currency currency : Currency.getAvailableCurrencies()) {
                if (currencyCode.equals(currency.getCurrencyCode())) {
                    return currency.getSymbol();
                }
            }
        }
        // 如果未找到符号
        return null;
    }

    /**
     * Returns str unchanged unless it starts with "$" and a local symbol is given; str must not be
     * null.
     */
    private static String replaceCurrencySymbol(String str, String priceCurrencySymbol, String localCurrencySymbol){
        if(str.startsWith("$") && localCurrencySymbol != null){
            if(localCurrencySymbol.equals(priceCurrencySymbol)){
                str = localCurrencySymbol + str;
            }else if(!str.startsWith(localCurrencySymbol)){
                // Replaces every "$" in the string: "$4.99" with local symbol "€" becomes "€4.99".
                str = str.replace("$", localCurrencySymbol);
            }
        }
        return str;
    }
}

/*
 * Wraps the Google Play Billing client behind the app's common payment interface as one lazily
 * created shared instance. init stores the configured products and listener, builds the
 * BillingClient and connects. Each successful connection runs a product query whose results are
 * merged with the configured product data, cached as ProductDetails by product id and sent to the
 * product listener. purchase launches the billing flow from that cache, and Play's purchase
 * updates come back through mPurchasesUpdatedListener, which acknowledges completed purchases and
 * consumes consumable in-app ones. The three listener fields are replaced by each call to the
 * matching method, so results go to the most recent caller.
 */
package com.velrania.pay.base.google.gbs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.velrania.pay.base.enums.IAPSkuType;
import com.velrania.pay.base.enums.PayErrorType;
import com.velrania.pay.base.iap.IRequestListener;
import com.velrania.pay.base.listener.IAPCommonInterface;
import com.velrania.pay.base.listener.IAPProductPurchaseResponseListener;
import com.velrania.pay.base.listener.IAPProductResultResponseListener;
import com.velrania.pay.base.listener.IAPQueryPurchaseResponseListener;
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.velrania.pay.base.product.IAPProduct;
import com.velrania.pay.base.product.IAPProductResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * @描述: Google is a singleton of BillingHelper
 */
public class GoogleBillingHelper implements IAPCommonInterface {

    /**
     * Written once under the class lock in getInstance; volatile so a thread that reads it as
     * non-null also sees a fully constructed object.
     */
    private static volatile GoogleBillingHelper instance;
    /**
     * Products passed to the first init call. Product-detail results are matched against this
     * list, and acknowledgement checks it to decide whether to consume. Entries also receive
     * free-trial days and offer info back from each detail query.
     */
    private final ArrayList<IAPProduct> skuList = new ArrayList<>();
    /**
     * Set by purchase and read by every purchase, acknowledgement, cancellation and failure
     * callback, so a newer purchase call redirects the results of an older one still in flight.
     */
    IAPProductPurchaseResponseListener iapProductPurchaseResponseListener;
    /**
     * Receives purchase-history results; replaced by each queryPurchaseHistoryNew call.
     */
    IAPQueryPurchaseResponseListener iapQueryPurchaseResponseListener;
    /**
     * Receives product query results; set by init and replaced by each querySkuDetails call,
     * including the one made automatically after every successful connection.
     */
    IAPProductResultResponseListener iapProductResultResponseListener;
    /**
     * Null until init runs, and init uses it as its run-once guard; purchase, the product query
     * and the purchase-history query use it without a null check, so init must come first.
     */
    private BillingClient mBillingClient;
    private Context context;
    /**
     * Becomes true once a detail query chain returns as many products as were requested, and false
     * after any failed detail query; while true and the cache is non-empty, product queries answer
     * from the cache first.
     */
    private boolean productPreLoaded = false; // 是否预先加载好了商品信息
    /**
     * Combined in-app and subscription results of the last finished query chain; replaced as a
     * whole by clear and addAll rather than appended to.
     */
    private final List<IAPProductResult> iapProductResults = new ArrayList<>(); // 预拉取的商品信息
    /**
     * ProductDetails by product id, required to launch a billing flow; each successful query adds
     * or overwrites entries and nothing here removes them.
     */
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>(); // 预拉取的商品SKU信息

    private GoogleBillingHelper() {
        // 私有化构造方法
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static GoogleBillingHelper getInstance() {
        if (instance == null) {
            synchronized (GoogleBillingHelper.class) {
                if (instance == null) {
                    instance = new GoogleBillingHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 监听支付状态
     */
    private final PurchasesUpdatedListener
            mPurchasesUpdatedListener = new PurchasesUpdatedListener() {


        /**
         * 响应投币完成的处理
         *
         * @param billingResult 订单状态
         */
        @Override
        public void onPurchasesUpdated(BillingResult billingResult,
                                       List<Purchase> purchases) {

            // For an OK result with a list, pending purchases are only logged and produce no
            // listener call, purchased ones go to acknowledgePurchase, which reports the outcome
            // asynchronously, and purchases in any other state are ignored.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                Log.d("LZzz!PAY", "[google支付]支付成功...");
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        // Here you can confirm to the user that they've started the pending
                        // purchase, and to complete it, they should follow instructions that
                        // are given to them. You can also choose to remind the user in the
                        // future to complete the purchase if you detect that it is still
                        // pending.

                        Log.d("LZzz!PAY", "Purchase is pending: " + purchase.getOrderId());
                        continue;

                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        acknowledgePurchase(purchase);
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.

                if (iapProductPurchaseResponseListener != null) {
                    // Cancellation is reported with Play's response code and no order.
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "用户取消购买", billingResult.getResponseCode(), null);
                }

            } else {
                // Handle any other error codes.
                if (iapProductPurchaseResponseListener != null) {
                    // Reached for any other code and also for an OK result whose purchase list is
                    // null; both report a generic failure with Play's code.
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "购买失败", billingResult.getResponseCode(), null);
                }

            }
        }
    };

    /**
     * 监听google play服务连接
     */
    private final BillingClientStateListener
            mBillingClientStateListener = new BillingClientStateListener() {


        /**
         * 服务连接成功
         * @param billingResult
         */
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // Only a successful setup starts the product query; a failed setup is logged nowhere
            // and not reported, and reconnects are driven only by onBillingServiceDisconnected.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d("LZzz!PAY", "[google支付]初始化成功...");

                // Runs on every successful connection, reconnections included, with the products
                // and listener stored by init; when the cache is complete the listener gets the
                // cached data at once and no second success from the refresh.
                querySkuDetails(skuList, iapProductResultResponseListener);
            }
        }

        /**
         * 断开时触发
         */
        @Override
        public void onBillingServiceDisconnected() {

            Log.d("LZzz!PAY", "[google支付]服务断开...");
            // Schedules one reconnect attempt a second later on handler, leaving this callback
            // free to return immediately.
            handler.postDelayed(retryConnectRunnable, 1000);
        }
    };
    /**
     * Bound to the looper of the thread that first creates the singleton, or to the main looper
     * when that thread has none, so reconnect attempts run there.
     */
    private final Handler handler = new Handler(Looper.myLooper() == null
            ? Looper.getMainLooper() : Objects.requireNonNull(Looper.myLooper()));
    private final Runnable retryConnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Reconnects only from the DISCONNECTED state, so a retry that runs after a connection
            // is already starting or established does nothing.
            if (mBillingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
                mBillingClient.startConnection(mBillingClientStateListener);
            }
        }
    };

    /**
     * No login step is needed for Play Billing here, so the listener succeeds at once with an
     * empty string.
     */
    @Override
    public void requestLogin(Activity activity, IRequestListener<String> listener) {
        // 谷歌无需进行登录操作
        listener.onSuccess("");
    }

    /**
     * 初始化 google play
     */
    @Override
    public void init(Activity context, List<IAPProduct> skuList, IAPProductResultResponseListener iapProductResultResponseListener) {
        // A second init is ignored entirely, including its product list and listener, because the
        // existing client is kept.
        if (mBillingClient != null) {
            return;
        }
        this.context = context;
        // Copies the elements into the helper's own list, so later additions or removals in the
        // caller's list do not affect matching.
        this.skuList.clear();
        this.skuList.addAll(skuList);
        // Kept for the product query that starts once the connection succeeds.
        this.iapProductResultResponseListener = iapProductResultResponseListener;

        // With pending one-time purchases enabled, Play can deliver PENDING purchases, which
        // onPurchasesUpdated logs and skips.
        PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        // Every purchase update from this client goes to mPurchasesUpdatedListener; the connection
        // result arrives later in mBillingClientStateListener.
        mBillingClient = BillingClient.newBuilder(context).setListener(mPurchasesUpdatedListener).enablePendingPurchases(params).build();

        // 设置监听
        mBillingClient.startConnection(mBillingClientStateListener);
    }

    /**
     * 查询商品
     */
    @Override
    public void querySkuDetails(List<IAPProduct> list, IAPProductResultResponseListener listener) {
        // The given listener replaces the stored one for this query and for later automatic
        // queries after reconnects.
        querySkuDetailsForNewVersion(list, listener);
    }

    /**
     * Filters the given products to those on sale, splits them into in-app and subscription
     * queries and runs the two in sequence, starting the subscription query only after the in-app
     * one answers. A client that is not ready or an empty on-sale list is reported as a failure
     * with an empty list. Either query failing yields an empty result for that type, not an error.
     */
    private void querySkuDetailsForNewVersion(List<IAPProduct> skuList, IAPProductResultResponseListener iapProductResultResponseListener) {
        this.iapProductResultResponseListener = iapProductResultResponseListener;
        // Records whether the cached answer was already delivered, so the query chain below does
        // not deliver a second success.
        boolean isPreReturn = false;
        if (!isPaymentSupported()) {
            if (this.iapProductResultResponseListener != null) {
                // This failure carries the current cache list rather than a new empty one.
                this.iapProductResultResponseListener.onProductResultResponse(false, "Payment Not Supported", iapProductResults);
            }
            return;
        }

        // 用缓存的数据立即返回
        if (productPreLoaded && !iapProductResults.isEmpty()) {

            Log.d("LZzz!PAY", "[google支付]预加载返回商品数据...");
            isPreReturn = true;
            if (this.iapProductResultResponseListener != null) {
                this.iapProductResultResponseListener.onProductResultResponse(true, "", iapProductResults);
            }
        }

        // 服务未连接
        if (!mBillingClient.isReady()) {
            // This check comes after the cached answer, so a listener can receive a cached success
            // followed by this failure.
            Log.d("LZzz!PAY", "[google支付]内购服务未连接！");
            if (this.iapProductResultResponseListener != null) {
                this.iapProductResultResponseListener.onProductResultResponse(false, "内购服务未连接!", new ArrayList<>());
            }
            return;
        }

        // 过滤掉未上架的商品
        List<IAPProduct> underShelfList = new ArrayList<>(skuList);
        // Works on a copy so the caller's list keeps its off-sale products; for example, three
        // products with one off sale leave two to query.
        underShelfList.removeIf(product -> !product.getOnSale());
        if (underShelfList.isEmpty()) {
            Log.d("LZzz!PAY", "[google支付]商品列表为空！");
            if (this.iapProductResultResponseListener != null) {
                this.iapProductResultResponseListener.onProductResultResponse(false, "商品列表为空!", new ArrayList<>());
            }
            return;
        }


        // 分类数据
        List<QueryProductDetailsParams.Product> inAppSkus = new ArrayList<>();
        List<QueryProductDetailsParams.Product> subsSkus = new ArrayList<>();
        // Any type other than SUBS, including an unset one, is queried as INAPP.
        underShelfList.forEach(product -> {
            if (product.getProductType() == IAPSkuType.SUBS) {
                subsSkus.add(QueryProductDetailsParams.Product.newBuilder().setProductId(product.getProductId()).setProductType(BillingClient.ProductType.SUBS).build());
            } else {
                inAppSkus.add(QueryProductDetailsParams.Product.newBuilder().setProductId(product.getProductId()).setProductType(BillingClient.ProductType.INAPP).build());
            }
        });

        // 创建查询参数
        QueryProductDetailsParams inAppSkusQueryParams = !inAppSkus.isEmpty() ? QueryProductDetailsParams.newBuilder().setProductList(inAppSkus).build() : null;

        // 异步查询商品详情
        Log.d("LZzz!PAY", "[google支付]开始查询内购商品...");
        // Effectively final copy so the nested callbacks can read it.
        boolean finalIsPreReturn = isPreReturn;
        // With no in-app products the params are null, which queryProductDetailsAsync answers at
        // once with an empty success, so the subscription step still runs.
        queryProductDetailsAsync(inAppSkusQueryParams, new IRequestListener<List<IAPProductResult>>() {
            @Override
            public void onSuccess(List<IAPProductResult> iapProductResults) {

                Log.d("LZzz!PAY", "[google支付]开始查询订阅商品...");
                QueryProductDetailsParams subsSkusQueryParams = !subsSkus.isEmpty() ? QueryProductDetailsParams.newBuilder().setProductList(subsSkus).build() : null;
                queryProductDetailsAsync(subsSkusQueryParams, new IRequestListener<List<IAPProductResult>>() {
                    @Override
                    public void onSuccess(List<IAPProductResult> result) {

                        // Here iapProductResults is the in-app list passed to the outer callback,
                        // shadowing the field, and subscription results are appended to it. The
                        // count test then marks the cache complete only when every queried id came
                        // back: 3 in-app plus 2 subscription ids need 5 results, while 4 leaves
                        // the flag unchanged.
                        iapProductResults.addAll(result);

                        // 加载完成
                        if (iapProductResults.size() == (inAppSkus.size() + subsSkus.size())) {
                            Log.d("LZzz!PAY", "[google支付]商品预加载完成...");
                            productPreLoaded = true;
                        }

                        // 重置数据
                        GoogleBillingHelper.this.iapProductResults.clear();
                        // Refilled from the separate combined list, so the cache holds the latest
                        // full result even when some products were missing from it.
                        GoogleBillingHelper.this.iapProductResults.addAll(iapProductResults);

                        // 如果前面没有预先返回一次的话就这里返回一次数据回调
                        if (!finalIsPreReturn) {
                            // Skipped when the cached answer was already sent, so this path
                            // delivers at most one success per query.
                            if (GoogleBillingHelper.this.iapProductResultResponseListener != null) {
                                GoogleBillingHelper.this.iapProductResultResponseListener.onProductResultResponse(true, "", iapProductResults);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });

    }

    /**
     * Turns one Play product-details query into IAPProductResult objects for listener. A null
     * params object and a failed query both answer onSuccess with an empty list, so callers never
     * see onFailed from here. A failure also clears productPreLoaded, so the next product query
     * does not answer from the cache first.
     */
    private void queryProductDetailsAsync(QueryProductDetailsParams queryProductDetailsParams, IRequestListener<List<IAPProductResult>> listener) {
        if (queryProductDetailsParams == null) {
            listener.onSuccess(new ArrayList<>());
            return;
        }
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, queryProductDetailsResult) -> {

            List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();

            // 获取到商品详情
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d("LZzz!PAY", "[google支付]查询到商品..." + productDetailsList.size());
                List<IAPProductResult> iapProductResults = new ArrayList<>();

                if (!productDetailsList.isEmpty()) {
                    productDetailsList.forEach(productDetails -> {
                        //1. 获取普通商品或订阅商品的详情
                        IAPProductResult iapProductResult = GBSUtils.convertProductDetails2IAPProductResult(productDetails);
                        // Details that GBSUtils does not convert are neither returned nor stored
                        // in productDetailsMap, so a later purchase of that id fails with the
                        // missing-ProductDetails error.
                        if (iapProductResult != null) {

                            // Matches against the products stored by init, not the list given to
                            // this query. Type, duration, renewal and display fields come from the
                            // configured product, while free-trial days and offer info flow back
                            // into it. Every configured product with the same id is updated.
                            skuList.forEach(product -> {
                                if (product.getProductId().equals(iapProductResult.getProductId())) {
                                    iapProductResult.setIAPSkuType(product.getIAPSkuType());
                                    iapProductResult.setIapDurationType(product.getIapDurationType());
                                    iapProductResult.setAutoRenew(product.getAutoRenew());
                                    iapProductResult.setTitle(product.getTitle());
                                    iapProductResult.setSubTitle(product.getSubTitle());
                                    iapProductResult.setTips(product.getTips());
                                    iapProductResult.setShowType(product.getShowType());
                                    iapProductResult.setTimeUnit(product.getTimeUnit());

                                    product.setFreeTrialDays(iapProductResult.getFreeTrialDays());
                                    product.setSkuOfferInfo(iapProductResult.getSkuOfferInfo());
                                }
                            });

                            iapProductResults.add(iapProductResult);

                            // 存起来
                            productDetailsMap.put(productDetails.getProductId(), productDetails);
                        }
                    });
                }

                listener.onSuccess(iapProductResults);

            } else {
                // 不能获取到商品信息（查询SKU列表失败）
                Log.d("LZzz!PAY", "[google支付]查询SKU列表失败！" +
                        billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                productPreLoaded = false;

                listener.onSuccess(new ArrayList<>());
            }
        });
    }

    /**
     * 调起 购买窗口
     * activity: 上下文
     * product: 要购买的商品
     */
    @Override
    public void purchase(Activity activity, IAPProductResult product, IAPProductPurchaseResponseListener IAPProductPurchaseResponseListener) {
        // Replaces the shared purchase listener before any check, so the local failures below, all
        // reported with code 10000 and no order, also go to this caller.
        this.iapProductPurchaseResponseListener = IAPProductPurchaseResponseListener;

        if (!mBillingClient.isReady()) {

            Log.d("LZzz!PAY", "[google支付]内购服务未连接！");
            if (this.iapProductPurchaseResponseListener != null) {
                this.iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "内购服务未连接!", 10000, null);
            }
            return;
        }

        if (product.getProductId() == null) {
            Log.e("LZzz!PAY", "[google支付]购买失败，传入的商品信息没有 ProductId！");
            if (this.iapProductPurchaseResponseListener != null) {
                this.iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "传入的商品信息没有 ProductId!", 10000, null);
            }
            return;
        }

        // Only ids returned by an earlier successful product query are in the map, so purchasing
        // before the first query finishes fails here.
        ProductDetails productDetails = productDetailsMap.get(product.getProductId());

        if (productDetails == null) {
            Log.e("LZzz!PAY", "[google支付]购买失败，没有找到需要支付的商品：" + product.getProductId());

            if (this.iapProductPurchaseResponseListener != null) {
                this.iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "传入的商品信息没有 ProductDetails!", 10000, null);
            }
            return;
        }

        // Only launch failures are reported from the overload; the purchase outcome itself arrives
        // later through mPurchasesUpdatedListener.
        purchase(activity, productDetails);

    }

    /**
     * Builds a one-product billing flow. Subscriptions, detected by the raw product type string,
     * get the offer token of the first offer in Play's list, and an empty offer list is reported
     * with code 10001. In-app products, and subscriptions whose offer list is null, are launched
     * without a token.
     */
    private void purchase(Activity activity, ProductDetails productDetails) {

        // 创建商品信息列表
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        if ("subs".equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {

            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferList = productDetails.getSubscriptionOfferDetails();

            if (subscriptionOfferList.isEmpty()) {

                if (iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "No Product Available", 10001, null);
                }
                return;
            }

            ProductDetails.SubscriptionOfferDetails offerDetails = subscriptionOfferList.get(0);

            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(offerDetails.getOfferToken()).build());
        } else {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
        }

        // 构建 BillingFlowParams
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

        // 发起购买请求
        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);

        // 购买失败会进到这里来处理异常
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // The immediate result of launchBillingFlow covers only a flow that did not start; a
            // cancellation sends the PAYMENT_CANCELLED code as the message, and other codes send
            // Play's debug message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if (iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, PayErrorType.PAYMENT_CANCELLED.getCode(), billingResult.getResponseCode(), null);
                }
            } else {
                if (iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, billingResult.getDebugMessage(), billingResult.getResponseCode(), null);
                }
            }
        }
    }

    private void purchase(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // 5.调起支付
        BillingResult responseCode = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        // 如果失败，返回对应错误
        if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if (iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, PayErrorType.PAYMENT_CANCELLED.getCode(), responseCode.getResponseCode(), null);
                }
            } else {
                if (iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, responseCode.getDebugMessage(), responseCode.getResponseCode(), null);
                }
            }
        }
    }

    /**
     * 确认消费商品
     *
     * @param purchase 订单信息
     */
    private void acknowledgePurchase(Purchase purchase) {
        // Returns silently when the client is missing or not ready, so the purchase listener gets
        // no call for that purchase.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            Log.w("LZzz!PAY", "[google支付]内购服务未连接！");
            return;
        }

        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
        if (!purchase.isAcknowledged()) {

            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

            // 确认购买
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                    // A failed acknowledgement is reported and ends here, so a consumable is not
                    // consumed after it.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.w("LZzz!PAY", "[google支付]确认失败..." + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                        if (iapProductPurchaseResponseListener != null) {
                            iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "确认失败", billingResult.getResponseCode(), null);
                        }
                        return;
                    }

                    Log.d("LZzz!PAY", "[google支付]确认成功...");

                    IAPPurchaseOrder iapPurchaseOrder = GBSUtils.convertPurchase2IAPPurchaseOrder(purchase);

                    if (iapProductPurchaseResponseListener != null) {
                        // Success is reported with code 200 and the converted order before any
                        // consumption starts, and whatever the consumption outcome turns out to
                        // be.
                        iapProductPurchaseResponseListener.onProductPurchaseResponse(true, "发送确认成功", 200, iapPurchaseOrder);
                    }

                    // 如果是消耗品这里要消耗掉
                    Optional<IAPProduct> optional = skuList.stream()
                            .filter(product -> product.getProductId().equals(purchase.getProducts().get(0)))
                            .findFirst();

                    // 消耗品再次消费掉以便用户下次继续购买
                    if (optional.isPresent() && optional.get().getProductType() == IAPSkuType.INAPP && optional.get().getConsumable()) {
                        // The match uses only the purchase's first product id against the products
                        // from init; an unknown id, a subscription or a non-consumable in-app
                        // product stays acknowledged without being consumed.
                        consumePurchase(purchase);
                    }
                }
            });
            // 如果已经确认了就返回一下数据
        } else {

            // An already acknowledged purchase is reported as success with code 200 and is not
            // consumed here, even when it is consumable.
            IAPPurchaseOrder iapPurchaseOrder = GBSUtils.convertPurchase2IAPPurchaseOrder(purchase);
            if (iapProductPurchaseResponseListener != null) {
                iapProductPurchaseResponseListener.onProductPurchaseResponse(true, "已确认", 200, iapPurchaseOrder);
            }
        }
    }

    /**
     * 确认消费商品
     *
     * @param purchase 订单详情
     */
    private void consumePurchase(Purchase purchase) {
        // Consumption is keyed by the purchase token, and its result only reaches the log through
        // consumeResponseListener, never the purchase listener.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String outToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Handle the success of the consume operation.
                Log.d("LZzz!PAY", "[google支付]消耗成功...");
            } else {
                // Handle error responses.
                Log.w("LZzz!PAY", "[google支付]消耗失败..." + billingResult.getDebugMessage());
            }
        }
    };

    /**
     * 查询历史订单
     *
     * @param listener 查询结果回调
     */
    @Override
    public void queryPurchaseHistory(IAPQueryPurchaseResponseListener listener) {
        queryPurchaseHistoryNew(listener);
    }

    /**
     * 查询用户已购买商品
     */
    public void queryPurchaseHistoryNew(IAPQueryPurchaseResponseListener iapQueryPurchaseResponseListener) {

        Log.d("LZzz!PAY", "[google支付]开始查询已购买订单...");
        // Replaced before querying, so overlapping calls all report to the latest listener.
        this.iapQueryPurchaseResponseListener = iapQueryPurchaseResponseListener;
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        // 查询购买历史记录: INAPP then SUBS, answered once with both lists
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, (inAppResult, inAppPurchases) -> {
            // If the in-app query fails, its result goes straight to the listener and
            // subscriptions are not queried. Otherwise the merged list is reported under the
            // subscription query's result, so a failed subscription query drops the in-app
            // purchases and reports failure with an empty list.
            if (inAppResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                purchasesResponseListener.onQueryPurchasesResponse(inAppResult, inAppPurchases);
                return;
            }
            QueryPurchasesParams subsParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
            mBillingClient.queryPurchasesAsync(subsParams, (billingResult, purchases) -> {
                // Copies the in-app list before appending, leaving the list Play returned
                // untouched; for example, 2 in-app and 1 subscription purchase give 3 orders.
                List<Purchase> all = new ArrayList<>(inAppPurchases);
                all.addAll(purchases);
                purchasesResponseListener.onQueryPurchasesResponse(billingResult, all);
            });
        });
    }

    @Override
    public void openSubscriptionManagement(Activity activity) {
        // Tries the Play Store app first by pinning the intent to its package, then the same page
        // in any app that handles the link, and shows a short toast when neither can be opened.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException exx) {
                Toast.makeText(activity, "Unable to open link.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void initStripeCallback(Activity activity) {

    }

    /**
     * Reports support unconditionally; the product query checks this before anything else.
     */
    @Override
    public boolean isPaymentSupported() {
        return true;
    }

    /**
     * On success every returned purchase is converted to an order in Play's order and reported
     * with Play's code; on failure the purchases passed in are ignored and an empty list is
     * reported.
     */
    PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                Log.d("LZzz!PAY", "[google支付]查询订单信息成功..." + purchases.size());

                List<IAPPurchaseOrder> iapPurchaseOrders = new ArrayList<>();

                // 转换订单数据
                purchases.forEach(purchase -> iapPurchaseOrders.add(GBSUtils.convertPurchase2IAPPurchaseOrder(purchase)));

                if (iapQueryPurchaseResponseListener != null) {
                    iapQueryPurchaseResponseListener.onQueryPurchaseResponse(true, "交易查询成功", billingResult.getResponseCode(), iapPurchaseOrders);
                }
            } else {
                Log.w("LZzz!PAY", "[google支付]查询订单信息失败!!" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                if (iapQueryPurchaseResponseListener != null) {
                    iapQueryPurchaseResponseListener.onQueryPurchaseResponse(false, "交易查询失败", billingResult.getResponseCode(), new ArrayList<>());
                }
            }
        }
    };
}

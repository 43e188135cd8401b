/*
 * Keeps the app-wide in-app purchase state in one lazily created singleton: the configured
 * products and the known purchase orders. Billing work goes to whichever IAPCommonInterface
 * IAPCommonInitializer found. init must run first: it picks that implementation, stores the
 * activity as the context, loads saved orders from IAPOrderStorage and writes derived VIP flags to
 * SPUtils. queryPurchaseHistory, which also runs after each successful purchase, enriches the
 * fetched orders with product data, replaces orders per channel, saves them and refreshes the
 * SPUtils flags. isVIP reads only the cached SPUtils values, while isVIP2, queryVIPDuration and
 * the permanent checks evaluate the in-memory orders directly.
 */
package com.velrania.pay.base.iap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.velrania.pay.base.bean.PayConfig;
import com.velrania.pay.base.listener.IAPCommonInterface;
import com.velrania.pay.base.listener.IAPProductPurchaseResponseListener;
import com.velrania.pay.base.listener.IAPProductResultResponseListener;
import com.velrania.pay.base.listener.IAPQueryPurchaseResponseListener;
import com.velrania.pay.base.order.IAPMembershipCalculator;
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.velrania.pay.base.product.IAPProduct;
import com.velrania.pay.base.product.IAPProductResult;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IAPCommon {

    /**
     * volatile is required by the double-checked locking below, so that another thread never sees
     * a reference to a partially constructed instance.
     */
    private volatile static IAPCommon instance;
    /**
     * Set only by init. updatePurchaseOrders passes it to IAPOrderStorage, so init must run before
     * a history query can save orders.
     */
    private Context context;
    private Application mApplication;

    /**
     * Copied from init's argument. It supplies the duration type and trial days for each product
     * id, and the display order for query results.
     */
    private final List<IAPProduct> skuList = new ArrayList<>();
    /**
     * Orders currently known. init replaces them from disk, and updatePurchaseOrders replaces them
     * per channel; every VIP check reads this list.
     */
    private final List<IAPPurchaseOrder> purchaseOrders = new ArrayList<>();
    private final PayConfig payConfig = new PayConfig();
    /**
     * SPUtils key of a local unlock switch. When it is true, isVIP returns true and the duration
     * queries fall back to a fixed date if no order yields a duration.
     */
    public static final String UNLOCK_VIP = "unlock_vip";

    private IAPCommon() {
    }

    /**
     * 单例模式, 双重检查锁定模式
     */
    public static IAPCommon getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (IAPCommon.class) {
                if (instance == null) {
                    instance = new IAPCommon();
                }
            }
        }
        return instance;
    }

    public List<IAPProduct> getSkuList() {
        // Returns a copy, so callers cannot change the configured product list.
        return new ArrayList<>(skuList);
    }

    /**
     * Returns false until init has run, and also when no implementation class was found.
     */
    public Boolean isPaymentSupported() {
        IAPCommonInterface instance = IAPCommonInitializer.getInstance();
        if (instance == null) {
            return false;
        }
        return instance.isPaymentSupported();
    }

    public void init(Activity activity, List<IAPProduct> skuList, IAPProductResultResponseListener callback) {
        // After the first successful pick this call does nothing, so repeated init calls keep the
        // same implementation.
        IAPCommonInitializer.init();
        this.context = activity;
        this.skuList.clear();
        this.skuList.addAll(skuList);

        // iap初始化前加载历次订单
        List<IAPPurchaseOrder> orders = IAPOrderStorage.loadPurchaseOrders(activity);
        if (orders != null && !orders.isEmpty()) {
            Log.d("LZzz!PAY", "[支付]orders = " + orders.size());
            // Each loaded order takes its duration type and trial days from the first product with
            // the same id. An order without a matching product keeps the values it was stored
            // with.
            orders.forEach(order -> skuList.stream()
                    .filter(iapProduct -> iapProduct.getProductId().equals(order.getProductId()))
                    .findFirst()
                    .ifPresent(iapProduct -> {
                        order.setOrderDurationType(iapProduct.getIapDurationType());
                        order.setFreeTrialDays(iapProduct.getFreeTrialDays());
                    })
            );
            // The in-memory list is replaced only when the disk holds orders. A missing or empty
            // file leaves the current list as it is.
            this.purchaseOrders.clear();
            this.purchaseOrders.addAll(orders);
        }
        Log.d("LZzz!PAY", "[支付]初始化，从硬盘中加载了 " + this.purchaseOrders.size() + " 个订单信息");
        // The flags are cached right after loading, so isVIP reflects saved orders before the
        // billing implementation answers.
        this.saveVipInfo();

        IAPCommonInterface instance = IAPCommonInitializer.getInstance();
        // Without an implementation the callback reports failure with an empty list, but the
        // loaded orders and cached flags stay.
        if (instance == null) {
            if (callback != null) {
                callback.onProductResultResponse(false, "error", new ArrayList<>());
            }
            return;
        }
        instance.init(activity, skuList, (isSuccess, desc, results) -> {
            if (isSuccess && !results.isEmpty()) {
                // Results are reordered to follow skuList; see sortProductResults.
                IAPUtils.sortProductResults(skuList, results);
            }
            if (callback != null) {
                callback.onProductResultResponse(isSuccess, desc, results);
            }
        });
    }

    // 查询VIP有效期
    public Date queryVIPDuration() {
        // 加入本地单独开关，以控制解锁状态
        if (purchaseOrders.size() == 1 && purchaseOrders.get(0).getVip() != null) {
            String timeExpire = purchaseOrders.get(0).getTimeExpire();
            if (!TextUtils.isEmpty(timeExpire)) {
                return IAPUtils.convertString2Date(timeExpire);
            }
            return null;
        }

        // Otherwise the latest expiry over all orders is used. Instant.MIN, compared by identity,
        // is the calculator's "no membership" result.
        Instant maxDuration = IAPMembershipCalculator.calculateMaxDuration(purchaseOrders);
        if (maxDuration == Instant.MIN) {
            // With no order duration, the local unlock switch yields the fixed date below; without
            // the switch the result is null.
            if (SPUtils.getInstance().getBoolean(UNLOCK_VIP, false)) {
                return IAPUtils.convertString2Date("2099-12-31 23:23:59");
            }
            return null;
        }
        return new Date(maxDuration.toEpochMilli());
    }

    private void saveVipInfo() {
        // 永久会员存入本地
        SPUtils.getInstance().put("payIsPermanentVIP", isPermanentVIP2());
        // VIP存入本地
        SPUtils.getInstance().put("payIsVip", isVIP2());
        // VIP过期时间存入本地
        Long expireTime = queryVIPDuration2();
        if (expireTime != null) {
            SPUtils.getInstance().put("payVipTime", expireTime);
        }
    }

    /**
     * 查询VIP有效期
     */
    private Long queryVIPDuration2() {
        // 加入本地单独开关，以控制解锁状态
        if (purchaseOrders.size() == 1 && purchaseOrders.get(0).getVip() != null) {
            String timeExpire = purchaseOrders.get(0).getTimeExpire();
            if (!TextUtils.isEmpty(timeExpire)) {
                return IAPUtils.convertString2Date(timeExpire).getTime();
            }
            return null;
        }

        Instant maxDuration = IAPMembershipCalculator.calculateMaxDuration(purchaseOrders);
        if (maxDuration == Instant.MIN) {
            if (SPUtils.getInstance().getBoolean(UNLOCK_VIP, false)) {
                return IAPUtils.convertString2Date("2099-12-31 23:23:59").getTime();
            }
            return null;
        }
        return maxDuration.toEpochMilli();
    }

    /**
     * 查询是否VIP（本地单独解锁，即刻生效，机器而不具备VIP属性）
     */
    public Boolean isVIP() {
        // The local switch wins. Otherwise the value comes from the last saveVipInfo run, so an
        // expiry passing since then does not change it.
        if (SPUtils.getInstance().getBoolean(UNLOCK_VIP, false)) {
            return true;
        }

        return SPUtils.getInstance().getBoolean("payIsVip", false);
    }

    /**
     * 查询VIP状态
     */
    public boolean isVIP2() {

        // 加入本地单独开关，以控制解锁状态
        if (purchaseOrders.size() == 1 && purchaseOrders.get(0).getVip() != null) {
            // The single order's vip flag decides outright, whatever its expiry.
            return purchaseOrders.get(0).getVip();
        }

        // Any auto-renewing order counts as VIP, whatever its expiry date.
        if (isAutoRenewing()) {
            return true;
        }

        Date date2099 = queryVIPDuration();
        if (date2099 != null) {
            // Otherwise VIP holds only while the expiry is later than now; for example, an expiry
            // of yesterday gives false.
            return date2099.after(new Date());
        }
        return false;
    }

    /**
     * 合并各种VIP状态
     */
    public boolean isVIP3() {
        // Combines the cached and live checks. Evaluation short-circuits, so a true isVIP skips
        // the order evaluation entirely.
        return isVIP() || isVIP2() || isPermanentVIP() || isPermanentVIP2();
    }

    /**
     * 检查是否存在“自动续订未取消”的订单
     */
    public Boolean isAutoRenewing() {
        // True as soon as one order reports auto-renewing; an empty list gives false.
        return purchaseOrders
                .stream()
                .filter(IAPPurchaseOrder::getAutoRenewing)
                .findFirst().isPresent();
    }

    /**
     * 查询是否永久VIP会员（本地单独解锁，即刻生效，机器而不具备VIP属性）
     */
    public Boolean isPermanentVIP() {

        // 加入本地单独开关，以控制解锁状态
        if (purchaseOrders.size() == 1 && purchaseOrders.get(0).getVip() != null) {
            String timeExpire = purchaseOrders.get(0).getTimeExpire();
            if (TextUtils.isEmpty(timeExpire)) {
                return false;
            }

            // The year is the text before the first '-': "2099-12-31 ..." gives 2099 and true,
            // while "2025-..." gives false.
            String[] parts = timeExpire.split("-");
            try {
                int year = Integer.parseInt(parts[0]);
                // If parsing fails, the code falls through to the duration comparison below.
                return year >= 2099;
            } catch (Exception ignore) {
                // 年份无法解析时，改用有效期判断
            }
        }

        Date date2099 = queryVIPDuration();
        Date needDate = IAPUtils.convertString2Date("2099-12-31 23:23:59");
        if (date2099 != null && needDate != null) {
            // Permanent only when the expiry is strictly after the fixed date; an expiry exactly
            // equal to it gives false.
            return needDate.before(date2099);
        }
        return false;
    }

    /**
     * 查询是否永久VIP会员
     */
    public boolean isPermanentVIP2() {
        // 加入本地单独开关，以控制解锁状态
        if (purchaseOrders.size() == 1 && purchaseOrders.get(0).getVip() != null) {
            String timeExpire = purchaseOrders.get(0).getTimeExpire();
            if (TextUtils.isEmpty(timeExpire)) {
                return false;
            }

            // Same rules as isPermanentVIP.
            String[] parts = timeExpire.split("-");
            try {
                int year = Integer.parseInt(parts[0]);
                return year >= 2099;
            } catch (Exception ignore) {
                // 年份无法解析时，改用有效期判断
            }
        }

        Date date2099 = queryVIPDuration();
        Date needDate = IAPUtils.convertString2Date("2099-12-31 23:23:59");
        if (date2099 != null && needDate != null) {
            return needDate.before(date2099);
        }
        return false;
    }

    public void requestLogin(Activity activity, IRequestListener<String> listener) {
        IAPCommonInterface instance = IAPCommonInitializer.getInstance();
        if (instance == null) {
            if (listener != null) {
                // Without an implementation the listener gets code -1.
                listener.onFailed(-1, "error");
            }
            return;
        }
        instance.requestLogin(activity, listener);
    }

    public void initStripeCallback(Activity activity) {
        IAPCommonInterface instance = IAPCommonInitializer.getInstance();
        if (instance == null) {
            return;
        }
        instance.initStripeCallback(activity);
    }

    public void querySkuDetails(List<IAPProduct> skuList, IAPProductResultResponseListener listener) {
        IAPCommonInterface instance = IAPCommonInitializer.getInstance();
        if (instance == null) {
            Log.e("LZzz!PAY", "[支付]查询SKU列表失败，没有找到对应的支付实例对象!!!");
            if (listener != null) {
                listener.onProductResultResponse(false, "error", new ArrayList<>());
            }
            return;
        }
        // Sorting uses the skuList argument, not the configured field.
        instance.querySkuDetails(skuList, (isSuccess, desc, results) -> {
            if (isSuccess && !results.isEmpty()) {
                IAPUtils.sortProductResults(skuList, results);
            }
            if (listener != null) {
                listener.onProductResultResponse(isSuccess, desc, results);
            }
        });
    }

    /**
     * Holds only the listener of the most recent purchase call. A later call replaces it, so the
     * callbacks of an earlier purchase go to the newer listener.
     */
    private IAPProductPurchaseResponseListener purchaseListener;

    public void purchase(Activity activity, IAPProductResult productResult, IAPProductPurchaseResponseListener listener) {
        IAPCommonInterface instance = IAPCommonInitializer.getInstance();
        this.purchaseListener = listener;
        if (instance == null) {
            if (listener != null) {
                // Reports failure with code 10086 and a null order when no implementation exists.
                listener.onProductPurchaseResponse(false, "Iap getInstance is null", 10086, null);
            }
            return;
        }
        // 如果支付成功，则查询最新的购买历史纪录，然后返回回调
        instance.purchase(activity, productResult, (isSuccess, desc, responseCode, order) -> {
            if (isSuccess) {
                // Success is reported only after the history is refreshed and the VIP flags are
                // saved. The reported flag is always true, desc and code come from the query, and
                // the order comes from the purchase.
                queryPurchaseHistory((queryIs, queryDesc, queryCode, list) -> {
                    if (this.purchaseListener != null) {
                        this.purchaseListener.onProductPurchaseResponse(true, queryDesc, queryCode, order);
                        // 完成后重置，避免重复回调
                        this.purchaseListener = null;
                    }
                });
            } else {
                if (this.purchaseListener != null) {
                    // A failed purchase passes through the implementation's own desc, code and
                    // order.
                    this.purchaseListener.onProductPurchaseResponse(false, desc, responseCode, order);
                }
            }
        });
    }

    public void queryPurchaseHistory(IAPQueryPurchaseResponseListener listener) {
        IAPCommonInterface instance = IAPCommonInitializer.getInstance();
        if (instance == null) {
            if (listener != null) {
                listener.onQueryPurchaseResponse(false, "Iap getInstance is null", 10086, new ArrayList<>());
            }
            return;
        }
        instance.queryPurchaseHistory((isSuccess, desc, responseCode, list) -> {
            if (isSuccess) {
                // 为订单补充对应商品的时长类型与免费试用天数
                list.forEach(order -> skuList.stream()
                        .filter(iapProduct -> iapProduct.getProductId().equals(order.getProductId()))
                        .findFirst()
                        .ifPresent(iapProduct -> {
                            order.setOrderDurationType(iapProduct.getIapDurationType());
                            order.setFreeTrialDays(iapProduct.getFreeTrialDays());
                        })
                );

                // 更新订单信息
                updatePurchaseOrders(list);

                //收集VIP信息
                saveVipInfo();
            }
            // The listener is called on failure as well; in that case the stored orders are left
            // untouched.
            if (listener != null) {
                listener.onQueryPurchaseResponse(isSuccess, desc, responseCode, list);
            }
        });
    }

    public void openSubscriptionManagement(Activity activity) {
        IAPCommonInterface instance = IAPCommonInitializer.getInstance();
        if (instance == null) {
            return;
        }
        instance.openSubscriptionManagement(activity);
    }

    private void addPurchaseOrders(List<IAPPurchaseOrder> orders) {
        if (orders == null || orders.isEmpty()) {
            return;
        }
        orders.forEach(newOrder -> {
            if (newOrder == null) {
                return;
            }

            // Merges by orderId: an existing order with the same id is removed and the new one is
            // appended, so each id stays once and moves to the end.
            this.purchaseOrders.stream()
                    .filter(order -> order.getOrderId().equals(newOrder.getOrderId()))
                    .findFirst()
                    .ifPresent(this.purchaseOrders::remove);

            this.purchaseOrders.add(newOrder);
        });
    }

    private void updatePurchaseOrders(List<IAPPurchaseOrder> orders) {
        if (orders == null || orders.isEmpty()) {
            return;
        }
        // 先清理同一渠道的老订单
        orders.forEach(newOrder -> {
            if (newOrder == null) {
                return;
            }
            // 先删除所有类型一样的订单列表
            this.purchaseOrders.removeIf(order -> order.getIAPChannelType().equals(newOrder.getIAPChannelType()));
        });
        this.purchaseOrders.addAll(orders);

        // 订单情况存储至硬盘
        IAPOrderStorage.savePurchaseOrders(this.context, this.purchaseOrders);
    }

    public Application getApplication() {
        return mApplication;
    }

    public IAPCommon setApplication(Application mApplication) {
        this.mApplication = mApplication;
        // Returns this so the call can be chained.
        return this;
    }

    public PayConfig getPayConfig() {
        // Each call returns the same shared object, so changes made by callers are seen
        // everywhere.
        return payConfig;
    }
}

/*
 * Tests IAPCommon against the four-product catalogue in SKUS: init's product list is collected
 * into products and each purchase result into purchases. resetSingletons runs before and after
 * every test. initBilling must come before buy, because buy looks products up in the list that
 * init filled. Purchases come back cancelled unless BillingTestAccess.reset(true) is called first;
 * after that they succeed, are stored through IAPOrderStorage and grant VIP. Orders saved before
 * init grant VIP according to their age and product.
 */
package com.velrania.pay.base.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingTestAccess;
import com.blankj.utilcode.util.SPUtils;
import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPSkuType;
import com.velrania.pay.base.enums.PayErrorType;
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.velrania.pay.base.product.IAPProduct;
import com.velrania.pay.base.product.IAPProductResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAPCommonTest {

    private Activity activity;
    /**
     * Filled by the init callback with the listed products in catalogue order.
     */
    private final List<IAPProductResult> products = new ArrayList<>();
    /**
     * Each entry holds ok, msg, code, order and isVIP2, the last read inside the callback.
     */
    private final List<Object[]> purchases = new ArrayList<>();

    /**
     * Only subs_weekly ends with a false last flag, and it is the entry missing from init's list
     * of three.
     */
    private static final List<IAPProduct> SKUS = Arrays.asList(
            new IAPProduct("inapp_permanent", IAPSkuType.INAPP, IAPChannelType.GOOGLE_PAY, IAPDurationType.PERMANENT, false, false, true),
            new IAPProduct("subs_weekly_sale", IAPSkuType.SUBS, IAPChannelType.GOOGLE_PAY, IAPDurationType.WEEKLY, false, true, true),
            new IAPProduct("subs_yearly", IAPSkuType.SUBS, IAPChannelType.GOOGLE_PAY, IAPDurationType.ANNUAL, false, true, true),
            new IAPProduct("subs_weekly", IAPSkuType.SUBS, IAPChannelType.GOOGLE_PAY, IAPDurationType.WEEKLY, false, true, false));

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        resetSingletons();
    }

    private static void resetSingletons() throws Exception {
        com.tool.mimimicphone.vip.VipActivity_cTest.reset();
    }

    private void initBilling() {
        // The callback's ok and msg are ignored and only the list is kept. Idling lets setup
        // finish before products is read.
        IAPCommon.getInstance().init(activity, SKUS, (ok, msg, list) -> products.addAll(list));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void buy(String productId) {
        // get() throws NoSuchElementException for an id that init did not list, so subs_weekly
        // cannot be bought here.
        IAPProductResult product = products.stream().filter(p -> p.getProductId().equals(productId)).findFirst().get();
        IAPCommon.getInstance().purchase(activity, product,
                (ok, msg, code, order) -> purchases.add(new Object[]{ok, msg, code, order, IAPCommon.getInstance().isVIP2()}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initListsOnSaleProductsWithCataloguePricesAndAPurchaseEndsUnpaid() {
        initBilling();

        assertEquals("google", IAPCommonInitializer.getType());
        // Three of the four products are listed, in catalogue order: permanent, weekly sale,
        // yearly.
        assertEquals(3, products.size());
        IAPProductResult permanent = products.get(0);
        assertEquals("inapp_permanent", permanent.getProductId());
        assertEquals("29.99", permanent.getPayPrice());
        assertEquals("USD", permanent.getCurrencyCode());
        assertEquals("$29.99", permanent.getFormattedPrice());
        assertEquals("29.99", permanent.getUsdPrice());
        IAPProductResult trial = products.get(1);
        assertEquals(IAPSkuType.SUBS, trial.getIAPSkuType());
        assertEquals("2.99", trial.getPayPrice());
        assertEquals(3, trial.getFreeTrialDays());
        assertEquals("subs_yearly", products.get(2).getProductId());

        buy("subs_yearly");

        assertEquals(1, purchases.size());
        assertEquals(false, purchases.get(0)[0]);
        // On cancel, msg carries the PAYMENT_CANCELLED code and code carries the billing
        // USER_CANCELED response.
        assertEquals(PayErrorType.PAYMENT_CANCELLED.getCode(), purchases.get(0)[1]);
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, purchases.get(0)[2]);
        assertFalse(IAPCommon.getInstance().isVIP3());
    }

    @Test
    public void paidPurchasesAreAcknowledgedStoredTogetherAndMakeVipBeforeTheCallerHearsBack() {
        BillingTestAccess.reset(true);
        initBilling();
        buy("subs_yearly");

        assertEquals(true, purchases.get(0)[0]);
        assertEquals("subs_yearly", ((IAPPurchaseOrder) purchases.get(0)[3]).getProductId());
        // True at index 4 means VIP was already set when the callback ran.
        assertEquals(true, purchases.get(0)[4]);
        assertTrue(SPUtils.getInstance().getBoolean("payIsVip"));
        assertFalse(IAPCommon.getInstance().isPermanentVIP2());

        buy("inapp_permanent");

        assertEquals(2, purchases.size());
        List<IAPPurchaseOrder> stored = IAPOrderStorage.loadPurchaseOrders(activity);
        // Both orders are kept together, and the lifetime product turns isPermanentVIP2 on where
        // the yearly subscription did not.
        assertEquals(2, stored.size());
        assertTrue(IAPCommon.getInstance().isPermanentVIP2());
    }

    /**
     * Builds a non-renewing order dated ageDays ago, using 86400000 ms per day, so 400 gives a
     * date 400 days back. The order id is productId plus age, e.g. subs_yearly400.
     */
    private static IAPPurchaseOrder order(String productId, long ageDays) {
        IAPPurchaseOrder order = new IAPPurchaseOrder();
        order.setOrderId(productId + ageDays);
        order.setProductId(productId);
        order.setOrderChannelType(IAPChannelType.GOOGLE_PAY);
        order.setAutoRenewing(false);
        order.setOrderTime(new Date(System.currentTimeMillis() - ageDays * 86400000L));
        return order;
    }

    @Test
    public void storedOrdersGiveVipOnlyUntilTheirDurationEnds() {
        // A yearly order 400 days old has outlasted its year and grants no VIP. Adding a
        // one-day-old permanent order grants both VIP and permanent VIP.
        IAPOrderStorage.savePurchaseOrders(activity, new ArrayList<>(Arrays.asList(order("subs_yearly", 400))));
        initBilling();
        assertFalse(IAPCommon.getInstance().isVIP3());

        IAPOrderStorage.savePurchaseOrders(activity, new ArrayList<>(Arrays.asList(order("subs_yearly", 400), order("inapp_permanent", 1))));
        initBilling();
        assertTrue(IAPCommon.getInstance().isVIP3());
        assertTrue(IAPCommon.getInstance().isPermanentVIP2());
    }

    @Test
    public void theLocalUnlockIsVipButNotPermanent() {
        // The UNLOCK_VIP flag grants VIP but neither permanent check.
        SPUtils.getInstance().put(IAPCommon.UNLOCK_VIP, true);
        initBilling();
        assertTrue(IAPCommon.getInstance().isVIP3());
        assertFalse(IAPCommon.getInstance().isPermanentVIP());
        assertFalse(IAPCommon.getInstance().isPermanentVIP2());
    }
}

/*
 * Drives a paywall built on AbVipActivity through Google billing under Robolectric. open sets the
 * flavor, builds three products with VipProductHelper, initialises IAPCommon with them and idles,
 * then launches Paywall with a source extra. The tests check the product list, recreation, a
 * failed purchase, and a lifetime purchase that blocks a second buy. Billing state is reset around
 * each test because IAPCommon is a shared instance.
 */
package com.wm.common.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingTestAccess;
import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.iap.IAPCommon;
import com.velrania.pay.base.product.IAPProduct;
import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.vip.bean.VipCenterInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbVipActivityTest {

    /** A VIP centre as an app builds it: its products, features and contact. */
    public static class Paywall extends AbVipActivity {
        /**
         * Static because Robolectric creates the activity itself, so open fills the list before
         * building it.
         */
        static List<IAPProduct> skus;

        @Override
        public VipCenterInfo getConfigInfo() {
            // The feature list, contact email and legal URLs are fixed so the view text can be
            // checked against them.
            VipCenterInfo info = new VipCenterInfo();
            info.setSkuList(skus);
            info.setFeatureList(Arrays.asList("No ads", "Unlimited recording"));
            info.setDevEmail("help@example.org");
            info.setPrivacyPolicyUrl("https://example.org/privacy");
            info.setTermsOfServiceUrl("https://example.org/terms");
            return info;
        }
    }

    @Before
    @After
    public void resetBilling() throws Exception {
        com.tool.mimimicphone.vip.VipActivity_cTest.reset();
    }

    private static void idle() {
        // Advances the main looper by one second of simulated time to let posted billing callbacks
        // and UI updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ActivityController<Paywall> open() {
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication()).setFlavor("google");
        Activity host = Robolectric.setupActivity(Activity.class);
        // The three ids give the three rows the tests expect in rv_vip.
        Paywall.skus = new VipProductHelper().getQuickAutoList(host, IAPChannelType.GOOGLE_PAY,
                "inapp_permanent", "subs_yearly", "subs_weekly_sale");
        // IAPCommon is initialised with the same products before the paywall opens; its callback
        // is ignored.
        IAPCommon.getInstance().init(host, Paywall.skus, (ok, msg, list) -> { });
        idle();

        return Robolectric.buildActivity(Paywall.class,
                new Intent().putExtra(AbVipActivity.PATH_SOURCE, "home")).setup();
    }

    @Test
    public void listsTheProductsAndABuyEndsUnpaid() {
        Paywall paywall = open().get();
        idle();
        RecyclerView products = paywall.findViewById(R.id.rv_vip);
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.vip_content_group).getVisibility());
        assertTrue(((TextView) paywall.findViewById(R.id.subscription_info_text_view)).getText().toString()
                .contains("help@example.org"));

        paywall.findViewById(R.id.tv_pay_money).performClick();
        idle();
        // Here the buy fails with the failure text formatted with an empty reason, and the user
        // stays non-VIP.
        assertEquals(paywall.getString(R.string.purchase_failure, ""), ShadowToast.getTextOfLatestToast());
        assertFalse(IAPCommon.getInstance().isVIP());
    }

    @Test
    public void aRecreatedPaywallStaysOpenWithItsProducts() {
        ActivityController<Paywall> controller = open();
        // Recreating rebuilds the activity, which must still show its products and not finish
        // itself.
        controller.recreate();
        idle();
        Paywall paywall = controller.get();
        assertFalse(paywall.isFinishing());
        assertEquals(3, ((RecyclerView) paywall.findViewById(R.id.rv_vip)).getAdapter().getItemCount());
    }

    @Test
    public void aLifetimePurchaseShowsAndBlocksBuyingAgain() {
        // Called with true before opening, after which the first buy succeeds, unlike in the first
        // test.
        BillingTestAccess.reset(true);
        Paywall paywall = open().get();
        idle();
        TextView tips = paywall.findViewById(R.id.tv_vip_tips);
        assertEquals(paywall.getString(R.string.no_vip_member), tips.getText().toString());

        paywall.findViewById(R.id.tv_pay_money).performClick();
        idle();
        assertEquals(paywall.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast());
        assertEquals(paywall.getString(R.string.is_vip_member_permanent), tips.getText().toString());

        paywall.findViewById(R.id.tv_pay_money).performClick();
        idle();
        assertEquals(paywall.getString(R.string.is_vip_member_permanent), ShadowToast.getTextOfLatestToast());
        // Exactly two toasts, the success one and the permanent notice from the second click, so
        // the second click shows no new purchase result.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}

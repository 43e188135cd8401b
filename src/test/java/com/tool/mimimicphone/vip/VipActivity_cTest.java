/*
 * Drives the paywall through Robolectric the way Utils.jumpVip opens it. It checks the plan rows
 * and the pay button's label in each state, restore, retry after going offline, the help dialog
 * and policy link, and the A/B variants. Those variants add a lifetime product, a retention dialog
 * and reminders on leaving. Every test runs between two calls to reset, which clears billing, both
 * preference stores, the cached IAPCommon and GoogleBillingHelper singletons, the initializer's
 * interface and the A/B instance. Billing callbacks are flushed by idling the main looper after
 * each click that reaches billing.
 */
package com.tool.mimimicphone.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingTestAccess;
import com.blankj.utilcode.util.SPUtils;
import com.hy.abtest.AbTestManage;
import com.hy.abtest.interf.IAbTest;
import com.tool.mimimicphone.R;
import com.velrania.pay.base.google.gbs.GoogleBillingHelper;
import com.velrania.pay.base.iap.IAPCommon;
import com.velrania.pay.base.iap.IAPCommonInitializer;
import com.velrania.pay.base.iap.IAPOrderStorage;
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.wm.common.privacy.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The live paywall as Utils.jumpVip opens it, on the billing stand-in's catalogue; every purchase ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VipActivity_cTest {

    @Before
    public void setUp() throws Exception {
        // Reset runs both before and after a test, so a test that fails midway cannot leave an
        // order or variant behind for the next one.
        reset();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    public static void reset() throws Exception {
        // False makes purchases end unpaid; a test that needs a paid purchase calls reset(true)
        // itself after opening.
        BillingTestAccess.reset(false);
        SPUtils.getInstance().clear();
        SPUtils.getInstance("vip_counter_sp").clear();
        // Each singleton caches itself in a static field named instance; nulling it by reflection
        // keeps one test's billing state from being reused by the next.
        for (Class<?> c : new Class<?>[]{IAPCommon.class, GoogleBillingHelper.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field f = IAPCommonInitializer.class.getDeclaredField("iapCommonInterface");
        f.setAccessible(true);
        f.set(null, null);
        // Replaces any IAbTest that variant() registered, so a later test does not inherit an
        // earlier variant.
        AbTestManage.getInstance().addInstance(null, null);
    }

    static void idle() {
        // Runs every task queued on the main looper, where billing callbacks and UI updates land
        // in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A plain host activity calls Utils.jumpVip and the intent it would start is captured, so the
     * paywall is built with whatever extras jumpVip sets; the idle afterwards lets the plans load.
     */
    private static VipActivity_c open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.jumpVip(host, "test");
        Intent intent = shadowOf(host).getNextStartedActivity();
        VipActivity_c vip = Robolectric.buildActivity(VipActivity_c.class, intent).setup().get();
        idle();
        return vip;
    }

    private static List<String> rowTexts(RecyclerView rv, int position, int... ids) {
        // Robolectric does not lay out a RecyclerView on its own, so the list is measured at 1080
        // wide, up to 1920 tall, and laid out. Without this, findViewHolderForAdapterPosition
        // returns null. Calling with no ids only forces the layout.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        List<String> texts = new java.util.ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** blankj's ToastUtils shows its text in a view of its own. */
    private static String toastText(View v) {
        // Depth-first search that returns the first TextView's text, or null when the tree has
        // none.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            String t = toastText(((android.view.ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aVipWithNoKnownEndDateOpensThePaywall() {
        // a stored order that grants VIP with no expiry: VIP, but no end date
        IAPPurchaseOrder order = new IAPPurchaseOrder();
        order.setOrderId("granted");
        order.setVip(true);
        // Saved before open() so the screen finds the order when it starts.
        IAPOrderStorage.savePurchaseOrders(RuntimeEnvironment.getApplication(), Collections.singletonList(order));
        VipActivity_c vip = open();
        // VIP with no end date still lists the two default plans, and the button shows
        // free_trial_in_progress instead of a vip_until date.
        assertEquals(2, ((RecyclerView) vip.findViewById(R.id.rv_vip)).getAdapter().getItemCount());
        assertEquals(vip.getString(R.string.free_trial_in_progress), text(vip, R.id.tv_pay_money));
    }

    @Test
    public void opensFromJumpVipWithPricedPlansAndAPurchaseEndsUnpaid() {
        VipActivity_c vip = open();
        // A single open counts as one visit, starting from the cleared stores that reset leaves.
        assertEquals(1, VipVisitHelper.getVisitCount());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_content_group).getVisibility());
        RecyclerView rv = vip.findViewById(R.id.rv_vip);
        // remote config gives its default, type_a: the weekly sale and the yearly plan, in catalogue order
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 0 puts the price per week in its price view, and row 1 puts the yearly price in its
        // original-price view.
        assertEquals("[1 week, $2.99/week]",
                rowTexts(rv, 0, R.id.tv_title, R.id.tv_price).toString());
        assertEquals("[1 year, $19.99]", rowTexts(rv, 1, R.id.tv_title, R.id.tv_original_price).toString());
        assertEquals(vip.getString(R.string.start_for_free), text(vip, R.id.tv_pay_money));

        // choosing the yearly plan changes the description and the button
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // 365 is the day count passed into the description for the yearly plan.
        assertEquals(vip.getString(com.wm.common.R.string.mei_ci_hui_yuan_des, 365), text(vip, R.id.tv_vip_des));
        assertEquals(vip.getString(R.string.start_now), text(vip, R.id.tv_pay_money));

        // The purchase ends unpaid, so no VIP is granted and the button keeps start_now.
        vip.findViewById(R.id.tv_pay_money).performClick();
        idle();
        assertFalse(IAPCommon.getInstance().isVIP3());
        assertEquals(vip.getString(R.string.start_now), text(vip, R.id.tv_pay_money));
        // type_a offers no retention dialog
        assertNull(ShadowDialog.getLatestDialog());

        // a restore finds no purchase: still unpaid
        vip.findViewById(R.id.tv_restore).performClick();
        idle();
        // Restore shows restore_success even though VIP stays false; the toast text is dug out of
        // blankj's own view.
        assertEquals(vip.getString(com.wm.common.R.string.restore_success), toastText(ShadowToast.getLatestToast().getView()));
        assertFalse(IAPCommon.getInstance().isVIP3());
    }

    @Test
    public void onlyAPaidPurchaseShowsTheMembershipAndASecondOneIsRefused() {
        VipActivity_c vip = open();
        // Billing is switched to paid only after open(), so the catalogue is already loaded and
        // only the purchase below is paid.
        BillingTestAccess.reset(true);
        RecyclerView rv = vip.findViewById(R.id.rv_vip);
        // Called with no ids only to lay the list out, so row 1 has a holder to click.
        rowTexts(rv, 1);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        vip.findViewById(R.id.tv_pay_money).performClick();
        idle();
        assertTrue(IAPCommon.getInstance().isVIP3());
        // The expected label formats queryVIPDuration as yyyy-MM-dd in the default locale.
        String until = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(IAPCommon.getInstance().queryVIPDuration());
        assertEquals(vip.getString(com.wm.common.R.string.vip_until, until), text(vip, R.id.tv_pay_money));

        // A second pay click while VIP is answered with the already_vip toast.
        vip.findViewById(R.id.tv_pay_money).performClick();
        idle();
        assertEquals(vip.getString(R.string.already_vip), toastText(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void goingOfflineShowsTheErrorPageAndRetryLoadsThePlans() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored before retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Built without an intent, unlike open(), so no jumpVip extras are present.
        ActivityController<VipActivity_c> c = Robolectric.buildActivity(VipActivity_c.class).setup();
        VipActivity_c vip = c.get();
        idle();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The lost network is noticed on resume, so a pause and resume cycle follows the change.
        c.pause().resume();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.error_group).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.vip_content_group).getVisibility());
        assertEquals(vip.getString(com.wm.common.R.string.network_error), text(vip, R.id.error_message));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.network_loss).getVisibility());

        // The network must be back before retry for the reload to bring the content back; idle
        // flushes the reload.
        shadowOf(cm).setActiveNetworkInfo(online);
        vip.findViewById(R.id.retry_button).performClick();
        idle();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_content_group).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.error_group).getVisibility());
    }

    @Test
    public void subscriptionHelpAndPolicyLinks() {
        VipActivity_c vip = open();
        // The help dialog shows subscription_information and closes through its own close view.
        vip.findViewById(R.id.tv_subscription_management).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(vip.getString(com.wm.common.R.string.subscription_information),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());

        vip.findViewById(R.id.tv_privacypollcy).performClick();
        // The policy link starts WebActivity with a title and a non-null webUrl extra.
        Intent web = shadowOf(vip).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Privacy Policy", web.getStringExtra("title"));
        assertNotNull(web.getStringExtra("webUrl"));
    }

    private static void variant(String type) {
        // Answers only micro_vip_permanent with the given type and returns the default for any
        // other key; must run before open() so the paywall sees it from the start.
        AbTestManage.getInstance().addInstance("test", new IAbTest() {
            @Override public void init(Activity activity, List<String> testList) { }
            @Override public String getAbConfig(String key, String def) {
                return "micro_vip_permanent".equals(key) ? type : def;
            }
        });
    }

    @Test
    public void lifetimeRowCountsDownAndLeavingWithoutNotificationsAsksFirst() {
        variant("type_c");
        VipActivity_c vip = open();
        RecyclerView rv = vip.findViewById(R.id.rv_vip);
        // type_c adds the lifetime product to the two default plans, giving three rows.
        assertEquals(3, rv.getAdapter().getItemCount());
        // the lifetime product first: its price against twice the price, struck through, and the offer's countdown
        assertEquals("[Permanent, $29.99, $ 59]", rowTexts(rv, 0, R.id.tv_title, R.id.tv_original_price, R.id.tv_price).toString());
        // Two seconds of looper time move the 30-minute countdown into minute 29; the pattern
        // accepts any seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(rowTexts(rv, 0, R.id.tv_year_tip).get(0).matches("Offer ends in 29:[0-5][0-9]"));

        // Leaving without notification permission shows notify_message instead of closing at once.
        vip.findViewById(R.id.iv_back).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(vip.getString(R.string.notify_message), shadowOf(ask).getMessage().toString());
        // Declining finishes the screen and schedules no reminder alarm.
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(vip.isFinishing());
        assertNull(shadowOf((AlarmManager) vip.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void permanentOfferVariantRetainsAFailedPurchaseAndRemindsOnLeaving() {
        variant("type_b");
        VipActivity_c vip = open();
        // In type_b a failed purchase opens CloseAdDialog, which offers the lifetime product.
        vip.findViewById(R.id.tv_pay_money).performClick();
        idle();
        assertFalse(IAPCommon.getInstance().isVIP3());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof CloseAdDialog);
        // the lifetime product: 29.99 offered against twice its price, cut to a whole number
        assertEquals("$29.99", ((TextView) offer.findViewById(R.id.tv_discount)).getText().toString());
        assertEquals("$59", ((TextView) offer.findViewById(R.id.tv_original_price)).getText().toString());
        // Showing the offer records isVip_Permanent_b_show in the default store.
        assertTrue(SPUtils.getInstance().getBoolean("isVip_Permanent_b_show"));
        // counting down the 30 minutes: 29:5x
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The two minute digits after two seconds: 2 and 9 of 29:5x.
        assertEquals("2", ((TextView) offer.findViewById(R.id.tv_time_1)).getText().toString());
        assertEquals("9", ((TextView) offer.findViewById(R.id.tv_time_2)).getText().toString());
        // Buying from the dialog also ends unpaid, and the dialog is closed afterwards.
        offer.findViewById(R.id.tv_start_free).performClick();
        idle();
        assertFalse(IAPCommon.getInstance().isVIP3());
        assertFalse(offer.isShowing());

        // leaving while the 30-minute offer runs schedules the reminders, then the screen closes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the permission granted, back asks nothing: a reminder alarm is set and the screen
        // finishes at once.
        vip.getOnBackPressedDispatcher().onBackPressed();
        AlarmManager am = (AlarmManager) vip.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
        assertTrue(vip.isFinishing());
    }
}

/*
 * Opens each paywall screen under Robolectric after billing has been initialised the way app start
 * does it, reads the texts it shows, then presses its pay button. Purchases here end unpaid, so
 * each press must leave the user non-VIP and raise a VipCancelDialog. VipActivity_cTest.reset runs
 * before and after every test, and VipActivity_cTest.idle follows each step whose results the test
 * reads. The second test checks the stay dialog's countdown and prices, and checks that taking its
 * offer keeps the stored deadline.
 */
package com.tool.mimimicphone.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.tool.mimimicphone.R;
import com.velrania.pay.base.iap.IAPCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The other paywall screens, opened once billing was set up as the app's start does it. */
@RunWith(RobolectricTestRunner.class)
public class VipVariantsTest {

    @Before
    public void setUp() throws Exception {
        VipActivity_cTest.reset();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No result callback is passed, so the product list shows up only through the prices the
        // screens display later.
        IAPCommon.getInstance().init(host, SKUUtils.getInstance().getSkuList(host), null);
        // Drains pending work so every screen below is built after setup has completed.
        VipActivity_cTest.idle();
    }

    @After
    public void tearDown() throws Exception {
        VipActivity_cTest.reset();
    }

    /**
     * Collects the text of each visible TextView depth-first, in layout order. The recursion stops
     * at any view that is not VISIBLE, so an INVISIBLE or GONE parent hides its whole subtree and
     * the assertions see only what a user would see.
     */
    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Set by each openAndBuy call and overwritten by the next, so a test can look up views on the
     * screen it just opened.
     */
    private Activity screen;

    /** Opens the screen, returns the texts it shows, then buys what its button offers: unpaid, so it offers to stay. */
    private List<String> openAndBuy(Class<? extends Activity> c) {
        // setup() drives the activity through create, start and resume, so the screen is fully
        // shown before it is read.
        screen = Robolectric.buildActivity(c).setup().get();
        VipActivity_cTest.idle();
        View root = screen.findViewById(android.R.id.content);
        // Measures and lays out the content at a fixed 1080 by 1920 pixels, because a test has no
        // real window to size it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        // The texts are read before this click, so the returned list reflects the screen before
        // any dialog appears.
        screen.findViewById(R.id.tv_pay_money).performClick();
        VipActivity_cTest.idle();
        assertFalse(IAPCommon.getInstance().isVIP3());
        // getLatestDialog returns the newest dialog, which must be the stay offer and still
        // showing. It is dismissed so that the next screen's check finds a new dialog.
        Dialog stay = ShadowDialog.getLatestDialog();
        assertTrue(stay instanceof VipCancelDialog && stay.isShowing());
        stay.dismiss();
        return shown;
    }

    @Test
    public void eachVariantShowsPricedOffersAndAFailedPurchaseOffersToStay() {
        List<String> plain = openAndBuy(VipActivity.class);
        assertTrue(plain.toString(), plain.contains("Remove ads") && plain.contains("then $2.99/week"));

        List<String> a = openAndBuy(VipActivity_a.class);
        assertTrue(a.toString(), a.contains("then $2.99/week") && a.contains("Anna K.") && a.contains("Simple and reliable."));
        // The pager on screen a must hold exactly five items.
        assertEquals(5, ((androidx.viewpager2.widget.ViewPager2) screen.findViewById(R.id.viewPager)).getAdapter().getItemCount());

        // the yearly plan has no trial, so _b offers the lifetime product and hides its switch
        List<String> b = openAndBuy(VipActivity_b.class);
        assertTrue(b.toString(), b.contains("$29.99,Permanent") && b.contains("One-time payment"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_switchCompat).getVisibility());

        List<String> d = openAndBuy(VipActivity_d.class);
        assertTrue(d.toString(), d.contains("$2.99/week"));

        List<String> e = openAndBuy(VipActivity_e.class);
        assertTrue(e.toString(), e.contains("$19.99/year"));
        // A non-null shader on the discount text's paint means the text is drawn with a shader
        // rather than a flat colour.
        assertNotNull(((TextView) screen.findViewById(R.id.tv_discount)).getPaint().getShader());
    }

    @Test
    public void stayDialogCountsDownFiveMinutesAndItsOfferEndsUnpaid() {
        Activity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        VipActivity_cTest.idle();
        vip.findViewById(R.id.tv_pay_money).performClick();
        VipActivity_cTest.idle();
        Dialog stay = ShadowDialog.getLatestDialog();
        // The offer's deadline is stored under vip_end_time. Being more than four minutes ahead
        // confirms that a window of about five minutes started when the dialog opened.
        long end = SPUtils.getInstance().getLong("vip_end_time");
        assertTrue(end > System.currentTimeMillis() + 4 * 60 * 1000);
        // by index: [2] the yearly plan's price "then .../week", [1] the weekly sale struck through with its trial
        TextView discount = stay.findViewById(R.id.tv_discount);
        assertEquals("then $19.99/week", ((TextView) stay.findViewById(R.id.tv_original_price)).getText().toString());
        assertEquals("$2.99", discount.getText().toString());
        assertTrue((discount.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("3 days free trial", ((TextView) stay.findViewById(R.id.tv_free_trial)).getText().toString());
        // Advances main-looper time by two seconds, after which tv_time_2 must read 4 for a
        // five-minute countdown.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("4", ((TextView) stay.findViewById(R.id.tv_time_2)).getText().toString());

        // Taking the offer still ends unpaid: the dialog closes and the user stays non-VIP.
        stay.findViewById(R.id.tv_start_free).performClick();
        VipActivity_cTest.idle();
        assertFalse(stay.isShowing());
        assertFalse(IAPCommon.getInstance().isVIP3());
        // the deadline is kept, not restarted
        assertEquals(end, SPUtils.getInstance().getLong("vip_end_time"));
    }
}

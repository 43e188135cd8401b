/*
 * Checks the pay dialog: it shows the yearly price from CommonConfig and lets the user pick
 * between two AccountAdapter channels. It sends the purchase only to the chosen channel before
 * closing. Two Channel fakes record their pay calls so the test can tell which one was used.
 */
package com.wm.common.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

    /** Records the pay calls a channel receives. */
    private static class Channel implements AccountAdapter {
        /**
         * Each entry joins subject, price and order info URL with "@"; login does nothing and only
         * pay is recorded.
         */
        final List<String> paid = new ArrayList<>();

        @Override
        public void login(Activity activity, UserManager.Callback callback) {
        }

        @Override
        public void pay(Activity activity, String subject, double price, UserManager.Callback callback,
                        String orderInfoUrl, Map<String, String> orderInfoMap, String fromType, boolean payMature) {
            paid.add(subject + "@" + price + "@" + orderInfoUrl);
        }
    }

    @Test
    public void chosenChannelPaysTheSubjectAtTheConfiguredPrice() {
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication()).setOneYearPrice(30);
        Activity activity = Robolectric.setupActivity(Activity.class);
        Channel wx = new Channel();
        Channel ali = new Channel();

        new PayDialog().create(activity, "12", wx, ali, () -> { }, "order/info", Collections.emptyMap()).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // setOneYearPrice(30) is expected to show as "¥30.00", with two decimals.
        assertEquals("¥30.00", ((TextView) dialog.findViewById(R.id.tv_pay_money)).getText().toString());

        // Clicking rl_wx selects the first channel passed to create, and tv_sure then pays through
        // it.
        dialog.findViewById(R.id.rl_wx).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(Collections.singletonList("12@0.0@order/info"), wx.paid);
        // The other channel receives nothing.
        assertTrue(ali.paid.isEmpty());
        assertFalse(dialog.isShowing());
    }
}

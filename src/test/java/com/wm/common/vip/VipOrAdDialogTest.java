/*
 * Shows VipOrAdDialog over a Robolectric activity and checks which buttons it offers and which
 * callback each click reaches. The anonymous subclass records common_ok as "ad" and common_finsh
 * as "vip", so the order of clicks across both dialogs can be checked at the end. IAPCommon is
 * initialised with an empty product list, and the main looper is idled so that setup has run
 * before any dialog is shown.
 */
package com.wm.common.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.velrania.pay.base.iap.IAPCommon;
import com.wm.common.CommonConfig;
import com.wm.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipOrAdDialogTest {

    /**
     * Shared by every dialog the test shows, so the final assertion sees the clicks from both
     * dialogs in order.
     */
    private final List<String> chosen = new ArrayList<>();

    private VipOrAdDialog show(Activity activity, boolean isHavePay) {
        VipOrAdDialog dialog = new VipOrAdDialog(activity, "Unlock echo for today", isHavePay, "echo") {
            @Override
            public void common_ok() {
                chosen.add("ad");
            }

            @Override
            public void common_finsh() {
                chosen.add("vip");
            }
        };
        dialog.show();
        return dialog;
    }

    @Test
    public void offersTheAdAndSubscribingOnlyWhereThereIsPay() {
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        IAPCommon.getInstance().init(activity, Collections.emptyList(), (ok, msg, list) -> { });
        shadowOf(Looper.getMainLooper()).idle();

        VipOrAdDialog noPay = show(activity, false);
        // Without pay the cancel button is gone, and clicking ok records "ad" and also dismisses
        // the dialog.
        assertEquals(View.GONE, noPay.findViewById(R.id.common_btn_cancel).getVisibility());
        noPay.findViewById(R.id.common_btn_ok).performClick();
        assertFalse(noPay.isShowing());

        VipOrAdDialog withPay = show(activity, true);
        // The cancel button shows only when isHavePay is true; its click reaches common_finsh,
        // which is why "vip" follows "ad" in the list.
        assertEquals(View.VISIBLE, withPay.findViewById(R.id.common_btn_cancel).getVisibility());
        withPay.findViewById(R.id.common_btn_cancel).performClick();
        assertEquals("[ad, vip]", chosen.toString());
    }
}

package com.wm.common.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.wm.common.CommonConfig;
import com.wm.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipOrAdDialogTest {

    @Test
    public void watchAdRunsTheAdChoiceAndSubscribeNeedsPayment() {
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> chosen = new ArrayList<>();
        VipOrAdDialog dialog = new VipOrAdDialog(activity, "Unlock echo for today", true, "echo") {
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
        // No payment implementation is running, so only the ad is offered.
        assertEquals(View.GONE, dialog.findViewById(R.id.common_btn_cancel).getVisibility());

        dialog.findViewById(R.id.common_btn_ok).performClick();
        assertEquals(1, chosen.size());
        assertEquals("ad", chosen.get(0));
        assertFalse(dialog.isShowing());
    }
}

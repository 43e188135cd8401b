/*
 * Runs BaseSplashActivity through DemoSplash, a subclass that only fills in the hooks, to check
 * the privacy consent dialog, SDK start-up, the open-ad countdown, VIP handling and the hand-off
 * to the target activity. sdkStarts records every value passed to the SdkInitListener that
 * initThirdSdk returns. setUp clears that list and points CommonConfig at the application with
 * flavor google. tearDown turns the consent-needed flag off and sets payIsVip to false.
 */
package com.wm.common.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.velrania.lib.ad.AdManager;
import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.privacy.SdkInitListener;
import com.wm.common.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {
    /**
     * Static so that the listener in DemoSplash, whose instance Robolectric creates, can reach the
     * same list the test reads.
     */
    static final List<Integer> sdkStarts = new ArrayList<>();

    /** A splash as the app's subclass makes it: hooks only. */
    public static class DemoSplash extends BaseSplashActivity {
        /**
         * The listener is the list's add method, so every integer it is called with is recorded.
         */
        @Override public SdkInitListener initThirdSdk() { return sdkStarts::add; }
        @Override protected boolean showCustomOption(PrivacyManager.Callback callback) { return false; }
        @Override public int getAppIconResId() { return 0; }
        @Override public int getBackgroundResId() { return 0; }
        @Override public String getAppName() { return "Mic"; }
        @Override public String getAppIntro() { return ""; }
        @Override public String getTermOfUseUrl() { return "https://legal.example/terms/"; }
        @Override public String getPrivacyPolicyUrl() { return "https://legal.example/privacy/"; }
        @Override public Intent getTargetIntent() { return null; }
        @Override public Class getTargetClass() { return Activity.class; }
        @Override public String getOpenAppAdId() { return "open"; }
        @Override public int getProgressBackgroundResId() { return 0; }
        @Override public int getProgressTextColorResId() { return 0; }
        @Override public String getSplashTag() { return "launch"; }
    }

    @Before
    public void setUp() {
        sdkStarts.clear();
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication()).setFlavor("google");
    }

    @After
    public void tearDown() {
        CommonConfig.getInstance().setNeedAgreePrivacy(false);
        SPUtils.getInstance().put("payIsVip", false);
    }

    @Test
    public void consentThenStartsTheSdksAndOpensTheTargetWhenNoAdCanShow() {
        CommonConfig.getInstance().setNeedAgreePrivacy(true);
        DemoSplash splash = Robolectric.buildActivity(DemoSplash.class).setup().get();
        // Nothing is started while the consent dialog is waiting.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.common_btn_ok).performClick();
        // Runs six seconds of main-looper time so that the work after consent can complete.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertTrue(SPUtil.getBoolean("isPrivacyPolicyAgree", false));
        // The SDK listener is called exactly once, with POLICY_STYLE_DISAGREE_EXIT_APP.
        assertEquals(List.of(PrivacyManager.POLICY_STYLE_DISAGREE_EXIT_APP), sdkStarts);
        assertEquals(Activity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingConsentClosesTheSplash() {
        CommonConfig.getInstance().setNeedAgreePrivacy(true);
        DemoSplash splash = Robolectric.buildActivity(DemoSplash.class).setup().get();
        // Cancelling finishes the splash without starting any activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aShownOpenAdHoldsTheCountdownUntilItCloses() {
        // With AdManager initialised the open ad can show: after 4.5 seconds the target has not
        // started, and after one more second it has.
        AdManager.getInstance().initialize(RuntimeEnvironment.getApplication(), 0);
        DemoSplash splash = Robolectric.buildActivity(DemoSplash.class).setup().get();

        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Activity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aVipGoesStraightToTheTargetWithoutAnAd() {
        AdManager.getInstance().initialize(RuntimeEnvironment.getApplication(), 0);
        SPUtils.getInstance().put("payIsVip", true);
        // Only create() is run, so the VIP hand-off must happen during onCreate: the target
        // starts, the progress bar is GONE and the splash finishes.
        DemoSplash splash = Robolectric.buildActivity(DemoSplash.class).create().get();
        assertEquals(Activity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(android.view.View.GONE, splash.findViewById(R.id.wm_progress_bar).getVisibility());
        assertTrue(splash.isFinishing());
    }
}

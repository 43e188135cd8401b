/*
 * Exercises AdManager's load-and-show calls for interstitial, app-open, rewarded, banner and
 * native ads on a Robolectric activity. Each IAdShowListener callback is recorded in events as a
 * short string, so one list comparison checks both which callbacks fired and their order.
 * Simulated main-looper time is advanced with idleFor so that loads and timed dismissals run.
 * Full-screen formats are checked through ShadowDialog and their callbacks, and inline formats
 * through the views added to their containers.
 */
package com.velrania.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.lib.base.ManifestConfigReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback appends its name, plus the code or type where it has one, e.g. failed 1 or
     * finish 99.
     */
    private final IAdShowListener listener = new IAdShowListener() {
        @Override
        public void onAdShowed() {
            events.add("showed");
        }

        @Override
        public void onAdFailed(int code, String msg) {
            events.add("failed " + code);
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdFinish(int type) {
            events.add("finish " + type);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // This test passes 0 as the second argument, while AdTriggerManagerTest passes 300 as its
        // trigger time.
        AdManager.getInstance().initialize(RuntimeEnvironment.getApplication(), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the main-looper tasks due within the given seconds of simulated time; no real time
     * passes.
     */
    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void anInterstitialIsShownThenDismissed() {
        AdManager.getInstance().loadAndShowInterstitialAd(activity, "test",
                ManifestConfigReader.getMetaData(activity, "ad_unit_interstitial"), listener);
        idleFor(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Unlike the app-open test, no showed event is expected: the list stays empty while the
        // dialog is up and later becomes finish 99 then dismissed.
        assertEquals(List.of(), events);

        idleFor(5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("finish 99", "dismissed"), events);
    }

    @Test
    public void theAppOpenAdIsShownThenDismissed() {
        AdManager.getInstance().loadAndShowOpenAd(activity, ManifestConfigReader.getMetaData(activity, "ad_unit_open"), listener);
        idleFor(6);
        assertEquals(List.of("showed", "dismissed"), events);
    }

    @Test
    public void aRewardedAdRewardsThenIsDismissed() {
        // Expects finish with type 1 before dismissed; reward-unit is passed as a literal id
        // rather than read from the manifest.
        AdManager.getInstance().loadAndShowRewardedAd(activity, "test", "reward-unit", listener);
        idleFor(6);
        assertEquals(List.of("finish 1", "dismissed"), events);
    }

    @Test
    public void bannerAndNativeAdsFillTheirContainersUntilReleased() {
        FrameLayout banner = new FrameLayout(activity);
        FrameLayout nativeAd = new FrameLayout(activity);
        AdManager.getInstance().loadAndShowBannerAd(activity, banner, "test_banner", "banner-unit", listener);
        AdManager.getInstance().loadAndShowNativeAd(activity, nativeAd, "test_native", "native-unit", listener);
        idleFor(1);

        // The banner is found as the container's last child, so views added before it do not
        // affect the check. The click must add no event, because the final list holds a single
        // showed.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof AdManagerAdView);
        banner.getChildAt(banner.getChildCount() - 1).performClick();
        NativeAdView adView = (NativeAdView) nativeAd.getChildAt(0);
        assertEquals("Ad", ((TextView) adView.findViewById(R.id.primary)).getText().toString());
        assertEquals("Open", ((TextView) adView.findViewById(R.id.cta)).getText().toString());

        // Releasing by tag must empty the banner container, and the native tag must then load
        // again into a fresh container.
        AdManager.getInstance().releaseBannerAd("test_banner");
        AdManager.getInstance().releaseNativeAd("test_native");
        assertEquals(0, banner.getChildCount());
        FrameLayout again = new FrameLayout(activity);
        AdManager.getInstance().loadAndShowNativeAd(activity, again, "test_native", "native-unit", listener);
        idleFor(1);
        assertTrue(again.getChildAt(0) instanceof NativeAdView);
        // Across both first loads, the click and the second native load, exactly one showed event
        // is recorded.
        assertEquals(List.of("showed"), events);
    }

    @Test
    public void aLoadWithNoAdUnitFails() {
        // An empty unit id makes both the interstitial and the banner report failed with code 1.
        AdManager.getInstance().loadAndShowInterstitialAd(activity, "test", "", listener);
        AdManager.getInstance().loadAndShowBannerAd(activity, new FrameLayout(activity), "test_banner", "", listener);
        idleFor(1);
        assertEquals(List.of("failed 1", "failed 1"), events);
    }
}

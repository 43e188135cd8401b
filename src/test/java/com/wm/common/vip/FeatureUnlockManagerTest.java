/*
 * Checks the three ways FeatureUnlockManager keeps a feature open: for a span of time after
 * unlockFeature, for a number of uses that consumptionNumber spends, or for good when the config
 * is forever. The manager reads and writes its state through SPUtil, so setUp gives CommonConfig
 * the Robolectric application first.
 */
package com.wm.common.vip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wm.common.CommonConfig;
import com.wm.common.util.SPUtil;
import com.wm.common.vip.bean.PayFunInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureUnlockManagerTest {

    private final FeatureUnlockManager manager = new FeatureUnlockManager();

    @Before
    public void setUp() {
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Each feature name used below is stored as 0 before every test, so each test begins with
        // that feature reading as locked, as the first assertion relies on.
        for (String name : new String[]{"record", "export", "echo", "hd"}) {
            SPUtil.putLong(name, 0);
        }
    }

    @Test
    public void unlockedFeatureStaysOpenForItsTime() {
        assertFalse(manager.isFeatureUnlocked("record"));
        manager.unlockFeature("record");
        assertTrue(manager.isFeatureUnlocked("record"));

        // Passing -1000 as the second argument must leave export locked straight after the call.
        manager.unlockFeature("export", -1000);
        assertFalse(manager.isFeatureUnlocked("export"));
    }

    @Test
    public void numberFeatureIsUsedUp() {
        // PayFunInfo(2) opens echo for two uses: after one consumptionNumber it is still unlocked,
        // and after the second it is not.
        manager.addFeatureConfig("echo", new PayFunInfo(2));
        manager.unlockFeature("echo");
        manager.consumptionNumber("echo");
        assertTrue(manager.isFeatureUnlocked("echo"));
        manager.consumptionNumber("echo");
        assertFalse(manager.isFeatureUnlocked("echo"));
    }

    @Test
    public void foreverFeatureNeverCloses() {
        manager.addFeatureConfig("hd", new PayFunInfo(PayFunInfo.TYPE_FOREVER));
        manager.unlockFeature("hd");
        assertTrue(manager.isFeatureUnlocked("hd"));
    }
}

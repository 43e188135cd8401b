/*
 * Tests CommonConfig.init in two ways: it must move a login stored in the user_info preferences
 * into UserInfoManager, and it must read the stored remoteConfig JSON only after privacy consent.
 * setUp sets the singleton's context, debug flag, consent-needed flag and flavor before each test.
 * A test may call init several times to see how changed stored values are handled.
 */
package com.wm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.wm.common.user.UserInfoManager;
import com.wm.common.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonConfigTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CommonConfig.getInstance().setContext(app).setDebug(false).setNeedAgreePrivacy(false).setFlavor("google");
    }

    @Test
    public void initMovesTheLegacyLoginIntoTheUserStore() {
        // commit writes synchronously, so the values are in place before init reads them.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("loginPlatform", "WX").putString("userId", "u-1")
                .putString("openId", "o-1").putString("mobile", "13800000000").putString("accessToken", "tok")
                .commit();

        CommonConfig.getInstance().init();

        assertTrue(SPUtil.getBoolean("isLogin", false));
        assertEquals("u-1", UserInfoManager.getUserId());
        assertEquals("o-1", UserInfoManager.getOpenId());
        // A login platform of WX is expected to come out as login way 2.
        assertEquals(2, UserInfoManager.getLastLoginWay());
        assertEquals("13800000000", UserInfoManager.getPhone());
        assertEquals("tok", UserInfoManager.getAccessToken());
        // the store is switched back for everyone else
        SPUtil.putString("probe", "x");
        assertEquals("x", app.getSharedPreferences("", Context.MODE_PRIVATE).getString("probe", ""));
    }

    @Test
    public void remoteConfigIsReadOnlyAfterConsent() {
        SPUtil.putString("remoteConfig", "{\"data\":{\"sharedAppLinks\":[{\"flavor\":\"demo\",\"link\":\"https://store.example/demo\"}]}}");
        CommonConfig.getInstance().init();
        // Without the isPrivacyPolicyAgree flag the stored config is not read, so no demo link
        // appears.
        assertNull(CommonConfig.getInstance().getSharedAppLinks().get("demo"));

        SPUtil.putBoolean("isPrivacyPolicyAgree", true);
        CommonConfig.getInstance().init();
        assertEquals("https://store.example/demo", CommonConfig.getInstance().getSharedAppLinks().get("demo"));

        // A value that does not parse as JSON is cleared from storage by init.
        SPUtil.putString("remoteConfig", "not json");
        CommonConfig.getInstance().init();
        assertEquals("", SPUtil.getString("remoteConfig"));
    }
}

/*
 * Tests how saved login replies decide login and VIP state. Each reply is built as JSON, parsed by
 * AuthUtil.parseLoginResult and stored with saveLoginInfo. The expiry date and the isR flag then
 * drive isLogin, isVip, isOverdue and isPermanentVip.
 */
package com.wm.common.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wm.common.CommonConfig;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.util.AuthUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    /**
     * The manager is a shared singleton, so setUp and tearDown both clear its login info to keep
     * tests independent.
     */
    private final UserInfoManager info = UserInfoManager.getInstance();

    @Before
    public void setUp() {
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        info.clearLoginInfo();
    }

    @After
    public void tearDown() {
        info.clearLoginInfo();
    }

    /**
     * Only the expiry and isR vary; the token, user id and other fields are fixed so the getters
     * can be checked against "token-1" and "u-42".
     */
    private static String loginReply(String timeExpire, boolean isR) {
        return "{\"succ\":true,\"statusCode\":200,\"msg\":\"ok\",\"time\":1,\"data\":{\"timeExpire\":\""
                + timeExpire + "\",\"isR\":" + isR + ",\"accessToken\":\"token-1\",\"userId\":\"u-42\","
                + "\"timeStart\":\"2026-01-01 00:00:00\",\"isSync\":true,\"createDate\":\"2026-01-01\"}}";
    }

    /**
     * Formats now plus whole days in the default locale; 86_400_000 ms is one day, so day(3) is
     * three days ahead and day(-2) two days back, at the current time of day.
     */
    private static String day(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + offsetDays * 86_400_000L));
    }

    @Test
    public void startsLoggedOutAndUnpaid() {
        assertFalse(info.isLogin());
        assertFalse(info.isVip());
        assertFalse(UserManager.getInstance().isVip());
        assertFalse(UserManager.getInstance().isPermanentVip());
    }

    @Test
    public void loginReplyGivesVipUntilItsExpiryDay() {
        info.saveLoginInfo(AuthUtil.parseLoginResult(loginReply(day(3), true)), false);
        assertTrue(info.isLogin());
        assertEquals("u-42", info.getUserId());
        assertEquals("token-1", info.getAccessToken());
        assertTrue(info.isVip());
        assertFalse(info.isPermanentVip());

        info.saveLoginInfo(AuthUtil.parseLoginResult(loginReply(day(-2), true)), false);
        assertTrue(info.isOverdue());
        assertFalse(info.isVip());

        // With isR false the user is not VIP even though the expiry is 30 days away.
        info.saveLoginInfo(AuthUtil.parseLoginResult(loginReply(day(30), false)), false);
        assertFalse(info.isVip());
    }

    @Test
    public void permanentVipIsTheYear2099() {
        // An expiry in 2099 is expected to count as a permanent VIP, which also makes isVip true.
        info.saveLoginInfo(AuthUtil.parseLoginResult(loginReply("2099-01-01 00:00:00", true)), false);
        assertTrue(info.isPermanentVip());
        assertTrue(info.isVip());
    }
}

/*
 * Runs the phone verification and password reset screens against a local UserCentreServer, whose
 * recorded codes, verified numbers and passwords the tests inspect. setUp starts the server and
 * uses its return value as CommonConfig's base URL. askCode fills in the phone, requests a code
 * and waits until the request has landed. Each test then enters a right or wrong code and waits
 * for the outcome with await, which sleeps and idles the main looper so replies posted back can
 * run.
 */
package com.wm.common.user.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.wm.common.CommonConfig;
import com.wm.common.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import usercentre.UserCentreServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneActivityTest {

    private static final String PHONE = "13800138000";
    /**
     * A new server per test, stopped in tearDown.
     */
    private final UserCentreServer server = new UserCentreServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        CommonConfig.getInstance().setContext(app).setBaseUrl(server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds of real time, before giving up; the
        // caller's assertions then report any failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private VerifyPhoneActivity askCode() throws InterruptedException {
        VerifyPhoneActivity activity = Robolectric.setupActivity(VerifyPhoneActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(PHONE);
        activity.findViewById(R.id.tv_get_code).performClick();
        // The get-code button is expected to disable itself once a code was sent, which is the
        // signal to stop waiting.
        await(() -> !activity.findViewById(R.id.tv_get_code).isEnabled());
        assertTrue(server.codes.containsKey(PHONE));
        return activity;
    }

    @Test
    public void smsCodeVerifiesThePhoneThenThePasswordIsReset() throws Exception {
        VerifyPhoneActivity activity = askCode();
        ((EditText) activity.findViewById(R.id.et_phone_code)).setText(server.codes.get(PHONE));
        activity.findViewById(R.id.tv_verify_phone).performClick();
        await(activity::isFinishing);

        // The next activity is read from the application's shadow rather than the activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("mobile"));

        // The captured intent is reused to build ResetPwdActivity so it receives the "mobile"
        // extra.
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.et_pwd)).setText("secret99");
        ((EditText) reset.findViewById(R.id.et_confirm_pwd)).setText("secret99");
        reset.findViewById(R.id.tv_reset_pwd).performClick();
        await(reset::isFinishing);
        assertEquals("secret99", server.passwords.get(PHONE));
    }

    @Test
    public void wrongCodeKeepsTheScreen() throws Exception {
        VerifyPhoneActivity activity = askCode();
        ((EditText) activity.findViewById(R.id.et_phone_code)).setText("000000".equals(server.codes.get(PHONE)) ? "111111" : "000000");
        activity.findViewById(R.id.tv_verify_phone).performClick();
        await(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // No phone is marked verified on the server after a wrong code.
        assertTrue(server.verified.isEmpty());
    }
}

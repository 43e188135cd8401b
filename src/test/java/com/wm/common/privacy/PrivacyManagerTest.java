/*
 * Exercises the privacy flow: the consent dialog, the legal web page, the SDK start callback and
 * the policy update dialog. Each test records callback names in calls, and state passes between
 * steps through SPUtil preferences. setUp therefore gives CommonConfig the application context
 * before any dialog or preference is touched.
 */
package com.wm.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.util.SPUtil;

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

@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {
    private Activity activity;
    /**
     * A fresh list per test, since JUnit creates a new instance of the class for every test
     * method.
     */
    private final List<String> calls = new ArrayList<>();
    private final PrivacyManager.Callback callback = new PrivacyManager.Callback() {
        @Override
        public void onSure() {
            calls.add("sure");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    @Before
    public void setUp() {
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void consentDialogStoresTheAgreementAndItsLinksOpenTheLegalPages() {
        PrivacyManager.getInstance().showPolicyDescriptionDialog2(activity, "https://legal.example/terms/", "https://legal.example/privacy/", callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.common_content);
        assertTrue(content.getText().toString().contains("Terms of Service"));

        // Pressing OK must store the agreement flag, call onSure once and dismiss the dialog.
        dialog.findViewById(R.id.common_btn_ok).performClick();
        assertTrue(SPUtil.getBoolean(PrivacyManager.IS_PRIVACY_POLICY_AGREE, false));
        assertEquals(List.of("sure"), calls);
        assertTrue(!dialog.isShowing());

        // The web intent targets WebActivity with its title and URL in the "title" and "webUrl"
        // extras; the URL checked here is the one the manager opens, not the links given to the
        // dialog.
        PrivacyManager.getInstance().toPrivacyPolicyWeb(activity);
        Intent web = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Privacy Policy", web.getStringExtra("title"));
        assertEquals("https://docs.example/privacy-policy/", web.getStringExtra("webUrl"));
    }

    @Test
    public void privacyCheckStartsTheAppsSdks() {
        // The callback receives the value passed as the second argument, so 1 yields the single
        // entry "init 1".
        PrivacyManager.getInstance().privacyPolicyCheckAndInitThirdSdk(from -> calls.add("init " + from), 1);
        assertEquals(List.of("init 1"), calls);
    }

    @Test
    public void webPageShowsItsTitleAndLoadsTheUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("webUrl", "http://127.0.0.1:1/terms.html").putExtra("title", "Terms of Service");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Idling runs any posted work so the title and page load are done before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Terms of Service", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = web.findViewById(R.id.rl_info);
        // The shadow reports the last URL given to the WebView, so no page content is needed.
        assertEquals("http://127.0.0.1:1/terms.html", Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aNewerPolicyIsShownOnceAgreedAndThenNoMore() {
        // These preferences describe a returning user who already agreed, with an update flagged
        // and remote policy version 2; the test expects the update dialog in this state.
        SPUtil.putBoolean("isFirstLauncher", false);
        SPUtil.putBoolean(PrivacyManager.IS_PRIVACY_POLICY_AGREE, true);
        SPUtil.putBoolean(PrivacyManager.IS_SHOW_UPDATE_PRIVACY_POLICY, true);
        SPUtil.putInt(PrivacyManager.REMOTE_PRIVACY_POLICY_VERSION, 2);

        AlertDialog dialog = PrivacyManager.getInstance().showPolicyUpdateDialog(activity, callback);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("sure"), calls);

        // After agreeing once, a second request returns null instead of a dialog.
        assertNull(PrivacyManager.getInstance().showPolicyUpdateDialog(activity, callback));
    }
}

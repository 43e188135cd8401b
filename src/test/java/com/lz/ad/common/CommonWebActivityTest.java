/*
 * Robolectric tests of CommonWebActivity as opened by toWeb. The page loads with its title and a
 * loading dialog. After onPageStarted and 3000 ms, the asset named in toWeb is loaded instead.
 * Progress 100 closes the dialog, and the page URL stays the last one loaded.
 */
package com.lz.ad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    /**
     * The test starts the real toWeb from a plain activity, takes the intent it launched, and
     * builds the web activity from that intent, so extras reach it the same way as in the app.
     */
    private CommonWebActivity open(String url) {
        Activity from = Robolectric.setupActivity(Activity.class);
        CommonWebActivity.toWeb(from, url, "Help", "help.html");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageAndFallsBackToTheAssetWhenItTimesOut() {
        CommonWebActivity activity = open("http://127.0.0.1:9/page");
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);
        assertEquals("Help", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://127.0.0.1:9/page", web.getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The test fires onPageStarted itself; this call is what starts the timeout.
        web.getWebViewClient().onPageStarted(webView, "http://127.0.0.1:9/page", null);
        // After 3000 ms the last load is the asset named in toWeb.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("file:///android_asset/help.html", web.getLastLoadedUrl());
    }

    @Test
    public void fullProgressClosesTheLoadingDialog() {
        CommonWebActivity activity = open("http://127.0.0.1:9/page");
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_view));
        // Reaching 100 percent progress closes the loading dialog.
        web.getWebChromeClient().onProgressChanged(activity.findViewById(R.id.web_view), 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // After 5000 ms the last load is still the page; no asset load has replaced it.
        assertEquals("http://127.0.0.1:9/page", web.getLastLoadedUrl());
    }
}

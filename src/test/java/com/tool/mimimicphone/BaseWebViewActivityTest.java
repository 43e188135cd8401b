/*
 * Launches the web page screen with a page address and title in its intent. It checks the title
 * bar text and the address loaded into the web view. It also checks that the loading overlay shows
 * while a page starts loading and is gone once the page finishes.
 */
package com.tool.mimimicphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    /**
     * Searches the view tree depth-first and returns the first WebView it finds, or null if there
     * is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void showsThePageWithItsTitleAndHidesTheLoaderWhenDone() {
        // The extras "webUrl" and "title" carry the page to load and the text for the title bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class)
                .putExtra("webUrl", "http://127.0.0.1:9/help.html").putExtra("title", "Help");
        BaseWebViewActivity activity = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();

        assertEquals("Help", ((TextView) activity.findViewById(com.wm.msa.R.id.tv_title)).getText().toString());
        // The web view is found by searching under the info layout rather than by its own id.
        WebView web = findWebView(activity.findViewById(com.wm.msa.R.id.rl_info));
        assertEquals("http://127.0.0.1:9/help.html", shadowOf(web).getLastLoadedUrl());

        RelativeLayout loader = activity.findViewById(R.id.rl_load);
        // The client's callbacks are called directly to imitate a page load, since the shadow web
        // view loads nothing itself.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:9/help.html", null);
        assertEquals(View.VISIBLE, loader.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/help.html");
        // A finished page removes the loader with GONE, not just INVISIBLE.
        assertEquals(View.GONE, loader.getVisibility());
    }
}

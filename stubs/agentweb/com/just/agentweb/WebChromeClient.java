/* Stand-in for AgentWeb (com.just.agentweb), a WebView wrapper that no registry here serves.
 * The page's chrome client: progress also moves AgentWeb's indicator. */
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {
}

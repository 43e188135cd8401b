/* Stand-in for AgentWeb (com.just.agentweb), a WebView wrapper that no registry here serves. */
package com.just.agentweb;

public class DefaultWebClient {
    /** How links to other apps are handled. */
    public enum OpenOtherPageWays {
        DISALLOW
    }
}

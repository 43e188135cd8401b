package com.tool.mimimicphone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.wang.avi.AVLoadingIndicatorView;
import com.wm.np.R;

import java.util.HashMap;

public class BaseWebViewActivity extends Activity {
    ImageView backButton;
    TextView titleView;
    RelativeLayout webContainer;
    private String url;
    private String title;
    AVLoadingIndicatorView loadingIndicator;
    TextView loadingText;
    RelativeLayout loadingLayout;

    private AgentWeb agentWeb;


    protected WebViewClient webViewClient = new WebViewClient() {
        // Maps each URL to the time its load started; onPageStarted fills it and onPageFinished
        // looks the URL up.
        private HashMap<String, Long> pageLoadTimes = new HashMap<>();

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Sets the AgentWeb progress bar to full and hides the overlay that onPageStarted
            // showed.
            agentWeb.getIndicatorController().setProgress(100);
            loadingLayout.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            loadingIndicator.hide();

            Log.i("url", "onPageFinished" + url);
            if (pageLoadTimes.get(url) != null) {
                System.currentTimeMillis();
                Long startTime = pageLoadTimes.get(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("url", "onPageStarted" + url);
            pageLoadTimes.put(url, System.currentTimeMillis());
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            loadingIndicator.show();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("url", "onReceivedError");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("url", "onReceivedHttpError");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.i("url", "shouldInterceptRequest");
            return super.shouldInterceptRequest(view, request);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.i("url", "shouldOverrideUrlLoading");
            // Passes the request URL as a string to the String overload, so both callback versions
            // share one interception rule.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("intent://") && url.contains("com.youku.phone")) {
                return true; // 拦截该跳转
            }
            Log.i("url", "shouldOverrideUrlLoading" + url);
            return false;
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("url", "onProgressChanged:" + newProgress);
        }
    };

    private void initWebView() {
        // Attaches a full-size WebView (-1 is MATCH_PARENT) to webContainer with a default
        // progress indicator of height 3, the clients above, strict security checks, a custom
        // error page and opening of other apps disallowed, then starts loading url.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, -1, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(-1, 3)
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go(url);
        agentWeb.getWebCreator().getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back press with history to return to is consumed; otherwise false lets
                // the activity handle back and close.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && agentWeb.getWebCreator().getWebView().canGoBack()) {
                    agentWeb.back();
                    return true;
                }
                return false;
            }
        });
        agentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain every id that initViews looks up, or those fields stay null.
        setContentView(com.microphone.bbmic.lite.R.layout.activity_base_web_view);
        if (getIntent() != null) {
            url = getIntent().getStringExtra("webUrl");
            title = getIntent().getStringExtra("title");
        }
        // Views must be found before initWebView, which attaches to webContainer and whose client
        // drives the loading views.
        initViews();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle event reaches AgentWeb together with the activity's own, so the WebView
        // is destroyed, paused or resumed along with the screen.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    private void initViews() {
        backButton = findViewById(com.wm.msa.R.id.iv_back);
        titleView = findViewById(com.wm.msa.R.id.tv_title);
        webContainer = findViewById(com.wm.msa.R.id.rl_info);
        loadingIndicator = findViewById(com.microphone.bbmic.lite.R.id.avi);
        loadingText = findViewById(com.microphone.bbmic.lite.R.id.tv_load);
        loadingLayout = findViewById(com.microphone.bbmic.lite.R.id.rl_load);
        titleView.setText(title);
        // The back arrow closes the screen at once, without stepping back through the page
        // history.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows a web page in a WebView and falls back to a bundled asset file when the network page
 * cannot be used. toWeb packs the URL, title, asset name and a back-navigation flag into the
 * Intent. onCreate reads them, builds the views and starts loading only when connected, with a
 * retry button for later attempts. A 3-second timer armed on page start and the error callbacks
 * for the main URL both switch to the asset page, which loads at most once per screen. A
 * JavaScript bridge named android exposes setAdSwitch, which stores a preference only for asset
 * pages or pages on webUrl's host.
 */
package com.wm.common.privacy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wm.common.R;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.NetworkUtil;
import com.wm.common.util.SPUtil;

public class WebActivity extends AppCompatActivity {
    private TextView tvProgress;
     ImageView ivBack;
     TextView tvTitle;
    private WebView mAgentWeb;
    /**
     * isShow means the timeout timer is pending. isFinish turns true after a load reaches 100% and
     * is never reset, so later page starts arm no timer.
     */
    private boolean isShow = false;
    private boolean isFinish = false;
    private Button retry_button;
    private LinearLayout error_group;

       private String webUrl;
    private String title;
    private String localFileName;
    private boolean isGoBack;
    /**
     * onPageStarted writes this on the main thread, and setAdSwitch reads it from the WebView's
     * JavaScript bridge thread. volatile makes the latest write visible there.
     */
    private volatile String currentUrl;

    public static void toWeb(Activity activity, String webUrl, String title, String localFileName) {

        toWeb(activity, webUrl, title, localFileName, false);
    }

    /**
     * isGoBack lets the back key step through page history instead of closing the screen.
     */
    public static void toWeb(Activity activity, String webUrl, String title, String localFileName, boolean isGoBack) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("title", title);
        intent.putExtra("localFileName", localFileName);
        intent.putExtra("isGoBack", isGoBack);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_web);
        // Extras missing from the Intent leave the fields null and isGoBack false.
        if (getIntent() != null) {
            webUrl = getIntent().getStringExtra("webUrl");
            title = getIntent().getStringExtra("title");
            localFileName = getIntent().getStringExtra("localFileName");
            isGoBack = getIntent().getBooleanExtra("isGoBack", false);
        }

        initView();

        retry_button = findViewById(R.id.retry_button);
        error_group = findViewById(R.id.error_group);
        // Retry and the first load both require a connection. If the device is offline at start,
        // nothing loads until a retry succeeds while connected.
        retry_button.setOnClickListener(view -> {
            if (NetworkUtil.isConnected(WebActivity.this)) {
                loadData();
            }
        });
        if (NetworkUtil.isConnected(WebActivity.this)) {
            loadData();
        }
     }

    private void loadData() {
        loadInfo();
        // onProgressChanged null-checks this view, since LoadingUtil may return null.
        tvProgress = LoadingUtil.showProgressLoading(this);
        if (tvProgress != null) {
            tvProgress.setText(getString(R.string.wm_loading));
        }
        // The error group is hidden on every load attempt.
        error_group.setVisibility(View.GONE);
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Pads the toolbar by the status bar height so it sits below it. The insets are
            // returned unconsumed for other views.
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, (view, windowInsets) -> {
                Insets statusInset = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                view.setPadding(0, statusInset.top, 0, 0);
                return windowInsets;
            });
        }

        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        mAgentWeb = findViewById(R.id.rl_info);
        mAgentWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        tvTitle.setText(title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }
     private void loadInfo() {

        mAgentWeb.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAgentWeb.setWebViewClient(mWebViewClient);

        mAgentWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (tvProgress != null) {
                    tvProgress.setText(newProgress + "%");
                    LogUtil.e("WebActivity progress:", newProgress + "%");
                }
                // At 100 the load is done: timeout becomes false and stays false, so any pending
                // or later timer run does nothing. The loading view is closed and the pending
                // timer removed.
                if (newProgress == 100) {
                    WebActivity.this.timeout = false;
                    isFinish = true;
                    isShow = false;
                    LoadingUtil.dismissLoading();
                    timeOutHandler.removeCallbacks(timeOutRun);
                }
            }
        });

        mAgentWeb.getSettings().setJavaScriptEnabled(true);
        mAgentWeb.getSettings().setUseWideViewPort(true);
        mAgentWeb.getSettings().setLoadWithOverviewMode(true);
        // The isPC extra, which toWeb never sets, switches to a desktop browser user agent.
        if (getIntent() != null && getIntent().getBooleanExtra("isPC", false)) {
            WebSettings setting = mAgentWeb.getSettings();
            setting.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.3");

        }
        // When online with a URL, the remote page loads; otherwise the asset file is tried
        // directly.
        if (NetUtil.isNetworkConnected() && !TextUtils.isEmpty(webUrl)) {
            mAgentWeb.loadUrl(webUrl);
        } else {
            loadLocalFile(mAgentWeb);
        }

        // The bridge object is this activity, and only its @JavascriptInterface methods, here
        // setAdSwitch, are callable from pages.
        mAgentWeb.addJavascriptInterface(this, "android");
    }
    private boolean hasLoad;
    private void loadLocalFile(WebView webView) {
        // hasLoad limits the asset fallback to one load per activity, so the timer and error paths
        // cannot reload it repeatedly.
        if (!TextUtils.isEmpty(localFileName) && !hasLoad) {
            webView.loadUrl("file:///android_asset/" + localFileName);
            hasLoad = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Without isGoBack, the back key closes the screen even when history exists.
        if (mAgentWeb.canGoBack() && isGoBack) {
            mAgentWeb.goBack();
        } else {
             super.onBackPressed();
        }
    }

    /**
     * Stays true until a load reaches 100%.
     */
    boolean timeout = true;
    private Runnable timeOutRun = new Runnable() {
        @Override
        public void run() {
            // If no load has completed 3 s after the first page start, the remote request is
            // stopped and the asset page is shown.
            if (timeout) {
                mAgentWeb.stopLoading();
                loadLocalFile(mAgentWeb);
            }
        }
    };

    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread.
     */
    Handler timeOutHandler = new Handler(Looper.myLooper());

    protected WebViewClient mWebViewClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            // Every link, on any host, is loaded inside this WebView, and returning true stops the
            // default handling.
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
             // Recorded for the origin check in setAdSwitch.
             currentUrl = url;
             // The timer is armed only when none is pending and no load has finished yet.
             if (!isShow && !isFinish) {
                isShow = true;
                timeOutHandler.postDelayed(timeOutRun, 3000);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // On the matching page, the stored switch value (default true) is passed to the page's
            // setAdSwitch function.
            if(url != null && url.contains("moreapps/privacy_policy/programmatic-ad")){

                mAgentWeb.loadUrl("javascript:setAdSwitch(" + (SPUtil.getBoolean("wm_webView_is_show_switch", true) ? "true" : "false") + ")");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LoadingUtil.dismissLoading();
            // Only a failure of the main webUrl, compared ignoring case, triggers the fallback;
            // other failing requests only close the loading view. The timer is cancelled and the
            // asset loads after 200 ms.
            if (!TextUtils.isEmpty(webUrl) && webUrl.equalsIgnoreCase(failingUrl)) {
                WebActivity.this.isShow = false;
                WebActivity.this.timeOutHandler.removeCallbacks(WebActivity.this.timeOutRun);
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        WebActivity.this.loadLocalFile(view);
                    }
                }, 200L);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            LoadingUtil.dismissLoading();
            // The same fallback applies when the main URL returns an HTTP error status.
            if (!TextUtils.isEmpty(webUrl) && webUrl.equalsIgnoreCase(request.getUrl().toString())) {
                WebActivity.this.isShow = false;
                WebActivity.this.timeOutHandler.removeCallbacks(WebActivity.this.timeOutRun);
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        WebActivity.this.loadLocalFile(view);
                    }
                }, 200L);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate error cancels the load, so that page is not shown.
            handler.cancel();
        }
    };
    @Override
    public void onPause() {
        // The WebView is paused and resumed together with the activity.
        mAgentWeb.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.onResume();
        super.onResume();
    }

    private boolean isOwnPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Bundled asset pages are always accepted.
        if (url.startsWith("file:///android_asset/")) {
            return true;
        }
        if (TextUtils.isEmpty(webUrl)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(webUrl);
        String scheme = page.getScheme();
        // Any other page must use http or https and have the same host as webUrl, ignoring case.
        // Port and path are not compared.
        return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
    }

    @JavascriptInterface
    public void setAdSwitch(String isOpen) {
         // Empty values and other origins are ignored. Boolean.parseBoolean stores true only for
         // "true" in any case, and false for any other text.
         if (!TextUtils.isEmpty(isOpen) && isOwnPage(currentUrl)) {
            LogUtil.e("WebActivity", "setAdSwitch() : name = " + isOpen);
             SPUtil.putBoolean("wm_webView_is_show_switch", Boolean.parseBoolean(isOpen));
        }
     }
    @Override
    protected void onDestroy() {
        // The timer is removed first so it cannot reach the WebView after destroy, and the WebView
        // is destroyed last, after super.onDestroy.
        timeOutHandler.removeCallbacks(timeOutRun);
        LoadingUtil.dismissLoading();
        super.onDestroy();
        mAgentWeb.setLayerType(View.LAYER_TYPE_NONE, null);
        mAgentWeb.destroy();
    }
}

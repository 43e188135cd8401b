/*
 * Shows a web page in a WebView behind a progress dialog and falls back to a bundled asset file
 * when the remote page errors or is slow. toWeb starts it with the URL, title and asset name as
 * extras; onCreate reads them, builds the views and loads either the URL or, if none is given, the
 * asset directly. The first page start arms a single 3-second timeout on a main-thread handler.
 * Full progress cancels that timeout, while an error cancels it and schedules the fallback, and
 * the asset is loaded at most once. The WebView's pause, resume and destroy follow the activity
 * lifecycle.
 */
package com.lz.ad.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lz.ad.expand.dialog.LoadingDialog;
import com.lz.ad.expand.view.PieView;

public class CommonWebActivity extends CommonActivity {

    private String webUrl;
    private String title;
    private String localFileName;
    private WebView webView;

    /**
     * Set once the asset has been requested, so the timeout and error paths together load it at
     * most once.
     */
    private boolean localFileLoaded;
    /**
     * Keeps repeated onPageStarted calls, such as those during redirects, from posting the timeout
     * more than once.
     */
    private boolean loadTimeoutPosted = false;
    private boolean loadComplete = false;
    /**
     * Cleared only when progress reaches 100; the timeout task reads it to tell whether the page
     * is still unfinished.
     */
    boolean pageLoading = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs 3 seconds after it is posted. If progress has not reached 100 by then, it stops the
     * remote load and switches to the asset.
     */
    private final Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (pageLoading) {
                webView.stopLoading();
                loadLocalFile(webView);
            }
        }
    };

    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // A missing extra stays null; a null or empty webUrl later makes the asset load
            // directly.
            webUrl = extras.getString("webUrl");
            title = extras.getString("title");
            localFileName = extras.getString("localFileName");
        }
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(title);
        webView = (WebView) findViewById(R.id.web_view);
        setupWebView();
    }

    private void setupWebView() {
        // Shown before loading starts; it is hidden at 100% progress, on a load error or on an SSL
        // error.
        this.showLoading(this.getString(com.lz.ad.expand.R.string.exp_loading));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);


        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                oLog("webView开始加载：" + url);
                // 加载超时的处理
                if (!loadTimeoutPosted && !loadComplete) {
                    loadTimeoutPosted = true;
                    // For example, a page that starts at t=0 and is still at 80% at t=3000 ms gets
                    // stopped and replaced by the asset. A page already at 100% has removed this
                    // task before then.
                    handler.postDelayed(loadTimeoutTask, 3000);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                oLog("webView加载错误：" + error.getErrorCode() + " " + error.getDescription());
                dismissLoading();
                // Without a URL, the asset is already what is being shown, so no fallback is
                // tried.
                if (!TextUtils.isEmpty(webUrl)) {
                    // Resetting the flag lets the asset's own onPageStarted arm a fresh timeout;
                    // when that timeout fires, loadLocalFile does nothing because the asset is
                    // already loaded.
                    loadTimeoutPosted = false;
                    handler.removeCallbacks(loadTimeoutTask);
                    // The asset is loaded 200 ms later through the WebView's message queue, not
                    // inside the error callback itself.
                    webView.postDelayed(() -> loadLocalFile(view), 200);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses to proceed on any certificate error.
                handler.cancel();
                dismissLoading();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                oLog("webView进度：" + newProgress);
                if (loadingDialog != null) {
                    // 进度条
                    loadingDialog.setProgress(newProgress);
                }
                // Reaching 100 marks the page done. loadComplete then stops later onPageStarted
                // calls from arming the timeout, and the pending timeout is removed.
                if (newProgress == 100) {
                    pageLoading = false;
                    loadComplete = true;
                    loadTimeoutPosted = false;
                    dismissLoading();
                    handler.removeCallbacks(loadTimeoutTask);
                }
            }
        });

        // Loading starts only after both clients are installed, so the first callbacks are seen.
        if (TextUtils.isEmpty(webUrl)) {
            loadLocalFile(webView);
        } else {
            webView.loadUrl(webUrl);
        }
    }

    private void init() {
        readIntentExtras();
        initViews();
    }

    public static void toWeb(Activity activity, String webUrl, String title, String localFileName) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("title", title);
        intent.putExtra("localFileName", localFileName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so it cannot run against the destroyed WebView.
        handler.removeCallbacks(loadTimeoutTask);
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView history; with no history left, the activity finishes
            // and the key still goes to the base handler.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        this.webView.onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        this.webView.onResume();
        super.onResume();
    }

    @Override
    public void showLoading(String loadingMsg) {
        if (loadingDialog == null) {
            // Replaces the base loading dialog with one that uses a PieView indicator, which
            // onProgressChanged feeds through setProgress.
            loadingDialog = new LoadingDialog(this, LoadingDialog.Setting.getDefault(this, new PieView(this)));
        }
        loadingDialog.setLabel(loadingMsg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void loadLocalFile(WebView webView) {
        // Does nothing for an empty asset name or once the asset has been requested.
        if (!TextUtils.isEmpty(localFileName) && !localFileLoaded) {
            webView.loadUrl("file:///android_asset/" + localFileName);
            localFileLoaded = true;
        }
    }

}

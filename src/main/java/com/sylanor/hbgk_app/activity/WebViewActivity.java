/*
 * Shows a URL from the launching Intent in a WebView, with an optional title from the "title"
 * extra. initView configures the WebView, attaches chrome, client, download and JsBridge handlers,
 * and loads the page. Back presses and JsBridge back requests both go through onBackPage, which
 * pops pageStack to reload the previous URL or finishes when the stack is empty. The handler
 * classes receive this activity, and its public fields are the state they can read and change.
 */
package com.sylanor.hbgk_app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.example.common_lib.base.BaseViewModel;
import com.sylanor.cjoa_app.R;

import app.ui.base.BaseActivity;
import app.util.ProgressDialog;
import app.ui.login.WebViewActivityChromeClient;
import app.ui.login.WebViewActivityClient;
import app.ui.login.LoadUrlRunnable;
import app.ui.login.WebViewDownloadListener;
import app.databinding.ProgressWebBindingBase;
import app.jsbridge.JsBridge;

import java.util.EmptyStackException;
import java.util.Stack;

public class WebViewActivity extends BaseActivity<BaseViewModel, ProgressWebBindingBase> implements JsBridge.BackPageListener {
    public JsBridge jsBridge;
    public String initialUrl;
    public WebView webView;
    public ProgressBar progressBar;
    public String currentUrl;
    //是否正在进行回退操作
    public boolean isGoingBack = false;
    /**
     * Holds earlier URLs for onBackPage. It is only popped in this class, so filling it is up to
     * the code that receives the activity.
     */
    public Stack<String> pageStack = new Stack<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        showContent();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is assigned in initView; destroy releases it once the activity is being torn
        // down.
        webView.destroy();
    }

    @Override
    public void initView() {
        progressBar = binding.progress;
        String title = getIntent().getStringExtra("title");

        // An empty or missing title hides the toolbar instead of showing a blank one.
        if (TextUtils.isEmpty(title)) {
            hideToolbar();
        } else {
            setTitle(title);
        }

        initialUrl = getIntent().getStringExtra("url");

        webView = binding.webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // No HTTP cache, DOM storage or Web SQL database, so every load is fetched fresh and pages
        // keep nothing in those stores.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(false);
        settings.setDatabaseEnabled(false);

        webView.setWebChromeClient(new WebViewActivityChromeClient(this));
        webView.setWebViewClient(new WebViewActivityClient(this));
        jsBridge = new JsBridge(this);
        // Registered before loadUrl, so the first page already sees the object as window.Android.
        webView.addJavascriptInterface(jsBridge, "Android");
        webView.loadUrl(initialUrl);
        webView.setDownloadListener(new WebViewDownloadListener(this));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        onBackPage();
    }

    @Override
    public void onBackPage() {
        try {
            // pop throws EmptyStackException when no earlier page is stored, and the activity then
            // finishes. isGoingBack and currentUrl are set before the load is posted. Posting
            // queues the load on the WebView's thread, so onBackPage can also be reached from
            // other threads.
            String prePage = pageStack.pop();
            isGoingBack = true;
            currentUrl = prePage;
            webView.post(new LoadUrlRunnable(this, prePage));
            Log.e("WebViewActivity", "prePage");
        } catch (EmptyStackException e) {
            finish();
        }
    }

    // 供外部回调类调用
    public static ProgressDialog getLoadingDialogPrimary(WebViewActivity activity) {
        // All four getters return this same loadingDialog field of the given activity.
        return activity.loadingDialog;
    }

    public static ProgressDialog getLoadingDialogSecondary(WebViewActivity activity) {
        return activity.loadingDialog;
    }

    public static ProgressDialog getLoadingDialogTertiary(WebViewActivity activity) {
        return activity.loadingDialog;
    }

    public static ProgressDialog getLoadingDialogQuaternary(WebViewActivity activity) {
        return activity.loadingDialog;
    }
}

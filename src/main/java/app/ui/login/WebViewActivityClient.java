/*
 * Keeps WebViewActivity's navigation inside its own WebView and toggles the activity's progress
 * bar around each page load. The bar's value itself is set by WebViewActivityChromeClient. Error
 * and resource callbacks pass through to the framework.
 */
package app.ui.login;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylanor.hbgk_app.activity.WebViewActivity;

public class WebViewActivityClient extends WebViewClient{
    public final WebViewActivity activity;

    public WebViewActivityClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Shows the bar again for each new page, since the chrome client or onPageFinished hides
        // it when a load completes.
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * This older error callback has an empty body and does not call super.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    /**
     * Loading the URL here and returning true keeps every followed link inside this WebView
     * instead of passing it to another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        Log.d("WebViewActivity", "shouldOverrideUrlLoading \n"+url);
        return true;
    }


}

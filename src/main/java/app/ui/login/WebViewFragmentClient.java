/*
 * Keeps WebViewFragment's navigation inside its own WebView, shows the progress bar while a page
 * loads, and flags load errors. On an error it sets loadError and shows a network toast, so the
 * user can tap the content area to reload.
 */
package app.ui.login;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebViewFragmentClient extends WebViewClient{
    public final WebViewFragment fragment;

    public WebViewFragmentClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of sub-resources such as images or scripts are ignored; only a failed page load
        // sets the flag and toasts.
        if (!request.isForMainFrame()) return;
        fragment.loadError = true;
        Toast.makeText(fragment.getContext(), "网络异常,请稍后再试。", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * The older error callback reports page-level failures, so it sets the flag and toasts without
     * a frame check.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.loadError = true;
        Toast.makeText(fragment.getContext(), "网络异常,请稍后再试。", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        Log.d("WebViewFragment", "shouldOverrideUrlLoading \n"+url);
        return true;
    }


}

/*
 * Shows a loading view in place of the WebView while a page loads, swaps them back when it
 * finishes, and decides how followed links are handled. The static showLoading flag is shared by
 * every instance, and the first onPageFinished in any client clears it. After that, page starts
 * and finishes no longer change visibility. Telephone links open the dialer, other links without
 * "/file/" are reloaded in the bound WebView with the current page as Referer, and "/file/" links
 * are left to the WebView's default loading.
 */
package app.bridge.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

public class LoadingWebViewClient extends WebViewClient {

    public WebView webView;
    public View loadingView;

    /**
     * Static, so one client's first finished page turns the loading swap off for all clients;
     * nothing shown sets it back to true.
     */
    public static boolean showLoading = true;

    /**
     * 将WebView和progressbar绑定起来
     */
    public LoadingWebViewClient(WebView webView, View loadingView) {
        this.webView = webView;
        this.loadingView = loadingView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.v("LOAD_URL", "finished_url = "+url);
        if (showLoading && loadingView != null) {
            showLoading = false;
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        if (showLoading && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            // Hides the bound field WebView rather than the callback's parameter, which is also
            // named webView.
            this.webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.v("LOAD_URL", "url = "+url + " old:"+view.getUrl());
        HashMap<String, String> map = new HashMap<>();
        // Read before navigation, so the Referer is the page on which the link was followed.
        map.put("Referer", view.getUrl());
        if(url.startsWith("tel:")){
            Context context = view.getContext();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        // 不含 /file/ 的地址带上 Referer 在当前 WebView 中加载
        if(!url.contains("/file/")){
            webView.loadUrl(url, map);
            return true;
        }

        // Returning false lets the WebView load "/file/" URLs itself, without the Referer header.
        return false;
    }
}

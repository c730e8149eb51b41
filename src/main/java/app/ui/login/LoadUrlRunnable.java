/*
 * Loads a URL into a WebViewActivity's WebView when run. It returns early if the WebView already
 * shows exactly that URL, so repeated posts of the same target do not reload the page.
 */
package app.ui.login;

import android.util.Log;

import com.sylanor.hbgk_app.activity.WebViewActivity;

public class LoadUrlRunnable implements Runnable{
    public final WebViewActivity activity;
    public final String url;

    public LoadUrlRunnable(WebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override public void run() {
        String pageUrl = activity.webView.getUrl();
        if (pageUrl.equals(url))
            return;
        activity.webView.loadUrl(url);
        Log.e("WebViewActivity", "pop:" + url);
    }
}

/*
 * Feeds WebView events back into WebViewFragment. Load progress drives the fragment's progress
 * bar, and every received title updates navigation history. The previous currentUrl is pushed onto
 * history unless ignoreNextTitle is set. The flag is cleared afterwards, so it skips exactly one
 * push.
 */
package app.ui.login;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewFragmentChromeClient extends WebChromeClient{
    public final WebViewFragment fragment;

    public WebViewFragmentChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A value of 100 hides the bar; any lower value, such as 65, is shown as progress.
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            fragment.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * 重写WebChromeClient中的onReceivedTitle方法
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // A not-found page neither pushes nor becomes currentUrl.
        if ("找不到网页".equals(title)) { //未找到页面时，不记录
            return;
        }
        //记录上一页地址
        if (!fragment.ignoreNextTitle) {//非返回跳转
            if (fragment.currentUrl != null) {//当前地址不为空
                fragment.history.push(fragment.currentUrl);//将当前地址记录到堆栈中
                Log.e("WebViewFragment", "push:viewUrl-->" +
                        view.getUrl()+"\ntempUrl-->"+ fragment.currentUrl);
            }
        }
        fragment.currentUrl = view.getUrl();//记录当前加载页面地址
        fragment.ignoreNextTitle = false;
        Log.d("WebViewFragment", "title " + title);
    }



}

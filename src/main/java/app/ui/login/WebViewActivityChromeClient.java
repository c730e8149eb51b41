/*
 * Feeds WebView events back into WebViewActivity. Load progress drives the activity's progress
 * bar, and every received title updates navigation history. The page in currentUrl is pushed onto
 * pageStack before being replaced, unless isGoingBack is set. isGoingBack is then cleared, so a
 * flag set for a back navigation affects exactly one title.
 */
package app.ui.login;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sylanor.hbgk_app.activity.WebViewActivity;

public class WebViewActivityChromeClient extends WebChromeClient{
    public final WebViewActivity activity;

    public WebViewActivityChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 100 means loading finished, so the bar is hidden rather than filled; for example, 40
        // sets the bar to 40 while 100 hides it.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * 重写WebChromeClient中的onReceivedTitle方法
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // Error pages with this title leave history and currentUrl unchanged.
        if ("找不到网页".equals(title)) { //未找到页面时，不记录
            return;
        }
        //记录上一页地址
        if (!activity.isGoingBack) {//非返回跳转
            if (activity.currentUrl != null) {//当前地址不为空
                activity.pageStack.push(activity.currentUrl);//将当前地址记录到堆栈中
                Log.e("WebViewActivity", "push:viewUrl-->" +
                        view.getUrl()+"\ntempUrl-->"+ activity.currentUrl);
            }
        }
        activity.currentUrl = view.getUrl();//记录当前加载页面地址
        activity.isGoingBack = false;
        Log.d("WebViewActivity", "title "+title);
    }



}

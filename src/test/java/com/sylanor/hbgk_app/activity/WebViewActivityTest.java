package com.sylanor.hbgk_app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import app.jsbridge.JsBridge;

/** The sub-page the "Android" bridge's openPage opens. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity open(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", title).putExtra("url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The WebView moving to a page: its address, then its title. */
    private static void visit(WebViewActivity activity, String url) {
        shadowOf(activity.webView).pushEntryToHistory(url);
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "t");
    }

    @Test
    public void titleShownOrToolbarHiddenAndPageLoaded() {
        WebViewActivity activity = open("公告", "http://h/notice");
        assertEquals("公告", activity.toolbarBinding.titleView.getText().toString());
        assertEquals(View.VISIBLE, activity.toolbarBinding.toolBar.getVisibility());
        assertEquals("http://h/notice", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("Android") instanceof JsBridge);

        assertEquals(View.GONE, open(null, "http://h/x").toolbarBinding.toolBar.getVisibility());
    }

    @Test
    public void progressBarFollowsThePage() {
        WebViewActivity activity = open("公告", "http://h/notice");
        WebView webView = activity.webView;
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://h/notice", null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, activity.progressBar.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void prePageAndBackKeyGoBackThroughThePageStackThenFinish() {
        WebViewActivity activity = open("公告", "http://h/a");
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android");
        visit(activity, "http://h/a");
        visit(activity, "http://h/b");
        bridge.prePage();
        ShadowLooper.idleMainLooper();
        assertEquals("http://h/a", shadowOf(activity.webView).getLastLoadedUrl());
        visit(activity, "http://h/a"); // the way back is not pushed again
        assertFalse(activity.isFinishing());
        activity.onBackPressed(); // the back key pops the same stack
        assertTrue(activity.isFinishing());
    }
}

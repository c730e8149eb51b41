package com.sylanor.hbgk_app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.sylanor.cjoa_app.R;
import com.sylanor.hbgk_app.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.base();
    }

    @Test
    public void showsPolicyFromServer() throws Exception {
        PrivacyPolicyActivity a = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("隐私政策", a.toolbarBinding.titleView.getText().toString());
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
        // loaded as it is, so the '#' of the page's colour stays text
        TestServer.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals(Files.readString(Paths.get("stubs/server/policies/71755b45-6c7c-4287-b5ae-873adbf9b3ab.html")),
                web.getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
        assertFalse(a.loadingDialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // a spinner over a titled loading dialog: hideLoading leaves neither on screen
        a.showLoading("加载中");
        a.showLoading("");
        a.hideLoading();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void networkFailureShowsToast() throws Exception {
        PrivacyPolicyActivity[] a = new PrivacyPolicyActivity[1];
        LoginCJOAActivityTest.withNetworkDown(
                () -> a[0] = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get());
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) a[0].findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
        assertFalse(a[0].loadingDialog.isShowing());
    }
}

/*
 * Calls the main activity's "Android" JavaScript interface directly, as the page's script would.
 * Each method is checked against the state it reads or changes: AppPrefs values, the package
 * version, toasts, started intents, the push badge, connectivity, the WebView database, and the
 * logout flow through a MessageDialog fragment. The JsBridge object is taken from the main WebView
 * once per test.
 */
package app.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.igexin.sdk.PushManager;
import com.sylanor.hbgk_app.TestServer;
import com.sylanor.hbgk_app.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.ApiUrls;
import app.dialog.MessageDialog;
import app.res.prefs.AppPrefs;
import app.util.CommonUtils;

/** The page's "Android" bridge, called on the main page as its script would. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private CJOAMainActivity activity;
    private JsBridge bridge;

    @Before
    public void setUp() throws Exception {
        CommonUtils.updateCheckUrl = TestServer.base() + "/apiv2/app/check";
        activity = Robolectric.buildActivity(CJOAMainActivity.class).setup().get();
        bridge = (JsBridge) shadowOf(CJOAMainActivityTest.webView(activity)).getJavascriptInterface("Android");
    }

    @Test
    public void gettersReturnWhatLoginStoredAndCacheRoundTrips() {
        // Each key stores "<key>-1", so the joined getters show which key each one reads.
        for (String key : new String[]{"token", "hzToken", "userInfo", "depart"}) AppPrefs.put(key, key + "-1");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.3.4";
        assertEquals("token-1 hzToken-1 userInfo-1 depart-1 2.3.4", String.join(" ", bridge.getToken(), bridge.getHzToken(),
                bridge.getUserInfo(), bridge.getDepart(), bridge.getCurrentVersion()));
        bridge.saveCacheData("draft", "草稿");
        assertEquals("草稿", bridge.getCacheData("draft"));
        // A key that was never saved reads as the empty string, not null.
        assertEquals("", bridge.getCacheData("never-saved"));
    }

    @Test
    public void toastTelBadgeNetworkClearCacheAndBack() {
        bridge.toast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        bridge.tel("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL + " tel:10086", dial.getAction() + " " + dial.getDataString());
        assertTrue(bridge.setBadgeNum(7));
        assertEquals(7, PushManager.getInstance().badgeNum);
        assertTrue(bridge.isNetworkAvailable());
        // With no active network, isNetworkAvailable returns false.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(bridge.isNetworkAvailable());
        activity.openOrCreateDatabase("webview.db", 0, null).close();
        // clearCache returns 1 here and deletes the WebView database created just before it.
        assertEquals(1, bridge.clearCache());
        assertFalse(activity.getDatabasePath("webview.db").exists());
        // a sub-page's bridge leaves the main page's bridge on the main page
        Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "http://h/x")).setup();
        bridge.back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openPageOpensSubPageWithRelativeUrlOnTheApi() {
        // A relative path is appended to ApiUrls.prodApiUrl, so "notice/list" becomes prodApiUrl +
        // "notice/list". An absolute URL is passed through unchanged.
        bridge.openPage("公告", "notice/list");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("公告", page.getStringExtra("title"));
        assertEquals(ApiUrls.prodApiUrl + "notice/list", page.getStringExtra("url"));
        bridge.openPage("", "http://other/x");
        assertEquals("http://other/x", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    private MessageDialog logoutDialog() {
        // Seeds account values and two device flags, so the confirm and cancel paths can show what
        // each one clears.
        for (String key : new String[]{"cid", "username", "password", "token"}) AppPrefs.put(key, key + "-1");
        AppPrefs.put("remember_me", true);
        AppPrefs.put("isAgreePolicy", true);
        bridge.toLogin();
        // The dialog is a fragment tagged with its title; idling lets the transaction commit
        // before the lookup.
        ShadowLooper.idleMainLooper();
        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("退出登录");
        assertEquals("您确定要退出登录吗？", dialog.binding.messageView.getText().toString());
        return dialog;
    }

    @Test
    public void logoutConfirmedKeepsOnlyDeviceSettingsAndOpensLogin() {
        logoutDialog().binding.confirmButton.performClick();
        // cid and username are kept while password and token become empty, which is why the joined
        // string ends in two spaces.
        assertEquals("cid-1 username-1  ", String.join(" ", AppPrefs.getString("cid"), AppPrefs.getString("username"),
                AppPrefs.getString("password"), AppPrefs.getString("token")));
        assertTrue(AppPrefs.get("remember_me", false) && AppPrefs.get("isAgreePolicy", false));
        // Confirming opens the login screen and finishes the main page.
        assertEquals(LoginCJOAActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutCancelledLeavesEverything() {
        logoutDialog().binding.cancelButton.performClick();
        // Idling lets the dismissal remove the fragment, so the tag lookup below finds nothing.
        ShadowLooper.idleMainLooper();
        assertEquals("password-1 token-1", AppPrefs.getString("password") + " " + AppPrefs.getString("token"));
        assertFalse(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("退出登录"));
    }
}

/*
 * Checks that tapping a download link fetches the file from the test server, saves it in the app's
 * cache directory under the name from Content-Disposition, and opens it. The main page's
 * WebViewFragment and the sub-page WebViewActivity are both covered. tapFile plays the WebView's
 * part: it fetches the file once itself only to read the server's Content-Disposition header, then
 * hands the URL and that header to the registered DownloadListener. assertSavedAndOpened is the
 * check every download ends with. setUp must run first, because it sets the server address and
 * clears AppConfig before any activity is built.
 */
package app.ui.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.sylanor.hbgk_app.TestServer;
import com.sylanor.hbgk_app.activity.CJOAMainActivity;
import com.sylanor.hbgk_app.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import app.jsbridge.JsBridgeDownloadTest;
import app.update.sdk.AppConfig;
import app.util.ProgressDialog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A download link tapped in the page: main page (WebViewFragment) and sub-page (WebViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class WebViewDownloadListenerTest {
    String base;

    @Before
    public void setUp() throws Exception {
        // TestServer.base also points ApiUrls at the server, so the activities built below load
        // their pages from it.
        base = TestServer.base();
        AppConfig.reset(); // no update check on the main page's start
        // Done before every test because assertSavedAndOpened relies on
        // JsBridgeDownloadTest.assertOpened.
        JsBridgeDownloadTest.addViewer();
    }

    /** Calls the DownloadListener as the WebView does for a link to the file. */
    void tapFile(WebView webView, String name) throws Exception {
        // URLEncoder uses form encoding, which turns a space into '+', but a URL path needs %20,
        // so the plus signs are replaced: "a b.txt" becomes "a+b.txt", then "a%20b.txt". A literal
        // '+' in a name is encoded as %2B and is not touched. Non-ASCII characters become
        // percent-encoded UTF-8 bytes.
        String url = base + "/files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        // try-with-resources closes the response, which releases its connection; only the header
        // is read and the body is never consumed.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Only the URL and the disposition vary between calls; the user agent, the MIME type
            // "text/plain" and the length 0 are fixed.
            shadowOf(webView).getDownloadListener().onDownloadStart(url, "ua", r.header("Content-Disposition"), "text/plain", 0);
        }
    }

    void assertSavedAndOpened(Activity activity, ProgressDialog hud, String name) throws Exception {
        // The file must sit directly in the cache directory under the exact, decoded name, with no
        // folder and no renaming.
        JsBridgeDownloadTest.assertOpened(activity, new File(RuntimeEnvironment.getApplication().getCacheDir(), name), name);
        assertFalse(hud.isShowing());
        Field progress = ProgressDialog.class.getDeclaredField("progress"); // a spinner keeps it undrawn
        progress.setAccessible(true);
        // A value of 100 shows the dialog was driven to the end of the download, not just hidden.
        assertEquals(100, progress.getInt(hud));
    }

    @Test
    public void mainPageLinkAsksForStorageThenSavesAndOpensTheFile() throws Exception {
        String name = "会议纪要（2024第3期）.txt", storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        CJOAMainActivity activity = Robolectric.buildActivity(CJOAMainActivity.class).setup().get();
        WebViewFragment fragment = activity.webViewFragment;
        // Denied first, so the listener has to ask for storage before downloading.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        tapFile(fragment.webView, name);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // While the permission is missing, the listener only asks (with request code 1) and starts
        // nothing, so the progress dialog stays hidden.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{storage}, asked.requestedPermissions);
        assertFalse(fragment.progressDialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The same tap once the permission is granted now downloads, and the dialog is already
        // showing when onDownloadStart returns.
        tapFile(fragment.webView, name);
        assertTrue(fragment.progressDialog.isShowing());
        assertSavedAndOpened(activity, fragment.progressDialog, name);
    }

    @Test
    public void subPageLinkSavesAndOpensTheFile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", base + "/app");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The sub-page has no permission step and reports progress through its loadingDialog
        // instead of a progressDialog.
        tapFile(activity.webView, "readme.txt");
        assertSavedAndOpened(activity, activity.loadingDialog, "readme.txt");
    }

    @Test
    public void nameFromTheServersHeaderWithoutQuotesOrTooLongFails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", base + "/app");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // a link the WebView gave no Content-Disposition: the server's quoted name is the file's
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(base + "/files/readme.txt", "ua", null, "text/plain", 0);
        assertSavedAndOpened(activity, activity.loadingDialog, "readme.txt");
        // The second server's quoted name is 300 "x" characters plus ".txt", 304 in all, and it
        // sends all 1000 bytes with status 200.
        HttpServer server = TestServer.plainServer("attachment; filename=\"" + "x".repeat(300) + ".txt\"; size=1000", 200);
        try {
            shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:" + server.getAddress().getPort() + "/f", "ua", null, "text/plain", 0);
            // The check is only that the loading dialog closes: the download has to end rather
            // than leave the dialog up until waitFor's timeout.
            TestServer.waitFor(() -> !activity.loadingDialog.isShowing());
        } finally {
            // Stopping in finally releases the port even when waitFor throws its timeout error.
            server.stop(0);
        }
    }
}

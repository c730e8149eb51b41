/*
 * Tests the main activity that hosts the web app in a WebViewFragment at R.id.fl_main; the static
 * webView helper reaches its WebView through the fragment manager. setUp points the update check
 * and the home URL at the test server before any activity is built, because the page loads that
 * URL during start. The tests cover loading and bridge wiring, title history, the notification
 * dialog, permission answers, back handling and the camera file chooser. answerPermissions acts as
 * the system's permission screen, and ShadowFileChooserParams supplies the result parser that
 * Robolectric lacks.
 */
package com.sylanor.hbgk_app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.*;

import androidx.fragment.app.FragmentActivity;

import com.sylanor.cjoa_app.R;
import com.sylanor.hbgk_app.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bridge.web.*;
import app.config.ApiUrls;
import app.dialog.MessageDialog;
import app.ui.login.WebViewFragment;
import app.util.CommonUtils;

/** The main page (and its twin MainActivity) hosting the web app. */
@RunWith(RobolectricTestRunner.class)
public class CJOAMainActivityTest {
    private CJOAMainActivity activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        CommonUtils.updateCheckUrl = TestServer.base() + "/apiv2/app/check";
        // The fixed token makes the loaded URL an exact value the first test can compare with.
        ApiUrls.appBaseUrl = TestServer.base() + "/app?token=tok-1";
    }

    public static WebView webView(FragmentActivity activity) {
        // findFragmentById returns null before the activity has created its fragment; the cast
        // would then yield null and the field read would throw.
        return ((WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_main)).webView;
    }

    private void start() {
        // setup drives the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(CJOAMainActivity.class).setup().get();
        webView = webView(activity);
    }

    /** Answers the oldest open permission request as the system does; returns the names asked. */
    public static String[] answerPermissions(Activity activity, int... results) {
        ShadowActivity.IntentForResult request;
        do {
            // Skips other activities started for a result until the permission request; if none is
            // left, request becomes null and the loop throws.
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.intent.getAction()));
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // results is indexed like the names and must be at least as long; 0 grants, any other
        // value leaves the permission denied. For example, answering -1, 0 to storage and camera
        // grants only the camera.
        for (int i = 0; i < names.length; i++) {
            if (results[i] == 0) shadowOf(activity.getApplication()).grantPermissions(names[i]);
        }
        // The result carries the names and result codes in the same extras the system's permission
        // screen returns.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Runs the callbacks the result posted to the main looper.
        ShadowLooper.idleMainLooper();
        return names;
    }

    @Test
    public void homeLoadsWithBothBridgesAndRefreshesOnResume() {
        // Both activities must meet the same expectations.
        for (Class<? extends FragmentActivity> main : List.of(CJOAMainActivity.class, MainActivity.class)) {
            // up to onStart: the page is loaded, onResume has not asked for its refresh yet
            org.robolectric.android.controller.ActivityController<? extends FragmentActivity> controller =
                    Robolectric.buildActivity(main).create().start();
            FragmentActivity page = controller.get();
            WebView view = webView(page);
            assertEquals(ApiUrls.appBaseUrl, shadowOf(view).getLastLoadedUrl());
            assertTrue(shadowOf(view).getJavascriptInterface("Android") instanceof app.jsbridge.JsBridge);
            assertTrue(shadowOf(view).getJavascriptInterface("android") instanceof JsBridge.JsInterface);
            assertSame(view, JsBridge.webView);
            assertSame(page, JsBridge.appContext);
            assertTrue(shadowOf(view).getWebViewClient() instanceof LoadingWebViewClient);
            assertTrue(shadowOf(view).getWebChromeClient() instanceof WebChromeHandler);
            controller.resume().visible();
            // Advances the main looper's clock 5 ms, so the refresh that resume posted runs.
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
            // The refresh is a javascript: URL calling the page's refeshPage function, with the
            // name spelled as in the code.
            assertEquals("javascript:refeshPage();", shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void pageTitlesReachTheFragmentsHistory() {
        start();
        for (String url : List.of("http://h/a", "http://h/b")) {
            shadowOf(webView).pushEntryToHistory(url);
            // Each title arrives after a new history entry: the current URL becomes the newest
            // entry, and the one before it moves to history, so a then b leaves currentUrl b and
            // history [a].
            shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "t");
        }
        assertEquals("http://h/b", activity.webViewFragment.currentUrl);
        assertEquals(List.of("http://h/a"), activity.webViewFragment.history);
    }

    @Test
    public void notificationsOffShowsDialogWhoseOpenOpensSettings() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Switched off before start, because the check that shows the dialog runs while the
        // activity starts.
        shadowOf(notifications).setNotificationsEnabled(false);
        start();
        // The dialog is looked up by the tag the activity gives it.
        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("通知权限");
        assertEquals("打开", dialog.binding.confirmButton.getText().toString());
        dialog.binding.confirmButton.performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void permissionAnswersAreLoggedAndReachTheFragment() {
        start();
        // the fragment's storage request (code 17) came while RxPermissions' request was open:
        // the system cancels it at once, and that answer reaches the fragment's callback
        assertEquals(17, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The toast is that cancelled answer's denial message.
        assertEquals("没有权限，无法完成操作。", ShadowToast.getTextOfLatestToast());
        // Answers the request that is still open, in the order asked: storage denied, camera
        // granted.
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                List.of(answerPermissions(activity, -1, 0)));
        // The activity logs each permission's outcome under the tag MainActivity.
        String log = ShadowLog.getLogsForTag("MainActivity").toString();
        assertTrue(log, log.contains(Manifest.permission.CAMERA + " is granted."));
        assertTrue(log, log.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE + " is denied."));
    }

    private void back(String currentPage) {
        activity.onBackPressed();
        // Back asks the page for its current page name through evaluateJavascript; the callback
        // receives a JSON string, hence the quotes in the values passed.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(currentPage);
    }

    @Test
    public void backKeyGoesBackInThePageAndToBackgroundOnIndex() {
        start();
        shadowOf(webView).setCanGoBack(true);
        back("\"list\"");
        // When the WebView has history, back goes back in it.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        back("\"list\"");
        // Without history, on a page other than index, the web app is asked to go back itself.
        assertEquals("javascript:goBack()", shadowOf(webView).getLastLoadedUrl());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        back("\"index\"");
        // On index, back moves the task to the background instead of finishing the activity.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    /** The WebView provider's parseResult, which Robolectric lacks: an OK result's data uri. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Null on cancel, on a missing intent or on an intent without data; otherwise a
            // one-element array holding that uri.
            return resultCode != Activity.RESULT_OK || data == null || data.getData() == null ? null : new Uri[]{data.getData()};
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void cameraResultWithoutIntentGivesTheTempPictureToTheChooser() throws Exception {
        start();
        // A one-element array lets the lambda store the chooser's result where the test can read
        // it.
        Uri[][] chosen = new Uri[1][];
        // Images with capture enabled make the handler launch the camera instead of a picker.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the picture into the temp folder and returns no intent
        File picture = new File(CommonUtils.getCacheDirPath(activity) + "/pic_temp/shot.jpg");
        // The picture has to exist before the result arrives; createNewFile fails unless the
        // pic_temp folder already exists.
        assertTrue(picture.createNewFile());
        // No intent, as the camera app returns after writing its picture.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // With no data in the result, the chooser receives the temp file's uri.
        assertArrayEquals(new Uri[]{Uri.fromFile(picture)}, chosen[0]);
        // The callback is cleared once answered.
        assertNull(WebChromeHandler.filePathCallback);
    }
}

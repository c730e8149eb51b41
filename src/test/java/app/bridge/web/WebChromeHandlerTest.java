/*
 * Drives the WebChromeClient that the main activity installs on its WebView, calling its prompt
 * methods as the WebView would. A geolocation prompt becomes an ACCESS_FINE_LOCATION request; its
 * result is passed to the page's callback, with a toast on refusal. A camera and microphone
 * request shows an AlertDialog naming the origin, and its buttons grant every requested resource
 * or deny. Each outcome is recorded in the answer field.
 */
package app.bridge.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.*;

import com.sylanor.hbgk_app.TestServer;
import com.sylanor.hbgk_app.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import app.util.CommonUtils;

/** The page's permission prompts on the main page: geolocation, camera/microphone. */
@RunWith(RobolectricTestRunner.class)
public class WebChromeHandlerTest {
    private CJOAMainActivity activity;
    private WebChromeClient chrome;
    private String answer;

    @Before
    public void setUp() throws Exception {
        CommonUtils.updateCheckUrl = TestServer.base() + "/apiv2/app/check";
        activity = Robolectric.buildActivity(CJOAMainActivity.class).setup().get();
        CJOAMainActivityTest.answerPermissions(activity, -1, -1); // the start's storage and camera request
        chrome = shadowOf(CJOAMainActivityTest.webView(activity)).getWebChromeClient();
    }

    @Test
    public void geolocationFollowsTheLocationPermission() {
        // The callback joins origin, allow and retain; retain stays false whether the permission
        // is allowed or refused.
        chrome.onGeolocationPermissionsShowPrompt("http://h", (origin, allow, retain) -> answer = origin + allow + retain);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CJOAMainActivityTest.answerPermissions(activity, -1));
        assertEquals("http://hfalsefalse", answer); // the page hears the refusal
        assertEquals("没有获取位置权限，无法完成操作。", ShadowToast.getTextOfLatestToast());
        chrome.onGeolocationPermissionsShowPrompt("http://h", (origin, allow, retain) -> answer = origin + allow + retain);
        CJOAMainActivityTest.answerPermissions(activity, 0);
        assertEquals("http://htruefalse", answer);
    }

    /**
     * Clicking a dialog button and then idling the looper runs the button's handler. The returned
     * value is whichever of grant or deny that handler called.
     */
    private String prompt(int button) {
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("http://h"); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE}; }
            // grant receives both resources in the order the request listed them.
            @Override public void grant(String[] resources) { answer = "grant " + String.join(",", resources); }
            @Override public void deny() { answer = "deny"; }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("http://h 请求使用摄像头或麦克风，是否允许？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return answer;
    }

    @Test
    public void cameraAndMicrophoneAllowedOrRefused() {
        assertEquals("grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE + "," + PermissionRequest.RESOURCE_AUDIO_CAPTURE,
                prompt(AlertDialog.BUTTON_POSITIVE));
        assertEquals("deny", prompt(AlertDialog.BUTTON_NEGATIVE));
    }
}

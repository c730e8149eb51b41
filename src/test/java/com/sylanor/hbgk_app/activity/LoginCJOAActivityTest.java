/*
 * Tests the login screen against the test server: the consent dialog, the captcha image,
 * submitting the form and the remembered login. openLogin stores consent, builds the activity and
 * waits until both the server's code for the current timestamp and the image have arrived;
 * captchaOf then returns that code for the form. submit fills the form and checks the loading text
 * appears before the server answers. withNetworkDown blocks and then cuts the app's HTTP client,
 * and remember writes the preferences a remembered login reads.
 */
package com.sylanor.hbgk_app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.sylanor.cjoa_app.R;
import com.sylanor.hbgk_app.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import app.config.ApiUrls;
import app.config.RetrofitClient;
import app.res.prefs.AppPrefs;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class LoginCJOAActivityTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        // Also points ApiUrls at the server, so the login requests reach it.
        base = TestServer.base();
    }

    /**
     * Runs the action while the app's HTTP client reaches nothing: its one request slot is held by
     * a call to a server that never answers, then every call is cut, as a dropped connection would.
     */
    static void withNetworkDown(Runnable action) throws Exception {
        // Reads the private static client the app's requests go through.
        Field field = RetrofitClient.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        // A backlog of 1 on the loopback address: the connection is queued but never accepted or
        // answered, so the call waits until it is cancelled.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // With one request slot taken by the silent call, every call the action makes stays
            // queued in the dispatcher.
            client.dispatcher().setMaxRequests(1);
            client.newCall(new Request.Builder().url("http://127.0.0.1:" + silent.getLocalPort() + "/").build())
                    .enqueue(new Callback() {
                        @Override public void onFailure(Call call, IOException e) {}
                        @Override public void onResponse(Call call, Response response) {}
                    });
            action.run();
            // Cancels the queued calls as well as the running one; each gets onFailure with an
            // IOException.
            client.dispatcher().cancelAll();
        } finally {
            // Puts back 64, OkHttp's default, even if the action throws.
            client.dispatcher().setMaxRequests(64);
        }
    }

    private static LoginCJOAActivity openLogin() throws Exception {
        // With consent stored, no dialog appears and the captcha is fetched at once.
        AppPrefs.put("isAgreePolicy", true);
        LoginCJOAActivity a = Robolectric.buildActivity(LoginCJOAActivity.class).setup().get();
        // Both must hold: the server has printed the code for this timestamp, and the bitmap has
        // been delivered.
        TestServer.waitFor(() -> TestServer.captcha(a.viewModel.getTimestamp().get()) != null
                && a.viewModel.getBitmapLiveData().getValue() != null);
        return a;
    }

    private static void submit(LoginCJOAActivity a, String user, String password, String code, boolean remember) {
        ((EditText) a.findViewById(R.id.etUserName)).setText(user);
        ((EditText) a.findViewById(R.id.etPassword)).setText(password);
        ((EditText) a.findViewById(R.id.etCode)).setText(code);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(remember);
        // Runs what the text and checkbox changes posted before the click.
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.btnLogin).performClick();
        // deliver the posted 登录中... before the server's answer can come back
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The loading dialog's whole view tree is searched for the text.
        assertTrue(shows(a.loadingDialog.dialog.getWindow().getDecorView(), "登录中..."));
    }

    private static boolean shows(View view, String text) {
        // Depth-first search that returns true at the first TextView whose text matches exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String captchaOf(LoginCJOAActivity a) {
        // The captcha is keyed by the view model's current timestamp.
        return TestServer.captcha(a.viewModel.getTimestamp().get());
    }

    @Test
    public void consentDialogPolicyLinkUntickedHintTickedAgreeStartsSdk() throws Exception {
        // No consent is stored, so the dialog appears on start.
        LoginCJOAActivity a = Robolectric.buildActivity(LoginCJOAActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView agree = dialog.findViewById(R.id.tv_agree);
        Spanned text = (Spanned) agree.getText();
        // The first clickable span in the text is the policy link.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(agree);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming with the box unticked only shows a toast: the dialog stays and no consent is
        // stored.
        assertEquals("请阅读隐私政策并同意后继续！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(AppPrefs.get("isAgreePolicy", false));

        ((CheckBox) dialog.findViewById(R.id.cb_policy)).setChecked(true);
        // Ticked, confirm closes the dialog, stores consent and starts push with the application
        // context.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppPrefs.get("isAgreePolicy", false));
        assertSame(RuntimeEnvironment.getApplication(), PushManager.getInstance().context);

        // agreed once: the next start shows no dialog
        Robolectric.buildActivity(LoginCJOAActivity.class).setup();
        // The latest dialog is still the old one, so the second start created none.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentCancelClosesLogin() {
        LoginCJOAActivity a = Robolectric.buildActivity(LoginCJOAActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes the screen without storing consent.
        assertTrue(a.isFinishing());
        assertFalse(AppPrefs.get("isAgreePolicy", false));
    }

    @Test
    public void captchaShownOnOpenTapReloadsNetworkErrorToast() throws Exception {
        LoginCJOAActivity a = openLogin();
        ImageView image = a.findViewById(R.id.iv_code);
        // The image shows the very bitmap held in the live data.
        assertSame(a.viewModel.getBitmapLiveData().getValue(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        Long first = a.viewModel.getTimestamp().get();

        // Lets the clock move on, so the reload's timestamp can differ from first, which the wait
        // below relies on.
        Thread.sleep(2);
        image.performClick();
        TestServer.waitFor(() -> !first.equals(a.viewModel.getTimestamp().get()) && captchaOf(a) != null
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
        // A successful reload shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The reload is queued behind the silent call and then cut, so the screen shows its
        // network error toast.
        withNetworkDown(image::performClick);
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请检查网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStoresUserTokensAndOpensMainPage() throws Exception {
        LoginCJOAActivity a = openLogin();
        submit(a, "admin", "admin123", captchaOf(a), true);
        // The dialog is still up right after submitting.
        assertTrue(a.loadingDialog.isShowing());

        // The login answer arrives on another thread, so the test waits until the next activity is
        // started.
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CJOAMainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(a.loadingDialog.isShowing());
        assertTrue(AppPrefs.get("lastLoginTime", 0L) > 0);
        assertTrue(AppPrefs.get("remember_me", false));
        assertEquals("admin", AppPrefs.getString("username"));
        assertEquals("admin123", AppPrefs.getString("password"));
        assertTrue(AppPrefs.getString("userInfo").contains("\"avatar\":\"\""));
        assertTrue(AppPrefs.getString("depart").contains("\"id\":\"D100\""));
        String token = AppPrefs.getString("token");
        assertFalse(token.isEmpty());
        // The stored token is appended to the home address as its token query.
        assertEquals(base + "/app?token=" + token, ApiUrls.appBaseUrl);
        assertTrue(AppPrefs.getString("hzToken").startsWith("hz-"));
        // BASE_URL records which server the login went to; a remembered login compares it with the
        // current one.
        assertEquals(ApiUrls.prodApiUrl, AppPrefs.getString("BASE_URL"));
    }

    @Test
    public void wrongPasswordOrCaptchaShowsServerMessageAndNewCaptcha() throws Exception {
        LoginCJOAActivity a = openLogin();
        Long first = a.viewModel.getTimestamp().get();
        // Correct captcha, wrong password.
        submit(a, "admin", "wrong", captchaOf(a), true);
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && captchaOf(a) != null
                && !first.equals(a.viewModel.getTimestamp().get()) && !a.loadingDialog.isShowing());
        // The server's message is shown as a toast, and a new captcha is fetched under a new
        // timestamp.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        Long second = a.viewModel.getTimestamp().get();
        // Correct password, wrong captcha code.
        submit(a, "admin", "admin123", "0000", true);
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && captchaOf(a) != null
                && !second.equals(a.viewModel.getTimestamp().get()) && !a.loadingDialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", AppPrefs.getString("password"));
        // Although remember was ticked, failed logins leave the password and token empty.
        assertEquals("", AppPrefs.getString("token"));
    }

    /**
     * sinceLogin is how long ago the last login was, in milliseconds: 60_000 means one minute.
     */
    private static void remember(long sinceLogin, String server) {
        AppPrefs.put("remember_me", true);
        AppPrefs.put("username", "admin");
        AppPrefs.put("password", "admin123");
        AppPrefs.put("BASE_URL", server);
        AppPrefs.put("lastLoginTime", System.currentTimeMillis() - sinceLogin);
    }

    @Test
    public void rememberedLoginWithin30MinutesOpensMainPageOnSameServerOnly() throws Exception {
        // One minute is recent, but the saved server differs from the current one, so no automatic
        // login happens and the form is only filled.
        remember(60_000, "http://10.1.1.1/prod-api/");
        LoginCJOAActivity other = openLogin();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertEquals("admin123", ((EditText) other.findViewById(R.id.etPassword)).getText().toString());

        remember(60_000, ApiUrls.prodApiUrl);
        // Consent is still stored from the openLogin above, so setup alone reaches the check; on
        // the same server within 30 minutes the main page opens and login finishes.
        LoginCJOAActivity a = Robolectric.buildActivity(LoginCJOAActivity.class).setup().get();
        assertEquals(CJOAMainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rememberedLoginAfter30MinutesSubmitsTheForm() throws Exception {
        // 31 minutes is past the 30-minute limit.
        remember(31 * 60_000, ApiUrls.prodApiUrl);
        AppPrefs.put("isAgreePolicy", true);
        LoginCJOAActivity a = Robolectric.buildActivity(LoginCJOAActivity.class).setup().get();
        // The form was submitted automatically during setup.
        assertTrue(shows(a.loadingDialog.dialog.getWindow().getDecorView(), "登录中..."));
        // no captcha typed: the server refuses it and the form waits for the user
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal toast is the captcha error.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("验证码"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // a refused login does not renew the 30 minutes
        assertTrue(System.currentTimeMillis() - AppPrefs.get("lastLoginTime", 0L) > 30 * 60_000);
    }
}

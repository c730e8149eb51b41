package com.sylanor.hbgk_app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylanor.hbgk_app.MyApp;
import com.sylanor.hbgk_app.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import org.json.JSONObject;
import java.util.concurrent.ThreadPoolExecutor;

import app.jsbridge.ApkIntentUtils;
import app.jsbridge.JsBridgeDownloadTest;
import app.res.prefs.AppPrefs;
import app.update.HttpRequest;
import app.update.TaskExecutor;
import app.util.CommonUtils;

/** Update check on the main page's start (silent) and from the page (Android.checkNewVersion). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() throws Exception {
        CommonUtils.updateCheckUrl = TestServer.base() + "/apiv2/app/check";
        AppPrefs.put("isAgreePolicy", true);
        ((MyApp) RuntimeEnvironment.getApplication()).initSdk();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        CommonUtils.updateCheckUrl = "https://www.pgyer.com/apiv2/app/check";
    }

    /** The installed build; the stand-in's latest is versionCode 2. */
    static void installedVersion(int versionCode) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = versionCode;
    }

    /** Starts the main page and waits for its start's check to be answered. */
    static CJOAMainActivity startAndAwaitCheck() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.getInstance().executor;
        long done = pool.getCompletedTaskCount();
        CJOAMainActivity activity = Robolectric.buildActivity(CJOAMainActivity.class).setup().get();
        TestServer.waitFor(() -> pool.getCompletedTaskCount() > done && pool.getActiveCount() == 0);
        return activity;
    }

    /** Dialog 新版本:1.1(2) with the description; 升级 downloads the APK and starts its install. */
    static void upgrade(Activity activity) throws Exception {
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本:1.1(2)", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("1. 修复已知问题\n2. 优化下载速度", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(ApkIntentUtils.getApkDir(), "newApk.apk");
        assertEquals("application/vnd.android.package-archive", JsBridgeDownloadTest.assertOpened(activity, apk, "hbgk-oa-1.1.apk").getType());
    }

    @Test
    public void mainPageStartWithNewVersionUpgradesToTheInstallIntent() throws Exception {
        installedVersion(1);
        upgrade(Robolectric.buildActivity(CJOAMainActivity.class).setup().get());
        upgrade(Robolectric.buildActivity(MainActivity.class).setup().get()); // the other flavour's
    }

    @Test
    public void sameVersionIsSilentOnStartAndSaysNoNewVersionFromThePage() throws Exception {
        installedVersion(2);
        CJOAMainActivity activity = startAndAwaitCheck();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(ShadowToast.showedToast("无新版本"));
        activity.webViewFragment.jsBridge.checkNewVersion();
        TestServer.waitFor(() -> "无新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedCheckIsSilentOnStartAndSaysAlreadyLatestFromThePage() throws Exception {
        CommonUtils.updateCheckUrl = TestServer.base() + "/apiv2/app/gone";
        CJOAMainActivity activity = startAndAwaitCheck();
        assertFalse(ShadowToast.showedToast("已是最新版本!"));
        activity.webViewFragment.jsBridge.checkNewVersion();
        TestServer.waitFor(() -> "已是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forcedUpdateWithoutCallbacksOpensTheDownloadAddress() throws Exception {
        installedVersion(2);
        CJOAMainActivity activity = startAndAwaitCheck();
        JSONObject data = new JSONObject().put("needForceUpdate", true).put("buildHaveNewVersion", true)
                .put("downloadURL", "http://h/app.apk").put("buildShortcutUrl", "http://h/page")
                .put("buildUpdateDescription", "修复").put("buildVersionNo", "1.1").put("buildBuildVersion", 2)
                .put("forceUpdateVersion", "").put("forceUpdateVersionNo", "").put("buildVersion", "2");
        HttpRequest.handleUpdateResponse(HttpRequest.getInstance(), new JSONObject().put("code", 0).put("data", data).toString(), null, null);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://h/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

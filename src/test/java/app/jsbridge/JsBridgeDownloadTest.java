/*
 * Calls the WebViewActivity bridge's download and download11 methods directly and follows each
 * file to the end. The progress dialog opens, the file from TestServer is saved under its
 * URL-encoded name with the served bytes, and an ACTION_VIEW intent opens it through the
 * FileProvider. download11 fetches ranges from several threads, so its progress only has to move.
 * Unknown ids, servers that ignore Range and ranges that break off must close the dialog and open
 * nothing.
 */
package app.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.sylanor.hbgk_app.TestServer;
import com.sylanor.hbgk_app.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import app.config.ApiUrls;

/** Android.download(id, name) and Android.download11(id, name) against the stand-in's files.txt. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeDownloadTest {
    /**
     * Each pair holds an id the server knows and the name it serves that file under. The first
     * name has non-ASCII characters and brackets, which have to survive URL-encoding.
     */
    static final String[][] FILES = {{"f1002", "会议纪要（2024第3期）.txt"}, {"f1001", "readme.txt"}};
    WebViewActivity activity;

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", TestServer.base() + "/app");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Installed before each test, so a view intent for any file type has an activity to go to.
        addViewer();
    }

    /** Installs an app that views any file. */
    public static void addViewer() throws Exception {
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    /** The file is the stand-in's byte for byte and the next ACTION_VIEW the activity starts opens it. */
    public static Intent assertOpened(Activity activity, File saved, String served) throws Exception {
        // A one-element array, because the lambda can only assign through an effectively final
        // reference.
        Intent[] view = new Intent[1];
        TestServer.waitFor(() -> {
            // Consumes started activities until a view intent turns up, skipping others such as
            // permission requests. An empty queue ends this pass, and waitFor polls again.
            for (Intent i; view[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) view[0] = i; // not a permission request
            }
            return view[0] != null;
        });
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files", served).toPath()), Files.readAllBytes(saved.toPath()));
        // The intent must carry a content URI for the saved file under the
        // "<package>.FileProvider" authority, not a file path.
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", saved), view[0].getData());
        return view[0];
    }

    static ProgressBar bar(View v) {
        // Searches depth-first: a ViewGroup's children are checked before the view itself, and the
        // result is null when the tree holds no ProgressBar.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ProgressBar b = bar(((ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return v instanceof ProgressBar ? (ProgressBar) v : null;
    }

    /** Each file saved under its name and opened; the HUD showed the progress and closed. */
    void downloadEach(boolean download11) throws Exception {
        for (String[] f : FILES) {
            if (download11) activity.jsBridge.download11(f[0], f[1]);
            else activity.jsBridge.download(f[0], f[1]);
            // The latest dialog right after the call is the download's progress dialog, which is
            // still showing because the fetch runs in the background.
            Dialog hud = ShadowDialog.getLatestDialog();
            assertTrue(hud.isShowing());
            // saved under the name the server sends, URL-encoded
            assertOpened(activity, new File(ApkIntentUtils.getSavePath(), URLEncoder.encode(f[1], "UTF-8")), f[1]);
            assertFalse(hud.isShowing());
            ProgressBar bar = bar(hud.getWindow().getDecorView());
            // Progress is measured out of 100.
            assertEquals(100, bar.getMax());
            // five range parts report from five threads: the last report need not be the highest
            assertTrue(download11 ? bar.getProgress() > 0 : bar.getProgress() == 100);
        }
    }

    @Test
    public void downloadSavesTheFileWithProgressAndOpensIt() throws Exception {
        downloadEach(false);
    }

    @Test
    public void download11FetchesRangesIntoOneFileAndOpensIt() throws Exception {
        downloadEach(true);
    }

    @Test
    public void unknownIdClosesTheHudAndOpensNothing() throws Exception {
        // Round 0 tries download and round 1 tries download11, each with an id the server does not
        // know.
        for (int i = 0; i < 2; i++) {
            if (i == 0) activity.jsBridge.download("f9999", "none.txt");
            else activity.jsBridge.download11("f9999", "none.txt");
            Dialog hud = ShadowDialog.getLatestDialog();
            TestServer.waitFor(() -> !hud.isShowing());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The save directory stays empty, so a failed download leaves no partial file.
        assertEquals(0, new File(ApkIntentUtils.getSavePath()).list().length);
    }

    @Test
    public void download11FailsWhereTheServerIgnoresRangesOrARangeBreaksOff() throws Exception {
        // Each status gets its own server, which is stopped in finally so that its port is freed
        // even when an assert fails.
        for (int status : new int[]{200, 206}) {
            HttpServer server = TestServer.plainServer("attachment;filename=\"plain" + status + ".txt\"", status);
            try {
                // Points the API at this server, since download11 builds its request from
                // prodApiUrl.
                ApiUrls.prodApiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
                activity.jsBridge.download11("p1", "plain.txt");
                Dialog hud = ShadowDialog.getLatestDialog();
                TestServer.waitFor(() -> !hud.isShowing());
                // neither the whole body at five offsets nor a file with holes is opened
                assertNull(shadowOf(activity).getNextStartedActivity());
            } finally {
                server.stop(0);
            }
        }
    }
}

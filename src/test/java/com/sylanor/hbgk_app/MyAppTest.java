/*
 * Checks the application start: without the stored consent flag, onCreate starts neither push nor
 * the SDK. With it, onCreate starts both, and a CrashHandler wraps the previous default handler
 * and reports crashes to the collector. A report that cannot be sent is kept in the crash
 * directory and sent by the next initSdk. setUp resets the static state a real new process would
 * have, and tearDown restores the default handler and the collector URL, because both are
 * process-wide and would leak into later tests. received reads the lines the test server wrote to
 * its reports file.
 */
package com.sylanor.hbgk_app;

import static org.junit.Assert.*;

import com.igexin.sdk.PushManager;
import com.sylanor.hbgk_app.activity.IpActivity;
import com.zaltaro.core.lifecycle.ActivityTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import app.binding.PushLogger;
import app.report.ReportQueue;
import app.res.prefs.AppPrefs;
import app.update.HttpRequest;
import app.update.sdk.AppConfig;
import app.update.sdk.AppContextHolder;
import app.update.sdk.monitor.MonitorItem;
import app.util.CommonUtils;
import com.zaltaro.core.crash.CrashHandler;
import com.zaltaro.core.crash.ReportCrashObserver;

/** App start: push and the SDK start only with consent stored; the SDK reports crashes. */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
    /**
     * Captured when the test instance is created, before any test installs a CrashHandler, so it
     * is the handler to restore afterwards and to compare against.
     */
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // a fresh process: nothing started yet
        AppContextHolder.initialized = false;
        AppConfig.reset();
        // Clearing the context lets the tests tell from PushManager alone whether onCreate started
        // push.
        PushManager.getInstance().context = null;
        // Emptied so a report queued by an earlier test is not sent or counted here.
        ReportQueue.instance.pendingRecords.clear();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // Puts back the collector address that the crash tests point elsewhere.
        HttpRequest.collectorUrl = "https://collector.example/";
    }

    /** What the stand-in collector received that holds the text. */
    public static List<String> received(String text) {
        // The path is relative to the working directory. Before the server has written any report
        // the file does not exist, and the result is an empty list instead of an exception.
        if (!Files.exists(Paths.get("stubs/server/out/reports.jsonl"))) {
            return List.of(); // nothing received yet
        }
        try {
            // Each line is one JSON record; only the lines containing the text are kept, in file
            // order.
            return Files.readAllLines(Paths.get("stubs/server/out/reports.jsonl")).stream()
                    .filter(l -> l.contains(text)).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void startWithoutConsentStartsNothing() {
        app.onCreate();
        assertSame(app, MyApp.instance);
        assertFalse(AppContextHolder.initialized);
        assertFalse(AppConfig.isFeatureEnabled(MonitorItem.CHECK_UPDATE));
        // Still the same object: no CrashHandler was installed.
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
        assertNull(PushManager.getInstance().context);
    }

    @Test
    public void startWithConsentStartsPushAndSdk() {
        AppPrefs.put("isAgreePolicy", true);
        app.onCreate();
        assertSame(app, PushManager.getInstance().context);
        assertTrue(PushManager.getInstance().logger instanceof PushLogger);
        assertTrue(AppContextHolder.initialized);
        assertSame(app, AppContextHolder.context);
        assertTrue(AppConfig.isFeatureEnabled(MonitorItem.CHECK_UPDATE));
        CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        // The handler keeps the one it replaced, to pass crashes on to it.
        assertSame(previous, handler.defaultHandler);
        assertTrue(handler.observers.observers.get(0) instanceof ReportCrashObserver);
        // An activity built after the start becomes ActivityTracker's current activity, which
        // shows the start registered activity tracking.
        assertSame(Robolectric.buildActivity(IpActivity.class).setup().get(), ActivityTracker.getInstance().currentActivity);
        // started already: consent given again sets the switch directly
        AppConfig.reset();
        // AppConfig.reset turned CHECK_UPDATE off, and initSdk, called while the SDK is already
        // initialized, turns it back on.
        app.initSdk();
        assertTrue(AppConfig.isFeatureEnabled(MonitorItem.CHECK_UPDATE));
    }

    /** Starts the SDK and lets a thread die of an exception with its own message. */
    String crash() throws Exception {
        AppPrefs.put("isAgreePolicy", true);
        app.initSdk();
        // the platform handler CrashHandler hands over to, which would end the process
        ((CrashHandler) Thread.getDefaultUncaughtExceptionHandler()).defaultHandler = (t, e) -> {
            // Throwing here ends only this test thread, not the JVM.
            throw new IllegalStateException("the process ends here");
        };
        // The random suffix makes the message unique, so received matches only this run's report
        // even if the reports file holds lines from earlier runs.
        String message = "boom " + UUID.randomUUID();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        // join returns once the thread has died and the handler has run, so the checks that follow
        // see what it did.
        thread.join();
        return message;
    }

    @Test
    public void uncaughtExceptionReachesTheCollectorAsOneCrashReport() throws Exception {
        HttpRequest.collectorUrl = TestServer.base() + "/";
        String message = crash();
        // Exactly one record with this message as its err field: the crash was reported once, not
        // twice.
        assertEquals(1, received("\"err\":\"" + message + "\"").size());
        assertTrue(received(message).get(0).contains("\"type\":256"));
        // A sent report leaves nothing behind in the crash directory.
        assertEquals(0, CommonUtils.getCrashDir().list().length);
    }

    @Test
    public void crashReportThatCouldNotBeSentIsSentAtTheNextStart() throws Exception {
        // Nothing answers on port 1 of the loopback address, so sending fails and the report stays
        // on disk.
        HttpRequest.collectorUrl = "http://127.0.0.1:1/";
        String message = crash();
        // The failed report is kept as exactly one file.
        assertEquals(1, CommonUtils.getCrashDir().list().length);
        HttpRequest.collectorUrl = TestServer.base() + "/";
        // The next start finds the stored file and sends it on another thread, which is why the
        // test waits for the directory to empty.
        app.initSdk();
        TestServer.waitFor(() -> CommonUtils.getCrashDir().list().length == 0);
        assertEquals(1, received(message).size());
    }
}

/*
 * Fills ReportQueue with two real records, an error from HttpRequest.reportError and a slow-frame
 * event from FrameRateMonitor. It then runs ReportUploadTask against a collector that answers and
 * against one that cannot be reached. pendingRecords waits for upload, inFlightRecords is the
 * batch being sent, and snapshotRecords keeps a copy of what was queued. A run that succeeds sends
 * the whole pending list in one request. A run that fails puts the records back in their original
 * order, and overlapping failed runs must neither lose nor duplicate a record.
 */
package app.report;

import static org.junit.Assert.*;

import android.view.Choreographer;

import com.sylanor.hbgk_app.MyAppTest;
import com.sylanor.hbgk_app.TestServer;
import com.zaltaro.core.data.ReportData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.fps.FrameRateMonitor;
import app.update.HttpRequest;
import app.update.sdk.AppConfig;
import app.update.sdk.AppContextHolder;
import app.update.sdk.monitor.MonitorItem;

/** Queued reports (an error, a slow-frame event) go to the collector in one batch. */
@RunWith(RobolectricTestRunner.class)
public class ReportUploadTaskTest {
    /**
     * The queue is a shared singleton, so setUp clears its lists and tearDown empties pending
     * again.
     */
    final ReportQueue queue = ReportQueue.instance;
    List<ReportData> queued;

    @Before
    public void setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        queue.pendingRecords.clear();
        queue.snapshotRecords.clear();
        // Even with a null first argument, the error is queued as a report record.
        HttpRequest.getInstance().reportError(null, new IllegalStateException("queued error"));
        // frames 50 ms apart (20 fps) with slow-frame reports on; the test stands in for the
        // Choreographer (Robolectric's would call back without end)
        AppConfig.monitorSwitches[MonitorItem.APP_PAGE_CATON.index] = 1;
        FrameRateMonitor monitor = new FrameRateMonitor();
        // Frame times are in nanoseconds: frame i arrives at i × 50,000,000 ns, 50 ms after the
        // one before. The loop stops once two records are queued, or after 99 frames.
        for (int i = 1; i < 100 && queue.pendingRecords.size() < 2; i++) {
            monitor.doFrame(i * 50_000_000L);
        }
        // The monitor is taken off the Choreographer, so no further frame callbacks reach it after
        // this point.
        Choreographer.getInstance().removeFrameCallback(monitor);
        AppConfig.reset();
        queued = new ArrayList<>(queue.pendingRecords);
        // The error was queued first, so it comes before the slow-frame record.
        assertEquals(256, queued.get(0).values.get("type"));
        assertEquals(1280, queued.get(1).values.get("type"));
        assertEquals(queued, queue.snapshotRecords); // each record once
    }

    @After
    public void tearDown() {
        HttpRequest.collectorUrl = "https://collector.example/";
        queue.pendingRecords.clear();
    }

    @Test
    public void twoQueuedReportsArriveInOneRequest() throws Exception {
        HttpRequest.collectorUrl = TestServer.base() + "/";
        // run() takes the batch at once, but the send completes later, so the test polls for its
        // arrival.
        new ReportUploadTask().run();
        // one request carries the whole queue
        assertEquals(queued, queue.inFlightRecords);
        assertEquals(0, queue.pendingRecords.size());
        for (ReportData report : queued) {
            String id = "\"messageID\":\"" + report.messageId + "\"";
            // Each messageID must reach the collector exactly once.
            TestServer.waitFor(() -> MyAppTest.received(id).size() == 1);
        }
        assertEquals(0, queue.pendingRecords.size());
    }

    @Test
    public void failedSendPutsTheRecordsBackInOrder() throws Exception {
        // Port 1 on localhost normally refuses the connection, so the send fails.
        HttpRequest.collectorUrl = "http://127.0.0.1:1/";
        new ReportUploadTask().run();
        TestServer.waitFor(() -> queue.pendingRecords.size() == 2);
        assertEquals(queued, queue.pendingRecords);
        assertEquals(queued, queue.snapshotRecords);
    }

    @Test
    public void overlappingUploadsThatFailPutEveryRecordBack() throws Exception {
        HttpRequest.collectorUrl = "http://127.0.0.1:1/";
        new ReportUploadTask().run();
        // A third record is queued after the first batch has left, and it is added to the expected
        // records.
        HttpRequest.getInstance().reportError(null, new IllegalStateException("later error"));
        queued.add(queue.pendingRecords.get(0));
        new ReportUploadTask().run(); // while the first batch is still on its way
        TestServer.waitFor(() -> queue.pendingRecords.size() >= 3);
        // The records are compared as a set because the two failed batches may come back in either
        // order; the size check rules out duplicates.
        assertEquals(new HashSet<>(queued), new HashSet<>(queue.pendingRecords));
        assertEquals(3, queue.pendingRecords.size());
    }
}

/*
 * Holds the single process-wide record queue: addRecord appends to pendingRecords and rebuilds
 * snapshotRecords from it, while the senders drain pendingRecords into inFlightRecords under its
 * lock.
 */
package app.report;

import com.zaltaro.core.data.ReportData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Queues records waiting to be uploaded.
 */
public class ReportQueue {
    public static ReportQueue instance = new ReportQueue();
    public List<ReportData> pendingRecords = Collections.synchronizedList(new ArrayList<ReportData>());
    public List<ReportData> inFlightRecords = new ArrayList<ReportData>();
    /**
     * Synchronized like pendingRecords; inFlightRecords is only used under pendingRecords' lock.
     */
    public List<ReportData> snapshotRecords = Collections.synchronizedList(new ArrayList<ReportData>());

    public void syncSnapshot() {
        // This only appends, so callers clear snapshotRecords first or it would hold duplicates.
        snapshotRecords.addAll(instance.pendingRecords);
    }

    public void addRecord(ReportData record) {
        pendingRecords.add(record);
        snapshotRecords.clear();
        syncSnapshot();
    }
}

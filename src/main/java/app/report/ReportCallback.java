/*
 * Handles results of a timer upload: success and the single-argument failure do nothing, while a
 * failure that carries its batch requeues it.
 */
package app.report;

import com.zaltaro.core.data.ReportData;
import app.net.HttpCallback;

import java.util.List;

public class ReportCallback implements HttpCallback {

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onFailure(Exception error) {

    }

    @Override
    public void onFailure(Exception exception, List<ReportData> records) {
        //put returned records back at the front of the queue
        if (records != null && records.size() > 0) {
            // Index 0 puts the failed batch ahead of records queued since, so the retry keeps
            // their original order.
            ReportQueue.instance.pendingRecords.addAll(0, records);
        }
        ReportQueue.instance.snapshotRecords.clear();
        //refresh the snapshot
        ReportQueue.instance.syncSnapshot();
    }
}

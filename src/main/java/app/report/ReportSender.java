package app.report;

import app.update.sdk.AppConfig;
import com.zaltaro.core.util.IdGenerator;
import com.zaltaro.core.data.ReportData;
import app.net.HttpCallback;
import app.update.HttpRequest;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportSender {

    /**
     * Sends the given record right away together with everything pending. The batch is never
     * empty, so a request is always made.
     */
    public static void reportRecord(final ReportData record) {
        ReportQueue queue = ReportQueue.instance;
        List<ReportData> records;
        synchronized (queue.pendingRecords) {
            queue.inFlightRecords.clear();
            queue.inFlightRecords.addAll(queue.pendingRecords);
            queue.pendingRecords.clear();
            // a copy, so a timer upload that clears inFlightRecords leaves this batch alone
            records = new ArrayList<>(queue.inFlightRecords);
        }
        records.add(record);
        ReportQueue.instance.snapshotRecords.clear();
        // With a nonzero timeOffset, every record in the batch gets a freshly generated session id.
        if (AppConfig.timeOffset != 0) {
            for (ReportData dataRecord : records) {
                dataRecord.setSessionId(IdGenerator.generateId(AppConfig.timeOffset));
            }
        }
        String data = CommonUtils.toJsonArray(records);
        //execute a network task
        HttpRequest.getInstance().postRequest(HttpRequest.collectorUrl, data, records, new HttpCallback() {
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
                    // Returned records go back ahead of newer ones and keep their original order.
                    ReportQueue.instance.pendingRecords.addAll(0, records);
                }
                ReportQueue.instance.snapshotRecords.clear();
                //refresh the snapshot
                ReportQueue.instance.syncSnapshot();
            }
        });
    }
}

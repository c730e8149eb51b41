package app.report;

import app.update.sdk.AppConfig;
import com.zaltaro.core.util.IdGenerator;
import com.zaltaro.core.data.ReportData;
import app.update.HttpRequest;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Task that uploads all pending records.
 */
public class ReportUploadTask extends TimerTask {
    @Override
    public void run() {
        ReportQueue queue = ReportQueue.instance;
        // Moves every pending record into inFlightRecords and empties pending. A copy of
        // inFlightRecords is what gets posted, so the next run may clear it while this one is sent.
        List<ReportData> records;
        synchronized (queue.pendingRecords) {
            queue.inFlightRecords.clear();
            queue.inFlightRecords.addAll(queue.pendingRecords);
            queue.pendingRecords.clear();
            records = new ArrayList<>(queue.inFlightRecords);
        }
        ReportQueue.instance.snapshotRecords.clear();
        // An empty batch sends no request.
        if (records.size() == 0) {
            return;
        }
        if (AppConfig.timeOffset != 0) {
            for (ReportData record : records) {
                record.setSessionId(IdGenerator.generateId(AppConfig.timeOffset));
            }
        }

        String data = CommonUtils.toJsonArray(records);

        //execute a network task
        HttpRequest.getInstance().postRequest(HttpRequest.collectorUrl, data, records, new ReportCallback());
    }
}

package app.net;

import com.zaltaro.core.data.ReportData;

import java.util.List;

/**
 * Result of an app.update.HttpTask, delivered on the main thread.
 */
public interface HttpCallback {
    /**
     * The request answered with a 2xx status.
     * @param response the response body
     */
    void onSuccess(String response);

    /**
     * The request failed (no connection, or a status outside 2xx).
     */
    void onFailure(Exception exception);

    /**
     * Called after onFailure(Exception) with the records the failed request carried (null when
     * it carried none), so they can be queued again.
     */
    void onFailure(Exception exception, List<ReportData> records);
}

/*
 * Relays the result of an update check request. A response goes to
 * HttpRequest.handleUpdateResponse with the UpdateCallback and no CheckCallback, and a plain
 * failure is reported to the UpdateCallback if one was given.
 */
package app.update;

import android.util.Log;

import app.callback.UpdateCallback;
import com.zaltaro.core.data.ReportData;
import app.net.HttpCallback;
import com.zaltaro.core.lifecycle.ActivityTracker;

import java.util.List;

public class UpdateCheckCallback implements HttpCallback {

    public final HttpRequest activityHelper;
    public final UpdateCallback callback;

    public UpdateCheckCallback(HttpRequest httpRequest, UpdateCallback callback) {
        this.activityHelper = httpRequest;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // Logs the class of the activity that ActivityTracker reports as current.
        Log.d("APP_AppHttpRequest", new StringBuilder("checkSoftwareUpdate finish current activity = ")
                .append(ActivityTracker.getInstance().currentActivity.getLocalClassName()).toString());
        HttpRequest.handleUpdateResponse(activityHelper, response, callback, null);
    }

    @Override
    public void onFailure(Exception exception) {

        // With a null callback the failure is only logged.
        if (callback != null) {
            Log.d("APP_AppHttpRequest", "request is fail and callback is not null");
            callback.onFailure("request is fail and callback is not null");
        }
        Log.d("APP_AppHttpRequest", "show delog fail");
    }

    /**
     * The overload that carries report data does nothing here.
     */
    @Override
    public void onFailure(Exception exception, List<ReportData> reportDatas) {

    }
}

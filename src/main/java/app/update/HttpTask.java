/*
 * Sends one HTTP request on a worker thread and reports the outcome on the main thread.
 * doInBackground opens the connection, writes the optional JSON body, treats a non-2xx status as
 * an error and records any failure in error. onPostExecute reads error to choose which callback to
 * call, and callers without a callback can take the result from get().
 */
package app.update;

import android.os.AsyncTask;

import com.zaltaro.core.data.ReportData;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.net.HttpCallback;
import app.util.CommonUtils;

/**
 * One HTTP request, run by TaskExecutor: the request on a pool thread, the callback on the main
 * thread. doInBackground gives the response body, or null when the request failed.
 */
public class HttpTask extends AsyncTask<Void, Void, String> {
    public final String url;
    public final String data;
    public final String method;
    public final List<ReportData> records;
    public final HttpCallback callback;
    /**
     * Written on the worker thread and read in onPostExecute; AsyncTask makes writes from
     * doInBackground visible in onPostExecute.
     */
    public Exception error;

    /**
     * @param data the request body (sent as JSON), or null for none
     * @param records the records the body carries, handed back to callback when the request fails
     * @param callback may be null
     */
    public HttpTask(String url, String data, String method, List<ReportData> records, HttpCallback callback) {
        this.url = url;
        this.data = data;
        this.method = method;
        this.records = records;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (data != null) {
                // Enabling output before getOutputStream is needed for the connection to send a
                // body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(data.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // A status such as 304 or 404 is thrown here so it ends in the same catch as a
            // connection error, e.g. 404 leaves error as "HTTP 404 from <url>" and the result as
            // null.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            return CommonUtils.readResponse(connection);
        } catch (Exception e) {
            error = e;
            return null;
        } finally {
            if (connection != null) {
                // The connection is disconnected on success and on failure alike, after the body
                // has been read.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // With no callback the outcome is only visible through get(): null means failure.
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess(response);
        } else {
            // Both failure overloads run in this order; the second also receives the records,
            // which may be null.
            callback.onFailure(error);
            callback.onFailure(error, records);
        }
    }
}

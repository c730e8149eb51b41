/*
 * Singleton that hands POST uploads to a TaskExecutor and turns an update-check JSON response into
 * callbacks or prompts for the user. handleUpdateResponse sends a nonzero code down the failure
 * paths and parses the data object into an UpdateInfo when a callback is given; with no callback
 * it shows a force-update dialog or a notification through the tracked activity context.
 * reportError either queues a crash record in ReportQueue or posts a ready-made body to
 * collectorUrl. Any JSONException while parsing goes to whichever callbacks are non-null.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.DiskUtils;
import com.zaltaro.core.lifecycle.ActivityTracker;
import com.zaltaro.core.util.ForceUpdateHelper;
import com.zaltaro.core.data.ReportData;
import app.net.HttpCallback;
import app.bean.UpdateInfo;
import app.callback.CheckCallback;
import app.callback.UpdateCallback;
import app.report.ReportQueue;
import app.util.CommonUtils;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends report requests and handles update check responses.
 */
public class HttpRequest {
    private static final String TAG = "SDK_HttpRequest";

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    public static volatile HttpRequest instance;
    /** The report collector that reports are posted to (ReportSender, ReportUploadTask, crash reports). */
    public static String collectorUrl = "https://collector.example/";
    public long lastRequestTime;
    public boolean enabled = true;
    /**
     * Matches a dotted number, whitespace, then an integer, e.g. "1.2.3 45" gives group 1 "1.2.3"
     * and group 2 "45".
     */
    public Pattern versionPattern = Pattern.compile("([\\d.]+)\\s(\\d+)");

    public static HttpRequest getInstance(){
        if(instance == null){
            synchronized (HttpRequest.class){
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if(instance == null){
                    instance = new HttpRequest();
                }
            }
        }

        return instance;
    }

    /**
     * send the POST request to the server
     * @param url the request url
     * @param data the data sent to the server
     * @param records the records to upload
     * @param callback the callback of uploading
     */
    public void postRequest(String url, String data, List<ReportData> records, HttpCallback callback) {
        // records and callback may be null; reportError passes null for both.
        HttpTask task = new HttpTask(url, data, "POST", records, callback);
        //execute a task
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Either callback may be null; when both are null the response drives the dialog or
     * notification instead. data is read with getString and parsed again, so it may arrive as JSON
     * text.
     */
    public static void handleUpdateResponse(HttpRequest request, String response, final UpdateCallback updateCallback, final CheckCallback checkCallback) {
        try {

            //if response code is 0, then request is success
            JSONObject rsp = new JSONObject(response);
            // Any code other than 0 counts as a server failure; a missing code or message field
            // throws JSONException and ends in the catch block.
            if (!(rsp.getInt("code") == 0)) {
                //request fail
                if(checkCallback != null) {
                    Log.d(TAG, "request is fail and callback is not null");
                    checkCallback.onFailure(rsp.getString("message"));
                }
                //request fail
                if(updateCallback!=null){
                    Log.d(TAG, "request is fail and callback is not null");
                    // For the same server error checkCallback gets onFailure but updateCallback
                    // gets onNoUpdate.
                    updateCallback.onNoUpdate(rsp.getString("message"));
                }
                Log.d(TAG,"checkSoftwareUpdate request Faile message= "+rsp.getString("message"));
            } else {
                //get the data (json object)
                String dataStr = rsp.getString("data");
                JSONObject data = new JSONObject(dataStr);
                // Each of these getters throws on a missing or mistyped key, so a response lacking
                // any of them reaches the catch block before any callback or UI runs.
                final boolean needForceUpdate = data.getBoolean("needForceUpdate");
                final boolean hasNewVersion = data.getBoolean("buildHaveNewVersion");

                final String downloadUrl = data.getString("downloadURL");
                final String updateDescription = data.getString("buildUpdateDescription");
                final String versionNo = data.getString("buildVersionNo");
                // buildShortcutUrl is the only optional field; when absent it stays empty and the
                // notification intent is built from an empty Uri.
                String shortcutUrl = "";
                if(data.has("buildShortcutUrl")){
                    shortcutUrl = data.getString("buildShortcutUrl");
                }
                final String shortcutUrl2 = shortcutUrl;

                int buildVersionCode = data.getInt("buildBuildVersion");
                String hmForceUpdateVersion = data.getString("forceUpdateVersion");
                String hmForceUpdateVersionNo = data.getString("forceUpdateVersionNo");
                String hmBuildVersion = data.getString("buildVersion");
                //invoke the callback method
                if(checkCallback != null ||updateCallback!=null) {
                    Log.d(TAG,"request is success and callback is not null");
                    UpdateInfo newBean = new UpdateInfo();
                    newBean.needForceUpdate = needForceUpdate;
                    newBean.hasNewVersion = hasNewVersion;
                    newBean.downloadUrl = downloadUrl;
                    newBean.updateDescription = updateDescription;
                    newBean.versionNo = versionNo;
                    newBean.shortcutUrl = shortcutUrl2;
                    newBean.buildVersionCode = buildVersionCode;
                    newBean.forceUpdateVersion = hmForceUpdateVersion;
                    newBean.forceUpdateVersionNo = hmForceUpdateVersionNo;
                    newBean.buildVersion = hmBuildVersion;
                    // checkCallback gets the info whether or not a version exists, while
                    // updateCallback gets onSuccess only when buildHaveNewVersion is true; false
                    // yields onNoUpdate("No new version").
                    if(checkCallback != null) {
                        checkCallback.onSuccess(newBean);
                    }
                    if (updateCallback != null) {
                        if (hasNewVersion) {
                            updateCallback.onSuccess(newBean);
                        }else{
                            updateCallback.onNoUpdate("No new version");
                        }
                    }
                }else {
                    //no callback: show the force update dialog or a notification
                    if (needForceUpdate) {
                        // The helper's fields are filled before showDialog is called so they are
                        // in place when the dialog appears, and the tracker's forceUpdate flag is
                        // raised afterwards.
                        ForceUpdateHelper.getInstance().downloadUrl = downloadUrl;
                        ForceUpdateHelper.getInstance().versionName = versionNo;
                        ForceUpdateHelper.getInstance().updateDesc = updateDescription;
                        ForceUpdateHelper.getInstance().showDialog(ActivityTracker.getInstance().context);
                        ActivityTracker.getInstance().forceUpdate = needForceUpdate;
                    }
                    // The notification is shown only for an optional update, so a forced update
                    // never gets both the dialog and a notification.
                    if(hasNewVersion && !needForceUpdate){
                        NotificationManager manager;
                        Notification notification;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shortcutUrl2));
                        PendingIntent pendingIntent;
                        // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE
                        // is passed there; older releases take 0.
                        if(Build.VERSION.SDK_INT>=31) {
                             pendingIntent = PendingIntent.getActivity(
                                    ActivityTracker.getInstance().context,
                                    0,
                                    intent,
                                    PendingIntent.FLAG_MUTABLE
                            );
                        }else {
                             pendingIntent = PendingIntent.getActivity(
                                    ActivityTracker.getInstance().context,
                                    0,
                                    intent,
                                    0
                            );
                        }
                        // Below Android O there are no notification channels, so the channel-less
                        // builder and getNotification are used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            //we re going to send the notification to notice the user
                            Notification.Builder builder = new Notification.Builder(ActivityTracker.getInstance().context);
                            builder.setTicker("App Ticker")
                                    //set the notification title
                                    .setContentTitle("\u7248\u672c\u66f4\u65b0")
                                    //set the notification content
                                    .setContentText(updateDescription)
                                    //set the notification icon
                                    .setSmallIcon(android.R.mipmap.sym_def_app_icon)
                                    .setContentIntent(pendingIntent)
                                    .setLargeIcon(DiskUtils.getLargeIcon());

                            //get the notification manager
                            manager = (NotificationManager)
                                    ActivityTracker.getInstance().context.getSystemService(Context.NOTIFICATION_SERVICE);
                            //get the notification
                            notification = builder.getNotification();

                        } else {
                            // From O a notification must belong to a channel; recreating channel
                            // "1" on every call is allowed, and the builder is bound to the same
                            // id.
                            NotificationChannel notificationChannel = new NotificationChannel("1", "channel_name", NotificationManager.IMPORTANCE_HIGH);
                            manager = (NotificationManager) ActivityTracker.getInstance().context.getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.createNotificationChannel(notificationChannel);
                            Notification.Builder builder;
                                builder = new Notification.Builder(ActivityTracker.getInstance().context, "1");
                                builder.setTicker(("App Ticker"))
                                        //set the notification title
                                        .setContentTitle("\u7248\u672c\u66f4\u65b0")
                                        //set the notification content
                                        .setContentText(updateDescription)
                                        //set the notification icon
                                        .setSmallIcon(android.R.mipmap.sym_def_app_icon)
                                        .setAutoCancel(true)
                                        .setLargeIcon(DiskUtils.getLargeIcon())
                                        .setContentIntent(pendingIntent)
                                        .setChannelId("1");

                            //get the notification
                            notification = builder.build();

                        }
                        //notify the notification manager
                        manager.notify(1, notification);
                    }

                }
            }

        } catch (JSONException e) {
            // Parse errors reach both callbacks as onFailure, unlike a nonzero code, which gives
            // updateCallback onNoUpdate.
            Log.e(TAG, "JSONException e=" + e.getMessage());
            //request fail
            if(updateCallback != null) {
                Log.d(TAG,"request is fail and callback is not null");
                updateCallback.onFailure(e.getMessage());
            }
            //request fail
            if(checkCallback != null) {
                Log.d(TAG,"request is fail and callback is not null");
                checkCallback.onFailure(e.getMessage());
            }
        }
    }

    /**
     * A null response means a local error: it becomes a crash record queued for the next upload;
     * otherwise the response text is posted straight to the collector.
     */
    public void reportError(String response, Throwable error) {
        try {
            Log.d(TAG, "send error info massage");

            if (null == response) {
                ReportData record = CommonUtils.createCrashReport(error);
                // createCrashReport may return null, in which case nothing is queued.
                if (record != null) {
                    ReportQueue.instance.addRecord(record);
                }
            } else {
                // No records or callback go with this body, so it takes no part in the requeue
                // path that ReportCallback provides.
                getInstance().postRequest(collectorUrl, response, null, null);
            }
        } catch (Exception e) {
            // Every exception is logged and swallowed, so reporting an error never throws back to
            // the caller.
            Log.e(TAG, "Exception=" + e.getMessage());
        }
    }
}

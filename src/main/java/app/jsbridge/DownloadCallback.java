/*
 * Download listener that reacts only to failure, by logging the message and closing the progress
 * dialog it was given; the activity and start time are kept as public fields.
 */
package app.jsbridge;

import android.app.Activity;
import android.util.Log;

import app.download.DownloadManager;
import app.util.ProgressDialog;

/**
 * 下载回调
 */
public class DownloadCallback implements DownloadManager.DownloadListener {

    public final Activity activity;
    public final ProgressDialog progressDialog;
    public final long startTime;

    public DownloadCallback(Activity activity, ProgressDialog progressDialog, long startTime) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.startTime = startTime;
    }

    /**
     * 下载失败
     */
    @Override
    public void onFailure(String errorMsg) {
        Log.e("AndroidJavaScript", "下载失败：" + errorMsg);
        progressDialog.dismiss();
    }
}

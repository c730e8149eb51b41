/*
 * Receives the result of an xUtils file download: on success it hands the file to an app that can
 * view it, otherwise it shows a message; errors are logged and shown as a short toast.
 */
package app.bridge.media;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.jsbridge.ApkIntentUtils;

import com.sylanor.cjoa_app.R;

import java.io.File;

import org.xutils.common.Callback;

public class FileDownloadCallback implements Callback.CommonCallback<File> {

    public final MediaBridge bridge;
    public final Context context;

    /**
     * The context is used for both startActivity and toasts.
     */
    public FileDownloadCallback(MediaBridge bridge, Context context) {
        this.bridge = bridge;
        this.context = context;
    }

    // opens the downloaded file in a viewer, as the app's other downloads do
    @Override public void onSuccess(File file) {
        Intent intent = ApkIntentUtils.getFileIntent(file);
        // When no installed app can handle the intent, the user sees the noSuchApkOpenFile text
        // instead of an ActivityNotFoundException.
        if (ApkIntentUtils.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.noSuchApkOpenFile, Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("FileDownloadCallback", "download failed", ex);
        Toast.makeText(context, "文件下载失败", Toast.LENGTH_SHORT).show();
    }

    @Override public void onCancelled(Callback.CancelledException cex) {
    }

    @Override public void onFinished() {
    }
}

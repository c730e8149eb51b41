/*
 * Handles the download of an update APK started from MainActivity. Progress values go to a loading
 * dialog. A failure dismisses a dialog and shows a toast, and a success dismisses a dialog and
 * hands the file to the system installer. All three callbacks act only through the activity stored
 * at construction.
 */
package app.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.sylanor.hbgk_app.activity.MainActivity;

import java.io.File;

import app.download.DownloadUtil;

public class ApkDownloadCallback implements DownloadUtil.DownloadListener {
    public final MainActivity activity;

    public ApkDownloadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String path) {
        MainActivity.getLoadingDialogPrimary(activity).dismiss();
        Log.e("AndroidJavaScript", path);
        // A success report still counts as a failure when no file exists at the reported path.
        if (!(new File(path)).exists()) {
            activity.showToast("文件下载失败!");
        } else {
            // 打开下载好的apk进行安装
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(path);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    @Override
    public void onProgress(int progress) {
        MainActivity.getLoadingDialogSecondary(activity).setProgress(progress);
    }

    @Override
    public void onFailure() {
        MainActivity.getLoadingDialogTertiary(activity).dismiss();
        activity.showToast("文件下载失败");
    }
}

/*
 * Receives file downloads started by pages in WebViewActivity. It takes a file name from the
 * Content-Disposition header and downloads the file into the app cache directory through
 * DownloadUtil. When the file is present, it opens it with a matching app, or shows a toast if
 * none exists. Loading dialogs from the activity are shown at start, updated with progress and
 * dismissed on success or failure.
 */
package app.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.sylanor.cjoa_app.R;
import com.sylanor.hbgk_app.MyApp;
import com.sylanor.hbgk_app.activity.WebViewActivity;

import java.io.File;
import java.net.URLDecoder;

import app.download.DownloadUtil;
import app.jsbridge.ApkIntentUtils;

public class WebViewDownloadListener implements DownloadListener {
    public final WebViewActivity activity;

    public WebViewDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override public void onDownloadStart(String getUrl, String getUserAgent, String getContentDisposition, String getMimetype, long getContentLength) {
        WebViewActivity.getLoadingDialogPrimary(activity).show();
        // Files go to the app's internal cache directory, which needs no storage permission.
        String saveDir = MyApp.instance.getCacheDir().getAbsolutePath();
        String filename = "";
        // Only the exact prefix attachment;filename=" is stripped, then every quote; for example,
        // attachment;filename="a%20b.pdf" becomes a%20b.pdf. Without a filename= part the name
        // stays empty.
        if (!TextUtils.isEmpty(getContentDisposition) && getContentDisposition.contains("filename=")) {
            filename = getContentDisposition.replace("attachment;filename=\"", "");
            filename = filename.replace("\"", "");
        }
        // Decoding turns a%20b.pdf into a b.pdf and a plus sign into a space; baseName then drops
        // any directory part, so ../x.apk becomes x.apk.
        filename = baseName(URLDecoder.decode(filename));
        Log.e("WebViewActivity", filename);
        File targetFile = new File(saveDir+ File.separator+filename);
        DownloadUtil.getInstance().download(getUrl, saveDir, filename, new DownloadUtil.DownloadListener(){
            @Override public void onSuccess(String path) {
                WebViewActivity.getLoadingDialogSecondary(activity).dismiss();
                Log.e("WebViewActivity", path);
                // Success is confirmed against the file built from the cache directory and the
                // parsed name, while the file opened below comes from the path the downloader
                // reports.
                if (!targetFile.exists()) {
                    Toast.makeText(activity, "文件下载失败", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = ApkIntentUtils.getFileIntent(new File(path));
                    // Launching only after checking that some activity can handle the intent
                    // avoids an ActivityNotFoundException when no app opens this file type.
                    if (ApkIntentUtils.isIntentAvailable(activity, intent)) {
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, R.string.noSuchApkOpenFile, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override public void onProgress(int progress2) {
                WebViewActivity.getLoadingDialogTertiary(activity).setProgress(progress2);
            }

            @Override public void onFailure() {
                WebViewActivity.getLoadingDialogQuaternary(activity).dismiss();
            }
        });
    }

    /**
     * Returns the last path segment of the name and maps "." and ".." to an empty string, so the
     * result cannot point outside the save directory; for example, a/b/c.pdf yields c.pdf.
     */
    private static String baseName(String name) {
        String base = new File(name).getName();
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

}

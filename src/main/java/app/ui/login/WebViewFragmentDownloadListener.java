/*
 * Receives file downloads started by pages in WebViewFragment. It first requires write-storage
 * permission, then takes a file name from the Content-Disposition header and downloads into the
 * app cache directory through DownloadUtil. When the file is there, it opens it with a matching
 * app. The fragment's shared progressDialog is shown at start, fed progress and dismissed on
 * success or failure.
 */
package app.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sylanor.cjoa_app.R;
import com.sylanor.hbgk_app.MyApp;

import java.io.File;
import java.net.URLDecoder;

import app.download.DownloadUtil;
import app.jsbridge.ApkIntentUtils;

public class WebViewFragmentDownloadListener implements DownloadListener {
    public final WebViewFragment fragment;

    public WebViewFragmentDownloadListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onDownloadStart(String getUrl, String getUserAgent, String getContentDisposition, String getMimetype, long getContentLength) {
        // Without permission it only sends the request with request code 1 and returns; the
        // download does not start, so the page must trigger it again once permission is granted.
        if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        fragment.progressDialog.show();
        // The target is the internal cache directory, even though the check above asks for
        // external write permission.
        String saveDir = MyApp.instance.getCacheDir().getAbsolutePath();
        String filename = "";
        // Strips only the exact prefix attachment;filename=" and then all quotes; for example,
        // attachment;filename="r%20q.xlsx" gives r%20q.xlsx. A header without filename= leaves the
        // name empty.
        if (!TextUtils.isEmpty(getContentDisposition) && getContentDisposition.contains("filename=")) {
            filename = getContentDisposition.replace("attachment;filename=\"", "");
            filename = filename.replace("\"", "");
        }
        // Decoding gives r q.xlsx, with a plus sign also becoming a space, and baseName then cuts
        // any directory part, so ../../r.xlsx becomes r.xlsx.
        filename = baseName(URLDecoder.decode(filename));
        Log.e("WebViewFragment", filename);
        File targetFile = new File(saveDir+"/"+filename);
        DownloadUtil.getInstance().download(getUrl, saveDir, filename, new DownloadUtil.DownloadListener(){
            @Override public void onSuccess(String path) {
                fragment.progressDialog.dismiss();
                Log.e("WebViewFragment", path);
                // Existence is checked on the file built from the cache directory and the parsed
                // name, while the file opened comes from the path the downloader reports.
                if (!targetFile.exists()) {
                    Toast.makeText(fragment.getContext(), "文件下载失败", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = ApkIntentUtils.getFileIntent(new File(path));
                    // The intent is started only if some activity can handle it; otherwise a toast
                    // says no app can open the file.
                    if (ApkIntentUtils.isIntentAvailable(fragment.getContext(), intent)) {
                        fragment.startActivity(intent);
                    } else {
                        Toast.makeText(fragment.getContext(), R.string.noSuchApkOpenFile, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override public void onProgress(int progress2) {
                fragment.progressDialog.setProgress(progress2);
            }

            @Override public void onFailure() {
                fragment.progressDialog.dismiss();
            }
        });
    }

    /**
     * Keeps only the last path segment and turns "." or ".." into an empty string, so the name
     * cannot reach outside the save directory; for example, x/y.pdf gives y.pdf.
     */
    private static String baseName(String name) {
        String base = new File(name).getName();
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

}

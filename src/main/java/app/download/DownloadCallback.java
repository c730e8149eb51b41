/*
 * Streams an OkHttp response body into a file in the given directory, working on OkHttp's callback
 * thread. Every listener call, progress update and UI action is posted to the manager's
 * main-looper handler. Once the copy finishes, it dismisses the progress dialog and opens the file
 * with an intent. The listener must be an app.jsbridge.DownloadCallback, because the code casts it
 * to reach the start time, the progress dialog and the activity.
 */
package app.download;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sylanor.cjoa_app.R;

import app.jsbridge.ApkIntentUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

public class DownloadCallback implements Callback {
    public final DownloadManager manager;
    public final DownloadManager.DownloadListener listener;
    public final String url;
    public final String directory;

    public DownloadCallback(DownloadManager manager, DownloadManager.DownloadListener listener, String url, String directory) {
        this.manager = manager;
        this.listener = listener;
        this.url = url;
        this.directory = directory;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp calls onFailure off the main thread, so the message is passed to the listener
        // through the handler.
        manager.handler.post(() -> {
            listener.onFailure("Download failed: " + e.getMessage());
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // The body is never read on this path, so the response is closed here before the
            // reason phrase is reported.
            response.close();
            manager.handler.post(() -> {
                listener.onFailure("Download failed: " + response.message());
            });
            return;
        }

        // OkHttp gives -1 when the length is unknown; updateProgress then skips every update.
        long totalBytes;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            // 使用 okhttp 的 ResponseBody 进行下载
            totalBytes = response.body().contentLength();
            inputStream = response.body().byteStream();

            String urls[] = url.split("/");
            String fileName = urls[urls.length-1];
            if(!fileName.contains(".")){
                fileName = manager.getFileName(response);
            }
            // Throws IOException for a name that would land outside the directory, and the catch
            // below reports that through onFailure.
            final File outputFile = resolveInDirectory(directory, fileName);
            outputStream = new FileOutputStream(outputFile);

            // With 4096-byte chunks and one progress post per chunk, a 10 MB file posts 2560
            // progress tasks.
            byte[] buffer = new byte[4096];
            long downloadedBytes = 0;
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                downloadedBytes += bytesRead;

                // 更新进度
                long finalDownloadedBytes = downloadedBytes;
                // The loop variable changes on every pass, so a copied value is handed to the
                // posted task.
                manager.handler.post(new ChunkCompleteTask(listener, finalDownloadedBytes, totalBytes));
            }

            // 确保写入完成
            outputStream.flush();

            // 下载完成后更新UI
            manager.handler.post(() -> {
                String filename = outputFile.getAbsolutePath();
                try {
                    // Percent escapes carried over from the URL are decoded for the log only; if
                    // decoding fails, the raw path is kept.
                    filename = URLDecoder.decode(filename,"UTF8");
                } catch (Exception e) {
                }
                Log.e("AndroidJavaScript", "下载完成：" + filename+"   下载用时："+(System.currentTimeMillis()-((app.jsbridge.DownloadCallback) listener).startTime)+"毫秒");
                ((app.jsbridge.DownloadCallback) listener).progressDialog.dismiss();
                File file = outputFile;
                Activity activity = ((app.jsbridge.DownloadCallback) listener).activity;
                // A missing file after the copy is reported with a toast rather than through the
                // listener.
                if (!file.exists()) {
                    Toast.makeText(activity, "文件下载失败", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = ApkIntentUtils.getFileIntent(file);
                    // Starting an intent that no app can handle would throw, so it is launched
                    // only when it resolves.
                    boolean resolved = ApkIntentUtils.isIntentAvailable(activity,intent);
                    if(resolved) { //验证是否应用成功接收该意图
                        activity.startActivity(intent);
                    }else{ //默认apk安装包打开程序不存在
                        Toast.makeText(activity, R.string.noSuchApkOpenFile, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (IOException e) {
            manager.handler.post(() -> {
                listener.onFailure("Download failed: " + e.getMessage());
            });
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The file name is cut to its last component, and its canonical parent must equal the
     * canonical directory. A null directory resolves against the current working directory.
     */
    private static File resolveInDirectory(String directory, String fileName) throws IOException {
        File base = (directory == null ? new File("") : new File(directory)).getCanonicalFile();
        File target = new File(directory, new File(fileName).getName());
        File parent = target.getCanonicalFile().getParentFile();
        if (parent == null || !parent.equals(base)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return target;
    }

    public static void updateProgress(DownloadManager.DownloadListener listener, long downloadedBytes, long totalBytes) {
        // Returns without an update when the length is unknown or zero, which also avoids dividing
        // by zero.
        if (totalBytes <= 0) return;
        // For example, 5242880 of 10485760 bytes gives 50, with the label showing "5M/10M";
        // integer division rounds both sizes down.
        int progress = (int) ((downloadedBytes * 100) / totalBytes);
        ((app.jsbridge.DownloadCallback)listener).progressDialog.setProgress(progress);
        ((app.jsbridge.DownloadCallback)listener).progressDialog.setLabel("下载中"+(downloadedBytes/1024/1024)+"M/"+(totalBytes/1024/1024)+"M");
        Log.e("AndroidJavaScript", "进度：" + progress);
    }


}

/*
 * Handles the response to a first request for a URL and then downloads the body again as five
 * parallel byte ranges. onResponse picks the file name, checks that the file stays inside
 * savePath, takes the length and closes the response. It then stores the length in the downloader,
 * submits five RangeDownloadTasks to its executor and blocks until all of them have reported.
 * Every result for the caller is posted to the downloader's main-looper handler, and progress from
 * the tasks is forwarded there as it arrives.
 */
package app.download;

import android.os.Handler;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class RangeResponseCallback implements Callback {
    public final MultiThreadDownloader.DownloadCallback callback;
    public final String savePath;
    public final String url;
    public final MultiThreadDownloader downloader;

    public RangeResponseCallback(MultiThreadDownloader downloader, MultiThreadDownloader.DownloadCallback callback, String url, String savePath) {
        this.downloader = downloader;
        this.callback = callback;
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * Passes only when the canonical target path starts with the canonical directory path plus a
     * separator, so "..", links and sibling prefixes cannot escape savePath.
     */
    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String child = target.getCanonicalPath();
        return child.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failure before any response; the message is passed to the caller on the main
        // thread.
        Log.e(this.downloader.tag, "onFailure方法：" + e.getMessage());
        Handler handler = this.downloader.handler;
        MultiThreadDownloader.DownloadCallback downloadCallback = this.callback;
        handler.post(() -> downloadCallback.onFailure(e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.e(this.downloader.tag, "onResponse方法：response.isSuccessful()=== " + response.isSuccessful());
        // Any status outside 200-299 ends the download before a file is created.
        if (!response.isSuccessful()) {
            response.close();
            Handler handler = this.downloader.handler;
            MultiThreadDownloader.DownloadCallback downloadCallback = this.callback;
            handler.post(() -> downloadCallback.onFailure("Unexpected response code: " + response));
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            Log.e(this.downloader.tag, "onResponse方法：Response body is null");
            // The caller is told on the main thread through a NullBodyNotifier.
            this.downloader.handler.post(new NullBodyNotifier(this.callback));
            return;
        }

        String url = this.url;
        // 取 URL 的最后一段作为文件名
        String[] strings = url.split("/");
        // The URL's last segment is kept as the name when it contains a dot; only otherwise is the
        // Content-Disposition header consulted.
        String fileName = strings[strings.length - 1];
        // 判断fileName文件里包括"."
        if (!fileName.contains(".")) {
            String contentDisposition = response.header("Content-Disposition");
            if(contentDisposition == null){
                contentDisposition = null;
            }
            // Reset first, so a missing header or one with no filename part leaves an empty name,
            // which the directory check below has to judge.
            fileName = "";
            if (contentDisposition != null && !contentDisposition.isEmpty()) {
                String[] parts = contentDisposition.split(";");
                for (String part : parts) {
                    if (part.trim().startsWith("filename")) {
                        // Takes everything after the first "=" in that part, trimmed and without
                        // quotes: ' filename="a.pdf"' gives "a.pdf".
                        fileName = part.substring(part.indexOf('=') + 1).trim().replace("\"", "");
                        break;
                    }
                }
            }

        }

        File file = new File(this.savePath, fileName);
        // A name that resolves outside savePath is reported as invalid and the response is closed.
        if (!isInsideDirectory(new File(this.savePath), file)) {
            Handler handler = this.downloader.handler;
            MultiThreadDownloader.DownloadCallback downloadCallback = this.callback;
            String invalidName = fileName;
            handler.post(() -> downloadCallback.onFailure("Invalid file name: " + invalidName));
            response.close();
            return;
        }
        // 将文件分割成5份，每份下载一部分
        long fileSize = body.contentLength();
        // Only the headers and the length are needed; the ranges fetch the body.
        response.close();
        // contentLength() is -1 when the server gives no length, and then the file cannot be split
        // into ranges.
        if (fileSize < 0) {
            this.downloader.handler.post(() -> callback.onFailure("Unknown file length"));
            return;
        }
        this.downloader.fileSize = fileSize;
        // The last range also takes the remainder: 1003 bytes give a partSize of 200 and the
        // ranges 0-199, 200-399, 400-599, 600-799 and 800-1002.
        long partSize = fileSize / 5;
        int numThreads = 5;
        CountDownLatch latch = new CountDownLatch(numThreads);
        // A one-element array lets the anonymous callbacks record an error. If several ranges
        // fail, the last one written wins.
        String[] failure = new String[1];
        for (int i = 0; i < numThreads; i++) {
            long startByte = i * partSize;
            long endByte = (i == numThreads - 1) ? fileSize - 1 : startByte + partSize - 1;
            MultiThreadDownloader downloader2 = this.downloader;
            MultiThreadDownloader.RangeDownloadTask task = downloader2.new RangeDownloadTask(downloader2.client, this.url, file.getAbsolutePath(), startByte, endByte, new MultiThreadDownloader.DownloadCallback() {
                @Override
                public void onProgress(int progress) {
                    // Tasks call this on worker threads, so each percentage is re-posted to the
                    // main thread.
                    downloader.handler.post(() -> callback.onProgress(progress));
                }

                @Override
                public void onSuccess(String path) {
                    // Both outcomes count down, so await() returns only after all five tasks have
                    // reported.
                    latch.countDown();
                }

                @Override
                public void onFailure(String error) {
                    // The error is written before countDown(), and await() returning happens after
                    // every countDown(), so the read below sees it.
                    failure[0] = error;
                    latch.countDown();
                }
            });
            this.downloader.executor.execute(task);
        }
        try {
            // Blocks the OkHttp callback thread until all five ranges finish.
            latch.await();
            Handler handler2 = this.downloader.handler;
            MultiThreadDownloader.DownloadCallback downloadCallback2 = this.callback;
            // A range that failed leaves the file incomplete, so the download fails.
            if (failure[0] != null) {
                handler2.post(() -> downloadCallback2.onFailure(failure[0]));
                return;
            }
            handler2.post(() -> downloadCallback2.onSuccess(file.getAbsolutePath()));
        } catch (InterruptedException e) {
            // If the wait is interrupted, the failure is reported without waiting for the ranges
            // that are still running.
            Handler handler3 = this.downloader.handler;
            MultiThreadDownloader.DownloadCallback downloadCallback3 = this.callback;
            handler3.post(() -> downloadCallback3.onFailure(e.getMessage()));
        }
    }
}

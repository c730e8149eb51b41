/*
 * Holds the state shared by the ranged downloads of one file: an OkHttp client, a pool of five
 * worker threads, a main-looper Handler, a map of bytes written per worker thread and the total
 * file size. RangeDownloadTask fetches one inclusive byte range with a Range request and writes it
 * into the target file at that range's own offset, so several tasks can fill one file at the same
 * time. Each task reports overall progress by summing the map and dividing by fileSize, so
 * fileSize must be set before any task runs. Each task then reports success or failure once
 * through its DownloadCallback, on its worker thread.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiThreadDownloader {
    public String tag = "MultiThreadedDownloadUtil";
    public OkHttpClient client = new OkHttpClient();
    /**
     * Five threads, so at most five range tasks run at once and any further ones queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by worker thread name. Each entry holds the byte count of the latest range that thread
     * wrote, and the concurrent map lets workers write while others sum the values.
     */
    public Map<String, Long> downloadedBytes = new ConcurrentHashMap<>();
    /** Size of the whole file, set from the first response before the ranges start. */
    public long fileSize;

    public interface DownloadCallback {
        void onProgress(int percent);
        void onSuccess(String filePath);
        void onFailure(String errorMessage);
    }

    public class RangeDownloadTask implements Runnable {
        public OkHttpClient client;
        public String url;
        public String filePath;
        public long startByte;
        public long endByte;
        public DownloadCallback callback;

        public RangeDownloadTask(OkHttpClient client, String url, String filePath, long startByte, long endByte, DownloadCallback callback) {
            this.client = client;
            this.url = url;
            this.filePath = filePath;
            this.startByte = startByte;
            this.endByte = endByte;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Both ends are inclusive, so startByte 0 and endByte 199 ask for 200 bytes.
            String str = "bytes=" + this.startByte + "-" + this.endByte;
            Log.e("run", str);
            try {
                Request.Builder builder = new Request.Builder().url(this.url);
                // 添加一个请求头，用于忽略Content-Encoding
                builder.header("Accept-Encoding", "identity");

                Call call = this.client.newCall(builder.header("Range", str).build());
                // try-with-resources closes the response, and with it the body stream, on every
                // exit path.
                try (Response response = call.execute()) {
                    // A server that ignores Range sends the whole file, which must not land at this offset.
                    if (response.code() != HttpURLConnection.HTTP_PARTIAL) throw new IOException("Range not honoured: HTTP " + response.code());
                    ResponseBody body = response.body();
                    Log.e("run", "body.contentLength()=== " + body.contentLength());
                    File file = new File(this.filePath);
                    // Mode "rw" creates the file if it is missing and does not truncate it, so
                    // bytes already written by other ranges are kept.
                    try (RandomAccessFile outputFile = new RandomAccessFile(file, "rw")) {
                        // 从本分段的起始位置开始写入
                        outputFile.seek(this.startByte);
                        byte[] buffer = new byte[4096];
                        long downloaded = 0;
                        while (true) {
                            int len = body.byteStream().read(buffer);
                            if (len == -1) {
                                break;
                            }
                            outputFile.write(buffer, 0, len);
                            downloaded += (long) len;

                            Thread currentThread = Thread.currentThread();
                            String threadName = currentThread.getName();
                            // Stores this range's running total under the thread name, replacing
                            // the value from the previous chunk rather than adding to it.
                            MultiThreadDownloader.this.downloadedBytes.put(threadName, Long.valueOf(downloaded));
                            long totalDownloaded = 0;
                            for (long bytes : MultiThreadDownloader.this.downloadedBytes.values()) {
                                totalDownloaded += bytes;
                            }
                            // Multiplying before dividing keeps integer precision: 500 of 1000
                            // total bytes gives 50.
                            int percent = (int) ((totalDownloaded *100) / MultiThreadDownloader.this.fileSize);
                            this.callback.onProgress(percent);
                        }
                        // Sent only after the server closes the stream, i.e. when this range is
                        // complete.
                        this.callback.onSuccess(this.filePath);
                    } catch (IOException e) {
                        // Covers errors while opening or writing the local file or reading the
                        // body.
                        this.callback.onFailure(e.getMessage());
                    }
                }
            } catch (IOException e) {
                // Covers request failures and a response that is not 206 Partial Content.
                this.callback.onFailure(e.getMessage());
            }
        }
    }

}

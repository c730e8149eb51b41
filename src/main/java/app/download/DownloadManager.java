/*
 * Holds the objects that every download shares: one OkHttpClient, a five-thread pool and a handler
 * bound to the main looper. DownloadCallback posts all of its UI work through that handler.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {


    public interface DownloadListener {
        void onFailure(String errorMsg);
    }
    public OkHttpClient client;
    public ExecutorService executor;
    public Handler handler;

    public DownloadManager() {
        client = new OkHttpClient();
        executor = Executors.newFixedThreadPool(5); // 可根据需要调整线程池大小
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * Returns "" when there is no usable header. For example, `attachment; filename="a.pdf"`
     * matches the second part and yields a.pdf once the quotes are stripped.
     */
    public String getFileName(Response response) {
        String contentDisposition = response.header("Content-Disposition");
        if (contentDisposition == null || contentDisposition.isEmpty()) {
            return "";
        }

        String[] dispositionParts = contentDisposition.split(";");
        for (String part : dispositionParts) {
            if (part.trim().startsWith("filename")) {
                return part.substring(part.indexOf('=') + 1).trim().replace("\"", "");
            }
        }
        return "";
    }
}

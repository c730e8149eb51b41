/*
 * Sends crash reports and keeps a copy on disk until the collector confirms it has them. upload
 * writes the file first, then sends the report through the shared TaskExecutor and blocks up to
 * five seconds waiting for the result. uploadKept runs at SDK start and resends every file still
 * in the crash folder.
 */
package com.zaltaro.core.crash;

import android.util.Log;

import com.zaltaro.core.data.ReportData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.net.HttpCallback;
import app.update.HttpRequest;
import app.update.HttpTask;
import app.update.TaskExecutor;
import app.util.CommonUtils;

/**
 * Sends crash reports to the collector. A crash report is first kept as a file in the crash folder
 * (CommonUtils.getCrashDir), then sent while the crashing thread waits; the file is removed once
 * the collector has it. Files left behind (the process ended first) are sent by uploadKept().
 */
public class CrashUploader {
    private static final String TAG = "APP_CrashUploader";
    /** How long the crashing thread waits for the collector (seconds). */
    private static final long WAIT_SECONDS = 5;

    public enum UploadType {
        CRASH
    }

    /**
     * @param json the reports, a JSON array
     */
    public static void upload(String json, UploadType type) {
        File kept = null;
        if (type == UploadType.CRASH) {
            // The file is written before the request starts, so if the process dies during the
            // wait the report is still on disk for the next uploadKept().
            kept = keep(json);
        }
        // No records and no callback: the result is read with task.get() below.
        HttpTask task = new HttpTask(HttpRequest.collectorUrl, json, "POST", null, null);
        TaskExecutor.getInstance().execute(task);
        try {
            // get returns null when doInBackground failed and throws TimeoutException after 5 s.
            // In both cases the file stays, so it can be sent on a later start.
            if (task.get(WAIT_SECONDS, TimeUnit.SECONDS) != null && kept != null) {
                CommonUtils.renameAndDelete(kept);
            }
        } catch (Exception e) {
            Log.d(TAG, "crash report not sent, kept for later: " + e);
        }
    }

    /**
     * Sends every crash report kept in the crash folder; each file is removed once the collector
     * has it.
     */
    public static void uploadKept() {
        File dir = CommonUtils.getCrashDir();
        // A missing folder, or listFiles returning null for a path that is not a readable
        // directory, means there is nothing to send.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        // Each file gets its own request, and nothing waits for the replies, so they can finish in
        // any order.
        for (final File file : files) {
            String json;
            try {
                json = read(file);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            HttpRequest.getInstance().postRequest(HttpRequest.collectorUrl, json, null, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    // The file is removed only on success; on failure it stays for the next start.
                    CommonUtils.renameAndDelete(file);
                }

                @Override
                public void onFailure(Exception exception) {
                }

                @Override
                public void onFailure(Exception exception, List<ReportData> records) {
                }
            });
        }
    }

    private static File keep(String json) {
        File dir = CommonUtils.getCrashDir();
        if (dir == null) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".json");
        try {
            OutputStream out = new FileOutputStream(file);
            out.write(json.getBytes("UTF-8"));
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The buffer size comes from the file's length. The loop stops early at end of file,
            // and only the first off bytes are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }
}

/*
 * Downloads one URL to a file with a single asynchronous OkHttp request and reports the outcome
 * through a listener. download() stores the listener and enqueues the call. OkHttp's callback
 * thread then picks the file name, streams the body to disk and sends numbered Messages to the
 * handler. The handler turns code 0 into onFailure, code 1 into onProgress and code 2 into
 * onSuccess. Only one listener field exists, so each download() call sends all later messages,
 * including those of downloads still running, to the newest listener.
 */
package app.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

public class DownloadUtil {
    /**
     * getInstance() creates this on its first call and returns the same object on every later
     * call.
     */
    public static DownloadUtil instance;
    public DownloadListener listener;

    /**
     * Called from handleMessage. onProgress gets the percentage computed in the read loop,
     * onSuccess gets the absolute path of the written file, and onFailure carries no detail.
     */
    public interface DownloadListener {
        void onProgress(int progress);
        void onSuccess(String path);
        void onFailure();
    }

    // 定义一个Handler，用于处理消息
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler is bound to the looper of the thread that built this object,
            // so these listener calls run there and not on OkHttp's thread. Code 1 carries an
            // Integer in obj and code 2 a path String; any other code is ignored.
            switch (msg.what) {
                case 0: listener.onFailure(); break;
                case 1: listener.onProgress((int) msg.obj); break;
                case 2: listener.onSuccess((String) msg.obj); break;
            }
        }
    };
    // 定义一个OkHttpClient，用于发送HTTP请求
    public final OkHttpClient httpClient = new OkHttpClient();

    // 单例模式，获取DownloadUtil实例
    public static DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * Both paths are resolved to canonical form, so "..", "." and symbolic links are followed
     * before the comparison.
     */
    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String child = target.getCanonicalPath();
        // The separator is appended so a sibling with a shared prefix does not match. With dir
        // "/data/dl", "/data/dl/a.pdf" passes, while "/data/dl2/a.pdf" and "/data/dl/../x"
        // (canonical "/data/x") fail.
        return child.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    // 下载文件的方法
    public void download(final String url, final String directory, final String fileName, DownloadListener listener) {
        // The field is shared by all downloads, so this replaces the listener of any download that
        // is still running.
        this.listener = listener; // 监听下载进度
        // 创建一个Request对象，用于发送HTTP请求
        Request request = new Request.Builder().url(url).build();
        // 创建一个Call对象，用于发送异步HTTP请求
        Call call = httpClient.newCall(request);
        // 发送异步HTTP请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Sent for connection or I/O failures before any response arrives.
                Message message = Message.obtain();
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 获取文件名
                String fileNameTemp = fileName;
                // 如果没有指定文件名，则从响应头或者URL中获取文件名
                try {
                    // Name rules when the caller gives none: with no Content-Disposition header,
                    // the last URL segment is used if it contains a dot; with a header holding "="
                    // and "filename", the name is parsed from it; every other case fails.
                    if (TextUtils.isEmpty(fileNameTemp)) {
                        String fileName2 = response.header("Content-Disposition");
                        if(fileName2 == null){
                            fileName2 = null;
                        }
                        // 获取文件名
                        String[] spiltArr = url.split("/");
                        // Takes the text after the last "/" and URL-decodes it, so a last segment
                        // of "r%C3%A9sum%C3%A9.pdf" becomes "résumé.pdf".
                        String lastName = URLDecoder.decode(spiltArr[spiltArr.length - 1],"UTF8");
                        System.out.println("文件名："+lastName);
                        // Without the header, a last segment with no dot, such as "download",
                        // counts as no usable name and the download fails.
                        if (fileName2 == null ) {
                            if (lastName != null && lastName.contains(".")) {
                                //文件名不需要重新定义
                                fileNameTemp = lastName;
                            } else {
                                Message message = Message.obtain();
                                message.what = 0;
                                handler.sendMessage(message);
                                response.close();
                                return;
                            }
                        } else if (!TextUtils.isEmpty(fileName2) && fileName2.contains("=") && fileName2.contains("filename")) {
                            Log.e("DownloadUtil", fileName2);
                            // Takes the text after the first "=" up to the next ";", without quotes. For
                            // 'attachment; filename="a.pdf"; size=3' this gives "a.pdf".
                            fileNameTemp = fileName2.substring(fileName2.indexOf('=') + 1).split(";")[0].trim().replace("\"", "");
                            // 经过url解码
                            fileNameTemp = java.net.URLDecoder.decode(fileNameTemp);

                            Log.e("DownloadUtil", "fileNameTemp字符个数:" + fileNameTemp.getBytes().length);
                            Log.e("DownloadUtil", fileNameTemp);

                            // The limit is measured in bytes of the default charset and not in
                            // characters, so a name of 100 characters that each take 3 bytes
                            // counts as 300 and fails.
                            if (fileNameTemp.getBytes().length > 255) {
                                fileNameTemp = fileNameTemp.substring(0, 100);
                                Log.e("DownloadUtil", "文件名称长度超过255，下载失败");
                                handler.sendEmptyMessage(0);
                                response.close();
                                return;
                            }
                        } else {
                            Message message = Message.obtain();
                            message.what = 0;
                            handler.sendMessage(message);
                            response.close();
                            return;
                        }
                    }
                }catch (Exception e){
                    // An exception here, such as a malformed percent escape during decoding, is
                    // only printed. The download then continues with fileNameTemp as it stood at
                    // that point.
                    e.printStackTrace();
                }
                // 定义一个byte数组，用于存储数据
                byte[] buf = new byte[2048];
                // 定义一个int型变量，用于存储数据大小
                int len;
                // 定义一个FileOutputStream对象，用于写入文件
                FileOutputStream fos = null;

                // mkdirs() creates any missing parent directories. It returns false when the
                // directory already exists, and createNewFile() on an existing path then returns
                // false and changes nothing.
                File file = new File(directory);
                if (!file.mkdirs()) {
                    file.createNewFile();
                }
                String path = file.getAbsolutePath();
                // 定义一个InputStream对象，用于读取网络数据
                InputStream is = null;
                try {
                    is = response.body().byteStream();
                    // 获取文件大小
                    long total = response.body().contentLength();
                    // 获取文件名
                    String fileNameTemp1 = fileNameTemp;
                    // Fallback when the name is still empty, for example after the catch above:
                    // the raw, undecoded text after the last "/" in the URL.
                    if (TextUtils.isEmpty(fileNameTemp1)) {
                        fileNameTemp1 = url.substring(url.lastIndexOf("/") + 1);
                    }
                    // 定义一个File对象，用于创建文件
                    File file2 = new File(path, fileNameTemp1);
                    // Throwing here sends the failure message from the catch below, so no file is
                    // opened outside the directory.
                    if (!isInsideDirectory(new File(path), file2)) {
                        throw new IOException("Invalid file name: " + fileNameTemp1);
                    }
                    fos = new FileOutputStream(file2);
                    // 定义一个long型变量，用于存储已下载的大小
                    long sum = 0;
                    // Each read of up to 2048 bytes is written and then reported as its own
                    // progress message, so a large file produces many messages.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // 计算文件进度
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 定义一个消息，用于更新进度条
                        Message message = Message.obtain();
                        // Progress is sum divided by total as a float, times 100, truncated: 1024
                        // of 4096 bytes gives 25.
                        message.what = 1;
                        message.obj = progress;
                        handler.sendMessage(message);
                    }
                    // Success is reported only after the whole stream has been read and flushed.
                    fos.flush();
                    // 下载完成，发送消息
                    Message message2 = Message.obtain();
                    message2.what = 2;
                    message2.obj = file2.getAbsolutePath();
                    handler.sendMessage(message2);
                } catch (Exception e) {
                    // Any failure while opening, reading or writing is reported as code 0. The
                    // return still runs the finally block, so both streams get closed.
                    e.printStackTrace();
                    Message message3 = Message.obtain();
                    message3.what = 0;
                    handler.sendMessage(message3);
                    return;
                } finally {
                    // Runs on both success and failure. Errors while closing are swallowed so they
                    // cannot replace a result that was already sent.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e3) {
                        }
                    }
                }
            }
        });
    }
}

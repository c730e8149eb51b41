/*
 * Exposes methods, each marked @JavascriptInterface, that pages inside a WebView call from
 * JavaScript to navigate, download files, read and write stored preferences, dial, log out and
 * clear caches. The bound activity shapes several calls: the constructor keeps it as next/back
 * page listener only when it implements those interfaces, and checkNewVersion and toLogin branch
 * on or cast its type. Stored values go through AppPrefs, so the getters return whatever login or
 * saveCacheData wrote earlier. Downloads build an OkHttp request and hand the response to
 * download-package callbacks that drive a progress dialog. JavaScript calls arrive on a WebView
 * background thread, which is why toast and download post to the UI thread first.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.framework.common.NetworkUtil;
import com.igexin.sdk.PushManager;
import com.sylanor.cjoa_app.R;
import com.sylanor.hbgk_app.MyApp;
import com.sylanor.hbgk_app.activity.CJOAMainActivity;
import com.sylanor.hbgk_app.activity.LoginCJOAActivity;
import com.sylanor.hbgk_app.activity.MainActivity;
import com.sylanor.hbgk_app.activity.WebViewActivity;

import app.config.ApiUrls;
import app.dialog.MessageDialog;
import app.download.DownloadManager;
import app.download.MultiThreadDownloader;
import app.download.RangeResponseCallback;
import app.ui.login.CjoaUpdateListener;
import app.ui.login.UpdateListener;
import app.res.prefs.AppPrefs;
import app.update.sdk.AppContextHolder;
import app.util.CommonUtils;
import app.util.ProgressDialog;

import okhttp3.Call;
import okhttp3.Request;

import java.io.File;
import java.net.URLDecoder;

public class JsBridge {

    public Activity activity;
    public BackPageListener backListener;
    public NextPageListener nextListener;

    /**
     * A listener stays null when the activity does not implement its interface, which turns
     * nextPage and prePage into no-ops.
     */
    public JsBridge(Activity activity) {
        this.activity = activity;
        if (activity instanceof NextPageListener) {
            nextListener = (NextPageListener) activity;
        }
        if (activity instanceof BackPageListener) {
            backListener = (BackPageListener) activity;
        }
        if (activity instanceof ActivityMarkerE) {
            ActivityMarkerE activityCopy = (ActivityMarkerE) activity;
        }
        if (activity instanceof ActivityMarkerH) {
            ActivityMarkerH activityCopy = (ActivityMarkerH) activity;
        }
    }

    /*
        接口方法
     */

    @JavascriptInterface
    public void back() {
        activity.finish();
    }

    @JavascriptInterface
    public void checkNewVersion() {
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            AppContextHolder.checkUpdate(mainActivity, new UpdateListener(mainActivity, false));
        } else if (activity instanceof CJOAMainActivity) {
            CJOAMainActivity cjoaMainActivity = (CJOAMainActivity) activity;
            AppContextHolder.checkUpdate(cjoaMainActivity, new CjoaUpdateListener(cjoaMainActivity, false));
        } else {
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void download(String urls, String filename) {
        // Hops to the UI thread because the dialog must be created and shown there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setStyle(ProgressDialog.Style.PIE_DETERMINATE);
                progressDialog.setLabel("下载中...");
                progressDialog.show();
                long startTime = System.currentTimeMillis();

                // Request setup moves to a new thread so the UI thread is not held; the enqueued
                // call then runs on OkHttp's own threads.
                new Thread(() -> {
                    DownloadManager downloadManager = new DownloadManager();
                    // The page's urls argument is appended as-is to the base download URL, so it
                    // must already be the remaining path or query text.
                    String downloadFileUrl = ApiUrls.downloadFileUrl() + urls;
                    String savePath = ApkIntentUtils.getSavePath();
                    Log.e("filePath", savePath);
                    File file = new File(savePath);
                    Log.d("AndroidJavaScript", "file.exists():" + file.exists());
                    // Creates the save directory, and any missing parents, before the download
                    // writes into it.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 构建请求
                    DownloadCallback callback1 = new DownloadCallback(activity, progressDialog, startTime);
                    Request.Builder builder = new Request.Builder();
                    builder.url(downloadFileUrl);
                    // Asking for identity encoding stops OkHttp from adding transparent gzip, so
                    // the body bytes match the size the server reports.
                    builder.header("Accept-Encoding", "identity");
                    Request request = builder.build();
                    Call call = downloadManager.client.newCall(request);

                    // The download package has a class with the same simple name, so the full name
                    // is needed here.
                    app.download.DownloadCallback callback = new app.download.DownloadCallback(downloadManager, callback1, downloadFileUrl, savePath);
                    call.enqueue(callback);
                }).start();
            }
        });

    }

    /**
     * 附件下载
     */
    @JavascriptInterface
    public void download11(String id, String fileName) {
        // Unlike download, this builds everything directly on the calling thread and appends an id
        // rather than a path to the base URL.
        MultiThreadDownloader downloader = new MultiThreadDownloader();
        String downloadFileUrl = ApiUrls.downloadFileUrl();
        String savePath = ApkIntentUtils.getSavePath();
        long startTime = System.currentTimeMillis();
        Log.e("AndroidJavaScript", "调用文件下载：id=" + id + "   fileName=  " + fileName);
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setStyle(ProgressDialog.Style.PIE_DETERMINATE);
        progressDialog.setLabel("下载中...");
        // A maximum of 100 makes the values passed to setProgress percentages, e.g. 45 fills 45%
        // of the pie.
        progressDialog.maxProgress = 100;
        progressDialog.show();
        MultiThreadDownloader.DownloadCallback callback = new MultiThreadDownloader.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                Log.e("AndroidJavaScript", "进度：" + progress);
                progressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(String filePath) {
                // The File is built from the undecoded path, so the existence check and the opened
                // file use the original name; decoding below only changes the log line.
                File file = new File(filePath);
                try {
                    // A failed decode is ignored and the raw path is logged instead.
                    filePath = URLDecoder.decode(filePath, "UTF8");
                } catch (Exception e) {
                }
                Log.e("AndroidJavaScript", "下载完成：" + filePath + "   下载用时：" + (System.currentTimeMillis() - startTime) + "毫秒");
                progressDialog.dismiss();
                if (!file.exists()) {
                    Toast.makeText(activity, "文件下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens the finished file with a matching app, or shows a toast when no installed
                // app can handle the intent.
                Intent installIntent = ApkIntentUtils.getFileIntent(file);
                if (ApkIntentUtils.isIntentAvailable(activity, installIntent)) {
                    activity.startActivity(installIntent);
                } else {
                    Toast.makeText(activity, R.string.noSuchApkOpenFile, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e("AndroidJavaScript", "下载失败：" + errorMsg);
                progressDialog.dismiss();
            }
        };

        Log.e(downloader.tag, "downloadFile方法：" + downloadFileUrl + id + "   savePath=  " + savePath);
        Request.Builder builder = new Request.Builder();
        builder.url(downloadFileUrl + id);
        builder.header("Accept-Encoding", "identity");
        Request request = builder.build();
        Call call = downloader.client.newCall(request);
        // The response goes to RangeResponseCallback with the downloader, callback, full URL and
        // save path, and the anonymous callback above receives its progress, success and failure.
        RangeResponseCallback responseCallback = new RangeResponseCallback(downloader, callback,
                downloadFileUrl + id,
                savePath);
        call.enqueue(responseCallback);
    }

    @JavascriptInterface
    public void nextPage(String json) {
        // A null payload is dropped before it reaches the listener.
        if (json == null) {
            return;
        }
        if (nextListener != null) {
            nextListener.onNextPage(json);
        }
    }

    @JavascriptInterface
    public void prePage() {
        if (backListener != null) {
            backListener.onBackPage();
        }
    }

    @JavascriptInterface
    public void tel(String phone) {
        // The number is placed after "tel:" unencoded; ACTION_DIAL only fills in the dialer and
        // does not place the call, and NEW_TASK lets it start from any context.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void toLogin() {
        // Throws ClassCastException unless the bound activity is an AppCompatActivity, whose
        // fragment manager the dialog needs.
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        MessageDialog dialog = MessageDialog.newInstance("温馨提示", "您确定要退出登录吗？", "取消", "退出");
        dialog.listener = new MessageDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // These four values are read before the store is cleared and written back
                // afterwards, so logging out wipes tokens and user data but keeps cid, username,
                // remember-me and the policy consent.
                final String cid = AppPrefs.getString("cid");
                final String username = AppPrefs.getString("username");
                final boolean rememberMe = AppPrefs.get("remember_me", false);
                final boolean isAgreePolicy = AppPrefs.get("isAgreePolicy", false);
                AppPrefs.sharedPrefs.edit().clear().apply();
                AppPrefs.put("cid", cid);
                AppPrefs.put("username", username);
                AppPrefs.put("remember_me", rememberMe);
                AppPrefs.put("isAgreePolicy", isAgreePolicy);
                // Opens the login screen and finishes the current one, so back does not return to
                // the logged-in page.
                Intent intent = new Intent(activity, LoginCJOAActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.show(appCompatActivity.getSupportFragmentManager(), "退出登录");
    }

    @JavascriptInterface
    public void toast(final String message) {
        // Toasts must be shown from the UI thread, not the JavaScript thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void openPage(String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        // Relative paths get the production API base prepended, e.g. "/news/1" becomes prodApiUrl
        // + "/news/1"; URLs starting with http or https pass unchanged.
        if (!url.startsWith("http")) {
            url = ApiUrls.prodApiUrl + url;
        }
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public String getCurrentVersion() {
        // Returned when the package lookup throws.
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @JavascriptInterface
    public String getToken() {
        String token = AppPrefs.getString("token");
        return token;
    }

    @JavascriptInterface
    public String getHzToken() {
        return AppPrefs.getString("hzToken");
    }

    @JavascriptInterface
    public String getUserInfo() {
        String data = AppPrefs.getString("userInfo");
        return data;
    }

    @JavascriptInterface
    public String getUserid() {
        return "";
    }

    @JavascriptInterface
    public String getDepart() {
        String data = AppPrefs.getString("depart");
        return data;
    }

    @JavascriptInterface
    public void saveCacheData(final String key, final String data) {
        AppPrefs.put(key, data);
    }

    @JavascriptInterface
    public String getCacheData(final String key) {
        return AppPrefs.getString(key);
    }

    @JavascriptInterface
    public boolean setBadgeNum(int count) {
        // Uses the application instance rather than the activity, and reports true whatever the
        // push call does.
        PushManager.getInstance().setBadgeNum(MyApp.instance, count);
        return true;
    }

    @JavascriptInterface
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(activity);
    }

    @JavascriptInterface
    public int clearCache() {
        // Deletes the two WebView database files and everything under the fixed app cache
        // directory, then always reports 1.
        activity.deleteDatabase("webview.db");
        activity.deleteDatabase("webviewCache.db");
        CommonUtils.deleteFileOrDir(new File("/data/data/com.sylanor.hbgk_app/cache"));
        return 1;
    }


    /**
     * Empty marker interfaces; the constructor only checks for them and casts to them.
     */
    public interface ActivityMarkerE {
    }

    public interface ActivityMarkerH {
    }

    /**
     * Implemented by activities that handle nextPage; receives the page's JSON string unchanged.
     */
    public interface NextPageListener {
        public void onNextPage(String id);
    }

    /**
     * Implemented by activities that handle prePage.
     */
    public interface BackPageListener {
        public void onBackPage();
    }

}

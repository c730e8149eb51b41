package app.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import c.b.k.m.e_2;
import c.l.d.p;

import com.huawei.hms.framework.common.NetworkUtil;
import com.igexin.sdk.PushManager;
import com.sylanor.cjoa_app.R;
import com.sylanor.hbgk_app.MyApp;
import com.sylanor.hbgk_app.activity.CJOAMainActivity;
import com.sylanor.hbgk_app.activity.LoginCJOAActivity;
import com.sylanor.hbgk_app.activity.MainActivity;
import com.sylanor.hbgk_app.activity.WebViewActivity;

import d.b.a.a.a;
import app.config2.ApiUrls;
import app.dialog.MessageDialog;
import app.download.DownloadManager;
import app.download.MultiThreadDownloader;
import app.download.RangeResponseCallback;
import app.ui.login.CjoaUpdateListener;
import app.ui.login.UpdateListener;

import h.g0;
import h.h0;

import java.io.File;
import java.net.URLDecoder;
import java.util.concurrent.Executors;

public class JsBridge {

    public static Activity activity;
    public BackPageListener backListener;
    public NextPageListener nextListener;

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
            d.h.a.h_2.a(mainActivity, new UpdateListener(mainActivity, false));
        } else if (activity instanceof CJOAMainActivity) {
            CJOAMainActivity cjoaMainActivity = (CJOAMainActivity) activity;
            d.h.a.h_2.a(cjoaMainActivity, new CjoaUpdateListener(cjoaMainActivity, false));
        } else {
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void download(String urls, String filename) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                d.g.a.g_2 progressDialog = new d.g.a.g_2(activity);
                progressDialog.a(d.g.a.g_2.c_2.PIE_DETERMINATE);
                progressDialog.a("下载中...");
                progressDialog.c();
                long startTime = System.currentTimeMillis();

                Executors.newSingleThreadExecutor().execute(() -> {
                    DownloadManager downloadManager = new DownloadManager();
                    String downloadFileUrl = ApiUrls.downloadFileUrl + urls;
                    String savePath = ApkIntentUtils.getSavePath();
                    Log.e("filePath", savePath);
                    File file = new File(savePath);
                    Log.d("AndroidJavaScript", "file.exists():" + file.exists());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 构建请求
                    DownloadCallback callback1 = new DownloadCallback(this, progressDialog, startTime);
                    h0.a builder = new h0.a();
                    builder.a(downloadFileUrl);
                    builder.a("Accept-Encoding", "identity");
                    h0 request = builder.a();
                    h.j_2 call = downloadManager.client.a(request);

                    app.download.DownloadCallback callback = new app.download.DownloadCallback(downloadManager, callback1, downloadFileUrl, savePath);
                    ((g0) call).a(callback);
                });
            }
        });

    }

    /**
     * 附件下载
     */
    @JavascriptInterface
    public void download11(String id, String fileName) {
        MultiThreadDownloader downloader = new MultiThreadDownloader();
        String downloadFileUrl = ApiUrls.downloadFileUrl;
        String savePath = ApkIntentUtils.getSavePath();
        long startTime = System.currentTimeMillis();
        Log.e("AndroidJavaScript", "调用文件下载：id=" + id + "   fileName=  " + fileName);
        d.g.a.g_2 progressDialog = new d.g.a.g_2(activity);
        progressDialog.a(d.g.a.g_2.c_2.PIE_DETERMINATE);
        progressDialog.a("下载中...");
        progressDialog.g = 100;
        progressDialog.c();
        MultiThreadDownloader.DownloadListener callback = new MultiThreadDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                Log.e("AndroidJavaScript", "进度：" + progress);
                progressDialog.a(progress);
            }

            @Override
            public void onSuccess(String filePath) {
                try {
                    filePath = URLDecoder.decode(filePath, "UTF8");
                } catch (Exception e) {
                }
                Log.e("AndroidJavaScript", "下载完成：" + filePath + "   下载用时：" + (System.currentTimeMillis() - startTime) + "毫秒");
                progressDialog.a();
                File file = new File(filePath);
                if (!file.exists()) {
                    Toast.makeText(activity, "文件下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent installIntent = ApkIntentUtils.createInstallIntent(file);
                if (ApkIntentUtils.canOpenIntent(activity, installIntent)) {
                    activity.startActivity(installIntent);
                } else {
                    Toast.makeText(activity, R.string.noSuchApkOpenFile, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e("AndroidJavaScript", "下载失败：" + errorMsg);
                progressDialog.a();
            }
        };

        Log.e(downloader.tag, "downloadFile方法：https://downloads.example/%E8%9C%9C%E8%9C%82%E5%A5%97%E8%A3%85%E7%BA%BF%E4%B8%8A%E8%B5%84%E6%96%99%E6%B1%87%E6%80%BB%EF%BC%88PRO%E7%89%88%EF%BC%89.zip   savePath=  " + savePath);
        h0.a builder = new h0.a();
        builder.a("https://downloads.example/%E8%9C%9C%E8%9C%82%E5%A5%97%E8%A3%85%E7%BA%BF%E4%B8%8A%E8%B5%84%E6%96%99%E6%B1%87%E6%80%BB%EF%BC%88PRO%E7%89%88%EF%BC%89.zip");
        builder.a("Accept-Encoding", "identity");
        h0 request = builder.a();
        h.j_2 call = downloader.client.a(request);
        RangeResponseCallback responseCallback = new RangeResponseCallback(downloader, callback,
                "https://downloads.example/%E8%9C%9C%E8%9C%82%E5%A5%97%E8%A3%85%E7%BA%BF%E4%B8%8A%E8%B5%84%E6%96%99%E6%B1%87%E6%80%BB%EF%BC%88PRO%E7%89%88%EF%BC%89.zip",
                savePath);
        ((g0) call).a(responseCallback);
    }

    @JavascriptInterface
    public void nextPage(String json) {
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
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void toLogin() {
        p appCompatActivity = (c.b.k.j_2) activity;
        MessageDialog dialog = MessageDialog.newInstance("温馨提示", "您确定要退出登录吗？", "取消", "退出");
        dialog.listener = new MessageDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                final String cid = e_2.f("cid");
                final String username = e_2.f("username");
                final String password = e_2.f("password");
                final boolean rememberMe = e_2.a("remember_me", false);
                final boolean isAgreePolicy = e_2.a("isAgreePolicy", false);
                e_2.u.edit().clear().apply();
                e_2.f("cid", cid);
                e_2.f("username", username);
                e_2.a("remember_me", Boolean.valueOf(rememberMe));
                e_2.a("isAgreePolicy", Boolean.valueOf(isAgreePolicy));
                Intent intent2 = new Intent(activity, LoginCJOAActivity.class);
                activity.startActivity(intent2);
                activity.finish();
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.a(appCompatActivity.k(), "退出登录");
    }

    @JavascriptInterface
    public void toast(final String message) {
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
        if (!url.startsWith("http")) {
            url = ApiUrls.prodApiUrl + url;
        }
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public String getCurrentVersion() {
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
        String token = (String) e_2.f("token");
        return token;
    }

    @JavascriptInterface
    public String getHzToken() {
        return (String) e_2.f("hzToken");
    }

    @JavascriptInterface
    public String getUserInfo() {
        String data = (String) e_2.f("userInfo");
        return data;
    }

    @JavascriptInterface
    public String getUserid() {
        return "";
    }

    @JavascriptInterface
    public String getDepart() {
        String data = (String) e_2.f("depart");
        return data;
    }

    @JavascriptInterface
    public void saveCacheData(final String key, final String data) {
        e_2.a(key, (Object) data);
    }

    @JavascriptInterface
    public String getCacheData(final String key) {
        return e_2.f(key);
    }

    @JavascriptInterface
    public boolean setBadgeNum(int count) {
        PushManager.getInstance().setBadgeNum(MyApp.instance, count);
        return true;
    }

    @JavascriptInterface
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(activity);
    }

    @JavascriptInterface
    public int clearCache() {
        activity.deleteDatabase("webview.db");
        activity.deleteDatabase("webviewCache.db");
        a.a("/data/data/com.sylanor.hbgk_app/cache");
        return 1;
    }


    public interface ActivityMarkerE {
    }

    public interface ActivityMarkerH {
    }

    public interface NextPageListener {
        public void onNextPage(String id);
    }

    public interface BackPageListener {
        public void onBackPage();
    }

}

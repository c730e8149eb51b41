/*
 * Hosts the app's main web page in a WebViewFragment and handles the activity-level work around
 * it. initView places the fragment with ApiUrls.appBaseUrl, and back presses go to that fragment.
 * onCreate starts an update check through UpdateListener, offers to open notification settings and
 * requests storage and camera permissions. onActivityResult completes a pending web file chooser
 * held in WebChromeHandler.filePathCallback. Static helpers let callback classes reach the toast,
 * the loading dialog and the APK download through ApkDownloadCallback.
 */
package com.sylanor.hbgk_app.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.common_lib.base.BaseViewModel;
import com.igexin.sdk.PushManager;
import com.sylanor.cjoa_app.R;

import app.permission.Permission;
import app.res.prefs.AppPrefs;
import app.ui.base.BaseActivity;
import app.util.CommonUtils;
import app.util.ProgressDialog;
import app.ui.login.WebViewFragment;
import app.databinding.MainFrameBindingBase;
import app.jsbridge.ApkIntentUtils;
import app.bridge.web.WebChromeHandler;
import app.ui.login.UpdateListener;
import app.ui.login.ApkDownloadCallback;
import app.config.ApiUrls;
import app.dialog.MessageDialog;
import app.download.DownloadUtil;
import app.update.sdk.AppContextHolder;
import app.bean.UpdateInfo;
import io.reactivex.functions.Consumer;

import java.io.File;

public class MainActivity extends BaseActivity<BaseViewModel, MainFrameBindingBase> {


    public String tag = "MainActivity";
    public WebViewFragment webViewFragment;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("Main------------------------------------->onActivityResult");
        // Request code 100 answers the file chooser, and with no pending callback the result is
        // dropped. A missing Intent is replaced by one holding the Uri from
        // CommonUtils.getFirstTempPicture, so parseResult can still return it on RESULT_OK. Any
        // other result code makes parseResult return null.
        if (requestCode == 100) {
            if (WebChromeHandler.filePathCallback == null) return;
            if (data == null) {
                data = new Intent();
                data.setData(CommonUtils.getFirstTempPicture(this));

            }
            WebChromeHandler.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared after one delivery, so a later result cannot answer the same callback a
            // second time.
            WebChromeHandler.filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Delegates all back handling to the fragment, so webViewFragment must already be set by
        // initView.
        webViewFragment.onBackPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showContent();
        hideToolbar();
        Log.d("MainActivity", AppPrefs.getString("userInfo"));
        // Runs the update check each time this activity is created, reporting to UpdateListener.
        AppContextHolder.checkUpdate(this, new UpdateListener(this, true));

        //获取通知权限
        if (!PushManager.getInstance().areNotificationsEnabled(getApplicationContext())) {
            MessageDialog dialog = MessageDialog.newInstance("提示", "为及时接收到通知消息，需要打开通知权限", "取消", "打开");
            dialog.listener = new MessageDialog.DialogActionListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    PushManager.getInstance().openNotification(getApplicationContext());
                }
            };
            dialog.show(getSupportFragmentManager(), "通知权限");
        }
        //请求相机和写入外部存储权限
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // 用户已经同意该权限
                    Log.d(tag, permission.name + " is granted.");
                } else if (permission.shouldShowRationale) {
                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                    Log.d(tag, permission.name + " is denied. More info should be provided.");
                } else {
                    // 用户拒绝了该权限，并且选中『不再询问』
                    Log.d(tag, permission.name + " is denied.");
                }
            }
        });
    }

    @Override
    public void initView() {
        // The start page travels to the fragment as the "url" argument. commit schedules the add
        // rather than performing it immediately.
        String url = ApiUrls.appBaseUrl;
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        webViewFragment = fragment;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_main, webViewFragment, null);

        transaction.show(webViewFragment);
        transaction.commit();

    }

    // 供外部回调类调用
    public static void showToastPrimary(MainActivity activity, String msg) {
        activity.showToast(msg);
    }

    public static void showToastSecondary(MainActivity activity, String msg) {
        activity.showToast(msg);
    }

    /**
     * These loading-dialog getters, like the toast helpers above, all reach the same member of the
     * given activity: loadingDialog or showToast.
     */
    public static ProgressDialog getLoadingDialogPrimary(MainActivity activity) {
        return activity.loadingDialog;
    }

    public static ProgressDialog getLoadingDialogSecondary(MainActivity activity) {
        return activity.loadingDialog;
    }

    public static ProgressDialog getLoadingDialogTertiary(MainActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Creates the APK directory when it is missing and shows the loading dialog. It then downloads
     * updateInfo.downloadUrl there as newApk.apk, with ApkDownloadCallback receiving the activity
     * and the result.
     */
    public static void downloadApk(MainActivity activity, UpdateInfo updateInfo) {
        String rootDir = ApkIntentUtils.getApkDir();
        File file = new File(rootDir);
        Log.d("AndroidJavaScript", new StringBuilder("file.exists():").append(file.exists()).toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.e("AndroidJavaScript", rootDir);
        Log.e("AndroidJavaScript", updateInfo.downloadUrl);
        // Shown before the download begins; nothing in this method hides it again.
        activity.loadingDialog.show();
        DownloadUtil.getInstance().download(updateInfo.downloadUrl,
                rootDir, "newApk.apk", new ApkDownloadCallback(activity));
    }
}

/*
 * Handles WebView browser events for one activity. It drives the load progress bar, routes
 * geolocation prompts through PermissionHelper and asks the user before granting camera or
 * microphone to a page. It also posts each new page URL on LiveEventBus and opens camera or file
 * pickers for file inputs. During a pick, the page's ValueCallback waits in the static
 * filePathCallback while the picker activity runs under request code 100. Camera captures write to
 * a fresh file in the cache folder named by pic_temp_path.
 */
package app.bridge.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.bridge.media.PermissionHelper;
import app.bridge.media.PermissionHelper.PermissionCallback;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.CommonUtils;

import com.sylanor.cjoa_app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WebChromeHandler extends WebChromeClient {
    public Activity activity;
    public ProgressBar progressBar;
    public WebChromeHandler(Activity activity, ProgressBar progressBar){
        this.activity = activity;
        this.progressBar = progressBar;
    }
    @Override
    public void onProgressChanged(final WebView view, int progress) {
        // The bar is hidden once loading reaches 100, and nothing here makes it visible again for
        // later pages.
        if (progressBar != null) {
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(progress);
            }
        }
        super.onProgressChanged(view, progress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        //定位授权回调
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                // A denial or any request code other than 22 refuses the origin; the false third
                // argument keeps the browser from remembering the answer.
                if (requestCode == 22 && ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {
                    callback.invoke(origin, true, false);
                } else {
                    callback.invoke(origin, false, false);
                    Toast.makeText(activity, "没有获取位置权限，无法完成操作。", Toast.LENGTH_LONG).show();
                }
            }
        };
        // When location is already granted, the callback runs before this call returns and the
        // origin is allowed at once.
        permissionHelper.requestPermissions(activity,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},22, permissionCallback);

    }

    @SuppressLint("NewApi")
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // The dialog grants every resource the page asked for, or none; backing out counts as
        // refusal, so the request is always answered.
        final String[] resources = request.getResources();
        new AlertDialog.Builder(activity)
            .setMessage(request.getOrigin() + " 请求使用摄像头或麦克风，是否允许？")
            .setPositiveButton("允许", (dialog, which) -> request.grant(resources))
            .setNegativeButton("拒绝", (dialog, which) -> request.deny())
            .setOnCancelListener(dialog -> request.deny())
            .show();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Log.e("aaaa", view.getUrl());
        // Error pages with this not-found title are skipped, so listeners only receive URLs of
        // pages that loaded.
        if ("找不到网页".equals(title)) {
            return;
        }
        LiveEventBus.get("onReceivedTitle").post(view.getUrl());
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * Gives the camera a place to write its photo: a file named by the current time in the temp
     * folder, exposed through the app's FileProvider on Android 7 and later and as a plain file
     * URI before that.
     */
    public final Uri createCaptureUri(Intent intent) {
        // hh is the 12-hour clock, so photos at 14:05:09 and 02:05:09 on the same day both get the
        // time part 020509.
        String name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        {
            // Every call first empties the temp folder, so an earlier capture is deleted when the
            // next picker opens.
            final File file = new File(CommonUtils.getCacheDirPath(activity) + activity.getString(R.string.pic_temp_path));
            if (file.isDirectory()) {
                File[] old_files = file.listFiles();
                for (int index = 0; index < old_files.length; index++) {
                    old_files[index].delete();
                }
            }
        }
        {
            File file = new File(CommonUtils.getCacheDirPath(activity) + activity.getString(R.string.pic_temp_path));
            // The folder is created if missing; a failure is only logged, and a URI is still
            // returned.
            if (!file.exists() && !file.mkdirs()) {
                Log.w("WebChromeClientImpl", file.getAbsolutePath() + " is not exists!");
            }
        }
        final File file = new File(CommonUtils.getCacheDirPath(activity) + activity.getString(R.string.pic_temp_path), name);
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= 24) {//android7.0以及以上版本
            // The authority is the package name plus .FileProvider, which FileProvider requires to
            // match the declared provider; the flag grants read access on the URI to the receiving
            // app.
            contentUri = FileProvider.getUriForFile(activity, activity.getApplication().getPackageName() + ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(file);
        }

        return contentUri;
    }

    public static ValueCallback<Uri[]> filePathCallback = null;

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Every chooser callback has to be answered, so one still pending from an earlier chooser
        // gets null before the new one is stored.
        if (WebChromeHandler.filePathCallback != null) {
            WebChromeHandler.filePathCallback.onReceiveValue(null);
            WebChromeHandler.filePathCallback = null;
        }
        WebChromeHandler.filePathCallback = filePathCallback;
        Intent intent = null;
        // When capture is requested, a first accept type containing video opens the video
        // recorder; anything else, including no types, opens the photo camera with an output file.
        if (fileChooserParams.isCaptureEnabled()) {
            String[] types = fileChooserParams.getAcceptTypes();
            if (types.length > 0 && types[0].contains("video")) {
                intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
            } else {//不需要限定类型或者是只获取图片
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri contentUri = createCaptureUri(intent);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            }
        } else {
            String[] types = fileChooserParams.getAcceptTypes();
            // For image inputs without capture, gallery selection comes first, followed by one
            // entry per camera app, each with its own output file.
            if(types.length>0 && types[0].contains("image")) {
                ArrayList<Intent> cameraIntents = new ArrayList<Intent>();
                Intent captureIntent = new Intent(Intent.ACTION_GET_CONTENT);
                captureIntent.setType("image/*");

                cameraIntents.add(captureIntent);
                final Intent camera_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // For each app that answers the image capture action, a copy of the intent is
                // pinned to that app's component so the chooser lists it separately.
                final List<ResolveInfo> camList = activity.getPackageManager().queryIntentActivities(camera_photo, 0);
                for(final ResolveInfo re : camList) {
                    String appName = re.activityInfo.packageName;//应用包名
                    Intent i = new Intent(camera_photo);
                    i.setComponent(new ComponentName(re.activityInfo.packageName, re.activityInfo.name));
                    i.setPackage(appName);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, this.createCaptureUri(i));
                    cameraIntents.add(i);

                }
                // The list always holds at least the gallery intent, which becomes the chooser's
                // main target while the cameras are added as extra initial choices.
                if(!cameraIntents.isEmpty()) {
                    intent = cameraIntents.remove(0);
                    intent = Intent.createChooser(intent, "选择操作");
                    // Add the camera options.
                    if(!cameraIntents.isEmpty()) {
                        intent.putExtra(
                            Intent.EXTRA_INITIAL_INTENTS,
                            cameraIntents.toArray(new Parcelable[] {})
                        );
                    }
                }
            }else{
                // Other accept types use the WebView's own chooser intent.
                intent = fileChooserParams.createIntent();
            }
        }
        try {
            // The picker result goes to the activity with request code 100, while the page's
            // callback waits in filePathCallback.
            activity.startActivityForResult(intent, 100);
        } catch (final ActivityNotFoundException e) {
            WebChromeHandler.filePathCallback = null;
            Toast.makeText(activity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}

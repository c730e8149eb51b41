/*
 * Connects web page messages to native features. The page calls JsInterface.event with a JSON
 * string, which is posted to a main-looper Handler so that dispatchMessage runs on the UI thread.
 * There, the type field selects permission requests, audio recording and upload, voice playback,
 * ring sounds, file download, login storage or WebView control. Answers go back to the page
 * through CommonUtils.sendPermissionResult or by loading javascript: URLs into the static webView.
 * The static appContext must hold the hosting Activity before any message arrives, because several
 * branches cast it.
 */
package app.bridge.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import app.bridge.media.AudioRecorder;
import app.bridge.media.FileDownloadCallback;
import app.bridge.media.MediaBridge;
import app.bridge.media.PermissionHelper;
import app.bridge.media.PermissionHelper.PermissionCallback;
import app.bridge.media.WebConfig;

import app.util.CommonUtils;

import com.sylanor.cjoa_app.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("HandlerLeak")
public class JsBridge {
    public static WebView webView = null;
    /**
     * Malformed JSON, a missing type or any exception thrown by a branch is printed and dropped,
     * so one bad message does not stop later ones.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject json = new JSONObject((String)msg.obj);
                JsBridge.dispatchMessage(json.getString("type"),json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public static Context appContext = null;
    public static class JsInterface {
        /**
         * WebView calls this on its JavaScript thread rather than the UI thread, which is why the
         * string is handed to the main-looper handler.
         */
        @JavascriptInterface
        public void event(final String param) {
            System.out.println("--------------------------------->param = " + param);
            Message message = new Message();
            message.obj = param;
            handler.sendMessage(message);
        }
    }

    /**
     * The type checks are separate ifs rather than else-ifs, but each type string matches at most
     * one of them.
     */
    public static void dispatchMessage(final String type, final JSONObject json) throws JSONException {
        Log.i("WebInterfaceHelper", "--------------------------------->type = " + type + json.toString());
        if(type.equals("requestPermission")){
            final String name = json.getString("name");
            final String data = json.getString("data");
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            Activity activity = (Activity) appContext;
            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                    // Only the first result is checked, so for video the camera answer alone
                    // decides success or error.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        CommonUtils.sendPermissionResult(name, "success", data);
                    }else{
                        CommonUtils.sendPermissionResult(name, "error", data);
                    }
                }
            };
            // the page's permission name selects the permissions and the request code
            switch (name) {
                case "camera":
                    permissionHelper.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 20, callback);
                    break;
                case "media":
                    permissionHelper.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 19, callback);
                    break;
                case "video":
                    permissionHelper.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 21, callback);
                    break;
                case "contact":
                    permissionHelper.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 18, callback);
                    break;
                case "location":
                    permissionHelper.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 22, callback);
                    break;
                default:
                    permissionHelper.requestStoragePermissions(activity, callback);
                    break;
            }
        }
        if (type.equals("startRecording")) {
            // This uses the same code 19 as media requests, so the two share one pending slot in
            // PermissionHelper.
            PermissionHelper.getInstance().requestPermissions((Activity) appContext, new String[]{Manifest.permission.RECORD_AUDIO}, 19, new PermissionCallback() {
                @Override
                public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            final String token = json.getString("token");
                            AudioRecorder.appContext = appContext;
                            // A recording still running is stopped and released first; otherwise
                            // startRecording would keep the old recorder and file.
                            AudioRecorder.InstanceHolder.instance.stopRecording();
                            AudioRecorder.appContext = appContext;
                            AudioRecorder.InstanceHolder.instance.startRecording(token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(appContext, "没有录音权限，无法完成操作。", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
        if (type.equals("cancelRecording")) {
            AudioRecorder.appContext = appContext;
            AudioRecorder.InstanceHolder.instance.stopRecording();
        }
        if (type.equals("overRecording") || type.equals("overGroupRecording")) {
            final String baseUrl = CommonUtils.serverUrl;
            final String paramFormat = "/files.lua?a=v2";
            StringBuilder postUrlBuilder = new StringBuilder();
            // String.format with no arguments returns the joined text unchanged, as long as
            // serverUrl holds no % sign.
            final String POST_URL = String.format(postUrlBuilder.append(baseUrl).append(paramFormat).toString());
            AudioRecorder.appContext = appContext;
            AudioRecorder audioRecorder = AudioRecorder.InstanceHolder.instance;
            TaggedUploadCallback uploadCallback = new TaggedUploadCallback(type);
            // stops the recording and uploads it when a file was recorded
            try {
                // MediaRecorder.stop throws when no audio was captured, so a very short press ends
                // in the catch with the too-short toast; the upload runs only after a successful
                // stop.
                if (audioRecorder.recorder != null) {
                    audioRecorder.recorder.stop();
                    audioRecorder.recorder.release();
                    audioRecorder.recorder = null;
                    if (audioRecorder.audioFile != null) {
                        audioRecorder.uploadRecording(POST_URL, uploadCallback);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (audioRecorder.recorder != null) {
                    audioRecorder.recorder.release();
                }
                audioRecorder.recorder = null;
                Toast.makeText(AudioRecorder.appContext, "说话时间太短", Toast.LENGTH_SHORT).show();
            }
        }

        if (type.equals("startAudio") || type.equals("startGroupAudio")) {
            String url = json.getString("url");
            // A url starting with http, including https, is used as is; any other is appended to
            // serverUrl, so /v/1.amr becomes serverUrl followed by /v/1.amr.
            if (!url.startsWith("http")) {
                final String baseUrl = CommonUtils.serverUrl;
                final String paramFormat = "%s";
                StringBuilder builder = new StringBuilder();
                url= String.format(builder.append(baseUrl).append(paramFormat).toString(),url);
            }
            AudioRecorder.appContext = appContext;
            final AudioRecorder audioRecorder = AudioRecorder.InstanceHolder.instance;
            final AudioRecorder.PlaybackCallback playbackCallback = new AudioRecorder.PlaybackCallback() {
                @Override
                public void onFinished(boolean success) {
                    if (type.equals("startAudio")) {
                        if (webView != null) webView.loadUrl("javascript:endAudio()");
                    }
                    else if (type.equals("startGroupAudio")) {
                        if (webView != null) webView.loadUrl("javascript:endAudio()");
                    }
                }
            };
            System.out.println("---------------------------------->url = " + url);
            try {
                // A clip that is still playing is stopped, and the page is told through
                // startAnother before the new clip starts.
                if (audioRecorder.player.isPlaying()) {
                    audioRecorder.player.stop();
                    audioRecorder.player.reset();
                    if (webView != null) webView.loadUrl("javascript:startAnother()");
                }
                // reset brings the player to idle so setDataSource is accepted; playback starts in
                // the prepared listener once the async prepare ends.
                audioRecorder.player.reset();
                audioRecorder.player.setDataSource(url);
                audioRecorder.player.setOnCompletionListener(mediaPlayer -> audioRecorder.onPlaybackComplete(playbackCallback, mediaPlayer));
                audioRecorder.player.setOnPreparedListener(mediaPlayer -> mediaPlayer.start());
                audioRecorder.player.prepareAsync();
            } catch (IOException e) {
                playbackCallback.onFinished(false);
                e.printStackTrace();
            }
        }
        if (type.equals("stopAudio")) {
            AudioRecorder.appContext = appContext;
            AudioRecorder audioRecorder = AudioRecorder.InstanceHolder.instance;
            if (audioRecorder.player.isPlaying()) {
                audioRecorder.player.stop();
                audioRecorder.player.reset();
            }
            audioRecorder.player.reset(); // also ends a stream still preparing
            if (webView != null) webView.loadUrl("javascript:endAudio()");
        }
        if (type.equals("wxlogin")) {
        }
        if(type.equals("bindWx")){
        }
        if(type.equals("msg_voice")){
            CommonUtils.playSound(appContext, R.raw.message, false);
        }
        if(type.equals("get_video_audio")){
            CommonUtils.playSound(appContext, R.raw.ring, true);
        }
        if(type.equals("start_self_audio")){
            CommonUtils.playSound(appContext, R.raw.call, true);
        }
        if(type.equals("stop_video_audio") || type.equals("stop_self_audio")){
            // Releasing and nulling the shared CommonUtils.mediaPlayer ends a ring or call sound;
            // when no sound was started, nothing happens.
            if(CommonUtils.mediaPlayer != null) {
                if (CommonUtils.mediaPlayer.isPlaying()) CommonUtils.mediaPlayer.stop();
                CommonUtils.mediaPlayer.release();
                CommonUtils.mediaPlayer = null;
            }
        }

        if(type.equals("scan")){
            PermissionHelper.getInstance().requestPermissions((Activity) appContext,new String[]{Manifest.permission.CAMERA}, 20, new PermissionCallback() {
                @Override
                public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                    // Only a denial is acted on here, with a toast.
                    if(!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        Toast.makeText(appContext,"没有摄像头权限，无法完成操作。",Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        if(type.equals("downFile")){
            final String url= json.getString("path");
            // holder is null, but bridge is a static field, so the access is resolved through the
            // type and reads MediaBridge.Holder.bridge without using the variable.
            MediaBridge.Holder holder = null;
            MediaBridge bridge = holder.bridge;
            RequestParams params = new RequestParams(url, null, null, null);
            // The page-given path is fetched with GET, and FileDownloadCallback opens the file or
            // reports the failure.
            x.http().request(HttpMethod.GET, params, new FileDownloadCallback(bridge, appContext));
        }
        if(type.equals("passTokenUmId") ){
            // The whole message is stored, so it must carry umid, token, sphone and sumname next
            // to type.
            WebConfig.saveLoginInfo(json);
        }
        if(type.equals("removeTokenUmId")){
            WebConfig.clearLoginInfo();
        }
        if(type.equals("doRestartLogin")){
            String content = WebConfig.getUmid();
            System.out.println("restartAppLogin-------------------------------------->content = " + content);
            if(webView!=null) {
                System.out.println("restartAppLogin---------------------->js = " + "javascript:restartAppLogin(" + JSONObject.quote(content) + ")");
                // JSONObject.quote wraps the umid in double quotes and escapes quotes and
                // backslashes, so it arrives as a single JavaScript string argument.
                webView.loadUrl("javascript:restartAppLogin(" + JSONObject.quote(content) + ")");
            }
        }

        if(type.equals("refreshApp")){ // 刷新app
            // This branch has no null check, so webView must be set before the page sends
            // refreshApp.
            webView.reload();
        }
        if(type.equals("debug")){
            // getBoolean throws when value is missing or cannot be read as a boolean, and the
            // handler then drops the message.
            boolean debug = json.getBoolean("value");
            WebView.setWebContentsDebuggingEnabled(debug);
        }
        if(type.equals("privacy_agreement")){
        }
    }
}

/*
 * Records microphone audio to AMR files, uploads the latest recording and owns the one MediaPlayer
 * used for voice clips, all through the shared InstanceHolder.instance. Callers set the static
 * appContext, call startRecording, and then stop the recorder before uploadRecording sends
 * audioFile with the stored token. The recorder field is null whenever nothing is recording, and
 * every start and stop path tests it.
 */
package app.bridge.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import app.util.CommonUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext = null;
    /**
     * The holder class is loaded on first access, so the single instance is created lazily and
     * only once.
     */
    public static class InstanceHolder{
        public static final AudioRecorder instance = new AudioRecorder();
    }
    public MediaRecorder recorder = null;
    public MediaPlayer player = new MediaPlayer();
    public File audioFile;
    public String token;
    /**
     * Does nothing while a recording runs, though the token is still replaced. Each new file is
     * named by System.currentTimeMillis(), so recordings started in different milliseconds never
     * share a file.
     */
    public void startRecording( String token){
        this.token = token;
        if(recorder == null){

            // appContext must be set before this call, since the sounds folder lives under its
            // files directory.
            File fileDir = new File(appContext.getFilesDir() , "sounds");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            this.audioFile = new File(fileDir, System.currentTimeMillis() +".amr");
            if(!this.audioFile.exists()){
                try {
                    this.audioFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Source, format, encoder and output file are set in this order before prepare, as
            // MediaRecorder requires.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(this.audioFile.getAbsolutePath());
            try {
                recorder.prepare();
                recorder.start();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * If stop throws, as MediaRecorder does when no audio was captured yet, the recorder is still
     * released and nulled so the next start builds a fresh one.
     */
    public void stopRecording(){
        try {if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        }catch (Exception e){
            if(recorder!=null){
                recorder.release();
            }
            recorder = null;
        }
    }

    /**
     * Sends audioFile as a single multipart field named filename0, with the Authorization header
     * set to the token from the last startRecording; the server answer is only logged.
     */
    public final void uploadRecording(String POST_URL,UploadCallback callback){
        //请求参数和请求头
        RequestParams params = new RequestParams(POST_URL, null, null, null);
        params.setMultipart(true);
        File file = this.audioFile;
        String name = "filename";
        int x = 0;
            String paramName = name + x + "";
            String contentType = "multipart/form-data"; // 上传文件类型
            params.addBodyParameter(paramName, file, contentType, null);

        params.addHeader("Authorization",token);
        org.xutils.x.http().post(
            params,new Callback.CommonCallback<String>(){
                @Override public void onSuccess(String result) {
                    Log.i("AudioRecorder", "upload result = " + result);
                }
                @Override public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("AudioRecorder", "upload failed", ex);
                }
                @Override public void onCancelled(Callback.CancelledException cex) {
                }
                @Override public void onFinished() {
                }
            }
        );
    }

    /**
     * Resetting returns the player to idle, the only state in which the next setDataSource is
     * accepted.
     */
    public void onPlaybackComplete(PlaybackCallback callback,MediaPlayer mediaPlayer){
        player.reset();
        if(callback!=null){
            callback.onFinished(true);
        }
    }

    public static interface UploadCallback{
    }
    public static interface PlaybackCallback{
        void onFinished(boolean success);
    }
}

package app.bridge.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import app.util.CommonUtils;

import j.b.b.g.a;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext = null;
    public static class InstanceHolder{
        public static final AudioRecorder instance = new AudioRecorder();
    }
    public MediaRecorder recorder = null;
    public MediaPlayer player = new MediaPlayer();
    public File audioFile;
    public String token;
    public void startRecording( String token){
        this.token = token;
        if(recorder == null){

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
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(this.audioFile.getAbsolutePath());
            try {
                recorder.prepare();
                recorder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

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

    public final void uploadRecording(String POST_URL,UploadCallback callback){
        //请求参数和请求头
        j.b.c.f_2 params = new j.b.c.f_2(POST_URL, null, null, null);
        params.c = true;
        File file = this.audioFile;
        String name = "filename";
        int x = 0;
            String paramName = name + x + "";
            String contentType = "multipart/form-data"; // 上传文件类型
            if (TextUtils.isEmpty(contentType) && TextUtils.isEmpty(null)) {
                params.h.add(new a(paramName, file));
            } else {
                params.h.add(new a(paramName, new j.b.c.k.a(file, contentType, null)));
            }

        params.e.add(new j.b.c.a.b("Authorization",token,false));
        // sets up the shared http agent when it is missing
        if (CommonUtils.pendingHandler == null) {
            j.b.c.b.a();
        }
        j.b.a httpAgent = CommonUtils.pendingHandler;
        ((j.b.c.b) httpAgent).a(
            j.b.c.c_2.POST,params,new j.b.b.c_2<String>(){
            }
        );
    }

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

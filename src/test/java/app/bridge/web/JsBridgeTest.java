/*
 * Drives the main activity's "android" JavaScript interface the way the page would, one JSON
 * message at a time. It checks what the activity does in response: the permission requests it
 * makes, the javascript: URLs it loads back into the WebView, toasts, media players, saved
 * preferences and started activities. setUp points the update check and the server URL at
 * TestServer before building the activity, then refuses its start-up permission request, so each
 * test begins with nothing granted. One shadow records the WebView debugging switch for every
 * test. Two more make MediaRecorder fail on stop or on start, and apply only to the tests that
 * name them.
 */
package app.bridge.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.*;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.webkit.WebView;

import com.sylanor.cjoa_app.R;
import com.sylanor.hbgk_app.TestServer;
import com.sylanor.hbgk_app.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.bridge.media.AudioRecorder;
import app.util.CommonUtils;

/** The page's "android" message bridge: android.event(json) as the page sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsBridgeTest.DebugShadowWebView.class)
public class JsBridgeTest {
    private CJOAMainActivity activity;
    private WebView webView;
    private String base;

    /** Keeps the WebView debugging switch, which Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class DebugShadowWebView extends ShadowWebView {
        /**
         * Stays null until the activity calls the switch, so an assert against false also proves
         * that the call was made.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    /** A platform recorder stopped before it received any audio: stop() throws. */
    @Implements(MediaRecorder.class)
    public static class TooShortMediaRecorder extends ShadowMediaRecorder {
        /**
         * Throwing from stop() reproduces a recording too short to finish; the test expects
         * AudioRecorder to release the recorder anyway.
         */
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed.");
        }
    }

    /** A microphone another app holds: start() fails. */
    @Implements(MediaRecorder.class)
    public static class BusyMediaRecorder extends ShadowMediaRecorder {
        /**
         * Throwing from start() means recording never begins; the test expects the recorder to be
         * let go rather than kept.
         */
        @Implementation
        @Override
        protected void start() {
            throw new IllegalStateException("start failed.");
        }
    }

    @Before
    public void setUp() throws Exception {
        base = TestServer.base();
        // Both URLs are static, so they are set before the activity is built and anything it
        // fetches at start-up goes to TestServer.
        CommonUtils.updateCheckUrl = base + "/apiv2/app/check";
        CommonUtils.serverUrl = base;
        activity = Robolectric.buildActivity(CJOAMainActivity.class).setup().get();
        CJOAMainActivityTest.answerPermissions(activity, -1, -1); // the start's storage and camera request
        webView = CJOAMainActivityTest.webView(activity);
    }

    @After
    public void tearDown() {
        // serverUrl is static and outlives the test, so it is set back to a fixed host after each
        // one.
        CommonUtils.serverUrl = "http://im.example";
    }

    /** android.event(JSON.stringify(message)); the message is written with ' for ". */
    private String send(String message) {
        ((JsBridge.JsInterface) shadowOf(webView).getJavascriptInterface("android")).event(message.replace('\'', '"'));
        // Running the main looper lets the work the bridge posted finish before returning. The
        // result is the last javascript: URL loaded, which may belong to an earlier message if
        // this one loaded none.
        ShadowLooper.idleMainLooper();
        return shadowOf(webView).getLastLoadedUrl();
    }

    private String answer(int... results) {
        // Answers the latest request with the given results (0 granted, -1 denied) and joins the
        // permissions it asked for. For example, answer(-1, -1) after a video request gives CAMERA
        // and RECORD_AUDIO joined by a comma.
        return String.join(",", CJOAMainActivityTest.answerPermissions(activity, results));
    }

    private int lastCode() {
        // Each permission name gets its own request code, so this code shows which name the bridge
        // asked for.
        return shadowOf(activity).getLastRequestedPermission().requestCode;
    }

    @Test
    public void requestPermissionAsksByNameAndAnswersThePage() {
        // Camera uses request code 20, video (camera plus microphone) uses 21, and any other name
        // asks for the storage pair under 17. The page then gets onPermissionResult(name, success
        // or error, data), with its data echoed back.
        send("{'type':'requestPermission','name':'camera','data':'home'}");
        assertEquals(20, lastCode());
        assertEquals(Manifest.permission.CAMERA, answer(0));
        assertEquals("javascript:onPermissionResult('camera','success','home')", shadowOf(webView).getLastLoadedUrl());
        send("{'type':'requestPermission','name':'video','data':'call'}");
        assertEquals(21, lastCode());
        // Refusing both permissions gives 'error' for the whole request.
        assertEquals(Manifest.permission.CAMERA + "," + Manifest.permission.RECORD_AUDIO, answer(-1, -1));
        assertEquals("javascript:onPermissionResult('video','error','call')", shadowOf(webView).getLastLoadedUrl());
        send("{'type':'requestPermission','name':'other','data':'x'}");
        assertEquals(17, lastCode());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE + "," + Manifest.permission.READ_EXTERNAL_STORAGE, answer(0, 0));
        assertEquals("javascript:onPermissionResult('other','success','x')", shadowOf(webView).getLastLoadedUrl());
        // storage granted: answered at once, with no request the system would refuse
        send("{'type':'requestPermission','name':'other','data':'y'}");
        assertEquals("javascript:onPermissionResult('other','success','y')", shadowOf(webView).getLastLoadedUrl());
        // No activity is started for a result in place of the request either.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void voiceIsRecordedAndUploadedToTheImServer() throws Exception {
        // The first start asks for the microphone, so the recorder is read only after answer(0)
        // grants it.
        send("{'type':'startRecording','token':'tok-voice'}");
        assertEquals(Manifest.permission.RECORD_AUDIO, answer(0));
        AudioRecorder recorder = AudioRecorder.InstanceHolder.instance;
        File audio = recorder.audioFile;
        // Recordings go to files/sounds and are written as AMR narrow-band.
        assertEquals(new File(activity.getFilesDir(), "sounds"), audio.getParentFile());
        assertEquals(MediaRecorder.OutputFormat.AMR_NB, shadowOf(recorder.recorder).getOutputFormat());
        // Writes 16 bytes into the file: 6 for "#!AMR\n" and 10 digits. That is the size the
        // server's reply must report.
        Files.writeString(audio.toPath(), "#!AMR\n0123456789");
        send("{'type':'overRecording'}");
        // overRecording stops and drops the recorder at once. The upload runs off the main thread,
        // so the test polls the log for its result.
        assertNull(recorder.recorder);
        // the stand-in stores the part and answers with it (token-less uploads get a 401)
        TestServer.waitFor(() -> !ShadowLog.getLogsForTag("AudioRecorder").isEmpty());
        // The first log line under the tag is the server's reply; it must carry the success text,
        // the 16-byte size and the file's name.
        String reply = ShadowLog.getLogsForTag("AudioRecorder").get(0).msg;
        assertTrue(reply, reply.contains("上传成功") && reply.contains("\"size\":16") && reply.contains(audio.getName()));

        send("{'type':'startRecording','token':'tok-voice'}");
        send("{'type':'cancelRecording'}");
        assertNull(recorder.recorder);
    }

    @Test
    @Config(shadows = TooShortMediaRecorder.class)
    public void tooShortRecordingIsNotUploaded() {
        send("{'type':'startRecording','token':'tok-voice'}");
        answer(0);
        // overGroupRecording ends the recording like overRecording does. The throwing stop() turns
        // into the too-short toast, and the recorder is still released.
        send("{'type':'overGroupRecording'}");
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        assertNull(AudioRecorder.InstanceHolder.instance.recorder);
    }

    @Test
    @Config(shadows = BusyMediaRecorder.class)
    public void recorderThatCannotStartIsLetGo() {
        send("{'type':'startRecording','token':'tok-voice'}");
        answer(0);
        // start() threw, so the bridge keeps no recorder.
        assertNull(AudioRecorder.InstanceHolder.instance.recorder);
    }

    @Test
    public void audioPlaysStopsAndTellsThePage() {
        // Every source reports a 1000 ms duration and takes 100 ms to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 100));
        MediaPlayer player = AudioRecorder.InstanceHolder.instance.player;
        // EMULATE makes a call in the wrong state behave as it would on a device. Starting from
        // ERROR, playback can only succeed if startAudio resets the player before setting the new
        // source.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(player).setState(ShadowMediaPlayer.State.ERROR); // an earlier stream that failed to prepare
        send("{'type':'startAudio','url':'/voice/a.amr'}");
        assertFalse(player.isPlaying()); // the stream prepares without holding the main thread
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying());
        // A relative URL is resolved against base, the server URL set in setUp.
        assertEquals(DataSource.toDataSource(base + "/voice/a.amr"), shadowOf(player).getDataSource());
        // A second request while audio plays tells the page with startAnother() and switches the
        // same player to the new absolute URL.
        assertEquals("javascript:startAnother()", send("{'type':'startGroupAudio','url':'http://im/b.amr'}"));
        assertEquals(DataSource.toDataSource("http://im/b.amr"), shadowOf(player).getDataSource());
        // 1500 ms covers the 100 ms preparation plus the 1000 ms track, so playback completes and
        // the page hears endAudio().
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(player.isPlaying());
        assertEquals("javascript:endAudio()", shadowOf(webView).getLastLoadedUrl());

        send("{'type':'startAudio','url':'/voice/a.amr'}");
        // stopAudio tells the page at once. Waiting past the 100 ms preparation shows that the
        // pending start was cancelled as well.
        assertEquals("javascript:endAudio()", send("{'type':'stopAudio'}"));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(player.isPlaying());
    }

    @Test
    public void ringTonesPlayTheirSoundAndStop() {
        // No preparation delay here, so each tone starts as soon as its message is handled.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        send("{'type':'msg_voice'}");
        // CommonUtils.mediaPlayer holds one tone at a time. Starting another tone releases the
        // previous player, and the stop messages release it and clear the field.
        MediaPlayer message = CommonUtils.mediaPlayer;
        assertEquals(R.raw.message, shadowOf(message).getSourceResId());
        assertFalse(message.isLooping());
        // The call ring loops until it is stopped, while the message tone plays once.
        send("{'type':'get_video_audio'}");
        MediaPlayer ring = CommonUtils.mediaPlayer;
        assertFalse(message.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(message).getState()); // released
        assertEquals(R.raw.ring, shadowOf(ring).getSourceResId());
        assertTrue(ring.isLooping() && ring.isPlaying());
        send("{'type':'stop_video_audio'}");
        assertFalse(ring.isPlaying());
        assertNull(CommonUtils.mediaPlayer);
        send("{'type':'start_self_audio'}");
        assertEquals(R.raw.call, shadowOf(CommonUtils.mediaPlayer).getSourceResId());
        send("{'type':'stop_self_audio'}");
        assertNull(CommonUtils.mediaPlayer);
    }

    @Test
    public void imLoginInfoIsSavedRestartedAndCleared() {
        // The login info is stored in the "webConfig" preferences.
        send("{'type':'passTokenUmId','umid':'u-1','token':'im-tok','sphone':'138','sumname':'张三'}");
        SharedPreferences config = activity.getSharedPreferences("webConfig", 0);
        assertEquals("im-tok 138 张三", config.getString("token", null) + " " + config.getString("sphone", null)
                + " " + config.getString("sumname", null));
        // doRestartLogin hands the saved umid back to the page.
        assertEquals("javascript:restartAppLogin(\"u-1\")", send("{'type':'doRestartLogin'}"));
        send("{'type':'removeTokenUmId'}");
        // umid and token are set to empty strings rather than removed: removed keys would make
        // this "nullnull 138". sphone is kept.
        assertEquals(" 138", config.getString("umid", null) + config.getString("token", null) + " " + config.getString("sphone", null));
    }

    @Test
    public void refreshAppReloadsAndDebugSwitchesDebugging() {
        assertEquals(false, DebugShadowWebView.debugging); // off in a build that is not debuggable
        send("{'type':'refreshApp'}");
        // refreshApp reloads the WebView exactly once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // The debug message sets the switch to its value either way, false included.
        send("{'type':'debug','value':false}");
        assertEquals(false, DebugShadowWebView.debugging);
        send("{'type':'debug','value':true}");
        assertEquals(true, DebugShadowWebView.debugging);
    }

    @Test
    public void downFileFetchesTheFileAndOpensItInAViewer() throws Exception {
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        // Registers a viewer that takes ACTION_VIEW for any type in the default category, so the
        // view intent for the downloaded file resolves to an activity.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        send("{'type':'downFile','path':'" + base + "/files/readme.txt'}");
        // The download runs off the main thread, so the test polls until the view intent appears.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // the viewer reads the downloaded file through the FileProvider
        try (InputStream in = activity.getContentResolver().openInputStream(view.getData())) {
            // The bytes are compared with the file TestServer serves from stubs/server/files.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/readme.txt").toPath()), in.readAllBytes());
        }

        send("{'type':'downFile','path':'" + base + "/files/missing.txt'}");
        TestServer.waitFor(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scanAsksForTheCameraOnly() {
        send("{'type':'scan'}");
        // scan requests only the camera; refusing it gives the no-camera toast.
        assertEquals(Manifest.permission.CAMERA, answer(-1));
        assertEquals("没有摄像头权限，无法完成操作。", ShadowToast.getTextOfLatestToast());
    }
}

package app.bridge.media;

import android.content.Context;

import java.io.File;

public class FileDownloadCallback implements j.b.b.e_2<File> {

    public final MediaBridge bridge;
    public final Context context;

    public FileDownloadCallback(MediaBridge bridge, Context context) {
        this.bridge = bridge;
        this.context = context;
    }
}

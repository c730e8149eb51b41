/*
 * Marks an upload with the message type it was created for, which it keeps in value.
 */
package app.bridge.web;

import app.bridge.media.AudioRecorder;

public final class TaggedUploadCallback implements AudioRecorder.UploadCallback {
    private final String value;

    public TaggedUploadCallback(String value) {
        this.value = value;
    }
}

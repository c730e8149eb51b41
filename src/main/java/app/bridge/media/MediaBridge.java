/*
 * Holds one MediaBridge, created when Holder is first loaded; the private constructor prevents any
 * other instance.
 */
package app.bridge.media;

public class MediaBridge {
    private MediaBridge(){}

    public static class Holder {
        public static MediaBridge bridge = new MediaBridge();
    }
}

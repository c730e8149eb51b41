/*
 * Bundles a callback and one byte range into a Runnable, so that running it later, for example
 * after posting it to another thread, passes all three values to DownloadCallback.updateProgress.
 */
package app.download;

public final class ChunkCompleteTask implements Runnable {
    private final DownloadManager.DownloadListener callback;
    private final long startByte;
    private final long endByte;

    public ChunkCompleteTask(DownloadManager.DownloadListener callback, long startByte, long endByte) {
        this.callback = callback;
        this.startByte = startByte;
        this.endByte = endByte;
    }

    @Override
    public final void run() {
        DownloadCallback.updateProgress(callback, startByte, endByte);
    }
}

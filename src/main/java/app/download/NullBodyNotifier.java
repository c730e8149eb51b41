/*
 * Posted to a Handler, this Runnable reports a download failure with a fixed "Response body is
 * null" message to the callback given at construction.
 */
package app.download;

public final class NullBodyNotifier implements Runnable {
    private final MultiThreadDownloader.DownloadCallback callback;

    /**
     * 通知回调：响应体为空。
     */
    @Override
    public final void run() {
        this.callback.onFailure("Response body is null");
    }

    /**
     * 构造方法，初始化回调接口实例
     *
     * @param callback 下载回调接口的实例，用于处理下载过程中的事件
     */
    public NullBodyNotifier(MultiThreadDownloader.DownloadCallback callback) {
        this.callback = callback;
    }
}

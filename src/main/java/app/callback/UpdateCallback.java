package app.callback;

import app.bean.UpdateInfo;

/**
 * callback method of software update
 */
public interface UpdateCallback {
    /**
     * method call when a new version is available
     * @param info the update info
     */
    void onSuccess(UpdateInfo info);

    /**
     * method call when request fail
     * @param message the fail message
     */
    void onFailure(String message);

    /**
     * method call when there is no new version or the server returns an error
     * @param message the message
     */
    void onNoUpdate(String message);
}

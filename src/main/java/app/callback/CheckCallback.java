package app.callback;

import app.bean.UpdateInfo;

/**
 * callback method of software check
 */
public interface CheckCallback {
    /**
     * method call when check success
     * @param info the version info
     */
    void onSuccess(UpdateInfo info);

    /**
     * method call when request fail
     * @param message the fail message
     */
    void onFailure(String message);
}

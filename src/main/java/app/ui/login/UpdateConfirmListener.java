/*
 * Handles the confirm button of the MainActivity update prompt. It dismisses the dialog first,
 * then passes the stored activity and update info to MainActivity.downloadApk to fetch the new
 * APK.
 */
package app.ui.login;

import android.content.DialogInterface;

import com.sylanor.hbgk_app.activity.MainActivity;

import app.bean.UpdateInfo;

public class UpdateConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final UpdateInfo info;

    public UpdateConfirmListener(MainActivity activity, UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.downloadApk(activity, info);
    }
}

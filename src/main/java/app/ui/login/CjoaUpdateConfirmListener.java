/*
 * Handles the confirm button of the CJOA update prompt. It closes the dialog first, then passes
 * the stored activity and update info to CJOAMainActivity.downloadApk, which starts fetching the
 * new APK.
 */
package app.ui.login;

import android.content.DialogInterface;

import com.sylanor.hbgk_app.activity.CJOAMainActivity;

import app.bean.UpdateInfo;

public class CjoaUpdateConfirmListener implements DialogInterface.OnClickListener {
    public final CJOAMainActivity activity;
    public final UpdateInfo info;

    public CjoaUpdateConfirmListener(CJOAMainActivity activity, UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CJOAMainActivity.downloadApk(activity, info);
    }
}

/*
 * Acts on the result of a version check for CJOAMainActivity. When the info reports a new version,
 * it shows a dialog titled with the build version and version number. Its confirm button starts
 * the download through CjoaUpdateConfirmListener, and its cancel button only closes it. The silent
 * flag suppresses the toasts shown when no new version exists or the check fails.
 */
package app.ui.login;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.sylanor.cjoa_app.R;
import com.sylanor.hbgk_app.activity.CJOAMainActivity;

import app.callback.CheckCallback;
import app.bean.UpdateInfo;

public class CjoaUpdateListener implements CheckCallback {
    public final CJOAMainActivity activity;
    public final boolean silent;

    public CjoaUpdateListener(CJOAMainActivity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    /**
     * Builds and shows a dialog directly without posting to the main thread, so this must be
     * called on the UI thread; onFailure, by contrast, posts its work.
     */
    @Override public void onSuccess(UpdateInfo info) {
        Log.e("111", info.toString());
        if (info.hasNewVersion) {
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            // Back press and outside taps cannot close the dialog, so it ends only through one of
            // its two buttons.
            b.setCancelable(false);
            b.setTitle("新版本:" + info.buildVersion +
                    "(" + info.versionNo + ")");
            b.setIcon(R.mipmap.icon_logo);
            b.setMessage(info.updateDescription);
            b.setPositiveButton("升级", new CjoaUpdateConfirmListener(activity, info));
            b.setNegativeButton("取消",  new CjoaUpdateCancelListener(activity));
            b.create().show();
        } else {
            if (!silent) {
                CJOAMainActivity.showToastPrimary(activity,
                        "无新版本");
            }
        }
    }

    @Override public void onFailure(String error) {
        Log.e("版本更新失败", error);
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (!silent) {
                    CJOAMainActivity.showToastSecondary(activity,
                            "已是最新版本!");
                }
            }
        });
    }
}

/*
 * Shows a non-cancelable update dialog over an activity. Its button opens downloadUrl with
 * ACTION_VIEW, and each shown dialog is kept, keyed by its activity. versionName and updateDesc
 * are copied onto UpdateDialog's static fields before the dialog is built, so they must be set
 * beforehand. downloadUrl is read only when the button is tapped.
 */
package com.zaltaro.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zaltaro.core.ui.UpdateDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 强制更新工具类
 */

public class ForceUpdateHelper {

    public static ForceUpdateHelper instance;
    public Map<String, Dialog> dialogs = new HashMap<String, Dialog>();
    public Activity activity;

    public String downloadUrl;
    public String versionName;
    public String updateDesc;

    public void showDialog(Activity currentActivity) {
        // The activity is stored because the click handler starts the viewer from it later.
        activity = currentActivity;
        Log.d("APP_ForceupdateUtils", "show delog");
        UpdateDialog updateDialog = new UpdateDialog(activity);
        updateDialog.cancelable = false;
        updateDialog.setCanceledOnTouchOutside(false);

        UpdateDialog.versionName = versionName;
        UpdateDialog.updateDesc = updateDesc;

        updateDialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

                try {
                    // If the dialog's superclass has no mShowing field, the exception is printed
                    // and the link still opens.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为false，表示对话框已关闭
                    field.set(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(downloadUrl);
                intent.setData(content_url);
                activity.startActivity(intent);
            }
        });

        final Dialog dialog = updateDialog.create();
        dialog.show();

        // Dialogs are keyed by the activity's toString, so showing the dialog again on the same
        // activity replaces the stored dialog reference.
        dialogs.put(currentActivity.toString(), dialog);
        Log.d("APP_ForceupdateUtils", "show delog finish");
    }

    public static ForceUpdateHelper getInstance() {
        if (instance == null) {

            synchronized (ForceUpdateHelper.class) {
                if (instance == null) {
                    instance = new ForceUpdateHelper();
                }
            }
        }
        return instance;
    }
}

/*
 * Builds the update dialog from two static strings shared by every instance, so callers set
 * versionName and updateDesc before create(). The cancelable and outside-touch flags belong to
 * each builder and are applied in create().
 */
package com.zaltaro.core.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builder of the force-update dialog: versionName as the title, updateDesc as the message.
 * create() gives a platform AlertDialog, whose direct superclass Dialog holds the mShowing field
 * that ForceUpdateHelper clears.
 */
public class UpdateDialog extends AlertDialog.Builder {
    public static String versionName;
    public static String updateDesc;

    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    @Override
    public AlertDialog create() {
        setTitle(versionName);
        setMessage(updateDesc);
        setCancelable(cancelable);
        // Title, message and cancelable are set on the builder before super.create(), but the
        // outside-touch flag can only be set on the built dialog.
        AlertDialog dialog = super.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}

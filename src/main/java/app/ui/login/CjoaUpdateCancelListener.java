/*
 * Closes the CJOA update prompt when its cancel button is pressed; the activity passed in is not
 * kept or used.
 */
package app.ui.login;

import android.content.DialogInterface;

import com.sylanor.hbgk_app.activity.CJOAMainActivity;

public class CjoaUpdateCancelListener implements DialogInterface.OnClickListener {

    public CjoaUpdateCancelListener(CJOAMainActivity activity) {
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

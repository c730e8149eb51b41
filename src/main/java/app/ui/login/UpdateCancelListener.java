/*
 * Closes the MainActivity update prompt when its cancel button is pressed; the activity argument
 * is neither stored nor used.
 */
package app.ui.login;

import android.content.DialogInterface;

import com.sylanor.hbgk_app.activity.MainActivity;

public class UpdateCancelListener implements DialogInterface.OnClickListener {
    public UpdateCancelListener(MainActivity activity) {
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served by any registry here).
// No push service: it records what the app tells it; the notification check and the settings screen
// do the real local work. Only the members the app calls.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    /** What the app told the SDK. */
    public Context context;
    public IUserLoggerInterface logger;
    public boolean manifestChecked;
    public int badgeNum;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        log("initialize " + context.getPackageName());
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
        log("debug logger set");
    }

    public void checkManifest(Context context) {
        manifestChecked = true;
        log("checkManifest " + context.getPackageName());
    }

    public boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system notification settings of this app. */
    public void openNotification(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        log("openNotification");
    }

    public void setBadgeNum(Context context, int num) {
        badgeNum = num;
        log("setBadgeNum " + num);
    }

    private void log(String text) {
        if (logger != null) {
            logger.log(text);
        }
    }
}

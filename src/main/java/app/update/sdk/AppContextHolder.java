/*
 * Starts the SDK and asks for updates. Builder.build() stores the context, turns on the
 * whitelisted monitor items, reads the keys from manifest meta-data, installs the crash handler,
 * sends crash reports kept from earlier runs, tracks activities, and starts the timer that uploads
 * reports every ten seconds. checkUpdate then works only if the CHECK_UPDATE item was whitelisted,
 * because build() is the only place shown that sets a switch to on.
 */
package app.update.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.Choreographer;

import com.zaltaro.core.lifecycle.ActivityTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.callback.CheckCallback;
import app.fps.FrameRateMonitor;
import app.report.ReportUploadTask;
import app.update.HttpRequest;
import app.update.UpdateDialogCallback;
import app.update.sdk.monitor.MonitorItem;
import app.util.CommonUtils;
import com.zaltaro.core.SdkKeys;
import com.zaltaro.core.crash.CrashHandler;
import com.zaltaro.core.crash.CrashObserverList;
import com.zaltaro.core.crash.CrashUploader;

/**
 * Entry point of the embedded monitoring/update SDK: Builder.build() starts it, checkUpdate asks
 * the update-check service.
 */
public class AppContextHolder {
    private static final String TAG = "SDK_AppContextHolder";
    /** How often ReportUploadTask sends the queued reports (ms). */
    private static final long UPLOAD_PERIOD = 10 * 1000;

    /** Set once build() has started the SDK. */
    public static boolean initialized;
    /** The application context, stored by build(). */
    public static Context context;
    /** When set, receives the JSON of every report CommonUtils builds. */
    public static ReportListener reportListener;

    public interface ReportListener {
        void onReport(String json);
    }

    public static class Builder {
        public Context context;
        /** Keys (MonitorItem.key) of the monitor items to switch on. */
        public List<String> whiteList = new ArrayList<String>();

        public void build() {
            // The static context is stored first, because later steps such as creating PageState
            // read AppContextHolder.context.
            AppContextHolder.context = context;
            for (MonitorItem item : MonitorItem.values()) {
                // A key that matches no item is ignored. Items are only switched on here, never
                // off, so a second build() adds to the earlier switches.
                if (whiteList.contains(item.key)) {
                    AppConfig.monitorSwitches[item.index] = 1;
                }
            }
            SdkKeys.apiKey = CommonUtils.getMetaDataString("PGYER_API_KEY", context);
            SdkKeys.token = CommonUtils.getMetaDataString("PGYER_FRONTJS_KEY", context);

            // The previous default handler is passed into CrashHandler, so the new handler is
            // placed in front of it rather than simply dropping it.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    Thread.getDefaultUncaughtExceptionHandler(), CrashObserverList.Holder.INSTANCE));
            // crash reports a previous run kept but could not send
            CrashUploader.uploadKept();
            ((Application) context.getApplicationContext())
                    .registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
            // The timer's thread is a daemon, so it does not keep the process alive. The first
            // upload runs 10 s after build() and then every 10 s.
            new Timer(true).schedule(new ReportUploadTask(), UPLOAD_PERIOD, UPLOAD_PERIOD);
            if (AppConfig.isFeatureEnabled(MonitorItem.APP_PAGE_CATON)) {
                // Frame-rate monitoring is registered only when APP_PAGE_CATON was whitelisted.
                Choreographer.getInstance().postFrameCallback(new FrameRateMonitor());
            }
            // initialized becomes true only after every step above has run without throwing.
            initialized = true;
            Log.d(TAG, "sdk started");
        }
    }

    /**
     * Asks the update-check service about a newer build (when CHECK_UPDATE is on). The result goes
     * to callback on the main thread; with no callback HttpRequest shows the force-update dialog
     * or the update notification itself.
     */
    public static void checkUpdate(Activity activity, CheckCallback callback) {
        if (!AppConfig.isFeatureEnabled(MonitorItem.CHECK_UPDATE)) {
            Log.d(TAG, "check update is not enabled");
            return;
        }
        HttpRequest request = HttpRequest.getInstance();
        // The update check sends no body and no records; UpdateDialogCallback gets the request so
        // it can hand the response back to it.
        request.postRequest(CommonUtils.buildUpdateCheckUrl(), null, null, new UpdateDialogCallback(request, callback));
    }
}

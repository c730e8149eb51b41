/*
 * Application entry point: onCreate sets the static instance and starts the utility libraries. It
 * then points AppPrefs at the default shared preferences, gives WebView a per-process data
 * directory on API 28 and later, and finally calls initSdk. initSdk starts push messaging and
 * registers the update check, but only once the isAgreePolicy preference is true. So it depends on
 * AppPrefs.sharedPrefs having been set earlier in onCreate.
 */
package com.sylanor.hbgk_app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;
import com.igexin.sdk.PushManager;

import org.xutils.x;

import app.binding.PushLogger;
import app.res.prefs.AppPrefs;
import app.update.sdk.AppConfig;
import app.update.sdk.AppContextHolder;
import app.update.sdk.monitor.MonitorItem;

public class MyApp extends Application {
    public static MyApp instance;


    /**
     * Returns at once while the stored policy flag is false or absent. After the flag is set,
     * every call repeats the whole push and update setup.
     */
    public void initSdk() {
        boolean agreePolicy = AppPrefs.get("isAgreePolicy", false);
        if (!agreePolicy) {
            return;
        }

        Log.e("调用初始化=====", "是否同意：" + agreePolicy);
        Log.d("MyApp", "initializing sdk...");
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().setDebugLogger(this, new PushLogger(this));

        // 消息推送SDK运行时检查AndroidManifest配置
        try {
            // A failing manifest check is printed and swallowed, so the update registration below
            // still runs.
            PushManager.getInstance().checkManifest(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // 注册检查更新
        AppContextHolder.Builder builder = new AppContextHolder.Builder();
        builder.context = this;
        MonitorItem item = MonitorItem.CHECK_UPDATE;
        // 已初始化时直接打开该监控项，否则加入白名单
        if (AppContextHolder.initialized) {
            AppConfig.monitorSwitches[item.index] = 1;
        } else {
            builder.whiteList.add(item.key);
        }
        builder.build();
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        Utils.init(this);
        x.Ext.init(this);
        // Must run before initSdk, whose AppPrefs.get reads this preference store.
        AppPrefs.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // setDataDirectorySuffix exists from API 28 and must run before any WebView is created in
        // the process, which is why it sits here ahead of initSdk. The suffix is the name of the
        // running process whose pid equals myPid, and any exception is printed and ignored.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                int pid = android.os.Process.myPid();
                String processAppName = null;
                ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        processAppName = appProcess.processName;
                        break;
                    }
                }
                WebView.setDataDirectorySuffix(processAppName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initSdk();
    }

}

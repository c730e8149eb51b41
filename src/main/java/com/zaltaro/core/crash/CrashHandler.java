/*
 * Uncaught exception handler that hands each crash to the observers in the ObserverList, in list
 * order, on the crashing thread. It then either passes the exception to the previous default
 * handler or schedules the current activity to relaunch. After that it kills the process and
 * exits.
 */
package com.zaltaro.core.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.update.sdk.AppConfig;
import app.update.sdk.AppContextHolder;
import com.zaltaro.core.lifecycle.ActivityTracker;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;
    public ObserverList observers;

    //是否在崩溃之后重启应用
    public boolean restartOnCrash = false;

    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler, ObserverList observers) {
        this.defaultHandler = defaultHandler;
        this.observers = observers;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        //默认不立即重启应用
        restartOnCrash = false;

        String appKey = "";
        if(appKey == null) {
            //交给默认处理器
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            //将异常发送给观察者
            for (CrashObserver observer : observers.observers) {
                Log.d("APP_AppObservable", "catch exception");
                observer.onCrash(thread, throwable);
            }
            // The flag is cleared at the start of each crash, so only a change made while the
            // observers run selects the relaunch branch.
            if (!restartOnCrash) {
                defaultHandler.uncaughtException(thread, throwable);
            } else {
                Class<?> restartClass = ActivityTracker.getInstance().currentActivity.getClass();

                Intent intent = new Intent(AppContextHolder.context,
                        restartClass);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //重启时携带崩溃标记
                intent.putExtra("crash", true);

                // FLAG_ONE_SHOT lets the pending intent fire once. The alarm goes off one second
                // from now, after the process below has been killed, and starts the activity with
                // the extra crash set to true.
                PendingIntent restartIntent = PendingIntent.getActivity(AppContextHolder.context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager) AppContextHolder.context.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);

            }
            //关闭程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
        AppConfig.reset();
    }
}

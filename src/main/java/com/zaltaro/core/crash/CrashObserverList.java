/*
 * Process-wide observer list, created on first use of Holder, that starts with one
 * ReportCrashObserver.
 */
package com.zaltaro.core.crash;

import android.util.Log;

public class CrashObserverList extends ObserverList {

    public static class Holder {
        public static final CrashObserverList INSTANCE = new CrashObserverList();
    }

    private CrashObserverList() {
        ReportCrashObserver observer = new ReportCrashObserver();
        // The inherited list is already initialised and empty here, so the observer is always
        // added.
        if(!observers.contains(observer)) {
            observers.add(observer);
        } else {
            Log.d("APP_AppObservable", "This observer is already attached.");
        }
    }

}

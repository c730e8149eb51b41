/*
 * Records which activity is latest and which is resumed, and updates the shared PageState each
 * time an activity resumes. Only the create and resume callbacks do anything; the rest are empty.
 * The single instance comes from getInstance(), the same object build() registers, so other code
 * sees the activities through it.
 */
package com.zaltaro.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zaltaro.core.data.PageState;

/**
 * Follows the app's activities (registered by AppContextHolder.Builder.build()): the SDK's dialogs
 * and notifications use the latest activity, and the page state the reports read follows the
 * resumed one.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static ActivityTracker instance;

    /** The latest created or resumed activity. */
    public Activity context;
    /** The resumed activity. */
    public Activity currentActivity;
    /** Set by HttpRequest when the update check asks for a forced update. */
    public boolean forceUpdate;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on create as well, so the newest activity is known before it resumes.
        context = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * The page state keeps the activity's toString() ("class@hash") as the current page and the
     * one before as the previous page.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        context = activity;
        // Nothing here clears it on pause, so it holds the last resumed activity.
        currentActivity = activity;
        PageState pages = PageState.getInstance();
        String page = activity.toString();
        // Example: resuming A, then B, then A gives previous/current of null/A, then A/B, then
        // B/A. Resuming the same A again, for example on return from the background, changes
        // nothing.
        if (!page.equals(pages.currentPage)) {
            pages.previousPage = pages.currentPage;
            pages.currentPage = page;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

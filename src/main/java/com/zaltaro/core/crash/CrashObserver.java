package com.zaltaro.core.crash;

/**
 * Receives the thread and throwable of each crash that CrashHandler catches.
 */
public interface CrashObserver {
    void onCrash(Thread t, Throwable e);
}

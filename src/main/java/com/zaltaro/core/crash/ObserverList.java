/*
 * Holds the mutable list of crash observers that CrashHandler walks.
 */
package com.zaltaro.core.crash;

import java.util.ArrayList;
import java.util.List;

public class ObserverList {
    public List<CrashObserver> observers = new ArrayList<CrashObserver>();
}

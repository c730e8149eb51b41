/*
 * Holds the SDK's shared settings as static fields, which the builder, the report code and the
 * frame monitor read.
 */
package app.update.sdk;

import app.update.sdk.monitor.MonitorItem;

import java.util.Arrays;

/**
 * Runtime settings of the SDK.
 */
public class AppConfig {
    /** One slot per MonitorItem (by index): 1 = on, 0 = off. AppContextHolder.Builder.build() sets them. */
    public static int[] monitorSwitches = new int[MonitorItem.values().length];
    /**
     * Local clock minus server clock in milliseconds, set by TimeSyncCallback; the report ids are
     * generated with it.
     */
    public static long timeOffset;
    /** An offset smaller than this (ms) counts as no offset. */
    public static long threshold = 1000;
    /** An average frame rate below this is reported as a slow-frame event. */
    public static float fpsThreshold = 30;

    public static boolean isFeatureEnabled(MonitorItem item) {
        // item.index must be below the array length; the array is sized from MonitorItem.values(),
        // so every enum constant with a unique index from 0 fits.
        return monitorSwitches[item.index] == 1;
    }

    /** Switches every monitor item off and clears the time offset. */
    public static void reset() {
        // Only the switches and the offset are cleared; threshold and fpsThreshold keep their
        // values.
        Arrays.fill(monitorSwitches, 0);
        timeOffset = 0;
    }
}

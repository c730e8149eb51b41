/*
 * Process-wide static sensor state: a flag, the last value, a 30-slot history and a count.
 */
package com.zaltaro.core.util;

public class SensorState {
    public static boolean enabled;
    public static float lastValue = -1;
    public static float[] history = new float[30];
    public static int count;
}

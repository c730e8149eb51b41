/*
 * Device load readings. None of them are written to values, so putValue skips them.
 */
package com.zaltaro.core.data;

public class MemoryInfo extends Payload {
    public Float memoryUsage;
    public Float batteryLevel;
    public Float cpuLoad;
    public Float temperature;
}

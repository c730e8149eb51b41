/*
 * Plain holder for a named value with a timestamp. extra stays null when the three-argument
 * constructor is used.
 */
package com.zaltaro.core.data;

public class TimedValue {
    public String name;
    public long timestamp;
    public String value;
    public String extra;

    public TimedValue(String name, long timestamp, String value) {
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
    }

    /**
     * Argument order differs here: extra comes second, before the timestamp.
     */
    public TimedValue(String name, String extra, long timestamp, String value) {
        this.name = name;
        this.extra = extra;
        this.timestamp = timestamp;
        this.value = value;
    }
}

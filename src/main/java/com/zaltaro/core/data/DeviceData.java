/*
 * Holds device details that a report carries inside PageState; the shown code sets only host.
 */
package com.zaltaro.core.data;

/**
 * Nothing writes these fields into values, so a serialised instance is an empty object.
 */
public class DeviceData extends Payload {
    public int network;
    public String host;
    public Long freeDiskSpace;
    public Long freeRam;

}

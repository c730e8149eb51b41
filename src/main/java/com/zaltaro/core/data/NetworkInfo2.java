package com.zaltaro.core.data;

/**
 * Nothing writes these fields into values, so a serialised instance is an empty object.
 */
public class NetworkInfo2 extends Payload {
    public int port;
    public String host;
    public Long rxBytes;
    public Long txBytes;

}

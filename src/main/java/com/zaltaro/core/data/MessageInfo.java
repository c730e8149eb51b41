package com.zaltaro.core.data;

/**
 * Message code wrapper. setMessage mirrors the code into values, but fpsInfo stays out.
 */
public class MessageInfo extends Payload {
    public int message;
    public FpsInfo fpsInfo;

    public void setMessage(int message) {
        this.message = message;
        values.put("message", message);
    }

}

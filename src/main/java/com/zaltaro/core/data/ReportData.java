/*
 * Report record whose setters store values under the key names used in the output, such as
 * messageID and refererURL. Only messageId is also kept in a field, and the typed sub-objects are
 * not placed in values.
 */
package com.zaltaro.core.data;

public class ReportData extends Payload {

    public String messageId;
    public MessageInfo messageInfo;
    public DeviceData deviceData;
    public MemoryInfo memoryInfo;

    public ReportData() {
        super();
    }

    public void setType(int type) {
        values.put("type", type);
    }

    public void setRefererUrl(String refererUrl) {
        values.put("refererURL", refererUrl);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
        values.put("messageID", messageId);
    }

    public void setSessionId(String sessionId) {
        values.put("sessionID", sessionId);
    }

    public void setRefererRoute(String refererRoute){
        values.put("refererRoute",refererRoute);
    }

}

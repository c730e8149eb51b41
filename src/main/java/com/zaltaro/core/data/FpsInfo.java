/*
 * Frame rate sample in which only fps is copied into values, so only fps gets serialised.
 */
package com.zaltaro.core.data;

public class FpsInfo extends Payload{
    public Float fps;
    public Integer lineNumber;
    public Float minFps;
    public Long timestamp;

    public void setFps(Float fps) {
        this.fps = fps;
        values.put("fps", fps);
    }

}

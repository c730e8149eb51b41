package app.fps;

import android.view.Choreographer;

import app.update.sdk.AppConfig;
import com.zaltaro.core.util.SensorState;
import com.zaltaro.core.data.FpsInfo;
import com.zaltaro.core.data.MessageInfo;
import com.zaltaro.core.data.ReportData;
import app.update.sdk.monitor.MonitorItem;
import app.report.ReportQueue;
import app.util.CommonUtils;

/**
 * 帧率采样器：累积一段时间的帧间隔后计算 FPS。
 * Frame rate sampler: accumulates frame intervals over a period to compute FPS.
 */
public class FrameRateMonitor implements Choreographer.FrameCallback {
    /**
     * Zero means no frame has been seen yet, so the first frame only records its timestamp.
     */
    public long lastFrameTime = 0L;
    public float frameTimeMs = 0f; // 上一帧间隔（毫秒）/ last frame interval in ms

    @Override
    public void doFrame(long frameTimeNanos) {
        // 通过编舞帧计算真实帧间隔，换算成毫秒
        // Compute frame interval from Choreographer frame timestamps (nanos -> ms)
        if (lastFrameTime != 0) {
            frameTimeMs = (frameTimeNanos - lastFrameTime) / 1000000f;
        }
        lastFrameTime = frameTimeNanos;
        // frameTimeMs keeps its last value, so nothing is sampled until the second frame.
        if (frameTimeMs != 0) {
            // 滚动窗口累加本段帧间隔
            // Accumulate intervals into a rolling window
            SensorState.history[SensorState.count] = frameTimeMs;
            SensorState.count++;
            // The index wraps after 30 samples, so history must hold at least 30 entries. enabled
            // becomes true once the first 30 samples are filled and stays set.
            if (SensorState.count > 29) {
                if (!SensorState.enabled)
                    SensorState.enabled = true;
                SensorState.count = 0;
            }

            // -1 means there are not enough samples yet, and it suppresses the stutter report.
            float fps = -1;
            if (SensorState.enabled) {
                // 取平均间隔得到 FPS；平均间隔越大（更卡），FPS 越低
                // Average interval -> FPS; larger avg interval (more jank) => lower FPS
                float sum = 0;
                for (float i : SensorState.history) {
                    sum += i;
                }
                float avg = 0;
                if (sum != 0) {
                    // With a 30-entry history of 20 ms intervals, avg is 20 and fps is 1000 / 20 =
                    // 50.
                    avg = sum / SensorState.history.length;
                    fps = 1000 / avg;
                }
            }
            SensorState.lastValue = fps;

            // 低于阈值则上报卡顿事件，包含当前 FPS 用于后续诊断
            // Report a stutter event when FPS drops below threshold
            if(AppConfig.isFeatureEnabled(MonitorItem.APP_PAGE_CATON) && fps != -1 && fps <AppConfig.fpsThreshold){
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setMessage(1281);
                FpsInfo fpsInfo = new FpsInfo();
                fpsInfo.setFps(fps);
                messageInfo.fpsInfo = fpsInfo;
                messageInfo.values.put("detail", fpsInfo);
                ReportData record = CommonUtils.createReport(1280,messageInfo);
                ReportQueue.instance.addRecord(record);
            }
        }

        // 继续注册下一帧回调（持续采样）
        // Re-register for next frame callback to keep sampling
        Choreographer.getInstance().postFrameCallback(this);
    }
}

/*
 * Parses a server time reply made of an offset and a seconds value separated by one space. It
 * stores in AppConfig.timeOffset how many milliseconds the local clock runs ahead of the server.
 * The reply is searched with HttpRequest's versionPattern. A reply that does not yield two
 * parsable numbers leaves the stored offset untouched, as do both failure callbacks.
 */
package app.update;

import android.text.TextUtils;
import android.util.Log;

import app.update.sdk.AppConfig;
import com.zaltaro.core.data.ReportData;
import app.net.HttpCallback;

import java.util.List;
import java.util.regex.Matcher;

public class TimeSyncCallback implements HttpCallback {

    public final HttpRequest activityHelper;

    public TimeSyncCallback(HttpRequest httpRequest) {
        this.activityHelper = httpRequest;
    }

    @Override
    public void onSuccess(String response) {
        // The local time is read before parsing, so parsing time does not count toward the offset.
        long localSystemCurrentTimestamp = System.currentTimeMillis();
        Log.d("APP_AppHttpRequest", "result===" + response);

        String versionStr = null;
        //使用正则进行配置查询
        Matcher versionMatcher = this.activityHelper.versionPattern.matcher(response);
        if (versionMatcher.find()) {

            versionStr = versionMatcher.group();
        }

        if (!TextUtils.isEmpty(versionStr) && versionStr.length() > 0) {

            boolean isCorrectVersion = false;

            int wordLength = versionStr.length();
            // Exactly one space is required so that the split below gives two parts. A leading or
            // trailing space still fails later, because parsing the empty or missing part throws
            // and is caught.
            if (versionStr.contains(" ")) {

                int spaceCount = 0;
                for (int i = 0; i < versionStr.length(); i++) {

                    int spaceIndex = versionStr.indexOf(" ", i);

                    if (i == spaceIndex) {

                        spaceCount ++;
                    }
                }
                if (spaceCount == 1) { //只有一个空格

                    isCorrectVersion = true;
                }
            }

            if (isCorrectVersion) {

                String[] version = versionStr.split(" ");

                Long serverTimeStamp = null;
                Double timeoffset = null;
                try {

                    timeoffset = Double.valueOf(version[0]);
                } catch (Exception e) {
                }

                if (timeoffset != null) {

                    try {

                        serverTimeStamp = Long.valueOf(version[1]);
                    } catch (Exception e) {

                    }

                    if (serverTimeStamp != null) {

                        // Example: an offset of 0.5 and a server value of 100 give 100500 ms. A
                        // local time of 103000 then gives 2500, which is kept only if
                        // AppConfig.threshold is 2500 or less and is stored as 0 otherwise.
                        double timeOffset = serverTimeStamp + timeoffset;

                        long floor = (long) Math.floor(timeOffset * 1000);
                        long l1 = localSystemCurrentTimestamp - floor;
                        AppConfig.timeOffset = Math.abs(l1) < AppConfig.threshold ? 0 : l1;
                        //设置阀值，若 偏移量 小于阀值，则偏移量为0 否则 为计算出来的偏移量
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {

    }

    @Override
    public void onFailure(Exception exception, List<ReportData> reportDatas) {
    }
}

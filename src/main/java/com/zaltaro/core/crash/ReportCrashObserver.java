/*
 * On a crash, builds a report from the throwable and appends it to ReportQueue's pending records.
 * It then uploads the whole list as a JSON array of type CRASH. Any exception is printed and
 * swallowed, so the crash handler can go on.
 */
package com.zaltaro.core.crash;

import com.zaltaro.core.data.ReportData;
import app.report.ReportQueue;
import app.util.CommonUtils;

import java.util.List;

public class ReportCrashObserver implements CrashObserver {

    public ReportCrashObserver() {
    }

    @Override
    public void onCrash(Thread t, Throwable e) {
        try {
            ReportData errorReport = CommonUtils.createCrashReport(e);
            List<ReportData> reportDatas = ReportQueue.instance.pendingRecords;
            if (errorReport != null) {
                reportDatas.add(errorReport);
            }

            if (reportDatas.size() != 0) {
                CrashUploader.upload(CommonUtils.toJsonArray(reportDatas), CrashUploader.UploadType.CRASH);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

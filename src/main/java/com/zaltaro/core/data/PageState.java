/*
 * Creates one shared PageState on first use, holding the page names and device data attached to
 * reports.
 */
package com.zaltaro.core.data;

import app.update.sdk.AppContextHolder;
import app.util.CommonUtils;

/**
 * Page and device state that every report carries (CommonUtils.buildReportData). The pages are
 * kept by ActivityTracker.
 */
public class PageState {
    public static PageState instance;

    public String previousPage;
    public String currentPage;
    /**
     * Read once, at construction; it is null when the system property is not set.
     */
    public String userAgent = System.getProperty("http.agent");
    /** the frame rate goes in as "f" */
    public MemoryInfo viewPort = new MemoryInfo();
    /** host is the app's package, which marks the app's own frames in a crash trace */
    public DeviceData deviceData = new DeviceData();

    public PageState() {
        // Uses the context stored by AppContextHolder.Builder.build(), so the first getInstance()
        // must come after build().
        deviceData.host = CommonUtils.getPackageName(AppContextHolder.context);
    }

    /**
     * The instance is created on the first call and then reused.
     */
    public static PageState getInstance() {
        if (instance == null) {
            synchronized (PageState.class) {
                if (instance == null) {
                    instance = new PageState();
                }
            }
        }
        return instance;
    }
}

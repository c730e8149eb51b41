/*
 * Reports the bytes free to this app on the data partition, read through StatFs on its path.
 */
package com.zaltaro.core.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free disk space for the reports.
 */
public class DiskSpace {
    /** Bytes free on the data partition. */
    public static long freeBytes() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}

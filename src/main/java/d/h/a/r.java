package d.h.a;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free disk space for the reports.
 */
public class r {
    /** Bytes free on the data partition. */
    public static long a() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}

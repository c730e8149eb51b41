package d.h.a.p;

import com.zaltaro.core.data.MemoryInfo;
import com.zaltaro.core.data.NetworkInfo2;

import app.update.sdk.AppContextHolder;
import app.util.CommonUtils;

/**
 * Page and device state that every report carries (CommonUtils.buildReportData). The pages are
 * kept by ActivityTracker.
 */
public class f_2 {
    public static f_2 instance;

    /** previous page */
    public String a;
    /** current page */
    public String b;
    /** user agent */
    public String c = System.getProperty("http.agent");
    /** view port ("f": the frame rate) */
    public MemoryInfo d = new MemoryInfo();
    /** device data; host is the app's package, which marks the app's own frames in a crash trace */
    public NetworkInfo2 e = new NetworkInfo2();

    public f_2() {
        e.host = CommonUtils.getPackageName(AppContextHolder.context);
    }

    public static f_2 a() {
        if (instance == null) {
            synchronized (f_2.class) {
                if (instance == null) {
                    instance = new f_2();
                }
            }
        }
        return instance;
    }
}

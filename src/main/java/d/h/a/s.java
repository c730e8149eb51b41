package d.h.a;

import com.zaltaro.core.util.IdGenerator;

/**
 * Keys and ids the reports and the update check send.
 */
public class s {
    /** API key of the update-check service (meta-data PGYER_API_KEY, read by AppContextHolder.Builder.build()) */
    public static String b;
    /** report token (meta-data PGYER_FRONTJS_KEY, read by AppContextHolder.Builder.build()) */
    public static String c;
    /** channel key of the update check; empty means none */
    public static String d_4;
    /** client id of the reports */
    public static String e = IdGenerator.generateId();
    /** session id: one per process */
    public static String g = IdGenerator.generateId();
}

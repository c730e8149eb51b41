package d.h.a.f;

/**
 * Update-check state.
 */
public class a {
    /** Cleared each time an update-check URL is built (CommonUtils.buildUpdateCheckUrl). */
    public static boolean a;
}

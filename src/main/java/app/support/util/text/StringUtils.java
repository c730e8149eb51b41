package app.support.util.text;

/**
 * String building helpers shared by the app (the one home of the former
 * {@code com.base.text.util.StringUtils} and {@code util.text.StringUtils}).
 */
public class StringUtils {

    /**
     * Joins the text of every part, in order. A StringBuilder passed as a part adds what it holds.
     */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** A new StringBuilder that starts with the given text. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}

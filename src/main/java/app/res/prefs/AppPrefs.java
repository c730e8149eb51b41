/*
 * Wraps one static SharedPreferences object with typed reads and writes. In get, the class of the
 * default value picks the getter; in put, the class of the value picks the editor method.
 */
package app.res.prefs;

import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in the default SharedPreferences that MyApp.onCreate sets.
 * A value is read and written by the type of the default or of the value given.
 */
public class AppPrefs {
    /**
     * Every method dereferences this field, so it must be set before the first read or write, or
     * the call throws a NullPointerException.
     */
    public static SharedPreferences sharedPrefs;

    public static String getString(String key) {
        // A missing key reads as an empty string, never null.
        return sharedPrefs.getString(key, "");
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        Object value;
        // The default picks the getter, e.g. get("count", 0) reads an int. A null default falls
        // through to getString, so the result is the stored string or null. A key stored under
        // another type makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            value = sharedPrefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sharedPrefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sharedPrefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sharedPrefs.getFloat(key, (Float) defaultValue);
        } else {
            value = sharedPrefs.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any value that is not one of the four boxed types is stored as its toString() text,
            // e.g. a Double 1.5 becomes the string "1.5".
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates the in-memory map at once and writes to disk in the background, so a get
        // right after a put already sees the value.
        editor.apply();
    }
}

/*
 * Makes named folders under the app's cache directory and builds the view intent that hands a
 * saved file to another app. Each call to getDir creates its subfolder if needed and returns the
 * absolute path. getFileIntent turns a File into a content URI, adds flags and picks a MIME type,
 * and a caller can pass the intent to isIntentAvailable before starting it.
 */
package app.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.sylanor.hbgk_app.MyApp;

import java.io.File;
import java.util.Locale;

import app.util.CommonUtils;

/**
 * Where downloads are saved, and the intent that opens a saved file in another app through the
 * FileProvider (authority "&lt;packageName&gt;.FileProvider", paths in xml/file_paths). The MIME
 * type comes from the file's extension, so an .apk opens in the package installer.
 */
public class ApkIntentUtils {

    /** Folder for attachments downloaded from the web page, created if absent. */
    public static String getSavePath() {
        return getDir("download");
    }

    /** Folder for the downloaded update APK, created if absent. */
    public static String getApkDir() {
        return getDir("apk");
    }

    private static String getDir(String name) {
        File dir = new File(CommonUtils.getCacheDirPath(MyApp.instance), name);
        // The boolean from mkdirs is not read: it is false both when the folder already exists and
        // when creation fails, and the path is returned in every case.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** ACTION_VIEW for the file, with read permission granted on its content URI. */
    public static Intent getFileIntent(File file) {
        Context context = MyApp.instance;
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a context that is not an activity; the read grant
        // lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, getMimeType(file.getName()));
        return intent;
    }

    /** The type for the extension; any type when the extension is missing or unknown. */
    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            String extension = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? "*/*" : type;
    }

    /** True when some installed activity can handle the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can resolve to.
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}

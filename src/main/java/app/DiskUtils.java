/*
 * Decodes the app logo into a Bitmap through the SDK's stored application context, so
 * AppContextHolder.Builder.build() must have set that context before this is called.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylanor.cjoa_app.R;

import app.update.sdk.AppContextHolder;

public class DiskUtils {

    /** The app's logo, as the large icon of the update notification. */
    public static Bitmap getLargeIcon() {
        return BitmapFactory.decodeResource(AppContextHolder.context.getResources(), R.mipmap.icon_logo);
    }
}

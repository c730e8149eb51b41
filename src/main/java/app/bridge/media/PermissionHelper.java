/*
 * Wraps runtime permission requests for activities. requestPermissions checks each permission and
 * asks the system only when one is missing, parking the callback under its request code until the
 * activity forwards the answer to onRequestPermissionsResult. When everything is already granted,
 * the callback runs at once with all results granted. One shared instance from getInstance keeps
 * the pending callbacks for all callers.
 */
package app.bridge.media;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class PermissionHelper {
    public boolean requesting = false;
    public static PermissionHelper instance = null;
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized(PermissionHelper.class){
                if (instance==null) {
                    instance= new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * There is one callback per request code: a second request with the same code before the
     * answer replaces the first, which then never hears back.
     */
    public HashMap<Integer,PermissionCallback> pendingCallbacks = new HashMap<>();
    // Asks for the missing permissions; when none is missing all are reported as granted at once.
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback permissionCallback){
        for (String permission : permissions){
            int permissionState = ContextCompat.checkSelfPermission(activity, permission);
            if(permissionState!= PackageManager.PERMISSION_GRANTED){
                requesting = true;
            }
        }
        // A single missing permission is enough to ask for the whole list. requesting is reset
        // right after the request, so the next call starts from false.
        if(requesting){
            pendingCallbacks.put(requestCode,permissionCallback);
            // system permission request
            ActivityCompat.requestPermissions(activity,permissions,requestCode);
            requesting = false;
            return true;
        }else{
            Log.i("res","2");
            int[] results = new int[permissions.length];
            for(int x = 0;x<permissions.length;x++){
                results[x] = PackageManager.PERMISSION_GRANTED;
            }
            // The callback runs synchronously here, before requestPermissions returns false.
            permissionCallback.onPermissionResult(requestCode,permissions,results);
            return false;
        }
    }

    public boolean requestStoragePermissions(Activity activity, PermissionCallback callback){
        String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // Storage permissions always use request code 17.
        return requestPermissions(activity,permissions, 17, callback);
    }

    // The activity passes the system answer on from its onRequestPermissionsResult to the callback kept for the code.
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pendingCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public static interface PermissionCallback{
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    }
}

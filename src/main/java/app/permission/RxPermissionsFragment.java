package app.permission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import c.l.d.c0;
import c.l.d.m;
import c.l.d.p;
import c.l.d.z;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment부분
 */
public class RxPermissionsFragment extends m {

  /**
   * Keyed by permission name. One subject per name is shared by all callers until the system
   * result removes it.
   */
  public Map<String, e.a.k.a<Permission>> pendingRequests = new HashMap<>();

  public RxPermissionsFragment() {
    // Empty constructor for system
  }

  @Override
  public void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    // Keep this fragment while Activity changes
    B = true;
    c0 fragmentManager = this.s_2;
    if (fragmentManager != null) {
      fragmentManager.L.a(this);
    } else {
      C = true;
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public void a(int requestCode, String[] permissions, int[] grantResults) {
    // Only code 42 is handled, which must match the code PermissionRequestMapper sends. Other
    // codes are ignored.
    if (requestCode == 42) {
      // 是否要向用户说明该权限
      boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

      for (int i = 0; i < permissions.length; i++) {
        z host = this.t;
        shouldShowRequestPermissionRationale[i] = host != null ? c.h.e.a.a(((p.a) host).this$0, permissions[i]) : false;
      }

      for (int i = 0, size = permissions.length; i < size; i++) {
        // Find the corresponding subject
        e.a.k.a<Permission> subject = pendingRequests.get(permissions[i]);
        if (subject == null) {
          // No subject found
          Log.e(RxPermissions.TAG, "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
          return;
        }
        // Removed before completing, so a later request for the same permission gets a new
        // subject, not a finished one.
        pendingRequests.remove(permissions[i]);
        boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        subject.a(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
        subject.b();
      }
    }
  }
}

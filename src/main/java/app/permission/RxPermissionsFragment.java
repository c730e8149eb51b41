/*
 * A retained, UI-less fragment that owns the map of pending permission subjects and receives the
 * system's permission answers. PermissionRequestMapper fills pendingRequests and calls
 * requestPermissions. This fragment then emits one Permission per answered name and completes its
 * subject.
 */
package app.permission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment부분
 */
public class RxPermissionsFragment extends Fragment {

  /**
   * Keyed by permission name, and holds at most one subject per name; entries are removed once
   * answered.
   */
  public Map<String, PublishSubject<Permission>> pendingRequests = new HashMap<>();

  public RxPermissionsFragment() {
    // Empty constructor for system
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keep this fragment while Activity changes
    setRetainInstance(true);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only code 42 is handled, which is the code PermissionRequestMapper uses.
    if (requestCode == 42) {
      // 是否要向用户说明该权限
      boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

      // Rationale flags are gathered for all names before any subject is notified.
      for (int i = 0; i < permissions.length; i++) {
        shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
      }

      for (int i = 0, size = permissions.length; i < size; i++) {
        // Find the corresponding subject
        PublishSubject<Permission> subject = pendingRequests.get(permissions[i]);
        if (subject == null) {
          // No subject found
          Log.e(RxPermissions.TAG, "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
          // Stops at the first unmatched name, so later names in this answer are not emitted.
          return;
        }
        // The entry is removed before emitting, so a request made from a subscriber creates a
        // fresh subject instead of reusing this completed one.
        pendingRequests.remove(permissions[i]);
        boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
        // Completion lets the merged stream in PermissionRequestMapper finish once every name has
        // answered.
        subject.onComplete();
      }
    }
  }
}

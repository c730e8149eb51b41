/*
 * For each trigger, builds one Observable of Permission results for every requested name. Granted
 * permissions and those revoked by policy are answered at once. The others get a PublishSubject
 * stored in the fragment's pendingRequests, and only names without an existing subject go to the
 * system in one request with code 42. The fragment later completes those subjects.
 */
package app.permission;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class PermissionRequestMapper implements Function<Object, ObservableSource<Permission>> {
  public final RxPermissions rxPermissions;
  public final String[] permissions;

  public PermissionRequestMapper(RxPermissions rxPermissions, String[] permissions) {
    this.rxPermissions = rxPermissions;
    this.permissions = permissions;
  }

  @Override
  public ObservableSource<Permission> apply(Object trigger) throws Exception {
    ArrayList<Observable<Permission>> results = new ArrayList<>(permissions.length);
    ArrayList<String> unrequestedPermissions = new ArrayList<>();

    for (String permission : permissions) {
      boolean granted;
      // Below API 23, permissions are treated as granted at install time, so every name yields
      // granted=true without a check.
      if (Build.VERSION.SDK_INT >= 23) {
        Activity activity = ((RxPermissionsProvider) rxPermissions.provider).getFragment().getActivity();
        if (activity == null) {
          throw new IllegalStateException("This fragment must be attached to an activity.");
        }
        // 0 is PackageManager.PERMISSION_GRANTED.
        granted = activity.checkSelfPermission(permission) == 0;
      } else {
        granted = true;
      }
      if (granted) {
        results.add(Observable.just(new Permission(permission, true, false)));
      } else {
        boolean revoked;
        if (Build.VERSION.SDK_INT >= 23) {
          Fragment fragment = ((RxPermissionsProvider) rxPermissions.provider).getFragment();
          Activity activity = fragment.getActivity();
          if (activity == null) {
            throw new IllegalStateException("This fragment must be attached to an activity.");
          }
          // A permission revoked by device policy cannot be requested, so it is reported denied
          // with no rationale and is not sent to the system.
          revoked = activity.getPackageManager().isPermissionRevokedByPolicy(permission, fragment.getActivity().getPackageName());
        } else {
          revoked = false;
        }
        if (revoked) {
          results.add(Observable.just(new Permission(permission, false, false)));
        } else {
          // A name that already has a subject reuses it, so repeated requests share one result and
          // the system is asked only once. Example: for names A (granted) and B (no subject),
          // results are [just(A granted), new subject for B], and only B is requested.
          PublishSubject<Permission> processor = ((RxPermissionsProvider) rxPermissions.provider).getFragment().pendingRequests.get(permission);
          // 若第一次，记下待申请的权限并新建 subject
          if (processor == null) {
            unrequestedPermissions.add(permission);
            processor = PublishSubject.create();
            ((RxPermissionsProvider) rxPermissions.provider).getFragment().pendingRequests.put(permission, processor);
          }
          results.add(processor);
        }
      }
    }
    if (!unrequestedPermissions.isEmpty()) {
      String[] unrequestedPermissionsArray = unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]);
      ((RxPermissionsProvider) rxPermissions.provider).getFragment();
      TextUtils.join(", ", unrequestedPermissionsArray);
      // 由 Fragment 发起权限申请，请求码 42
      Fragment fragment = ((RxPermissionsProvider) rxPermissions.provider).getFragment();
      // The code 42 must match the one RxPermissionsFragment checks in onRequestPermissionsResult,
      // or the subjects would never receive results.
      fragment.requestPermissions(unrequestedPermissionsArray, 42);
    }
    // 合并每个权限的结果（系统按自己的顺序答复，依次连接会丢掉先到的结果）
    return Observable.merge(results);
  }
}

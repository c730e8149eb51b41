/*
 * Public entry point for runtime permission requests from a FragmentActivity. It builds a provider
 * over the activity's fragment manager, and request pipes a single marker through
 * PermissionRequestComposer.
 */
package app.permission;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

/**
 * app请求权限
 * 公开接口
 */
public class RxPermissions {

  /**
   * The identity of this object is its only meaning; it serves purely as a trigger value.
   */
  public static final Object PENDING_REQUEST_MARKER = new Object();

  public FragmentProvider<RxPermissionsFragment> provider;

  // 日志标签，也是权限 Fragment 的标签
  public static final String TAG = "e";

  public RxPermissions(FragmentActivity activity) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    provider = new RxPermissionsProvider(this,fragmentManager);
  }

  public Observable<Permission> request(final String... permissions) {
    // Each name produces one Permission emission in the returned stream.
    return Observable.just(PENDING_REQUEST_MARKER).compose(new PermissionRequestComposer(this, permissions));
  }

  public interface FragmentProvider<V> {
  }
}

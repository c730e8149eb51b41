/*
 * Turns a stream of triggers into a stream of Permission results for a fixed set of names. Before
 * requesting, it checks the shared fragment's pendingRequests. If every name already has a pending
 * subject, it adds a marker so the mapper runs again and reattaches to those subjects.
 */
package app.permission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class PermissionRequestComposer implements ObservableTransformer<Object, Permission> {

  public final RxPermissions rxPermissions;
  public final String[] permissions;

  public PermissionRequestComposer(RxPermissions rxPermissions, String[] permissions) {
    this.rxPermissions = rxPermissions;
    this.permissions = permissions;
  }

  @Override
  public ObservableSource<Permission> apply(Observable<Object> upstream) {
    // An empty or null permission list is rejected when the transformer is applied, before any
    // fragment work.
    if (permissions == null || permissions.length == 0) {
      throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
    }
    // 只要有一个权限没有待处理的请求就用空流，否则发出标记
    Observable<Object> pending = null;
    for (String permission : permissions) {
      if (!((RxPermissionsProvider) rxPermissions.provider).getFragment().pendingRequests.containsKey(permission)) {
        pending = Observable.empty();
        break;
      }
    }
    if (pending == null) {
      pending = Observable.just(RxPermissions.PENDING_REQUEST_MARKER);
    }
    Observable<Object> trigger;
    // With no upstream, one marker alone drives a single request pass.
    if (upstream == null) {
      trigger = Observable.just(RxPermissions.PENDING_REQUEST_MARKER);
    } else {
      // 合并上游触发与待处理标记
      trigger = Observable.merge(upstream, pending);
    }
    // Each trigger item, including the marker, runs one PermissionRequestMapper pass over all the
    // names.
    return trigger.flatMap(new PermissionRequestMapper(rxPermissions, permissions));
  }
}

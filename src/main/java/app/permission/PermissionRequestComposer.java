package app.permission;

public class PermissionRequestComposer implements e.a.d_2 {

  public final RxPermissions rxPermissions;
  public final String[] permissions;

  public PermissionRequestComposer(RxPermissions rxPermissions, String[] permissions) {
    this.rxPermissions = rxPermissions;
    this.permissions = permissions;
  }

  @Override
  public e.a.c_2 a(e.a.b upstream) {
    // Null or empty input is rejected here, before any fragment lookup happens.
    if (permissions == null || permissions.length == 0) {
      throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
    }
    // 只要有一个权限没有待处理的请求就用空流，否则发出标记
    e.a.b pending = null;
    for (String permission : permissions) {
      if (!((RxPermissionsProvider) rxPermissions.provider).getFragment().pendingRequests.containsKey(permission)) {
        pending = e.a.i.e.a.c_2.a;
        break;
      }
    }
    if (pending == null) {
      pending = e.a.b.b(RxPermissions.PENDING_REQUEST_MARKER);
    }
    e.a.b trigger;
    // With no upstream, only the marker is used, so the pending check above has no effect.
    if (upstream == null) {
      trigger = e.a.b.b(RxPermissions.PENDING_REQUEST_MARKER);
    } else {
      // 合并上游触发与待处理标记
      e.a.i.b.b.a(upstream, "source1 is null");
      e.a.i.b.b.a(pending, "source2 is null");
      e.a.c_2[] sources = {upstream, pending};
      e.a.i.b.b.a(sources, "items is null");
      trigger = new e.a.i.e.a.e_2<>(sources).a(e.a.i.b.a.a, false, 2);
    }
    // The mapper gets the same array, so it never sees an empty permission list.
    return trigger.a(new PermissionRequestMapper(rxPermissions, permissions), false, Integer.MAX_VALUE);
  }
}

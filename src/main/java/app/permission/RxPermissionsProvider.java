package app.permission;

import c.l.d.c0;
import c.l.d.k0;

public class RxPermissionsProvider implements RxPermissions.FragmentProvider<RxPermissionsFragment> {

  public final RxPermissions provider;

  public final c0 fragmentManager;

  public RxPermissionsFragment fragment;

  public RxPermissionsProvider(RxPermissions provider, c0 fragmentManager) {
    this.provider = provider;
    this.fragmentManager = fragmentManager;
  }

  /**
   * Synchronized so concurrent callers share one instance. A fragment already registered under TAG
   * is reused before a new one is created and committed.
   */
  public synchronized RxPermissionsFragment getFragment() {
    if (fragment == null) {
      // 按标签查找已添加的 Fragment，没有则新建并立即提交
      RxPermissionsFragment found = (RxPermissionsFragment) fragmentManager.b(RxPermissions.TAG);
      if (found == null) {
        found = new RxPermissionsFragment();
        k0 transaction = new c.l.d.a(fragmentManager);
        transaction.a(0, found, RxPermissions.TAG, 1);
        transaction.b();
      }
      fragment = found;
    }
    return fragment;
  }
}

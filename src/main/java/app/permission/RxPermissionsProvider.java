/*
 * Lazily finds or creates the single RxPermissionsFragment for a fragment manager and caches it,
 * so every caller shares one pendingRequests map.
 */
package app.permission;

import androidx.fragment.app.FragmentManager;

public class RxPermissionsProvider implements RxPermissions.FragmentProvider<RxPermissionsFragment> {

  public final RxPermissions provider;

  public final FragmentManager fragmentManager;

  public RxPermissionsFragment fragment;

  public RxPermissionsProvider(RxPermissions provider, FragmentManager fragmentManager) {
    this.provider = provider;
    this.fragmentManager = fragmentManager;
  }

  /**
   * Synchronized, so concurrent first calls cannot add two fragments.
   */
  public synchronized RxPermissionsFragment getFragment() {
    if (fragment == null) {
      // 按标签查找已添加的 Fragment，没有则新建并立即提交
      RxPermissionsFragment found = (RxPermissionsFragment) fragmentManager.findFragmentByTag(RxPermissions.TAG);
      if (found == null) {
        found = new RxPermissionsFragment();
        // commitNow adds the fragment at once, so its map and requestPermissions are usable as
        // soon as this returns.
        fragmentManager.beginTransaction().add(found, RxPermissions.TAG).commitNow();
      }
      fragment = found;
    }
    return fragment;
  }
}

package app.permission;

import c.l.d.c0;
import c.l.d.p;

import e.a.i.e.a.g_2;

/**
 * app请求权限
 * 公开接口
 */
public class RxPermissions {

  /**
   * Only the identity of this sentinel matters. It carries no data and just triggers one request
   * pass.
   */
  public static final Object PENDING_REQUEST_MARKER = new Object();

  public FragmentProvider<RxPermissionsFragment> provider;

  // 日志标签，也是权限 Fragment 的标签
  public static final String TAG = "e";

  public RxPermissions(p activity) {
    c0 fragmentManager = activity.k();
    provider = new RxPermissionsProvider(this,fragmentManager);
  }

  /**
   * Every call builds a new composer. Null or empty permissions throw IllegalArgumentException.
   */
  public e.a.b<Permission> request(final String... permissions) {
    e.a.b mark = e.a.b.b(PENDING_REQUEST_MARKER);
    e.a.d_2 composer = new PermissionRequestComposer(this, permissions);
    e.a.i.b.b.a(composer, "composer is null");
    e.a.c_2 source = composer.a(mark);
    e.a.i.b.b.a(source, "source is null");
    // 已是 Observable 则直接返回，否则包装一层
    return source instanceof e.a.b ? (e.a.b) source : new g_2<>(source);
  }

  public interface FragmentProvider<V> {
  }
}

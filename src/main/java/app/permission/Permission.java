/*
 * Holds the outcome of one runtime permission request: the permission name, whether it was
 * granted, and whether a rationale should be shown. Equality and hashing use all three fields.
 */
package app.permission;

/**
 * 运行时申请权限，类似PermissionResult的结构体
 */
public class Permission {

  /**
   * 权限名
   */
  public final String name;

  /**
   * 权限是否被允许
   */
  public final boolean granted;

  /**
   * 是否要向用户说明该权限，true表示要给用户说明
   */
  public final boolean shouldShowRationale;

  public Permission(String name, boolean granted, boolean shouldShowRationale) {
    this.name = name;
    this.granted = granted;
    this.shouldShowRationale = shouldShowRationale;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Permission that = (Permission) o;
    if (granted != that.granted) return false;
    if (shouldShowRationale != that.shouldShowRationale) return false;
    // Both equals and hashCode call methods on name, so name must be non-null.
    return name.equals(that.name);
  }

  @Override
  public int hashCode() {
    int result = name.hashCode();
    result = 31 * result + (granted ? 1 : 0);
    result = 31 * result + (shouldShowRationale ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "Permission{" +
        "name='" + name + '\'' +
        ", granted=" + granted +
        ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
        '}';
  }
}

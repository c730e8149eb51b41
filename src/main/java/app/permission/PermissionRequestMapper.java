package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.ComponentActivity$b;

import c.a.g.d_2$a;
import c.l.d.c0;
import c.l.d.m;

import java.util.ArrayList;

public class PermissionRequestMapper implements e.a.h.c_2 {
  public final RxPermissions rxPermissions;
  public final String[] permissions;

  public PermissionRequestMapper(RxPermissions rxPermissions, String[] permissions) {
    this.rxPermissions = rxPermissions;
    this.permissions = permissions;
  }

  @Override
  public Object a(Object trigger) throws Exception {
    Bundle optionsBundle = null;
    ArrayList<e.a.b> results = new ArrayList<>(permissions.length);
    ArrayList<String> unrequestedPermissions = new ArrayList<>();

    for (String permission : permissions) {
      boolean granted;
      // Below API 23, permissions are fixed at install time, so they all count as granted.
      if (Build.VERSION.SDK_INT >= 23) {
        Activity activity = ((RxPermissionsProvider) rxPermissions.provider).getFragment().i();
        if (activity == null) {
          throw new IllegalStateException("This fragment must be attached to an activity.");
        }
        // 0 is PackageManager.PERMISSION_GRANTED.
        granted = activity.checkSelfPermission(permission) == 0;
      } else {
        granted = true;
      }
      if (granted) {
        results.add(e.a.b.b(new Permission(permission, true, false)));
      } else {
        boolean revoked;
        if (Build.VERSION.SDK_INT >= 23) {
          m fragment = ((RxPermissionsProvider) rxPermissions.provider).getFragment();
          Activity activity = fragment.i();
          if (activity == null) {
            throw new IllegalStateException("This fragment must be attached to an activity.");
          }
          revoked = activity.getPackageManager().isPermissionRevokedByPolicy(permission, fragment.i().getPackageName());
        } else {
          revoked = false;
        }
        if (revoked) {
          results.add(e.a.b.b(new Permission(permission, false, false)));
        } else {
          e.a.k.a<Permission> processor = ((RxPermissionsProvider) rxPermissions.provider).getFragment().pendingRequests.get(permission);
          // 若第一次，记下待申请的权限并新建 subject
          if (processor == null) {
            // Only permissions without a pending subject are queued. If the same permission is
            // asked for again while a request is open, no second request is sent and both callers
            // share one subject.
            unrequestedPermissions.add(permission);
            processor = new e.a.k.a<>();
            ((RxPermissionsProvider) rxPermissions.provider).getFragment().pendingRequests.put(permission, processor);
          }
          results.add(processor);
        }
      }
    }
    // Nothing is launched when every permission is already decided or already pending.
    if (!unrequestedPermissions.isEmpty()) {
      String[] unrequestedPermissionsArray = unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]);
      ((RxPermissionsProvider) rxPermissions.provider).getFragment();
      TextUtils.join(", ", unrequestedPermissionsArray);
      // 由 Fragment 发起权限申请，请求码 42
      m fragment = ((RxPermissionsProvider) rxPermissions.provider).getFragment();
      // The fragment must be attached to a host, or this throws.
      if (fragment.t == null) {
        throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
      }
      c0 fragmentManager = fragment.r();
      if (fragmentManager.A != null) {
        c0.k launched = new c0.k(fragment.f_3, 42);
        fragmentManager.B.addLast(launched);
        d_2$a launcher = (d_2$a) fragmentManager.A;
        launcher.this$0.e.add(launcher.val$a);
        c.a.g.d_2 registry = launcher.this$0;
        int requestCode = launcher.val$b;
        c.a.g.g.a contract = launcher.val$c;
        ComponentActivity$b activityRegistry = (ComponentActivity$b) registry;
        Activity activity = activityRegistry.this$0;
        c.a.g.g.a.a_2 synchronousResult = contract.b(activity, unrequestedPermissionsArray);
        // A non-null synchronous result means no request is launched. The answer is posted to the
        // main thread and delivered after this method returns.
        if (synchronousResult != null) {
          new Handler(Looper.getMainLooper()).post(new c.a.b(activityRegistry, requestCode, synchronousResult));
        } else {
          Intent intent = contract.a(activity, unrequestedPermissionsArray);
          // Extras with no class loader get the activity's, so parcelable extras can be unpacked.
          if (intent.getExtras() != null && intent.getExtras().getClassLoader() == null) {
            intent.setExtrasClassLoader(activity.getClassLoader());
          }
          // The options bundle is removed from the intent and passed separately to the launch
          // call.
          if (intent.hasExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE")) {
            optionsBundle = intent.getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
            intent.removeExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
          }
          if ("androidx.activity.result.contract.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            String[] requested = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            // A missing permissions extra becomes an empty array, never null.
            c.h.e.a.a(activity, requested == null ? new String[0] : requested, requestCode);
          } else if ("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST".equals(intent.getAction())) {
            c.a.g.f_2 senderRequest = (c.a.g.f_2) intent.getParcelableExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST");
            try {
              c.h.e.a.a(activity, senderRequest.a, requestCode, senderRequest.b, senderRequest.c,
                  senderRequest.d, 0, optionsBundle);
            } catch (IntentSender.SendIntentException ex) {
              // A failed sender launch is reported through a main-thread post instead of being
              // thrown to the caller.
              new Handler(Looper.getMainLooper()).post(new c.a.c_2(activityRegistry, requestCode, ex));
            }
          } else {
            c.h.e.a.a(activity, intent, requestCode, optionsBundle);
          }
        }
      }
    }
    // 依次连接每个权限的结果
    e.a.i.b.b.a(results, "source is null");
    e.a.i.e.a.f_2 sources = new e.a.i.e.a.f_2<>(results);
    int prefetch = e.a.a.a;
    e.a.i.b.b.a(sources, "sources is null");
    e.a.i.b.b.a(prefetch, "prefetch");
    return new e.a.i.e.a.b<>(sources, e.a.i.b.a.a, prefetch, e.a.i.g.c_2.IMMEDIATE);
  }
}

/*
 * Connects layout resources to the binding classes that the data binding framework creates for
 * them. LAYOUT_IDS turns each layout resource id into a small local index from 1 to 9. The
 * single-view getDataBinder looks up that index and checks the root view's tag. It then returns
 * the binding class that matches the tag and throws if the tag is missing or unknown. Layouts not
 * in the table get null, and collectDependencies hands the framework two more mappers to consult
 * for those.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.sylanor.cjoa_app.R;

import app.databinding.ErrorWebBinding;
import app.databinding.IpSettingBinding;
import app.databinding.LoginAltBinding;
import app.databinding.LoginCodeBinding;
import app.databinding.LoginFormBinding;
import app.databinding.LoginSimpleBinding;
import app.databinding.MainFrameBinding;
import app.databinding.PolicyDialogBinding;
import app.databinding.ProgressWebBinding;
import app.databinding.WebViewBinding;
import app.module.binding.ModuleDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据绑定工具,布局与视图绑定
 */
public class DataBinderMapper extends androidx.databinding.DataBinderMapper {
  /**
   * Each layout resource id maps to one LAYOUT_* index; the capacity of 9 equals the number of
   * entries put in the static block.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(9);
  //布局id
  private static final int LAYOUT_ACTIVITYIP = 1;
  private static final int LAYOUT_ACTIVITYLOGIN = 2;
  private static final int LAYOUT_ACTIVITYLOGINCJOA = 3;
  private static final int LAYOUT_ACTIVITYLOGINMEETING = 4;
  private static final int LAYOUT_ACTIVITYMAIN = 5;
  private static final int LAYOUT_ACTIVITYPRIVACYPOLICY = 6;
  private static final int LAYOUT_ACTIVITYWEBVIEW = 7;
  private static final int LAYOUT_DIALOGPRIVACYPOLICY = 8;
  private static final int LAYOUT_FRAGMENTWEBVIEW = 9;
  static {
    LAYOUT_IDS.put(R.layout.activity_ip, LAYOUT_ACTIVITYIP);
    LAYOUT_IDS.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    LAYOUT_IDS.put(R.layout.activity_login_cjoa, LAYOUT_ACTIVITYLOGINCJOA);
    LAYOUT_IDS.put(R.layout.activity_login_meeting, LAYOUT_ACTIVITYLOGINMEETING);
    LAYOUT_IDS.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    LAYOUT_IDS.put(R.layout.activity_privacy_policy, LAYOUT_ACTIVITYPRIVACYPOLICY);
    LAYOUT_IDS.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    LAYOUT_IDS.put(R.layout.dialog_privacy_policy, LAYOUT_DIALOGPRIVACYPOLICY);
    LAYOUT_IDS.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, and every index here is at least 1,
    // so 0 means this mapper does not know the layout.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // Every known layout needs its tag, because the tag chooses the binding class; a known
      // layout without a tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_ACTIVITYIP: {
          if("layout/activity_ip_0".equals(tag)) {
            return new IpSettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ip is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new LoginFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYLOGINCJOA: {
          // This layout is the only one with two accepted tags: the landscape tag yields
          // LoginSimpleBinding and the default tag yields LoginAltBinding.
          if("layout-land/activity_login_cjoa_0".equals(tag)) {
            return new LoginSimpleBinding(bindingComponent, view);
          }
          if("layout/activity_login_cjoa_0".equals(tag)) {
            return new LoginAltBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_cjoa is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYLOGINMEETING: {
          if("layout/activity_login_meeting_0".equals(tag)) {
            return new LoginCodeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_meeting is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new MainFrameBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYPRIVACYPOLICY: {
          if("layout/activity_privacy_policy_0".equals(tag)) {
            return new WebViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYWEBVIEW: {
          if("layout/activity_web_view_0".equals(tag)) {
            return new ProgressWebBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGPRIVACYPOLICY: {
          if("layout/dialog_privacy_policy_0".equals(tag)) {
            return new PolicyDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_policy is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTWEBVIEW: {
          if("layout/fragment_web_view_0".equals(tag)) {
            return new ErrorWebBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from LAYOUT_IDS, since each known case either returns or
    // throws; null lets the framework try the mappers from collectDependencies.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No cases are listed, so after the tag check every layout returns null from this overload,
      // known ones included.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    // Two mappers are added, one from the base adapters library and one for the module, which are
    // presumably consulted for layouts this class does not know.
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new ModuleDataBinderMapper());
    return result;
  }
}

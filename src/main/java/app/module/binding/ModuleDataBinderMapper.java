/*
 * Turns two inflated layouts into their generated binding classes. A layout resource id is looked
 * up to a small local id, then the root view's tag is checked against "layout/<name>_0" before the
 * matching Impl is built. Layouts not in the table give null, so the data-binding runtime can ask
 * the mappers returned by collectDependencies instead.
 */
package app.module.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.ui.binding.DialogLayoutBindingImpl;
import app.ui.binding.PageLayoutBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块的数据绑定工具,页面框架与消息对话框的布局与视图绑定
 */
public class ModuleDataBinderMapper extends androidx.databinding.DataBinderMapper {
  /**
   * Maps layout resource ids to local ids 1 and 2. SparseIntArray.get returns 0 for unknown ids, so
   * local ids must stay above 0.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);
  //布局id
  private static final int LAYOUT_ACTIVITYBASE = 1;
  private static final int LAYOUT_FRAGMENTMESSAGEDIALOG = 2;
  static {
    LAYOUT_IDS.put(R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    LAYOUT_IDS.put(R.layout.fragment_message_dialog, LAYOUT_FRAGMENTMESSAGEDIALOG);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout that is not in the table gives 0, which skips the whole block and returns null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view inflated from a data-binding layout carries its layout tag on the root, so a
      // missing tag means the view came from somewhere else.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_ACTIVITYBASE: {
          // Only the "_0" variant is accepted; a view of the right layout whose tag differs
          // throws, and it does not fall through to null.
          if("layout/activity_base_0".equals(tag)) {
            return new PageLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTMESSAGEDIALOG: {
          if("layout/fragment_message_dialog_0".equals(tag)) {
            return new DialogLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Neither layout has a case for the multi-view form, so a known layout still returns null
      // once its tag has passed the check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    // Adding the base-adapters mapper lets bindings from that library resolve through this mapper
    // too.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}

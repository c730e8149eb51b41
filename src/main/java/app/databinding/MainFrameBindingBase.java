/*
 * Abstract ViewDataBinding parent that keeps the root LinearLayout in the public final rootView.
 * The field is assigned right after the ViewDataBinding constructor, so subclass constructors can
 * already use it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class MainFrameBindingBase extends ViewDataBinding {
  public final LinearLayout rootView;

  public MainFrameBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootView, FrameLayout flMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
  }
}

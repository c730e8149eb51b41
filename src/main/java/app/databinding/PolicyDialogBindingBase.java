/*
 * Abstract ViewDataBinding parent for PolicyDialogBinding. Callers pass the thirteen views as
 * cbPolicy, ll, the four titles, tvAgree, tvCancel, tvConfirm and then the four tvStr texts, while
 * component, root and local field count go to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PolicyDialogBindingBase extends ViewDataBinding {
  public PolicyDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbPolicy, LinearLayout ll, TextView title, TextView title2, TextView title3,
      TextView title4, TextView tvAgree, TextView tvCancel, TextView tvConfirm,
      TextView tvStr1, TextView tvStr2, TextView tvStr3, TextView tvStr4) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

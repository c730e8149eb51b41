/*
 * Abstract ViewDataBinding parent for LoginCodeBinding. It differs from LoginAltBindingBase by
 * taking btnLogin as a Button, and it expects views in alphabetical parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LoginCodeBindingBase extends ViewDataBinding {
  public LoginCodeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, CheckBox checkbox, EditText etCode, EditText etPassword,
      EditText etUserName, ImageView ivCode, LinearLayout llCode) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

/*
 * Abstract ViewDataBinding parent used by LoginAltBinding and LoginSimpleBinding, taking btnLogin
 * as a plain View. Views arrive in alphabetical parameter order, and component, root and local
 * field count go to the ViewDataBinding constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LoginAltBindingBase extends ViewDataBinding {
  public LoginAltBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View btnLogin, CheckBox checkbox, EditText etCode, EditText etPassword,
      EditText etUserName, ImageView ivCode, LinearLayout llCode) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

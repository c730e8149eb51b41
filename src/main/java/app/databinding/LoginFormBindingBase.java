/*
 * Abstract ViewDataBinding parent for LoginFormBinding, with the same parameter list as
 * LoginCodeBindingBase: btnLogin as a Button, then checkbox, etCode, etPassword, etUserName,
 * ivCode, llCode.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LoginFormBindingBase extends ViewDataBinding {
  public LoginFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, CheckBox checkbox, EditText etCode, EditText etPassword,
      EditText etUserName, ImageView ivCode, LinearLayout llCode) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

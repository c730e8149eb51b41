/*
 * Abstract ViewDataBinding parent for IpSettingBinding. Views must be passed as btnSaveIp, etApi,
 * etAppHome, etHz, not in slot order.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class IpSettingBindingBase extends ViewDataBinding {
  public IpSettingBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSaveIp, EditText etApi, EditText etAppHome, EditText etHz) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

/*
 * Abstract ViewDataBinding parent for ErrorWebBinding. Views must be passed as flContent, llError,
 * progress, webView, an order that differs from their slot numbers.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ErrorWebBindingBase extends ViewDataBinding {
  public ErrorWebBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContent, LinearLayout llError, ProgressBar progress, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

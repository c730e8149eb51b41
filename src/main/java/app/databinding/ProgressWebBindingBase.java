/*
 * Abstract ViewDataBinding parent that keeps the ProgressBar and WebView handed in by
 * ProgressWebBinding as public final fields, set once after the ViewDataBinding constructor
 * returns.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressWebBindingBase extends ViewDataBinding {
  public final ProgressBar progress;

  public final WebView webView;

  public ProgressWebBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progress, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.webView = webView;
  }
}

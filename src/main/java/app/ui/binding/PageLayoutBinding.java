/*
 * Declares the fields of a page layout binding: a content LinearLayout, a Toolbar, two TextViews
 * and ViewStubProxy wrappers for an error-refresh stub and a loading stub. A concrete subclass
 * supplies all of them through the constructor, and each field is set only once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.ViewStubProxy;

public abstract class PageLayoutBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;
    public final Toolbar toolBar;
    public final ViewStubProxy errorRefreshStub;
    public final ViewStubProxy loadingStub;
    public final TextView okButton;
    public final TextView titleView;

    /**
     * The first TextView argument becomes okButton, the second one titleView.
     */
    public PageLayoutBinding(Object obj, View view, int i, RelativeLayout relativeLayout, LinearLayout linearLayout, Toolbar toolbar, TextView textView, TextView textView2, ViewStubProxy errorRefreshStub, ViewStubProxy loadingStub) {
        // i is passed to ViewDataBinding as the number of observable bindings, which the concrete
        // subclass gives as 0.
        super(obj, view, i);
        this.contentLayout = linearLayout;
        this.toolBar = toolbar;
        this.okButton = textView;
        this.titleView = textView2;
        this.errorRefreshStub = errorRefreshStub;
        this.loadingStub = loadingStub;
    }
}

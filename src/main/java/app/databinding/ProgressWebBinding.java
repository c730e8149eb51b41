/*
 * Binds a three-slot layout: a root LinearLayout, the progress ProgressBar and the webView
 * WebView, which the base keeps as public fields for callers. Construction tags the root and
 * requests a rebind. Each rebind only zeroes mDirtyFlags, since no expressions are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylanor.cjoa_app.R;

public class ProgressWebBinding extends ProgressWebBindingBase  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.webView, 2);
    }

    public final LinearLayout rootView;

    public long mDirtyFlags = -1;

    public ProgressWebBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sViewsWithIds));
    }
    /**
     * Slot 1 goes to progress and slot 2 to webView, in the base's own order. If the layout lacks
     * either id, mapBindings leaves that slot null and the base field stays null.
     */
    private ProgressWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ProgressBar) bindings[1]
                , (WebView) bindings[2]
        );
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        // Stored under the dataBinding tag key so DataBindingUtil.getBinding can recover this
        // binding from the root.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}

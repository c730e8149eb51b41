/*
 * Binds a five-slot layout: the root LinearLayout plus the progress, flContent, webView and
 * llError views, each found by id. The constructor then registers this binding on the root and
 * marks it dirty. No variables are bound, so a rebind only clears the flag held in mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylanor.cjoa_app.R;

public class ErrorWebBinding extends ErrorWebBindingBase  {

    /**
     * Maps each view id to its slot in the mapBindings array. Slot 0 is always the root, so the
     * slot count passed below must be one more than the highest index, here 4 + 1 = 5.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.flContent, 2);
        sViewsWithIds.put(R.id.webView, 3);
        sViewsWithIds.put(R.id.llError, 4);
    }

    public final LinearLayout rootView;

    public long mDirtyFlags = -1;

    public ErrorWebBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sViewsWithIds));
    }
    /**
     * Arguments follow the base constructor's order (flContent, llError, progress, webView), not
     * slot order. A cast throws ClassCastException if the layout's view at that id has another
     * type.
     */
    private ErrorWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[2]
                , (LinearLayout) bindings[4]
                , (ProgressBar) bindings[1]
                , (WebView) bindings[3]
        );
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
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

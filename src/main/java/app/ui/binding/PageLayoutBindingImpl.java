package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;

import app.R;

public class PageLayoutBindingImpl extends PageLayoutBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * -1 sets every bit, so a new binding reports hasPendingBindings() as true until
     * executeBindings() clears the flags.
     */
    public long dirtyFlags = -1;

    static {
        // Views are mapped to slots 1 to 6. Slot 0 is not in this map, and the constructor reads
        // it as contentLayout.
        viewIdMap.put(R.id.tool_bar, 1);
        viewIdMap.put(R.id.tv_title, 2);
        viewIdMap.put(R.id.tv_ok, 3);
        viewIdMap.put(R.id.container, 4);
        viewIdMap.put(R.id.vs_error_refresh, 5);
        viewIdMap.put(R.id.vs_loading, 6);
    }

    public PageLayoutBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view));
    }

    private PageLayoutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(
                bindingComponent,
                view,
                /* numBindings */ 0,
                /* container */ (RelativeLayout) bindings[4],
                /* contentLayout */ (LinearLayout) bindings[0],
                /* toolBar */ (Toolbar) bindings[1],
                /* okButton */ (TextView) bindings[3],
                /* titleView */ (TextView) bindings[2],
                /* errorRefreshStub */ new ViewStubProxy((ViewStub) bindings[5]),
                /* loadingStub */ new ViewStubProxy((ViewStub) bindings[6])
        );
        super.contentLayout.setTag(null);
        super.errorRefreshStub.setContainingBinding(this);
        super.loadingStub.setContainingBinding(this);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // invalidateAll() runs last, so the tags and the stub links are already set before
        // requestRebind() is called.
        invalidateAll();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View view) {
        // 7 slots are requested: slot 0 plus the six ids mapped above.
        return  ViewDataBinding.mapBindings(bindingComponent, view, 7, viewIdMap);
    }

    /**
     * Clears the dirty flags and executes the bindings of inflated view stubs
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }

        // A stub whose binding is still null is skipped. executePendingBindings() is called only
        // on a non-null binding.
        if (super.errorRefreshStub.getBinding() != null) {
            super.errorRefreshStub.getBinding().executePendingBindings();
        }
        if (super.loadingStub.getBinding() != null) {
            super.loadingStub.getBinding().executePendingBindings();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock that executeBindings() and invalidateAll() use
        // to write them.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll()  {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returns true for any id and value. Nothing is stored.
     */
    @Override
    public boolean setVariable(int i, Object o) {
        return true;
    }
}

/*
 * Binds a dialog layout that has no variables. The constructor collects the root FrameLayout and
 * four TextViews into an array, hands the text views to the base class and tags the root view with
 * this binding. Its only state is dirtyFlags: invalidateAll() sets it and executeBindings() clears
 * it, both under this object's lock, so hasPendingBindings() tells whether a rebind is still due.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import app.R;

public class DialogLayoutBindingImpl extends DialogLayoutBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public final FrameLayout frameLayout;
    /**
     * -1 sets every bit, so hasPendingBindings() reports true until executeBindings() runs.
     */
    public long dirtyFlags = -1;

    static {
        // Each view id maps to its index in the array that mapBindings() fills. Index 0 is left
        // for the root view, so the array needs 5 slots.
        viewIdMap.put(R.id.title, 1);
        viewIdMap.put(R.id.message, 2);
        viewIdMap.put(R.id.cancel_btn, 3);
        viewIdMap.put(R.id.confirm_btn, 4);
    }

    public DialogLayoutBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view));
    }

    private DialogLayoutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The array indexes follow viewIdMap: 1 title, 2 message, 3 cancel button, 4 confirm
        // button.
        super(
                bindingComponent,
                view,
                /* numBindings */ 0,
                /* cancelButton */ (TextView) bindings[3],
                /* confirmButton */ (TextView) bindings[4],
                /* messageView */ (TextView) bindings[2],
                /* titleView */ (TextView) bindings[1]
        );
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        // Tags the root with this object so the data binding library can find this binding from
        // the view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // invalidateAll() runs last, so frameLayout and the view tag are set before
        // requestRebind() is called.
        invalidateAll();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View view) {
        return  ViewDataBinding.mapBindings(bindingComponent, view, 5, viewIdMap);
    }

    /**
     * Clears the dirty flags
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so clearing the flags is all a rebind does.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // requestRebind() schedules a later executeBindings(), which clears the flags again.
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object o) {
        // The layout declares no variables, so any id and value are ignored and true is returned
        // for every call.
        return true;
    }
}

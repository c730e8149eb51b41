/*
 * Binds a ScrollView-rooted layout with only user name, password, a CheckBox and btnLogin, in
 * slots 1 to 4 of a five-slot array, reusing LoginAltBindingBase. Construction tags the root with
 * this binding and requests a rebind that only clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylanor.cjoa_app.R;

public class LoginSimpleBinding extends LoginAltBindingBase  {

    /**
     * These indices differ from LoginAltBinding's: checkbox is 3 and btnLogin is 4. This table
     * therefore can't be swapped for the one with seven ids, and the slot count must stay 5.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.etUserName, 1);
        sViewsWithIds.put(R.id.etPassword, 2);
        sViewsWithIds.put(R.id.checkbox, 3);
        sViewsWithIds.put(R.id.btnLogin, 4);
    }

    public final ScrollView rootView;

    public long mDirtyFlags = -1;

    public LoginSimpleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sViewsWithIds));
    }
    /**
     * Null fills the etCode, ivCode and llCode parameters, since this layout maps no ids for them.
     * The remaining arguments keep the base order btnLogin, checkbox, etPassword, etUserName.
     */
    private LoginSimpleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[4]
                , (CheckBox) bindings[3]
                , null
                , (EditText) bindings[2]
                , (EditText) bindings[1]
                , null
                , null
        );
        this.rootView = (ScrollView) bindings[0];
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

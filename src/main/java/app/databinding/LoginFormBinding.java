/*
 * Binds the same seven ids as LoginCodeBinding, with the same slot numbers, from a ScrollView
 * root: etUserName 1, etPassword 2, ll_code 3, etCode 4, iv_code 5, checkbox 6, btnLogin 7, in an
 * eight-slot array. The constructor tags the root with this binding, then requests a rebind whose
 * executeBindings only clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylanor.cjoa_app.R;

public class LoginFormBinding extends LoginFormBindingBase  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.etUserName, 1);
        sViewsWithIds.put(R.id.etPassword, 2);
        sViewsWithIds.put(R.id.ll_code, 3);
        sViewsWithIds.put(R.id.etCode, 4);
        sViewsWithIds.put(R.id.iv_code, 5);
        sViewsWithIds.put(R.id.checkbox, 6);
        sViewsWithIds.put(R.id.btnLogin, 7);
    }

    public final ScrollView rootView;

    public long mDirtyFlags = -1;

    public LoginFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sViewsWithIds));
    }
    /**
     * Each cast must match the view class in the layout, with btnLogin a Button. An id missing
     * from the layout leaves its slot null, and null is then passed to the base.
     */
    private LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[7]
                , (CheckBox) bindings[6]
                , (EditText) bindings[4]
                , (EditText) bindings[2]
                , (EditText) bindings[1]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[3]
        );
        this.rootView = (ScrollView) bindings[0];
        // Clears the root view's plain tag. The binding is kept under the separate dataBinding tag
        // key on the next line, so the two don't clash.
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

/*
 * Binds a ScrollView-rooted layout: user name, password and code EditTexts, the ll_code
 * LinearLayout, the iv_code ImageView, a CheckBox and the btnLogin view, mapped by id into slots 1
 * to 7 of an eight-slot array. Construction tags the root so DataBindingUtil.getBinding can find
 * this binding, then requests a rebind. executeBindings has no expressions and only clears
 * mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylanor.cjoa_app.R;

public class LoginAltBinding extends LoginAltBindingBase  {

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

    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll overwrites it with 1 before
     * any rebind.
     */
    public long mDirtyFlags = -1;

    public LoginAltBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sViewsWithIds));
    }
    /**
     * btnLogin is cast only to View, so the control at that id may be any view type. The other
     * casts throw ClassCastException if the id names a view of another class.
     */
    private LoginAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[7]
                , (CheckBox) bindings[6]
                , (EditText) bindings[4]
                , (EditText) bindings[2]
                , (EditText) bindings[1]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[3]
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

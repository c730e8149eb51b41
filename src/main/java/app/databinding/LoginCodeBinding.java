/*
 * Binds a ScrollView-rooted layout with user name, password and code EditTexts, the ll_code row,
 * the iv_code image, a CheckBox and a btnLogin Button, held in slots 1 to 7 of an eight-slot
 * mapBindings array. The constructor registers this binding on the root and requests a rebind.
 * With no bound expressions, executeBindings only clears the dirty flag that hasPendingBindings
 * reads.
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

public class LoginCodeBinding extends LoginCodeBindingBase  {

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

    public LoginCodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sViewsWithIds));
    }
    /**
     * Unlike LoginAltBinding, slot 7 must be a Button. Arguments follow the base's alphabetical
     * order, so slot 4 (etCode) comes before slot 2 (etPassword) and slot 1 (etUserName).
     */
    private LoginCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        this.rootView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking on this orders the write with the reads in hasPendingBindings and
        // executeBindings, which use the same monitor.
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

/*
 * Binds a layout whose root LinearLayout holds the et_api, et_hz and et_app_home EditTexts and the
 * btn_save_ip Button, found by id into slots 1 to 4 of a five-slot array. The constructor tags the
 * root with this binding and schedules a rebind, which only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylanor.cjoa_app.R;

public class IpSettingBinding extends IpSettingBindingBase  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et_api, 1);
        sViewsWithIds.put(R.id.et_hz, 2);
        sViewsWithIds.put(R.id.et_app_home, 3);
        sViewsWithIds.put(R.id.btn_save_ip, 4);
    }

    public final LinearLayout rootView;

    public long mDirtyFlags = -1;

    public IpSettingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sViewsWithIds));
    }
    /**
     * Slots go in base parameter order: the Button from slot 4, then etApi from 1, etAppHome from
     * 3 and etHz from 2. Swapping two EditText slots would still compile but would bind the wrong
     * fields.
     */
    private IpSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (EditText) bindings[1]
                , (EditText) bindings[3]
                , (EditText) bindings[2]
        );
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Set under the lock so that hasPendingBindings on another thread sees the change.
        // requestRebind runs outside the lock.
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

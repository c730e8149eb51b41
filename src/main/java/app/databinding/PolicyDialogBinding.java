/*
 * Binds a fourteen-slot layout rooted in a LinearLayout, each view found by id: four title and
 * four tv_str TextViews, the ll container, the cb_policy CheckBox, and the tv_agree, tv_cancel and
 * tv_confirm TextViews. Construction tags the root with this binding and requests a rebind.
 * executeBindings has no expressions and only resets mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.igexin.hwp.R;

public class PolicyDialogBinding extends PolicyDialogBindingBase  {

    /**
     * Slot numbers run 1 to 13 in layout order (title, tv_str1, title2 and so on) and end with
     * tv_confirm at 13, so mapBindings needs 13 + 1 = 14 slots.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only this id comes from the imported R class; the others name com.sylanor.cjoa_app.R in
        // full, so check which R applies before editing.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.tv_str1, 2);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.title2, 3);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.tv_str2, 4);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.title3, 5);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.tv_str3, 6);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.title4, 7);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.tv_str4, 8);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.ll, 9);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.cb_policy, 10);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.tv_agree, 11);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.tv_cancel, 12);
        sViewsWithIds.put(com.sylanor.cjoa_app.R.id.tv_confirm, 13);
    }

    public final LinearLayout rootView;

    public long mDirtyFlags = -1;

    public PolicyDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sViewsWithIds));
    }
    /**
     * The base takes its views in alphabetical parameter order, not slot order. cbPolicy comes
     * first from slot 10, then ll from 9, the titles from 1, 3, 5 and 7, the agree, cancel and
     * confirm texts from 11 to 13, and tv_str1 to tv_str4 from 2, 4, 6 and 8.
     */
    private PolicyDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CheckBox) bindings[10]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
        );
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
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

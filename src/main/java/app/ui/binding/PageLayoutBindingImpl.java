package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import c.k.e_2;
import c.k.i_2;

import app.R;

public class PageLayoutBindingImpl extends PageLayoutBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * -1 sets every bit, so a new binding reports d() as true until b() clears the flags.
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

    public PageLayoutBindingImpl(e_2 bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view));
    }

    private PageLayoutBindingImpl(e_2 bindingComponent, View view, Object[] bindings) {
        super(
                bindingComponent,
                view,
                /* numBindings */ 0,
                /* container */ (RelativeLayout) bindings[4],
                /* contentLayout */ (LinearLayout) bindings[0],
                /* toolBar */ (Toolbar) bindings[1],
                /* tv_ok */ (TextView) bindings[3],
                /* okButton */ (TextView) bindings[2],
                /* errorRefreshStub */ new i_2((ViewStub) bindings[5]),
                /* loadingStub */ new i_2((ViewStub) bindings[6])
        );
        super.contentLayout.setTag(null);
        super.errorRefreshStub.e = this;
        super.loadingStub.e = this;
        view.setTag(c.k.j.a.dataBinding, this);
        // e() runs last, so the tags and the stub links are already set before f() is called.
        e();
    }

    private static Object[] mapBindings(e_2 bindingComponent, View view) {
        // 7 slots are requested: slot 0 plus the six ids mapped above.
        return  ViewDataBinding.a(bindingComponent, view, 7, viewIdMap);
    }

    /**
     * Clears the dirty flags and executes the bindings of inflated view stubs
     */
    @Override
    public void b() {
        synchronized (this) {
            dirtyFlags = 0;
        }

        // A stub whose b is still null is skipped. c() is called only on a non-null b.
        if (super.errorRefreshStub.b != null) {
            super.errorRefreshStub.b.c();
        }
        if (super.loadingStub.b != null) {
            super.loadingStub.b.c();
        }
    }

    @Override
    public boolean d() {
        // The flags are read under the same lock that b() and e() use to write them.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void e()  {
        synchronized (this) {
            dirtyFlags = 1;
        }
        f();
    }

    /**
     * Returns true for any id and value. Nothing is stored.
     */
    @Override
    public boolean a(int i, Object o) {
        return true;
    }
}

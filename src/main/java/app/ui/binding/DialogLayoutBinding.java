/*
 * Holds the four TextViews of a dialog layout (cancel, confirm, message and title) as final fields
 * that a concrete subclass fills once through the constructor in that argument order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DialogLayoutBinding extends ViewDataBinding {
    public final TextView cancelButton;
    public final TextView confirmButton;
    public final TextView messageView;
    public final TextView titleView;

    public DialogLayoutBinding(Object obj, View view, int i, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(obj, view, i);
        this.cancelButton = textView;
        this.confirmButton = textView2;
        this.messageView = textView3;
        this.titleView = textView4;
    }
}

/*
 * Observer that finishes the given BaseActivity on every event and ignores the value.
 */
package app.ui.base;

import androidx.lifecycle.Observer;

public class FinishObserver implements Observer<Void> {

    public final BaseActivity activity;

    public FinishObserver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Void aVoid) {
        activity.finish();
    }

}

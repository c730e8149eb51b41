package app.ui.base;

import lifecycle.scope.u;

public class FinishObserver implements u<Void> {

    public final BaseActivity activity;

    public FinishObserver(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the activity on every emission; the Void value is ignored.
     */
    @Override
    public void a(Void aVoid) {
        activity.finish();
    }

}

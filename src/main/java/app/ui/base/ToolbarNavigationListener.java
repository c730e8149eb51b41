package app.ui.base;

import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Click handler for the toolbar's navigation icon. The activity's own listener, when set, runs
 * before ActivityCompat.finishAfterTransition(activity), which runs either way.
 */
public class ToolbarNavigationListener implements View.OnClickListener {

    public final BaseActivity activity;

    public ToolbarNavigationListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.navigationClickListener != null) {
            activity.navigationClickListener.onClick(v);
        }
        ActivityCompat.finishAfterTransition(activity);
    }

}

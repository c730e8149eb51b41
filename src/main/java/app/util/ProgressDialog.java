/*
 * Builds a small modal box in code, and builds it only when show() is called, so setters called
 * earlier are stored and applied at that point. setLabel and setProgress also update the views
 * that exist, which lets the box change while it is showing. The style chosen before show()
 * decides whether a spinner or a horizontal bar is created.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress HUD: a small dark box in the middle of the screen with a spinner, or a progress bar
 * filled against maxProgress, and a label under it.
 */
public class ProgressDialog {

    public enum Style {
        SPIN_INDETERMINATE, PIE_DETERMINATE
    }

    public Dialog dialog;
    /**
     * 0 leaves the screen behind the box undimmed; it is applied in show().
     */
    public float dimAmount = 0f;
    public int animateSpeed = 1;
    /**
     * Read whenever the bar's maximum is set, so a change takes effect at the next setProgress or
     * show().
     */
    public int maxProgress = 100;

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private String label;
    private int progress;
    private ProgressBar progressBar;
    private TextView labelView;

    public ProgressDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps do not close it, so the caller must call dismiss().
        dialog.setCancelable(false);
    }

    public ProgressDialog setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Before show() the label is only stored; after show() the view is updated, and it is hidden
     * when the label is null or empty.
     */
    public ProgressDialog setLabel(String label) {
        this.label = label;
        if (labelView != null) {
            labelView.setText(label);
            labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * The value is always stored, but the bar changes only in PIE_DETERMINATE style, e.g.
     * setProgress(50) with maxProgress 200 fills the bar a quarter.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null && style == Style.PIE_DETERMINATE) {
            progressBar.setMax(maxProgress);
            progressBar.setProgress(progress);
        }
    }

    public ProgressDialog show() {
        // The content is rebuilt on every show() while the dialog is not showing, so a show after
        // dismiss() creates new views that carry the stored label, progress and style.
        if (!isShowing()) {
            dialog.setContentView(createContent());
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only the rounded dark box visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(dimAmount);
                window.setGravity(Gravity.CENTER);
            }
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View createContent() {
        int padding = CommonUtils.dpToPxByDpi(context, 16);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The alpha byte B0 is 176 of 255, so the box is black at about 69 percent opacity.
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(CommonUtils.dpToPxByDpi(context, 10));
        box.setBackground(background);
        if (style == Style.PIE_DETERMINATE) {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(false);
            progressBar.setMax(maxProgress);
            progressBar.setProgress(progress);
            // The horizontal bar needs a fixed width of 120 dp, because with wrap_content it would
            // have no useful width.
            box.addView(progressBar, new LinearLayout.LayoutParams(CommonUtils.dpToPxByDpi(context, 120), LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            progressBar = new ProgressBar(context);
            box.addView(progressBar);
        }
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        box.addView(labelView);
        // Calling setLabel here, after labelView exists, applies the stored label and its
        // visibility rule.
        setLabel(label);
        return box;
    }
}

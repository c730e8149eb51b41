/*
 * Shows a confirm/cancel dialog whose title, HTML message and button labels come from the argument
 * bundle that newInstance builds. onCreateView reads those arguments into the bound layout, and a
 * click on either button notifies the optional listener and then dismisses the dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.R;
import app.ui.binding.DialogLayoutBinding;

public class MessageDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Holds the inflated layout from onCreateView onward, so it is only usable once the view
     * exists.
     */
    public DialogLayoutBinding binding;
    /**
     * Assigned by the caller after newInstance; when it stays null, clicks still dismiss the
     * dialog.
     */
    public DialogActionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_dialog, container, false);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String title = arguments.getString("title");
            String message = getArguments().getString("content");
            binding.titleView.setText(getArguments().getString("title"));
            binding.messageView.setText(Html.fromHtml(message));
            binding.confirmButton.setText(getArguments().getString("confirmText"));
            // An empty or missing title hides the title view entirely, so the message moves to the
            // top.
            if (TextUtils.isEmpty(title)) {
                binding.titleView.setVisibility(View.GONE);
            }
            // A null cancel text keeps whatever label the layout defines, while a null confirm
            // text clears the confirm label.
            if (getArguments().getString("cancelText") != null) {
                binding.cancelButton.setText(getArguments().getString("cancelText"));
            }
        }
        binding.cancelButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the two button ids are handled; clicks from any other view do nothing.
        if (viewId == R.id.cancel_btn) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (viewId == R.id.confirm_btn) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public interface DialogActionListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no-title style with the platform dialog theme
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    /**
     * Every value goes into the bundle, including nulls, so onCreateView can apply the empty-title
     * and null-cancel rules.
     */
    public static MessageDialog newInstance(String title, String content, String cancelText, String confirmText) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("confirmText", confirmText);
        args.putString("cancelText", cancelText);
        dialog.setArguments(args);
        return dialog;
    }


}

package app.dialog;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.b.k.m;
import c.k.f_2;
import c.l.d.c0;
import c.l.d.l;

import app.R;
import app.ui.binding.DialogLayoutBinding;

public class MessageDialog extends l implements View.OnClickListener {
    public DialogLayoutBinding binding;
    public DialogActionListener listener;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (DialogLayoutBinding) f_2.a(inflater, R.layout.fragment_message_dialog, container, false);
        o0.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Bundle arguments = this.g;
        if (arguments != null) {
            String title = arguments.getString("title");
            String message = this.g.getString("content");
            binding.titleView.setText(this.g.getString("title"));
            binding.messageView.setText(Html.fromHtml(message));
            binding.confirmButton.setText(this.g.getString("confirmText"));
            if (m.e_2.a((CharSequence) title)) {
                binding.titleView.setVisibility(View.GONE);
            }
            if (this.g.getString("cancelText") != null) {
                binding.cancelButton.setText(this.g.getString("cancelText"));
            }
        }
        binding.cancelButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        return binding.e;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cancel_btn) {
            if (listener != null) {
                listener.onCancel();
            }
            a(false, false);
        } else if (viewId == R.id.confirm_btn) {
            if (listener != null) {
                listener.onConfirm();
            }
            a(false, false);
        }
    }

    public interface DialogActionListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        if (c0.c(2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to 1, 16973835");
        }
        // no-title style with the platform dialog theme
        h0 = 1;
        i0 = android.R.style.Theme_Dialog;
    }

    public static MessageDialog newInstance(String title, String content, String cancelText, String confirmText) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("confirmText", confirmText);
        args.putString("cancelText", cancelText);
        dialog.e(args);
        return dialog;
    }


}

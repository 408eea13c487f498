/*
 * Wraps a platform Dialog around the material_dialog layout, keeping references to its title,
 * message, content frame and two buttons. The setters return this so calls can be chained, and
 * each one fills a view and makes it visible; show() then displays the dialog. Every button click
 * goes through a wrapper installed by bindButton, which chooses between the caller's listener and
 * closing the dialog.
 */
package com.welrovan.os14.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

/**
 * The launcher's own simple dialog: a title, a message or custom content, and up to two buttons.
 * A button whose listener is null just closes the dialog; a button with a listener only calls it,
 * so the listener decides whether to dismiss.
 */
public class MaterialDialog {
    private final Dialog mDialog;
    private final TextView mTitleView;
    private final TextView mMessageView;
    private final FrameLayout mContentFrame;
    private final Button mPositiveButton;
    private final Button mNegativeButton;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent; setContentView below attaches it to the dialog's window.
        View root = LayoutInflater.from(context).inflate(R.layout.material_dialog, null);
        mTitleView = root.findViewById(R.id.material_dialog_title);
        mMessageView = root.findViewById(R.id.material_dialog_message);
        mContentFrame = root.findViewById(R.id.material_dialog_content);
        mPositiveButton = root.findViewById(R.id.material_dialog_positive);
        mNegativeButton = root.findViewById(R.id.material_dialog_negative);
        mDialog.setContentView(root);
    }

    public MaterialDialog setTitle(int resId) {
        mTitleView.setText(resId);
        // Made visible on every call, so a title set here shows whatever visibility the layout
        // gives the view.
        mTitleView.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        mMessageView.setText(resId);
        mMessageView.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        bindButton(mPositiveButton, resId, listener);
        return this;
    }

    public MaterialDialog setNegativeButton(int resId, View.OnClickListener listener) {
        bindButton(mNegativeButton, resId, listener);
        return this;
    }

    private void bindButton(Button button, int resId, final View.OnClickListener listener) {
        button.setText(resId);
        button.setVisibility(View.VISIBLE);
        // A new wrapper replaces any earlier one, so calling a button setter twice keeps only the
        // latest listener and label.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Shows the view in the content area, below the title and in place of the message.
     */
    public MaterialDialog setContentView(View view) {
        // Existing children are removed first, so a second call replaces the earlier view instead
        // of stacking it. The message is hidden here, but a later setMessage call makes it visible
        // again next to the content.
        mContentFrame.removeAllViews();
        mContentFrame.addView(view);
        mContentFrame.setVisibility(View.VISIBLE);
        mMessageView.setVisibility(View.GONE);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // The check makes dismiss a no-op when the dialog is not showing, for example a second
        // click after it has closed.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * With false, the back key no longer cancels the dialog, so only the buttons or code can close
     * it.
     */
    public MaterialDialog setCancel(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The listener runs for a cancel as well as for a dismiss, because cancelling a Dialog
     * dismisses it.
     */
    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }
}

/*
 * Wraps a plain Dialog whose content comes from the given layout. The constructor wires both
 * buttons once, while the listeners live in fields and can be set or replaced at any time before a
 * tap. Callers set the texts and listeners, then call show.
 */
package app.widget.dialog.material;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

/**
 * A message dialog built from a layout holding a title, a message and two buttons
 * (ids message_dialog_title, _message, _positive, _negative). Each button runs its listener,
 * if one is set, and closes the dialog.
 */
public class MaterialMessageDialog {
    private final Dialog mDialog;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    public MaterialMessageDialog(Activity activity, int layoutId) {
        mDialog = new Dialog(activity);
        mDialog.setContentView(layoutId);
        // A layout missing either button is accepted; that button simply gets no handler.
        View positive = mDialog.findViewById(R.id.message_dialog_positive);
        View negative = mDialog.findViewById(R.id.message_dialog_negative);
        if (positive != null) {
            positive.setOnClickListener(v -> {
                // The field is read at tap time, so a listener set after construction still runs;
                // the dialog is dismissed afterwards whether or not a listener was set.
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(v);
                }
                mDialog.dismiss();
            });
        }
        if (negative != null) {
            negative.setOnClickListener(v -> {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(v);
                }
                mDialog.dismiss();
            });
        }
    }

    public void setTitleText(CharSequence title) {
        // A missing title or message view is skipped silently, so layouts that omit one still
        // work.
        TextView view = mDialog.findViewById(R.id.message_dialog_title);
        if (view != null) {
            view.setText(title);
        }
    }

    public void setMessageText(CharSequence message) {
        TextView view = mDialog.findViewById(R.id.message_dialog_message);
        if (view != null) {
            view.setText(message);
        }
    }

    public void setPositiveButtonListener(View.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setNegativeButtonListener(View.OnClickListener listener) {
        mNegativeListener = listener;
    }

    public void show() {
        mDialog.show();
    }
}

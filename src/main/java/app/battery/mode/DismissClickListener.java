/*
 * Closes the mode info dialog when its cancel view is clicked, without applying or saving
 * anything.
 */
package app.battery.mode;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ModeInfoDialog dialog;

    DismissClickListener(ModeInfoDialog modeInfoDialog) {
        this.dialog = modeInfoDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.getDialog().dismiss();
    }
}

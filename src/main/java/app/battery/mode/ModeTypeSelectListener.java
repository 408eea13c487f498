/*
 * Handles a pick in the mode type dialog. It shows the chosen label in the editor's type row,
 * stores ModeType.values()[which] and closes the dialog. The items array must follow the enum's
 * order for that index to match.
 */
package app.battery.mode;

import android.content.DialogInterface;

import app.battery.data.ModeSettings;

class ModeTypeSelectListener implements DialogInterface.OnClickListener {
    final ModeEditFragment fragment;
    final String[] items;

    ModeTypeSelectListener(ModeEditFragment modeEditFragment, String[] items) {
        this.fragment = modeEditFragment;
        this.items = items;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        String selectedName = this.items[which];
        this.fragment.typeText.setText(selectedName);
        ModeSettings settings = this.fragment.mode.getSettings();
        settings.setModeType(ModeSettings.ModeType.values()[which]);
        dialog.dismiss();
    }
}

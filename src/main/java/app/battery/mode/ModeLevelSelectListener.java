/*
 * Handles a pick in the brightness dialog. It shows the chosen label in the editor's percent row,
 * stores BrightnessLevel.values()[which] and closes the dialog. which indexes both items and the
 * enum, so both must keep the same order.
 */
package app.battery.mode;

import android.content.DialogInterface;

import app.battery.data.ModeSettings;

class ModeLevelSelectListener implements DialogInterface.OnClickListener {
    final ModeEditFragment fragment;
    final String[] items;

    ModeLevelSelectListener(ModeEditFragment modeEditFragment, String[] items) {
        this.fragment = modeEditFragment;
        this.items = items;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        String selectedName = this.items[which];
        this.fragment.percentText.setText(selectedName);
        ModeSettings settings = this.fragment.mode.getSettings();
        settings.setBrightnessLevel(ModeSettings.BrightnessLevel.values()[which]);
        dialog.dismiss();
    }
}

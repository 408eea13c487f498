/*
 * Runs when the apply view in the mode info dialog is clicked. It applies the dialog's static mode
 * settings to the device, saves the mode id in the battery preferences and broadcasts the mode
 * name, then dismisses the dialog.
 */
package app.battery.mode;

import android.content.Intent;
import android.view.View;

import com.battery.util.ModeApplier;

class ApplyClickListener implements View.OnClickListener {
    final ModeInfoDialog dialog;

    ApplyClickListener(ModeInfoDialog modeInfoDialog) {
        this.dialog = modeInfoDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ModeApplier.apply(this.dialog.getActivity(), ModeInfoDialog.modeSettings);
        Utils.AppUtils.saveSelectedModeId(Utils.AppUtils.getBatteryPrefs(this.dialog.getActivity()), ModeInfoDialog.modeId);
        if (this.dialog.getActivity() != null) {
            Intent intent = new Intent("apply_mode_broadcast");
            intent.putExtra("extra_mode_name", ModeInfoDialog.modeName);
            // setPackage limits delivery to receivers inside this app's own package.
            intent.setPackage(this.dialog.getActivity().getPackageName());
            this.dialog.getActivity().sendBroadcast(intent);
        }
        this.dialog.getDialog().dismiss();
    }
}

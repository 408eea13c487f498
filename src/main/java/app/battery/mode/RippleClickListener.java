/*
 * Handles a tap on a mode row. It swallows the one tap that follows opening the custom mode's
 * editor and clears editPending. Otherwise, if ModeApplier does not report busy, it shows
 * ModeInfoDialog for the tapped mode.
 */
package app.battery.mode;

import com.battery.util.ModeApplier;
import com.battery.view.RippleView;

import app.battery.data.ModeItem;

class RippleClickListener implements RippleView.RippleClickListener {
    final ModeFragment.ModeAdapter adapter;
    final ModeItem item;

    RippleClickListener(ModeFragment.ModeAdapter adapter, ModeItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onRippleClick(RippleView view) {
        ModeFragment fragment = this.adapter.getFragment();
        // A click that just opened the editor for the custom mode is swallowed once.
        if (!fragment.editPending || this.item.getId() != -1004) {
            if (!ModeApplier.isBusy(fragment.getActivity())) {
                // The mode's name, settings and id are stored in static dialog fields before show,
                // and the id doubles as the request code. While busy, the tap is ignored and
                // editPending is left unchanged.
                ModeInfoDialog dialog = ModeInfoDialog.getInstance();
                ModeInfoDialog.modeName = this.item.getName();
                ModeInfoDialog.modeSettings = this.item.getSettings();
                ModeInfoDialog.modeId = this.item.getId();
                dialog.setTargetFragment(fragment, this.item.getId());
                dialog.show(fragment.getFragmentManager(), "");
                return;
            }
            return;
        }
        fragment.editPending = false;
    }
}

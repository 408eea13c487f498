/*
 * Handles a tap on the custom mode's edit button: opens the mode editor for its item through the
 * adapter's fragment, then sets that fragment's editPending flag.
 */
package app.battery.mode;

import android.view.View;

import app.battery.data.ModeItem;

class ModeClickListener implements View.OnClickListener {
    final ModeFragment.ModeAdapter adapter;
    final ModeItem item;

    ModeClickListener(ModeFragment.ModeAdapter adapter, ModeItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ModeFragment.openEditor(this.adapter.getFragment(), this.item);
        this.adapter.getFragment().editPending = true;
    }
}

package app.battery.mode;

import android.view.View;

import app.battery.adapter.CheckListAdapter;

/** Told when a row of the check list is checked or unchecked. */
public interface CheckItemHandler extends CheckListAdapter.ItemCheckListener {
    /**
     * Gets the row's view, its position and its new checked state.
     */
    void onItemChecked(View view, int position, boolean checked);
}

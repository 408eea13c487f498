/*
 * Handles a tap in the theme sort dialog: saves the sort type found at the tapped position,
 * reloads the latest-themes view if it is the one shown, and closes the dialog.
 */
package com.welrovan.theme.store;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ThemeOptionClickListener implements AdapterView.OnItemClickListener {
    final ThemeTabActivity activity;

    final Dialog dialog;

    final int[] ids;

    ThemeOptionClickListener(ThemeTabActivity activity, int[] ids, Dialog dialog) {
        this.activity = activity;
        this.ids = ids;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        int type = this.ids[i];
        // The type is saved first so the reload below reads the new sort order.
        ThemeLatestView.saveSortType(this.activity, type);
        // Other kinds of theme view, or none, are not reloaded now and only pick up the saved
        // order when they next load.
        if (this.activity.themeView != null && this.activity.themeView instanceof ThemeLatestView) {
            ((ThemeLatestView) this.activity.themeView).reloadThemes();
        }
        this.dialog.dismiss();
    }
}

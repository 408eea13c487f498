/*
 * Turns the background dimming off when the new-theme popup is dismissed, whether the popup was
 * closed by a button or from outside.
 */
package com.welrovan.theme.store;

import android.widget.PopupWindow;

class NewThemePopupDismissListener implements PopupWindow.OnDismissListener {
    final NewThemeTabActivity activity;

    NewThemePopupDismissListener(NewThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        NewThemeTabActivity.setBackgroundDim(this.activity, false);
    }
}

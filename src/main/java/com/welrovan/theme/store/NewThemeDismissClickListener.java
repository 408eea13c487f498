/*
 * Closes the given popup window when the attached view is clicked, leaving the activity untouched.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.PopupWindow;

class NewThemeDismissClickListener implements View.OnClickListener {
    final NewThemeTabActivity activity;

    final PopupWindow popup;

    NewThemeDismissClickListener(NewThemeTabActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
    }
}

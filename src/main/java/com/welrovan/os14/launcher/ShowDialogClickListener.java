/*
 * Each click builds and shows a new MaterialDialog with the usage statistics title and message and
 * a single OK button.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

class ShowDialogClickListener implements View.OnClickListener {
    final Launcher launcher;
    ShowDialogClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        final MaterialDialog dialog = new MaterialDialog(launcher);
        dialog.setTitle(R.string.dialog_usage_statistics_title);
        dialog.setMessage(R.string.dialog_usage_statistics_message);
        // The OK button only dismisses this dialog; it changes no setting.
        dialog.setPositiveButton(R.string.dialog_ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

/*
 * Handles a new choice of folder preview background. It parses the chosen list value, resets the
 * activity's isFolderPBCustomChange flag, and opens an image chooser for type 6.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

class FolderPreviewBackgroundChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    FolderPreviewBackgroundChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        LauncherSetting.GAOnPreferenceChange();
        // The value arrives as a String, and a non-numeric one throws NumberFormatException here
        // before any state changes.
        int type = Integer.parseInt((String) value);
        // The flag is cleared on every change, including ones that do not open the picker.
        this.launcherSetting.isFolderPBCustomChange = false;
        if (type == 6) {
            try {
                Intent intent = new Intent().setType("image/*");
                intent.setAction("android.intent.action.PICK");
                // The picked image comes back to LauncherSetting with request code 1.
                this.launcherSetting.startActivityForResult(Intent.createChooser(intent, this.launcherSetting.getString(2131821077)), 1);
            } catch (Exception e) {
            }
        }
        // Accepting the value keeps the new choice even if the chooser failed to open.
        return true;
    }
}

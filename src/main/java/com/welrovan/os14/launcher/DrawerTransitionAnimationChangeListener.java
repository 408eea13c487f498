/*
 * When the drawer transition animation changes, sets the pages-as-cards checkbox and the icon
 * label colour to match the new value.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

class DrawerTransitionAnimationChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DrawerTransitionAnimationChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object animate) {
        LauncherSetting.GAOnPreferenceChange();
        // The value is compared as text: exactly "Circle" turns cards on, and anything else, such
        // as "Zoom", turns them off.
        boolean isChecked = TextUtils.equals((CharSequence) animate, "Circle");
        if (this.launcherSetting.pref_drawer_show_pages_as_cards != null) {
            this.launcherSetting.pref_drawer_show_pages_as_cards.setChecked(isChecked);
        }
        if (this.launcherSetting.pref_drawer_icon_label_color != null) {
            // "Circle" gives a black label and other values give white; returning true accepts and
            // saves the change.
            this.launcherSetting.pref_drawer_icon_label_color.setColor(isChecked ? this.launcherSetting.getResources().getColor(android.R.color.black) : this.launcherSetting.getResources().getColor(android.R.color.white));
        }
        return true;
    }
}

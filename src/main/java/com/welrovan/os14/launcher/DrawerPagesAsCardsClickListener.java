/*
 * On click, copies the checked state of pref_drawer_show_pages_as_cards into two other drawer
 * preferences.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerPagesAsCardsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerPagesAsCardsClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Checked selects the "Circle" transition and unchecked selects "Zoom"; each target
        // preference is skipped when it is null.
        if (this.launcherSetting.pref_drawer_transition_animation != null) {
            this.launcherSetting.pref_drawer_transition_animation.setValue(this.launcherSetting.pref_drawer_show_pages_as_cards.isChecked() ? "Circle" : "Zoom");
        }
        if (this.launcherSetting.pref_drawer_icon_label_color != null) {
            // Checked gives a black icon label colour and unchecked gives white, the same pairing
            // DrawerTransitionAnimationChangeListener uses.
            this.launcherSetting.pref_drawer_icon_label_color.setColor(this.launcherSetting.pref_drawer_show_pages_as_cards.isChecked() ? this.launcherSetting.getResources().getColor(android.R.color.black) : this.launcherSetting.getResources().getColor(android.R.color.white));
        }
        return false;
    }
}

package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerPagesAsCardsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    DrawerPagesAsCardsClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        if (this.this$0.pref_drawer_transition_animation != null) {
            // Syncs the animation and label color back from the cards switch: "Circle" with black
            // labels, or "Zoom" with white.
            this.this$0.pref_drawer_transition_animation.setValue(this.this$0.pref_drawer_show_pages_as_cards.isChecked() ? "Circle" : "Zoom");
        }
        if (this.this$0.pref_drawer_icon_label_color != null) {
            this.this$0.pref_drawer_icon_label_color.setColor(this.this$0.pref_drawer_show_pages_as_cards.isChecked() ? this.this$0.getResources().getColor(android.R.color.black) : this.this$0.getResources().getColor(android.R.color.white));
        }
        return false;
    }
}

/*
 * Builds the dock background settings screen in code from three rows: a switch, a colour picker
 * and an opacity row that opens a slider dialog. The switch and colour picker do not persist
 * anything themselves. They read their starting values from SettingData when the screen is created
 * and write each change back through SettingData. The opacity row's summary changes only when the
 * dialog's OK button saves a new value.
 */
package com.welrovan.os14.launcher.setting.dock;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.widget.SeekBar;

import com.android.colorpicker.ColorPickerPreference;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;

import common.prefs.store.SettingsStore;

/**
 * Dock background: on or off, its colour and its opacity (0 to 255, stored as
 * "pref_dock_background_alpha", which SettingData.getDockBgAlpha reads).
 */
public class DockBgSettingActivity extends BaseSettingActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.dock_bg_title);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        SwitchPreference enable = new SwitchPreference(this);
        // With setPersistent(false) the switch never writes a key of its own, so the listener is
        // where the value gets saved; returning true lets the switch show the new state.
        enable.setPersistent(false);
        enable.setTitle(R.string.dock_bg_enable);
        enable.setChecked(SettingData.getDockBgEnable(this));
        enable.setOnPreferenceChangeListener((preference, value) -> {
            SettingData.setDockBgEnable(this, (Boolean) value);
            return true;
        });
        screen.addPreference(enable);

        ColorPickerPreference color = new ColorPickerPreference(this);
        color.setPersistent(false);
        color.setTitle(R.string.dock_bg_color);
        color.setColor(SettingData.getDockBgColor(this));
        color.setOnPreferenceChangeListener((preference, value) -> {
            SettingData.setDockBgColor(this, (Integer) value);
            return true;
        });
        screen.addPreference(color);

        Preference alpha = new Preference(this);
        alpha.setTitle(R.string.dock_bg_alpha);
        // The summary shows opacity as a percentage, e.g. a stored alpha of 128 shows as "50 %".
        alpha.setSummary(percent(SettingData.getDockBgAlpha(this)));
        alpha.setOnPreferenceClickListener(preference -> {
            showAlphaDialog(preference);
            return true;
        });
        screen.addPreference(alpha);
        setPreferenceScreen(screen);
    }

    /**
     * Maps 0..255 to a rounded 0..100: 255 gives "100 %", 0 gives "0 %", and 64 gives 64 * 100 /
     * 255 = 25.1, so "25 %".
     */
    private static String percent(int alpha) {
        return Math.round(alpha * 100f / 255f) + " %";
    }

    private void showAlphaDialog(Preference preference) {
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(255);
        seekBar.setProgress(SettingData.getDockBgAlpha(this));
        // A 24dp padding is converted to pixels, e.g. 48 px on each side at density 2.0.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        seekBar.setPadding(padding, padding, padding, padding);
        new AlertDialog.Builder(this)
                .setTitle(R.string.dock_bg_alpha)
                .setView(seekBar)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                    // The value is saved only on OK; Cancel leaves both the stored value and the
                    // summary as they were, however far the slider was moved.
                    SettingsStore.getInstance(this).putInt(SettingsStore.getPrefName(this),
                            "pref_dock_background_alpha", seekBar.getProgress());
                    preference.setSummary(percent(seekBar.getProgress()));
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }
}

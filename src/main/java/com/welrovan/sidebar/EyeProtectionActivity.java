/*
 * Settings screen for the eye-protection screen filter: an on/off switch, a strength slider and a
 * daily schedule with start and end times. The four SwitchView rows report clicks through
 * onSwitchClicked, keyed by the ROW_* value each row was given. Turning the filter on or off
 * stores the flag and shows or hides the overlay. Schedule changes are written to preferences, the
 * alarm is set again through EyeProtectionScheduler, and refreshRows redraws the rows from
 * storage. useToastFilter picks which of the two overlays receives each change.
 */
package com.welrovan.sidebar;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.welrovan.os14.launcher.R;
import com.welrovan.sidebar.view.ScreenFilterOverlay;
import com.welrovan.sidebar.view.SwitchView;
import com.welrovan.sidebar.view.ToastFilterOverlay;

import Utils.AppUtils;
import Utils.PermissionUtil;

/**
 * Eye-protection settings: the filter on/off, its strength, and an optional daily schedule with
 * start and end times. Changes apply to the screen filter at once, and the schedule's alarms are
 * set again ({@link EyeProtectionScheduler}).
 */
public class EyeProtectionActivity extends Activity implements SwitchView.OnToggleListener {

    /**
     * Row keys registered with each row's listener and passed back as position in onSwitchClicked.
     */
    static final int ROW_ENABLE = 0;
    static final int ROW_TIMING = 1;
    static final int ROW_START = 2;
    static final int ROW_END = 3;

    private SwitchView enableSwitch;
    private SwitchView timingSwitch;
    private SwitchView startRow;
    private SwitchView endRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eye_protection_activity);
        enableSwitch = findViewById(R.id.eye_protection_switch);
        timingSwitch = findViewById(R.id.eye_protection_timing_switch);
        startRow = findViewById(R.id.eye_protection_start_time);
        endRow = findViewById(R.id.eye_protection_end_time);
        enableSwitch.setOnToggleListener(this, ROW_ENABLE);
        timingSwitch.setOnToggleListener(this, ROW_TIMING);
        startRow.setOnToggleListener(this, ROW_START);
        endRow.setOnToggleListener(this, ROW_END);

        SeekBar strength = findViewById(R.id.eye_protection_strength);
        // The strength range is 0 to 255; the slider starts at the stored value.
        strength.setMax(255);
        strength.setProgress(AppUtils.getEyeProtectionColor(this));
        strength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the overlay, and each move does so live, which previews
                // the strength without saving it.
                if (fromUser) {
                    if (useToastFilter()) {
                        ToastFilterOverlay.getInstance(EyeProtectionActivity.this).setDimLevel(progress);
                    } else {
                        ScreenFilterOverlay.getInstance(EyeProtectionActivity.this).setDimLevel(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The strength is stored once, when the drag ends, not on every move.
                PreferenceManager.getDefaultSharedPreferences(EyeProtectionActivity.this).edit()
                        .putInt("pref_eye_protection_color", seekBar.getProgress()).apply();
            }
        });
        refreshRows();
    }

    /** Xiaomi's MIUI 8 below Android 7.1 needs the toast-based filter (as the control centre). */
    static boolean useToastFilter() {
        // Build.BRAND is compared case-sensitively, and all three conditions must hold.
        return TextUtils.equals("Xiaomi", Build.BRAND) && PermissionUtil.getMiuiVersion() == 8
                && Build.VERSION.SDK_INT < 25;
    }

    /**
     * Redraws all four rows from stored state, and the time rows' titles follow the timing flag.
     */
    private void refreshRows() {
        enableSwitch.setIconState(AppUtils.isEyeProtectionEnabled(this));
        boolean timing = AppUtils.isProtectionTimingEnabled(this);
        timingSwitch.setIconState(timing);
        startRow.setTime(AppUtils.getProtectionStartTime(this));
        endRow.setTime(AppUtils.getProtectionEndTime(this));
        startRow.setTitleEnabled(timing);
        endRow.setTitleEnabled(timing);
    }

    /** Called by the rows: position is one of the ROW_* values. */
    public void onSwitchClicked(View view, int position) {
        switch (position) {
            case ROW_ENABLE:
                boolean on = enableSwitch.isOn();
                // When overlay permission is needed and missing, the switch is turned back off and
                // nothing is stored. The user is sent to the overlay settings and must toggle
                // again after granting.
                if (on && PermissionUtil.needsOverlayPermission && !PermissionUtil.hasOverlayPermission(this)) {
                    enableSwitch.setIconState(false);
                    PermissionUtil.startSettingsIntent(this, new android.content.Intent(
                            "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            android.net.Uri.parse("package:" + getPackageName())));
                    return;
                }
                AppUtils.setEyeProtectionEnabled(this, on);
                applyFilter(on);
                break;
            case ROW_TIMING:
                // apply() updates the in-memory preferences at once, so schedule() right after
                // reads the new timing flag.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("pref_protection_timing", timingSwitch.isOn()).apply();
                EyeProtectionScheduler.schedule(this);
                refreshRows();
                break;
            case ROW_START:
                pickTime("pref_protection_start_time", AppUtils.getProtectionStartTime(this));
                break;
            case ROW_END:
                pickTime("pref_protection_end_time", AppUtils.getProtectionEndTime(this));
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides whichever overlay useToastFilter selects.
     */
    private void applyFilter(boolean on) {
        if (useToastFilter()) {
            ToastFilterOverlay overlay = ToastFilterOverlay.getInstance(this);
            if (on) {
                overlay.showIfEnabled();
            } else {
                overlay.hide();
            }
        } else {
            ScreenFilterOverlay overlay = ScreenFilterOverlay.getInstance(this);
            if (on) {
                overlay.showIfEnabled();
            } else {
                overlay.hide();
            }
        }
    }

    /**
     * Splits the stored "H:mm" value into the picker's starting time. Any parse failure leaves
     * 0:00, but a partial value keeps what parsed: "7" gives 7:00 because the minute lookup throws
     * after the hour is set.
     */
    private void pickTime(final String key, String current) {
        int hour = 0;
        int minute = 0;
        try {
            String[] parts = current.split(":");
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
        } catch (RuntimeException ignored) {
        }
        // The picker opens in 24-hour mode. The saved minute is zero-padded and the hour is not,
        // so 9 and 5 are stored as "9:05", the "H:mm" form that the scheduler's nextTime parses.
        new TimePickerDialog(this, (picker, h, m) -> {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(key, h + ":" + (m < 10 ? "0" + m : String.valueOf(m))).apply();
            EyeProtectionScheduler.schedule(this);
            refreshRows();
        }, hour, minute, true).show();
    }
}

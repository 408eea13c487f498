/*
 * Runs the display settings screen, which offers a night mode schedule with start and end times, a
 * switch that follows that schedule, a color mode switch and a link to the eye protection screen.
 * Times are kept in SettingData as hour, colon, minute strings. onCreate copies them into
 * mStartTime and mEndTime, and the time picker listeners update both the stored values and those
 * fields. isEffectiveTime checks whether the clock is inside the window; when it is and scheduled
 * mode is on, night mode is enabled and reStart relaunches the screen so the base class applies
 * the night theme.
 */
package com.welrovan.os14.launcher.setting.pref;

import android.app.ActionBar;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.CustomStatePreference;
import com.welrovan.os14.launcher.setting.sub.CustomSwitchPreference;
import com.welrovan.os14.launcher.setting.sub.CustomTimePreference;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class DisplayPreActivity extends BaseSettingActivity {
    
    private boolean mNightMode = false;

    String mStartTime;
    String mEndTime;
    public boolean mNightModeRegular = false;
    public boolean mColorModeEnable = true;

    /**
     * Opens a 24-hour TimePickerDialog preset to the stored start time. The stored string must
     * split on ':' into two integers, or Integer.valueOf throws. The dialog style follows
     * isNightMode from the base class.
     */
    void showStartTimePicker(CustomTimePreference preference) {
        String[] s = SettingData.getNightModeStartTime(this).split(":");
        int hour = Integer.valueOf(s[0]);
        int minute = Integer.valueOf(s[1]);
        int theme = isNightMode ? 2131886398 : 2131886397;
        new TimePickerDialog(this, theme, new StartTimeSetListener(this, preference), hour, minute, true)
                .show();
    }

    /**
     * Works like showStartTimePicker but for the end time, and reports through an
     * EndTimeSetListener.
     */
    void showEndTimePicker(CustomTimePreference preference) {
        String[] e = SettingData.getNightModeEndTime(this).split(":");
        int hour = Integer.valueOf(e[0]);
        int minute = Integer.valueOf(e[1]);
        int theme = isNightMode ? 2131886398 : 2131886397;
        new TimePickerDialog(this, theme, new EndTimeSetListener(this, preference), hour, minute, true)
                .show();
    }

    /**
     * Returns true only when the end time is strictly later than the start within one day; equal
     * times give false. For example, 9:30 to 9:45 gives true, while 9:45 to 9:30 and 9:30 to 9:30
     * both give false.
     */
    public boolean isBigger(int startH, int startM, int endH, int endM) {
        if (endH > startH) {
            return true;
        }
        if (startH == endH && endM > startM) {
            return true;
        }
        return false;
    }

    /**
     * Reports whether now lies in the window from mStartTime (inclusive) to mEndTime (exclusive).
     * It reads those fields, so they must be set first; onCreate fills them before any listener
     * can fire.
     */
    public boolean isEffectiveTime() {
        Calendar ca = Calendar.getInstance();
        int nowH = ca.get(Calendar.HOUR_OF_DAY);
        int nowM = ca.get(Calendar.MINUTE);

        String[] s = mStartTime.split(":");
        int startH = Integer.valueOf(s[0]);
        int startM = Integer.valueOf(s[1]);

        String[] e = mEndTime.split(":");
        int endH = Integer.valueOf(e[0]);
        int endM = Integer.valueOf(e[1]);

        // A same-day window such as 08:00 to 18:00 is effective when start <= now < end. At 12:30
        // both checks pass and true is returned; at 18:00 the second check returns false.
        if (isBigger(startH, startM, endH, endM)) {
            if (isBigger(nowH, nowM, startH, startM)) {
                return false;
            }
            if (!isBigger(nowH, nowM, endH, endM)) {
                return false;
            }
        } else {
            if (startH == endH && startM == endM) {
                return false;
            }
            if (isBigger(nowH, nowM, startH, startM) && !isBigger(nowH, nowM, endH, endM)) {
                return false;
            }
        }

        return true;
    }

    protected void onCreate(@Nullable Bundle bundle) {
        // Calling super first lets the base class set the theme and fill isNightMode and mModel
        // before the preferences are inflated and before those fields are read below.
        super.onCreate(bundle);
        mNightMode = SettingData.getNightModeEnable(this);

        addPreferencesFromResource(2132017178);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        CustomTimePreference nightModeStartTime = (CustomTimePreference) findPreference("pref_night_mode_start_time");
        if (nightModeStartTime != null) {
            nightModeStartTime.setTime(SettingData.getNightModeStartTime(this));
            nightModeStartTime.setOnPreferenceClickListener(preference -> {
                showStartTimePicker(nightModeStartTime);
                return true;
            });
        }

        CustomTimePreference nightModeEndTime = (CustomTimePreference) findPreference("pref_night_mode_end_time");
        if (nightModeEndTime != null) {
            nightModeEndTime.setTime(SettingData.getNightModeEndTime(this));
            nightModeEndTime.setOnPreferenceClickListener(preference -> {
                showEndTimePicker(nightModeEndTime);
                return true;
            });
        }

        CustomStatePreference nightMode = (CustomStatePreference) findPreference("pref_display_dark_mode");
        if (nightMode != null) {
            nightMode.setDisplayPreActivity(DisplayPreActivity.this);
        }

        Preference eye_protection = findPreference("pref_display_dark_mode_eye_protection");
        if (eye_protection != null) {
            eye_protection.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(DisplayPreActivity.this, EyeProtectionPreActivity.class);
                startActivity(intent);
                return true;
            });
        }

        // Turning the schedule on enables night mode and restarts only when now falls in the
        // window. Turning it off always disables night mode and restarts. Returning true lets the
        // switch keep the new value.
        CustomSwitchPreference nightModeRegular = (CustomSwitchPreference) findPreference("pref_display_dark_mode_regular");
        if (nightModeRegular != null) {
            nightModeRegular.setOnPreferenceChangeListener((preference, newValue) -> {
                if (Boolean.parseBoolean(String.valueOf(newValue))) {

                    if (isEffectiveTime()) {
                        SettingData.setNightModeEnable(DisplayPreActivity.this, true);
                        reStart();
                    }
                } else {
                    SettingData.setNightModeEnable(DisplayPreActivity.this, false);
                    reStart();
                }
                return true;
            });
        }

        // Color mode can't be changed while night mode is on, and any change to it recreates the
        // activity.
        CustomSwitchPreference colorModeEnable = (CustomSwitchPreference) findPreference("pref_color_mode_enable");
        if (colorModeEnable != null) {
            if (SettingData.getNightModeEnable(DisplayPreActivity.this)) {
                colorModeEnable.setEnabled(false);
            } else {
                colorModeEnable.setEnabled(true);
            }
            colorModeEnable.setOnPreferenceChangeListener((preference, newValue) -> {
                DisplayPreActivity.this.recreate();
                return true;
            });
        }

        // These fields feed isEffectiveTime. The listeners above only run after onCreate returns,
        // and by then the fields are set.
        mStartTime = SettingData.getNightModeStartTime(this);
        mEndTime = SettingData.getNightModeEndTime(this);
        mNightModeRegular = SettingData.getNightModeRegularEnable(this);

        ListView listView = getListView();
        // Side padding is zeroed. The iOS launcher build picks the divider and background by night
        // mode; other builds restyle the list only at night and keep the default look by day.
        if (listView != null) {
            listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
            if (Utilities.IS_IOS_LAUNCHER) {
                if (SettingData.getNightModeEnable(this)) {
                    listView.setDivider(getResources().getDrawable(2131231912));
                    listView.setBackgroundColor(0xFF222222);
                } else {
                    listView.setDivider(getResources().getDrawable(2131231911));
                    listView.setBackgroundColor(0xFFFFFFFF);
                }
                listView.setDividerHeight(1);
            } else if (mNightMode){
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, 2131100122)));
                listView.setDividerHeight(1);
                listView.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, 2131100121)));
            }
        }

        // Looks up the platform action bar "up" view by name so its parent can close the screen
        // and its icon can match the light or dark bar (a Toolbar-based action bar has none).
        Resources systemResources = Resources.getSystem();
        int upButtonID = systemResources.getIdentifier("up", "id", "android");
        if (upButtonID != 0 && findViewById(upButtonID) != null) {
            ImageView upButtonImage = (ImageView) findViewById(upButtonID);
            // The click listener goes on the up view's grandparent, so taps anywhere on that whole
            // area finish the screen.
            if (upButtonImage.getParent().getParent() != null) {
                ((View) upButtonImage.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DisplayPreActivity.this.finish();
                    }
                });
            }
            // Only the normal model in day mode, whose bar the base class paints 0xFFF8F8F8, gets
            // the first icon; every other case gets the second.
            if (!SettingData.getNightModeEnable(this) && mModel.equals("launcher_model_normal")) {
                upButtonImage.setImageResource(2131231790);
            } else {
                upButtonImage.setImageResource(2131231789);
            }
        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Relaunches the same intent with no transition animation, so BaseSettingActivity.onCreate
     * reads the new night mode setting.
     */
    public void reStart() {
        finish();
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    static class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
        final DisplayPreActivity activity;
        final CustomTimePreference preference;

        StartTimeSetListener(DisplayPreActivity activity, CustomTimePreference preference) {
            this.activity = activity;
            this.preference = preference;
        }

        /**
         * Minutes 0 to 9 are padded by hand, so hour 7 and minute 5 give "7:05". Other minutes go
         * through a string resource format with the hour and minute. The hour is not padded in the
         * hand-built branch.
         */
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            String time;
            if (minute < 0 || minute > 9) {
                time = String.format(activity.getResources().getString(2131821036), hour, minute);
            } else {
                time = hour + ":0" + minute;
            }
            // Saves the time and updates mStartTime. If scheduled mode is on and now lies in the
            // new window, it then turns night mode on and restarts. If the window no longer covers
            // now, night mode is left as it is.
            preference.setTime(time);
            SettingData.setNightModeStartTime(activity, time);
            activity.mStartTime = time;
            if (activity.isEffectiveTime() && SettingData.getNightModeRegularEnable(activity)) {
                SettingData.setNightModeEnable(activity, true);
                activity.reStart();
            }
        }
    }

    static class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
        final DisplayPreActivity activity;
        final CustomTimePreference preference;

        EndTimeSetListener(DisplayPreActivity activity, CustomTimePreference preference) {
            this.activity = activity;
            this.preference = preference;
        }

        /**
         * Works like StartTimeSetListener but for the end time, writing mEndTime and using its own
         * format resource.
         */
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            String time;
            if (minute < 0 || minute > 9) {
                time = String.format(activity.getResources().getString(2131821030), hour, minute);
            } else {
                time = hour + ":0" + minute;
            }
            preference.setTime(time);
            SettingData.setNightModeEndTime(activity, time);
            activity.mEndTime = time;
            if (activity.isEffectiveTime() && SettingData.getNightModeRegularEnable(activity)) {
                SettingData.setNightModeEnable(activity, true);
                activity.reStart();
            }
        }
    }
}

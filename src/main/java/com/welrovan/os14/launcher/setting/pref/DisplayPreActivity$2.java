package com.welrovan.os14.launcher.setting.pref;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.CustomTimePreference;

/**
 * Saves the picked night-mode end time, and turns night mode on at once when the schedule is
 * enabled and the new window covers now.
 */
class DisplayPreActivity$2 implements TimePickerDialog.OnTimeSetListener {
    final DisplayPreActivity activity;
    final CustomTimePreference preference;

    DisplayPreActivity$2(DisplayPreActivity activity, CustomTimePreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        String time;
        // Minutes 0 to 9 are zero-padded by hand, e.g. 7:05; larger minutes use the format string
        // resource.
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

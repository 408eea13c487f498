package com.welrovan.sidebar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.sidebar.view.ScreenFilterOverlay;

import java.util.Calendar;

import Utils.AppUtils;

/**
 * Runs the eye-protection schedule: at the start and end times (and after a reboot or a clock
 * change) it applies the schedule to the screen filter, then sets the alarm for the next of the
 * two times.
 */
public class EyeProtectionScheduler extends BroadcastReceiver {

    /**
     * The intent names this class explicitly. schedule builds the same intent, so its
     * PendingIntent matches this receiver's alarm.
     */
    static final String ACTION_APPLY = "com.welrovan.sidebar.action.APPLY_EYE_PROTECTION_SCHEDULE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter follows the schedule only while timing is on. The alarm is set again or
        // cancelled either way.
        if (AppUtils.isProtectionTimingEnabled(context)) {
            try {
                ScreenFilterOverlay.getInstance(context).applySchedule();
            } catch (RuntimeException e) {
                // No overlay grant or a malformed time: leave the filter as it is.
                e.printStackTrace();
            }
        }
        schedule(context);
    }

    /** Sets (or cancels, when the schedule is off) the alarm for the next start or end time. */
    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, EyeProtectionScheduler.class).setAction(ACTION_APPLY);
        // The same intent and request code 0 give one shared PendingIntent, so cancel followed by
        // set replaces any earlier alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pending);
        if (!AppUtils.isProtectionTimingEnabled(context)) {
            return;
        }
        long now = System.currentTimeMillis();
        // Whichever of start or end comes first. If both are unreadable, both are Long.MAX_VALUE
        // and no alarm is set.
        long next = Math.min(nextTime(AppUtils.getProtectionStartTime(context), now),
                nextTime(AppUtils.getProtectionEndTime(context), now));
        if (next != Long.MAX_VALUE) {
            // A set alarm may be delivered late on newer releases.
            alarmManager.set(AlarmManager.RTC_WAKEUP, next, pending);
        }
    }

    /** The next moment after now at the "H:mm" time, or Long.MAX_VALUE when it cannot be read. */
    static long nextTime(String time, long now) {
        try {
            String[] parts = time.split(":");
            // Uses the device's default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A time equal to now also moves to tomorrow. For example, at 22:30 a start of 22:00
            // becomes 22:00 tomorrow and an end of 7:00 becomes 7:00 tomorrow, the earlier of the
            // two.
            if (calendar.getTimeInMillis() <= now) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            return calendar.getTimeInMillis();
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }
}

package com.welrovan.os14.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.AlarmClock;

/**
 * Finds the intent that opens the device's clock app.
 */
public class ClockAppIntents {

    /** The clock app's alarm screen, or null when no app shows alarms. */
    public static Intent getClockIntent(Context context) {
        // NEW_TASK lets callers start this from a context that is not an activity.
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getPackageManager();
        // Returns null instead of an intent that would throw when started.
        if (intent.resolveActivity(pm) != null) {
            return intent;
        }
        return null;
    }
}

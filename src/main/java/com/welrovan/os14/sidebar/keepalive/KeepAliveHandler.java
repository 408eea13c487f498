package com.welrovan.os14.sidebar.keepalive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * Helps the launcher's background service survive. It is a sticky service, so the system restarts
 * it after a kill; before Android 8 (where apps may still start services from the background) an
 * alarm also starts it again every 15 minutes.
 */
public class KeepAliveHandler {

    static final long INTERVAL_MS = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    private final Context context;

    public KeepAliveHandler(Context context) {
        // The application context is kept, so the helper does not hold on to the calling
        // component.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Arranges the service's restart (see the class comment). */
    public void keepAlive(Context service) {
        // From Android 8 no alarm is set; only the sticky restart applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        // Targets the class of the service passed in.
        Intent restart = new Intent(context, service.getClass());
        // The same request code and intent yield the same PendingIntent, so a repeat call replaces
        // the alarm instead of adding one.
        PendingIntent pending = PendingIntent.getService(context, 0, restart,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device. The first run comes one interval from now,
        // and timing is inexact.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + INTERVAL_MS, INTERVAL_MS, pending);
    }
}

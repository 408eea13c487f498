package com.welrovan.os14.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * A helper service LauncherService binds to when it keeps itself alive on older systems: both
 * enter the foreground with the same notification id, then this one leaves the foreground and
 * takes the notification with it, so LauncherService stays in the foreground without a visible
 * notification.
 */
public class AssistService extends Service {

    /** Hands the bound client this service. */
    public class LocalBinder extends Binder {
        public AssistService getService() {
            return AssistService.this;
        }
    }

    private final LocalBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder, and getService hands back this object itself, so it
        // serves only clients in the same process.
        return mBinder;
    }
}

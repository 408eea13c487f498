package com.welrovan.os14.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the hosting activity when the "exit launcher" broadcast arrives.
 */
class ExitReceiver extends BroadcastReceiver {
    /**
     * The activity this receiver finishes.
     */
    private final Activity activity;

    ExitReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Finishes on any intent delivered. The registered filter decides which broadcast that is.
        activity.finish();
    }
}

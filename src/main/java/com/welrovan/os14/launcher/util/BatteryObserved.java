package com.welrovan.os14.launcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;

/**
 * Watches the battery (ACTION_BATTERY_CHANGED) for the status bar and the battery widget, and
 * tells its listeners the level (0..100) and the battery status (BatteryManager.BATTERY_STATUS_*,
 * 2 = charging) on every change.
 */
public class BatteryObserved {

    /** Gets the battery level and status whenever they change. */
    public interface BatteryObserver {
        void onBatteryChange(int level, int status);
    }

    private static BatteryObserved sInstance;

    private final Context mContext;
    private final ArrayList<BatteryObserver> mListeners = new ArrayList<>();
    private boolean mRegistered;
    private int mLevel;
    private int mStatus;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update(intent);
            // It iterates over a copy, so a listener may add or remove listeners from inside its
            // callback.
            for (BatteryObserver listener : new ArrayList<>(mListeners)) {
                listener.onBatteryChange(mLevel, mStatus);
            }
        }
    };

    private BatteryObserved(Context context) {
        // The singleton outlives any activity, so it keeps the application context when there is
        // one.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The battery broadcast is sticky: reading it without a receiver gives the current state.
        update(mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    public static synchronized BatteryObserved getBatteryObserved(Context context) {
        if (sInstance == null) {
            sInstance = new BatteryObserved(context);
        }
        return sInstance;
    }

    private void update(Intent intent) {
        if (intent == null) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is scaled to percent: level 45 of scale 50 gives 90. A missing level (-1) or a
        // scale of 0 keeps the last value, which is 0 before any reading.
        if (level >= 0 && scale > 0) {
            mLevel = level * 100 / scale;
        }
        mStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    /** Starts listening to the battery broadcast; further calls do nothing. */
    public void registerReceiver() {
        // Nothing here unregisters the receiver, so the flag stops a second registration that
        // would deliver every change twice.
        if (!mRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            mRegistered = true;
        }
    }

    public void addListener(BatteryObserver listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(BatteryObserver listener) {
        mListeners.remove(listener);
    }

    /** The last known battery level, 0..100. */
    public int getBatteryLevel() {
        return mLevel;
    }
}

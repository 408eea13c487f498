package com.welrovan.os14.launcher.util;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * Watches the Wi-Fi state (WifiManager.WIFI_STATE_*, 3 = enabled) for the Wi-Fi widget and turns
 * Wi-Fi on or off on a tap. It listens to WIFI_STATE_CHANGED_ACTION while it has listeners.
 */
public class WifiObserved {

    /** Gets the new Wi-Fi state (WifiManager.WIFI_STATE_*) on every change. */
    public interface WifiObserver {
        void onWifiChange(int wifiState);
    }

    private static WifiObserved sInstance;

    private final Context mContext;
    private final WifiManager mWifiManager;
    private final ArrayList<WifiObserver> mListeners = new ArrayList<>();
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // It iterates over a copy, so a listener may remove itself while being notified.
            for (WifiObserver listener : new ArrayList<>(mListeners)) {
                listener.onWifiChange(state);
            }
        }
    };

    private WifiObserved(Context context) {
        // The receiver stays registered for as long as any listener exists, beyond a single
        // activity, so it is held by the application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiObserved getWifiObserved(Context context) {
        if (sInstance == null) {
            sInstance = new WifiObserved(context);
        }
        return sInstance;
    }

    /** The current Wi-Fi state, WifiManager.WIFI_STATE_* (3 = enabled). */
    public int getWifiStatus() {
        return mWifiManager != null ? mWifiManager.getWifiState() : WifiManager.WIFI_STATE_UNKNOWN;
    }

    /**
     * Turns Wi-Fi off when it is on, on otherwise. Where the system refuses apps that switch
     * (Android 10 and later), it opens the system's Wi-Fi panel instead.
     */
    public void tap() {
        // The panel is opened only when the switch is refused or there is no WifiManager. Below
        // Android 10 nothing further happens in that case.
        if (mWifiManager != null && mWifiManager.setWifiEnabled(!mWifiManager.isWifiEnabled())) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                mContext.startActivity(new Intent(Settings.Panel.ACTION_WIFI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void addListener(WifiObserver listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        // Registered with the first listener and unregistered with the last, so broadcasts arrive
        // only while someone listens.
        if (!mRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            mRegistered = true;
        }
    }

    public void removeListener(WifiObserver listener) {
        mListeners.remove(listener);
        // mRegistered guards unregisterReceiver, which throws for a receiver that is not
        // registered, for example when removing from an already empty list.
        if (mListeners.isEmpty() && mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }
}

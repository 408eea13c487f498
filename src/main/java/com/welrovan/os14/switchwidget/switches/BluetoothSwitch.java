/*
 * Bluetooth switch: isOn asks the default adapter, and toggle asks the adapter to enable or
 * disable. Because that change finishes later, a one-shot receiver waits for the settled on or off
 * state and redraws. With no adapter, on API 33 and up, or on a SecurityException, the Bluetooth
 * settings open instead.
 */
package com.welrovan.os14.switchwidget.switches;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/** Bluetooth on/off; from Android 13 on its settings open instead. */
public class BluetoothSwitch extends SwitchWidget {

    private final Context mAppContext;

    public BluetoothSwitch(Context context) {
        super(context);
        // The receiver is registered on this application context rather than on the context the
        // switch was made with.
        mAppContext = context.getApplicationContext();
    }

    private void watchStateChange() {
        mAppContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // In-between states are ignored. The first settled state unregisters this receiver
                // and redraws, so each call listens for one change only.
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    mAppContext.unregisterReceiver(this);
                    refresh();
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public int getLabel() {
        return R.string.switch_bluetooth;
    }

    @Override
    public int getIcon() {
        return R.drawable.cc_toggle_bluetooth;
    }

    @Override
    public boolean isOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public void toggle() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openSettings(Settings.ACTION_BLUETOOTH_SETTINGS);
            return;
        }
        try {
            if (adapter.isEnabled()) {
                // The receiver is registered only when the adapter accepts the request, that is,
                // when enable or disable returns true.
                if (adapter.disable()) watchStateChange();
            } else {
                if (adapter.enable()) watchStateChange();
            }
        } catch (SecurityException e) {
            openSettings(Settings.ACTION_BLUETOOTH_SETTINGS);
        }
        // This immediate redraw may still see the old state while the adapter is switching; the
        // receiver redraws again once it settles.
        refresh();
    }
}

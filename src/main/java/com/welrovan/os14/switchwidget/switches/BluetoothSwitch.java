package com.welrovan.os14.switchwidget.switches;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/** Bluetooth on/off; from Android 13 on its settings open instead. */
public class BluetoothSwitch extends SwitchWidget {

    public BluetoothSwitch(Context context) {
        super(context);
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
            // A device without Bluetooth, or a refused read, shows as off.
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public void toggle() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // From Android 13 apps can no longer turn the adapter on or off, so the settings open. A
        // device without an adapter goes the same way.
        if (adapter == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openSettings(Settings.ACTION_BLUETOOTH_SETTINGS);
            return;
        }
        try {
            if (adapter.isEnabled()) {
                // enable and disable run asynchronously, so the refresh below may still show the
                // old state.
                adapter.disable();
            } else {
                adapter.enable();
            }
        } catch (SecurityException e) {
            openSettings(Settings.ACTION_BLUETOOTH_SETTINGS);
        }
        refresh();
    }
}

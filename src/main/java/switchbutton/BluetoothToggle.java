/*
 * Reports the default Bluetooth adapter's state, reading as off when there is no adapter or the
 * read is refused. The bound view refreshes on the adapter's state-change broadcast. toggle
 * switches the adapter directly only below API 33 and only when an adapter exists. Otherwise, and
 * on a SecurityException, it opens the Bluetooth settings.
 */
package switchbutton;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;

/**
 * Bluetooth. Before Android 13 a tap switches the adapter; from Android 13 on apps may not, so the
 * Bluetooth settings open instead.
 */
public class BluetoothToggle extends SwitchToggle {

    public BluetoothToggle(Context context) {
        super(context);
    }

    @Override
    public boolean isOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // A SecurityException from isEnabled is caught and read as off, so the view shows off
            // instead of crashing.
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public int getIconResource() {
        return R.drawable.cc_toggle_bluetooth;
    }

    @Override
    public IntentFilter getStateFilter() {
        return new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    @Override
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public void toggle() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // TIRAMISU is API 33; on those versions, or with no adapter, the method opens settings and
        // returns before the state refresh below.
        if (adapter == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startSettings(Settings.ACTION_BLUETOOTH_SETTINGS);
            return;
        }
        try {
            boolean turnOn = !adapter.isEnabled();
            // enable() and disable() only report whether the change was started, and the adapter
            // changes state asynchronously. The refresh below may therefore still show the old
            // state until the state broadcast arrives.
            boolean done = turnOn ? adapter.enable() : adapter.disable();
            if (done) {
                sendStateTip("bluetooth", turnOn);
            }
        } catch (SecurityException e) {
            startSettings(Settings.ACTION_BLUETOOTH_SETTINGS);
        }
        // Runs after a direct switch and after the SecurityException fallback, but not after the
        // early return above.
        notifyStateChanged();
    }

    @Override
    public void openSettings() {
        startSettings(Settings.ACTION_BLUETOOTH_SETTINGS);
    }
}

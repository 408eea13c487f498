/*
 * Reads airplane mode from Settings.Global, treating a missing value as off. The bound view
 * re-reads the state on the airplane-mode broadcast and on changes to the setting's URI. toggle
 * and openSettings open the same system screen, so this class never writes the setting.
 */
package switchbutton;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;

/**
 * Airplane mode. Apps cannot switch it, so toggling opens the airplane-mode settings.
 */
public class AirplaneModeToggle extends SwitchToggle {

    public AirplaneModeToggle(Context context) {
        super(context);
    }

    @Override
    public boolean isOn() {
        // The default of 0 makes a missing value read as off; any non-zero value reads as on.
        return Settings.Global.getInt(getSwitchContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    @Override
    public int getIconResource() {
        return R.drawable.cc_toggle_airplane;
    }

    @Override
    public IntentFilter getStateFilter() {
        return new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    }

    @Override
    public Uri getStateUri() {
        return Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON);
    }

    @Override
    public void toggle() {
        startSettings(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }

    @Override
    public void openSettings() {
        startSettings(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }
}

/*
 * Reads data roaming from Settings.Global, treating a missing value as off. The toggle declares no
 * broadcast filter, so the bound view learns of changes only through the content observer on this
 * setting's URI. Both tapping and long-pressing open the roaming settings.
 */
package switchbutton;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;

/**
 * Data roaming. Apps cannot switch it, so toggling opens the roaming settings.
 */
public class DataRoamingToggle extends SwitchToggle {

    public DataRoamingToggle(Context context) {
        super(context);
    }

    @Override
    public boolean isOn() {
        return Settings.Global.getInt(getSwitchContext().getContentResolver(),
                Settings.Global.DATA_ROAMING, 0) != 0;
    }

    @Override
    public int getIconResource() {
        return R.drawable.cc_toggle_roaming;
    }

    @Override
    public Uri getStateUri() {
        return Settings.Global.getUriFor(Settings.Global.DATA_ROAMING);
    }

    @Override
    public void toggle() {
        startSettings(Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    @Override
    public void openSettings() {
        startSettings(Settings.ACTION_DATA_ROAMING_SETTINGS);
    }
}

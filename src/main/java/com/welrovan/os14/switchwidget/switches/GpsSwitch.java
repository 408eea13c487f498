/*
 * Location switch: isOn uses the overall location flag on API 28 and up and the GPS provider on
 * older versions. A tap opens the location source settings.
 */
package com.welrovan.os14.switchwidget.switches;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/** Location; apps cannot switch it, so the location settings open. */
public class GpsSwitch extends SwitchWidget {

    public GpsSwitch(Context context) {
        super(context);
    }

    @Override
    public int getLabel() {
        return R.string.switch_gps;
    }

    @Override
    public int getIcon() {
        return R.drawable.switch_gps;
    }

    @Override
    public boolean isOn() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            // When there is no location service, the switch shows as off.
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        }
        // Before API 28 only the GPS provider counts, so location that uses only the network
        // provider shows as off.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void toggle() {
        openSettings(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }
}

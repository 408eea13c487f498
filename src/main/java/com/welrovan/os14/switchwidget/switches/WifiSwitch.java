/*
 * Wi-Fi switch that reads WifiManager's enabled flag for both its state and its icon. Below API 29
 * a tap flips Wi-Fi directly; on API 29 and up, or with no Wi-Fi service, the Wi-Fi settings panel
 * opens instead.
 */
package com.welrovan.os14.switchwidget.switches;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/** Wi-Fi on/off; from Android 10 on the Wi-Fi panel opens instead. */
public class WifiSwitch extends SwitchWidget {

    public WifiSwitch(Context context) {
        super(context);
    }

    private WifiManager wifi() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public int getLabel() {
        return R.string.setting_title_wlan;
    }

    @Override
    public int getIcon() {
        // When off, the icon changes to the off icon as well as being dimmed.
        return isOn() ? R.drawable.ic_wifi_blue : R.drawable.ic_wifi_off_blue;
    }

    @Override
    public boolean isOn() {
        WifiManager wifi = wifi();
        return wifi != null && wifi.isWifiEnabled();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void toggle() {
        WifiManager wifi = wifi();
        // The panel path returns without redrawing the view.
        if (wifi == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            openSettings(Settings.Panel.ACTION_WIFI);
            return;
        }
        wifi.setWifiEnabled(!wifi.isWifiEnabled());
        refresh();
    }
}

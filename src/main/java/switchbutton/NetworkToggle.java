/*
 * Reports whether Wi-Fi is enabled and refreshes on the Wi-Fi state broadcast. Below API 29, and
 * only when a WifiManager is available, toggle switches Wi-Fi directly and sends a state tip.
 * Otherwise it opens the Wi-Fi panel. openSettings always opens the full Wi-Fi settings screen
 * instead of the panel.
 */
package switchbutton;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;

/**
 * Wi-Fi. Before Android 10 a tap switches Wi-Fi; from Android 10 on apps may not, so the Wi-Fi
 * panel opens instead.
 */
public class NetworkToggle extends SwitchToggle {

    public NetworkToggle(Context context) {
        super(context);
    }

    private WifiManager wifiManager() {
        // The manager is fetched fresh on every call through the application context; a null
        // result is handled by both callers.
        return (WifiManager) getSwitchContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public boolean isOn() {
        WifiManager wifi = wifiManager();
        return wifi != null && wifi.isWifiEnabled();
    }

    @Override
    public int getIconResource() {
        return R.drawable.cc_toggle_wifi;
    }

    @Override
    public IntentFilter getStateFilter() {
        return new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void toggle() {
        WifiManager wifi = wifiManager();
        // Q is API 29, and the panel action shows the system Wi-Fi panel over the current screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || wifi == null) {
            startSettings(Settings.Panel.ACTION_WIFI);
            return;
        }
        boolean turnOn = !wifi.isWifiEnabled();
        // setWifiEnabled returns true when the request was accepted, so the tip is only sent then;
        // the refresh below runs either way.
        if (wifi.setWifiEnabled(turnOn)) {
            sendStateTip("wifi", turnOn);
        }
        notifyStateChanged();
    }

    @Override
    public void openSettings() {
        startSettings(Settings.ACTION_WIFI_SETTINGS);
    }
}

/*
 * Treats rotation lock as the inverse of ACCELEROMETER_ROTATION, a Settings.System value observed
 * through its URI. A tap flips that value only when the app may write system settings; otherwise
 * it opens the grant screen. A long press opens the display settings.
 */
package switchbutton;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.welrovan.os14.launcher.R;

/**
 * Rotation lock: on while auto-rotate is off. A tap flips auto-rotate (needs the write-settings
 * grant; without it the grant screen opens).
 */
public class SimpleToggle extends SwitchToggle {

    public SimpleToggle(Context context) {
        super(context);
    }

    private boolean autoRotate() {
        return Settings.System.getInt(getSwitchContext().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }

    @Override
    public boolean isOn() {
        // For example, an ACCELEROMETER_ROTATION of 1 means auto-rotate is on, so the lock reads
        // off; a missing value counts as 0, which reads as locked.
        return !autoRotate();
    }

    @Override
    public int getIconResource() {
        return R.drawable.cc_toggle_rotation;
    }

    @Override
    public Uri getStateUri() {
        return Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
    }

    @Override
    public void toggle() {
        Context context = getSwitchContext();
        // Without the write grant nothing is changed and no tip or refresh happens; the user must
        // grant it and tap again.
        if (!Settings.System.canWrite(context)) {
            startSettings(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            return;
        }
        // turnOn is the new auto-rotate value, which is the opposite of the new lock state. With
        // auto-rotate at 1, a tap writes 0, which turns the lock on, and the "lock" tip is sent
        // with turnedOn false.
        boolean turnOn = !autoRotate();
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                turnOn ? 1 : 0);
        sendStateTip("lock", turnOn);
        notifyStateChanged();
    }

    @Override
    public void openSettings() {
        startSettings(Settings.ACTION_DISPLAY_SETTINGS);
    }
}

package Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * On/off flags of the control centre, kept in the control centre's own preference file
 * ("pref_control_center_prefernce"), and the night-mode switch it shares with the launcher settings.
 */
public class FlagSettings {

    /**
     * Changing this file name or the key below points at another file, so every saved flag and the
     * quick-app row fall back to their defaults.
     */
    static final String PREF_NAME = "pref_control_center_prefernce";
    static final String KEY_QUICK_APPS = "pref_control_center_quick_apps";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the first-run hint that points at the settings button is still shown. */
    public static void setShowSettingTip(Context context, boolean show) {
        // apply() writes asynchronously; a read in the same process right after sees the new
        // value.
        prefs(context).edit().putBoolean("pref_is_show_setting_text", show).apply();
    }

    /**
     * The quick-app row: ComponentName.toString() values separated by ';'. Unset, it holds the
     * built-in gallery, calculator, camera and alarm entries.
     */
    public static String getQuickAppComponents(Context context) {
        String pkg = context.getPackageName();
        // Each entry is ComponentName.toString(), so the order here is the default order of the
        // row. The default is built on each call and never written back.
        String def = new ComponentName(pkg, "controlCenterGallery") + ";"
                + new ComponentName(pkg, "controlCenterCalculator") + ";"
                + new ComponentName(pkg, "controlCenterCamera") + ";"
                + new ComponentName(pkg, "controlCenterClock");
        return prefs(context).getString(KEY_QUICK_APPS, def);
    }

    /** Saves the quick-app row in the form getQuickAppComponents reads. */
    public static void setQuickAppComponents(Context context, String components) {
        prefs(context).edit().putString(KEY_QUICK_APPS, components).apply();
    }

    /** The night-mode check box: switches the launcher's night mode. */
    public static void setFlag(Context context, boolean enable) {
        // Unlike the other setters, this writes nothing to this class's preference file; the state
        // lives in SettingData.
        SettingData.setNightModeEnable(context, enable);
    }

    /** The do-not-disturb check box state, read back by the panel as "pref_not_disturb_ios". */
    public static void setFlagValue(Context context, boolean enable) {
        prefs(context).edit().putBoolean("pref_not_disturb_ios", enable).apply();
    }
}

package Utils;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

/**
 * Volume and brightness levels on a 0–255 scale, as the control centre's bars show them.
 */
public class PercentSettings {

    /**
     * The level of a volume stream scaled to 0–255. The control centre numbers its bars:
     * 3 = ringtone, 4 = media, 5 = alarm.
     */
    public static int getVolumeLevel(Context context, int which) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int stream = toStream(which);
        int max = audioManager.getStreamMaxVolume(stream);
        if (max <= 0) {
            return 0;
        }
        // Integer division rounds down: volume 7 of max 15 gives 7 * 255 / 15 = 119. The max check
        // above avoids dividing by zero.
        return audioManager.getStreamVolume(stream) * 255 / max;
    }

    /** Sets a volume stream (numbered as in getVolumeLevel) from a percentage 0–100. */
    public static void setVolumePercent(Context context, int which, int percent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int stream = toStream(which);
        int max = audioManager.getStreamMaxVolume(stream);
        try {
            // Example: max 15 at 50% gives round(750 / 100f) = 8. Flags 0 shows no system volume
            // panel.
            audioManager.setStreamVolume(stream, Math.round(max * clamp(percent) / 100f), 0);
        } catch (SecurityException e) {
            // Changing the ringer volume in do-not-disturb needs policy access.
            e.printStackTrace();
        }
    }

    static int toStream(int which) {
        // Any number other than 3 or 5 falls to the media stream.
        switch (which) {
            case 3:
                return AudioManager.STREAM_RING;
            case 5:
                return AudioManager.STREAM_ALARM;
            case 4:
            default:
                return AudioManager.STREAM_MUSIC;
        }
    }

    /** The screen brightness, 0–255. */
    public static int getBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // A mid-scale value when the setting has never been written.
            return 128;
        }
    }

    /** The screen brightness as the 0–255 seek bar's progress. */
    public static int getBrightnessProgress(Context context) {
        // Keeps the seek bar in range even if the device stores a level outside 0–255.
        return Math.max(0, Math.min(255, getBrightness(context)));
    }

    /** Sets the screen brightness from a percentage 0–100 (needs WRITE_SETTINGS). */
    public static void setPercent(Context context, int percent) {
        try {
            // Example: 50% gives 50 * 255 / 100 = 127. Reads come back on the 0–255 scale, not as
            // a percentage.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    clamp(percent) * 255 / 100);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    static int clamp(int percent) {
        return Math.max(0, Math.min(100, percent));
    }
}

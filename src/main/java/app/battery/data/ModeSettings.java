/*
 * Holds one battery mode's settings as a Serializable value that travels inside ModeItem to the
 * editor. ModeApplier.apply turns it into device changes and ModeApplier.saveSettings stores it.
 * The two nested enums give each brightness and timeout step both a stored value and a display
 * label.
 */
package app.battery.data;

import android.content.Context;

import com.welrovan.os14.launcher.R;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * What a battery mode sets: screen brightness, screen timeout and five switches, in this order:
 * vibrate (ringer), Wi-Fi, Bluetooth, auto-sync and haptic feedback.
 */
public class ModeSettings implements Serializable {
    /**
     * A new instance starts at automatic brightness and a 30-second timeout with all five switches
     * false, so applying it unchanged sets the ringer to normal and turns Wi-Fi, Bluetooth,
     * auto-sync and haptic feedback off.
     */
    private BrightnessLevel brightnessLevel = BrightnessLevel.AUTO;
    private ModeType modeType = ModeType.SEC_30;
    private boolean firstOptionEnabled;
    private boolean secondOptionEnabled;
    private boolean thirdOptionEnabled;
    private boolean fourthOptionEnabled;
    private boolean fifthOptionEnabled;

    /** Screen brightness: automatic, or a fixed share of full brightness. */
    public enum BrightnessLevel {
        /**
         * AUTO's -1 is only a stored marker: ModeApplier switches to automatic brightness for AUTO
         * and does not scale it. The other levels become percent*255/100, e.g. 50 gives 127 and
         * 100 gives 255.
         */
        AUTO(-1),
        PERCENT_5(5),
        PERCENT_10(10),
        PERCENT_50(50),
        PERCENT_80(80),
        PERCENT_100(100);

        private final int percent;

        BrightnessLevel(int percent) {
            this.percent = percent;
        }

        /** The stored value: the percentage, or -1 for AUTO. */
        public int getValue() {
            // getValue and getPercent return the same field; saveSettings uses getValue, apply
            // uses getPercent.
            return percent;
        }

        public int getPercent() {
            return percent;
        }

        public String getLabel(Context context) {
            // Only AUTO reads a string resource; the other labels are the number with a percent
            // sign, e.g. PERCENT_80 gives "80%".
            return this == AUTO ? context.getString(R.string.battery_brightness_auto) : percent + "%";
        }
    }

    /** Screen timeout steps; the value is in milliseconds. */
    public enum ModeType {
        /**
         * Values are milliseconds so they can go straight into the system screen-off timeout; the
         * largest, 30 minutes, is 1,800,000 and fits ModeApplier's int cast.
         */
        SEC_15(TimeUnit.SECONDS.toMillis(15L)),
        SEC_30(TimeUnit.SECONDS.toMillis(30L)),
        MIN_01(TimeUnit.MINUTES.toMillis(1L)),
        MIN_02(TimeUnit.MINUTES.toMillis(2L)),
        MIN_05(TimeUnit.MINUTES.toMillis(5L)),
        MIN_10(TimeUnit.MINUTES.toMillis(10L)),
        MIN_30(TimeUnit.MINUTES.toMillis(30L));

        private final long millis;

        ModeType(long millis) {
            this.millis = millis;
        }

        public long getValue() {
            return millis;
        }

        public String getLabel(Context context) {
            // Steps under one minute are labelled in seconds (SEC_15 gives 15) and the rest in
            // whole minutes (MIN_02 gives 2), through plural resources so the count picks the word
            // form.
            if (millis < TimeUnit.MINUTES.toMillis(1L)) {
                int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis);
                return context.getResources().getQuantityString(R.plurals.battery_timeout_seconds, seconds, seconds);
            }
            int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis);
            return context.getResources().getQuantityString(R.plurals.battery_timeout_minutes, minutes, minutes);
        }
    }

    public BrightnessLevel getBrightnessLevel() {
        return brightnessLevel;
    }

    public void setBrightnessLevel(BrightnessLevel brightnessLevel) {
        this.brightnessLevel = brightnessLevel;
    }

    public ModeType getModeType() {
        return modeType;
    }

    public void setModeType(ModeType modeType) {
        this.modeType = modeType;
    }

    /** Vibrate: the ringer is set to vibrate. */
    public boolean isFirstOptionEnabled() {
        return firstOptionEnabled;
    }

    public void setFirstOptionEnabled(boolean enabled) {
        this.firstOptionEnabled = enabled;
    }

    /** Wi-Fi on. */
    public boolean isSecondOptionEnabled() {
        return secondOptionEnabled;
    }

    public void setSecondOptionEnabled(boolean enabled) {
        this.secondOptionEnabled = enabled;
    }

    /** Bluetooth on. */
    public boolean isThirdOptionEnabled() {
        return thirdOptionEnabled;
    }

    public void setThirdOptionEnabled(boolean enabled) {
        this.thirdOptionEnabled = enabled;
    }

    /** Auto-sync on. */
    public boolean isFourthOptionEnabled() {
        return fourthOptionEnabled;
    }

    public void setFourthOptionEnabled(boolean enabled) {
        this.fourthOptionEnabled = enabled;
    }

    /** Haptic feedback on. */
    public boolean isFifthOptionEnabled() {
        return fifthOptionEnabled;
    }

    public void setFifthOptionEnabled(boolean enabled) {
        this.fifthOptionEnabled = enabled;
    }
}

package com.weather.widget;

import android.text.TextUtils;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A weather reply as the sidebar's weather card and the weather clock show it: the current
 * conditions, when it was updated and the daily forecast.
 */
public class WeatherResult {

    /** Index of "not available" in the icon and tint tables. */
    static final int CODE_NA = 48;

    /** The current conditions. */
    public static class CurrentConditions {
        /** Temperature in Fahrenheit (no unit). */
        public String temperature;
        /** Condition code 0..47, or 48 when not available. */
        public String code;
        public String description;
        public String fallbackDescription;
    }

    /** When the service updated the weather. */
    public static class Update {
        public String updatedTime;
    }

    /** One day of the forecast; temperatures in Fahrenheit. */
    public static class ForecastDay {
        public String day;
        public String high;
        public String low;
        public String iconCode;
    }

    private final CurrentConditions current = new CurrentConditions();
    private final Update update = new Update();
    private final List<ForecastDay> forecast = new ArrayList<>();
    /** The current temperature as shown, e.g. "61°". */
    public String currentTemp;
    public String details;
    public String summary;

    public CurrentConditions getCurrent() {
        return current;
    }

    /**
     * This returns the same object as getCurrent().
     */
    public CurrentConditions getCondition() {
        return current;
    }

    public Update getUpdate() {
        return update;
    }

    public List<ForecastDay> getForecast() {
        return forecast;
    }

    /**
     * Each table has 49 rows, one per code 0..48, and CODE_NA is the last row.
     */
    private static final int[] ICONS = new int[CODE_NA + 1];
    private static final int[] TINTS = new int[CODE_NA + 1];

    static {
        for (int code = 0; code <= CODE_NA; code++) {
            int icon;
            int tint;
            // The branches are tried in order and the first match wins, so each test only covers
            // codes that no earlier branch took. For example, 40 passes the storm test and lands
            // in rain, and 44 reaches partly cloudy.
            if (code <= 4 || (code >= 37 && code <= 39) || code == 45 || code == 47) {
                icon = R.drawable.weather_storm;
                tint = 0xFF5856D6;
            } else if (code <= 12 || code == 35 || code == 40) {
                icon = R.drawable.weather_rain;
                tint = 0xFF0A84FF;
            } else if (code <= 18 || (code >= 41 && code <= 43) || code == 46) {
                icon = R.drawable.weather_snow;
                tint = 0xFF64D2FF;
            } else if (code <= 22) {
                icon = R.drawable.weather_fog;
                tint = 0xFF8E8E93;
            } else if (code <= 25) {
                icon = R.drawable.weather_wind;
                tint = 0xFF30B0C7;
            } else if (code <= 28) {
                icon = R.drawable.weather_cloudy;
                tint = 0xFFAEAEB2;
            } else if (code <= 30 || code == 44) {
                icon = R.drawable.weather_partly_cloudy;
                tint = 0xFFFFCC00;
            } else if (code == 31 || code == 33) {
                icon = R.drawable.weather_clear_night;
                tint = 0xFF5E5CE6;
            } else if (code == 32 || code == 34 || code == 36) {
                icon = R.drawable.weather_sunny;
                tint = 0xFFFF9F0A;
            } else {
                // Only 48 (CODE_NA) gets here, since every code 0..47 matches one of the branches
                // above.
                icon = R.drawable.weather_na;
                tint = 0xFF8E8E93;
            }
            ICONS[code] = icon;
            TINTS[code] = tint;
        }
    }

    /** The icon for each condition code 0..48. */
    public static int[] getIconResources() {
        // This is the table itself, not a copy: writing to it changes the icon every caller sees,
        // including WeatherForecast.
        return ICONS;
    }

    /** The tint colour for each condition code 0..48. */
    public static int[] getTintColors() {
        return TINTS;
    }

    /** The table index for a code text; anything unreadable or out of range is "not available". */
    static int codeIndex(String code) {
        if (TextUtils.isEmpty(code)) {
            return CODE_NA;
        }
        try {
            int c = Integer.parseInt(code.trim());
            // For example, " 12 " gives 12, while "49" and "-1" give 48.
            return c >= 0 && c <= CODE_NA ? c : CODE_NA;
        } catch (NumberFormatException e) {
            return CODE_NA;
        }
    }

    static int iconFor(String code) {
        return ICONS[codeIndex(code)];
    }
}

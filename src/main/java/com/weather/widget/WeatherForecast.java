package com.weather.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The hourly and daily forecast of a weather reply. Temperatures are in Fahrenheit.
 */
public class WeatherForecast {

    /** One forecast hour: time in epoch seconds, temperature, icon. */
    public static class HourlyWeather {
        public long time;
        public String temperature;
        /** Condition code, -1 when the hour has none. */
        int code = -1;

        /** The hour's icon, or -1 when it has no condition of its own. */
        public int getIconRes() {
            // A code of -1 gives -1 instead of an icon. Codes from 0 up index the shared table,
            // which has rows 0..48.
            return code < 0 ? -1 : WeatherResult.getIconResources()[code];
        }
    }

    /** The same hour, read by the home-screen widgets. */
    public static class HourlyForecast extends HourlyWeather {
        /** The hour's icon, or -1 when it has no condition of its own. */
        public int getIconResource() {
            return getIconRes();
        }
    }

    /** One forecast day. */
    public static class DailyForecast {
        public String day;
        public String high;
        public String low;
        /** Condition code text, an index into {@link #getIconResources()}. */
        public String code;
    }

    final List<HourlyForecast> hourly = new ArrayList<>();
    final List<DailyForecast> daily = new ArrayList<>();

    public List<HourlyWeather> getHourlyList() {
        // This is a copy typed as the base class, so adding to or removing from it leaves this
        // forecast's own list unchanged.
        return new ArrayList<HourlyWeather>(hourly);
    }

    public List<HourlyForecast> getHourlyForecasts() {
        // This is the live list, not a copy, and any change to it shows in this forecast. The same
        // holds for getDailyForecasts.
        return hourly;
    }

    public List<DailyForecast> getDailyForecasts() {
        return daily;
    }

    /** The icon for each condition code. */
    public static int[] getIconResources() {
        return WeatherResult.getIconResources();
    }
}

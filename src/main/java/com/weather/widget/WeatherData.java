package com.weather.widget;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A weather reply read for the sidebar's hourly weather page: the forecast of the reply.
 */
public class WeatherData extends WeatherForecast {

    /** The current weather, as the home-screen weather widgets read it. */
    public static class CurrentWeather extends WeatherApi.WeatherInfo {
        public String getCondition() {
            return conditionText;
        }

        public int getIconResource() {
            return iconRes;
        }

        /** The temperature with its unit, as stored. */
        public String getTemperature() {
            return temperature;
        }

        public String getHigh() {
            return high;
        }

        public String getLow() {
            return low;
        }

        public String getCity() {
            return cityName;
        }
    }

    /** Reads the forecast of a reply; null when it is empty or unreadable. */
    public static WeatherForecast parseForecast(String json, CurrentWeather current) {
        // Null and "" both count as empty, so callers get null rather than an empty forecast.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Text that is not a JSON object throws JSONException here and comes back as null, the
            // same as an empty reply.
            return WeatherApi.fillForecast(new WeatherForecast(), new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}

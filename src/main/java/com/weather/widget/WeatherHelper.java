package com.weather.widget;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads weather replies for the sidebar's hourly weather page.
 */
public class WeatherHelper {

    /** The current weather, as the sidebar's weather page reads it. */
    public static class WeatherInfo extends WeatherApi.WeatherInfo {
        /** The temperature with its unit. */
        public String getCurrentTemp() {
            return temperature;
        }

        public String getCondition() {
            return conditionText;
        }

        public String getHighTemp() {
            return high;
        }

        public String getLowTemp() {
            return low;
        }

        public String getCity() {
            return cityName;
        }
    }

    /** Reads the forecast of a reply; null when it is empty or unreadable. */
    public static WeatherForecast parseForecast(String json, WeatherInfo info) {
        // Null and "" both count as empty, so callers get null rather than an empty forecast.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A reply that is not a JSON object throws JSONException and comes back as null, like
            // an empty one.
            return WeatherApi.fillForecast(new WeatherForecast(), new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}

package com.weather.widget;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the stored weather reply for the sidebar's OS14 weather entry.
 */
public class WeatherParser {

    /** The stored city and its current weather, which the reply is read against. */
    public static class Config extends WeatherHelper.WeatherInfo {
    }

    /** Reads a reply; null when it is empty or unreadable. */
    public static WeatherData parse(String json, Config config) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A reply that is not a JSON object throws JSONException and comes back as null, like
            // an empty one.
            return WeatherApi.fillForecast(new WeatherData(), new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}

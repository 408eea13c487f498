package com.weather.widget;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather service's addresses and replies. The service answers
 * {@code GET <server>/weather?city=KEY} with one JSON object:
 * <pre>
 * {"city": {"key", "name"}, "updated": "...",
 *  "current": {"temp", "code", "text", "high", "low", "details", "summary"},
 *  "daily": [{"day", "high", "low", "code"}, ...], "hourly": [{"time" (epoch s), "temp", "code"}, ...]}
 * </pre>
 * and {@code GET <server>/search?q=TEXT} with {"cities": [{"key", "name", "country"}, ...]}.
 * Temperatures are in Fahrenheit; codes are condition codes 0..47 (48 = not available). The server
 * address is a setting (see {@link WidgetWeatherActivity#getPreferences}).
 */
public class WeatherApi {

    /**
     * volatile so a new address is seen by any thread that builds an address. Until it is set,
     * addresses start with "/weather" or "/search" alone.
     */
    private static volatile String serverUrl = "";

    /** Sets the weather server's address, e.g. "http://127.0.0.1:8765". */
    static void setServerUrl(String url) {
        serverUrl = url == null ? "" : url.replaceAll("/+$", "");
    }

    /** A city the user picked: its key for the service, its name and the icon of its weather. */
    public static class City {
        String key;
        String name;
        int iconRes;

        public City(String key, String name) {
            this.key = key;
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public String getCityName() {
            return name;
        }

        /** The icon of the city's current weather, 0 when none is known. */
        public int getIconRes() {
            return iconRes;
        }
    }

    /** The current weather of the chosen city, as stored for the widgets. */
    public static class WeatherInfo {
        String cityKey;
        String cityName;
        String temperature;
        String conditionText;
        String high;
        String low;
        String details;
        String summary;
        int conditionCode = -1;
        int iconRes;
        int tintColor;

        public String getCityName() {
            return cityName;
        }

        public String getConditionText() {
            return conditionText;
        }

        /** The condition code, -1 while no weather has been loaded. */
        public int getConditionCode() {
            return conditionCode;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setConditionCode(int conditionCode) {
            this.conditionCode = conditionCode;
        }

        public void setTintColor(int tintColor) {
            this.tintColor = tintColor;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }

    /** The address that asks for the city's weather. */
    public static String buildQueryUrl(City city) {
        // The key is escaped. For example, "New York" becomes "city=New%20York".
        return serverUrl + "/weather?city=" + Uri.encode(city.getKey());
    }

    /** The address that asks for the weather of the info's city. */
    public static String buildRequestUrl(WeatherInfo info) {
        return serverUrl + "/weather?city=" + Uri.encode(info.cityKey);
    }

    /** The address that searches cities by name. */
    static String buildSearchUrl(String text) {
        return serverUrl + "/search?q=" + Uri.encode(text);
    }

    /** Reads a reply for the city (whose icon is updated); null for an empty reply. */
    public static WeatherResult parseWeather(String json, City city) throws JSONException {
        // A non-empty reply that is not a JSON object throws JSONException.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        WeatherResult result = parseResult(new JSONObject(json));
        if (city != null) {
            // Updates the given city in place, from the reply's condition code ("48" when absent).
            city.iconRes = WeatherResult.iconFor(result.getCondition().code);
        }
        return result;
    }

    /** Reads a reply for the stored weather info; null for an empty reply. */
    public static WeatherResult parseResponse(String json, WeatherInfo info) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return parseResult(new JSONObject(json));
    }

    static WeatherResult parseResult(JSONObject root) {
        WeatherResult result = new WeatherResult();
        JSONObject current = root.optJSONObject("current");
        // A reply without "current" reads as an empty one, so the defaults below apply: code "48"
        // and an empty temperature.
        if (current == null) {
            current = new JSONObject();
        }
        WeatherResult.CurrentConditions conditions = result.getCurrent();
        // null when absent, so currentTemp below becomes "" rather than "°".
        conditions.temperature = current.optString("temp", null);
        conditions.code = current.optString("code", "48");
        conditions.description = current.optString("text", "");
        conditions.fallbackDescription = current.optString("summary", "");
        // For example, "72" becomes "72°".
        result.currentTemp = conditions.temperature == null ? "" : conditions.temperature + "°";
        result.details = current.optString("details", "");
        result.summary = current.optString("summary", "");
        result.getUpdate().updatedTime = root.optString("updated", "");
        JSONArray daily = root.optJSONArray("daily");
        if (daily != null) {
            for (int i = 0; i < daily.length(); i++) {
                JSONObject d = daily.optJSONObject(i);
                if (d == null) {
                    continue;
                }
                WeatherResult.ForecastDay day = new WeatherResult.ForecastDay();
                day.day = d.optString("day");
                day.high = d.optString("high");
                day.low = d.optString("low");
                // "48" is the not-available code.
                day.iconCode = d.optString("code", "48");
                result.getForecast().add(day);
            }
        }
        return result;
    }

    /** Fills the current-weather record from a reply. */
    static <T extends WeatherInfo> T fillInfo(T info, JSONObject root) {
        JSONObject city = root.optJSONObject("city");
        if (city != null) {
            // The stored key and name stay when the reply leaves them out.
            info.cityKey = city.optString("key", info.cityKey);
            info.cityName = city.optString("name", info.cityName);
        }
        JSONObject current = root.optJSONObject("current");
        // Without "current", every weather field keeps its earlier value.
        if (current != null) {
            // Unlike the other fields, temperature becomes null, not "", when absent.
            info.temperature = current.optString("temp", null);
            info.conditionText = current.optString("text", "");
            info.high = current.optString("high", "");
            info.low = current.optString("low", "");
            info.details = current.optString("details", "");
            info.summary = current.optString("summary", "");
            // The icon and tint arrays are indexed by this value, so codeIndex must give a valid
            // index for every reply, including the "48" default.
            int code = WeatherResult.codeIndex(current.optString("code", "48"));
            info.conditionCode = code;
            info.iconRes = WeatherResult.getIconResources()[code];
            info.tintColor = WeatherResult.getTintColors()[code];
        }
        return info;
    }

    /** Reads the hourly and daily parts of a reply into the forecast. */
    static <T extends WeatherForecast> T fillForecast(T forecast, JSONObject root) {
        // Appends to the forecast's lists without clearing them; filling a used forecast again
        // doubles its entries.
        JSONArray hourly = root.optJSONArray("hourly");
        if (hourly != null) {
            for (int i = 0; i < hourly.length(); i++) {
                JSONObject h = hourly.optJSONObject(i);
                if (h == null) {
                    continue;
                }
                WeatherForecast.HourlyForecast hour = new WeatherForecast.HourlyForecast();
                // Epoch seconds; 0 when absent.
                hour.time = h.optLong("time");
                hour.temperature = h.optString("temp");
                // An hour without a code gets -1, while a day without one gets "48".
                hour.code = h.has("code") ? WeatherResult.codeIndex(h.optString("code")) : -1;
                forecast.hourly.add(hour);
            }
        }
        JSONArray daily = root.optJSONArray("daily");
        if (daily != null) {
            for (int i = 0; i < daily.length(); i++) {
                JSONObject d = daily.optJSONObject(i);
                if (d == null) {
                    continue;
                }
                WeatherForecast.DailyForecast day = new WeatherForecast.DailyForecast();
                day.day = d.optString("day");
                day.high = d.optString("high");
                day.low = d.optString("low");
                day.code = d.optString("code", "48");
                forecast.daily.add(day);
            }
        }
        return forecast;
    }

    /** Reads a city-search reply. */
    static List<City> parseCities(String json) throws JSONException {
        List<City> cities = new ArrayList<>();
        // A reply that is not a JSON object throws. One without "cities" gives an empty list.
        JSONArray array = new JSONObject(json).optJSONArray("cities");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not an object throws and fails the whole search, while
                // parseResult skips such entries.
                JSONObject c = array.getJSONObject(i);
                // The reply's "country" is not read.
                City city = new City(c.optString("key"), c.optString("name"));
                cities.add(city);
            }
        }
        return cities;
    }
}

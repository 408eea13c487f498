/*
 * Shows a screen for searching a city, choosing °F or °C and viewing the current weather, and also
 * acts as the static store that every weather widget reads. Choosing a city saves it and clears
 * the old reply, then a WeatherTask fetches that city's weather. onResult stores the JSON and its
 * time, redraws the screen and calls onWeatherStored, which builds a fresh object from the
 * preferences for each registered listener. readInfo is where the stored city, reply, unit and
 * clock overrides become a WeatherInfo subclass, and the loaders below wrap it. Listeners are held
 * weakly, one per kind, so a new registration replaces the old one.
 */
package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The weather screen: search and pick the city, choose °F or °C, see the current weather. It
 * also keeps the weather for every weather widget: the chosen city, the last reply of the weather
 * service and when it came, all in the preferences "widget_weather_preference"; and it tells the
 * widgets that registered when the city or the weather changes.
 * <p>
 * The service's address is the preference "weather_server_url" of that file, by default the
 * string resource weather_server_url (a server on this machine).
 */
public class WidgetWeatherActivity extends Activity implements WeatherTask.Callback {

    /**
     * All keys below live in this one preferences file; the KEY_INFO_* entries hold the clock's
     * override of the reply's current weather, and saveCity and onResult both clear them.
     */
    static final String PREFS = "widget_weather_preference";
    static final String KEY_SERVER = "weather_server_url";
    static final String KEY_CITY_KEY = "city_key";
    static final String KEY_CITY_NAME = "city_name";
    static final String KEY_JSON = "weather_json";
    static final String KEY_UPDATE_TIME = "update_time";
    static final String KEY_UNIT = "unit";
    static final String KEY_INFO_CODE = "info_code";
    static final String KEY_INFO_TEMP = "info_temperature";
    static final String KEY_INFO_DETAILS = "info_details";
    static final String KEY_INFO_SUMMARY = "info_summary";
    /**
     * Handed back unchanged in onResult, which does not check it.
     */
    static final int REQUEST_WEATHER = 1;

    /** Told that a new weather reply is stored (the sidebar's hourly weather page). */
    public interface WeatherUpdateListener {
        void refreshWeather(WeatherHelper.WeatherInfo weatherInfo);
    }

    /** Told that the user picked another city (the sidebar's weather card). */
    public interface CityListener {
        void onCityChanged(WeatherApi.City city);
    }

    /** Told that a new weather reply is stored (the home-screen weather widgets). */
    public interface WeatherListener {
        void updateWeather(WeatherData.CurrentWeather weather);
    }

    /** Told that a new weather reply is stored (the weather clock). */
    public interface OnWeatherLoadedListener {
        void onWeatherLoaded(WeatherApi.WeatherInfo weatherInfo);
    }

    /**
     * Each slot keeps only the most recently registered listener of its kind; once a listener is
     * garbage-collected, get() returns null and onWeatherStored skips it without any
     * unregistering.
     */
    private static WeakReference<WeatherUpdateListener> widgetView = new WeakReference<>(null);
    private static WeakReference<CityListener> cityListener = new WeakReference<>(null);
    private static WeakReference<WeatherListener> weatherListener = new WeakReference<>(null);
    private static WeakReference<OnWeatherLoadedListener> loadedListener = new WeakReference<>(null);

    public static void start(Context context) {
        Intent intent = new Intent(context, WidgetWeatherActivity.class);
        // Starting an activity from a non-activity context, such as a widget or service, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        start(context);
    }

    public static void setWidgetView(WeatherUpdateListener listener) {
        widgetView = new WeakReference<>(listener);
    }

    public static void registerWidget(CityListener listener) {
        cityListener = new WeakReference<>(listener);
    }

    public static void setWeatherListener(WeatherListener listener) {
        weatherListener = new WeakReference<>(listener);
    }

    public static void setOnWeatherLoadedListener(OnWeatherLoadedListener listener) {
        loadedListener = new WeakReference<>(listener);
    }

    // ---- the stored weather ----

    /** The weather preferences; reading them also points the service address at the setting. */
    public static SharedPreferences getPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each call passes the stored address, or the string resource as default, to
        // WeatherApi.setServerUrl, so a changed setting reaches the next request built after any
        // preferences read.
        WeatherApi.setServerUrl(prefs.getString(KEY_SERVER, context.getString(R.string.weather_server_url)));
        return prefs;
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getWeatherPrefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getWeatherPreferences(Context context) {
        return getPreferences(context);
    }

    /** The chosen city, or def when none. */
    public static WeatherApi.City loadCity(SharedPreferences prefs, WeatherApi.City def) {
        // A missing or empty key means no city is chosen, and def is returned.
        String key = prefs.getString(KEY_CITY_KEY, null);
        if (TextUtils.isEmpty(key)) {
            return def;
        }
        // The name falls back to the key when only the key was stored.
        WeatherApi.City city = new WeatherApi.City(key, prefs.getString(KEY_CITY_NAME, key));
        WeatherApi.WeatherInfo info = readInfo(prefs, new WeatherApi.WeatherInfo());
        // readInfo returns null only for an empty key, ruled out above; the icon is copied only
        // for a non-negative condition code.
        if (info != null && info.conditionCode >= 0) {
            city.iconRes = info.iconRes;
        }
        return city;
    }

    static void saveCity(SharedPreferences.Editor editor, WeatherApi.City city) {
        // A new city removes the previous city's reply and clock overrides, so no widget shows old
        // weather under the new name; everything goes through one editor and is applied together.
        editor.putString(KEY_CITY_KEY, city.getKey()).putString(KEY_CITY_NAME, city.getCityName())
                .remove(KEY_JSON).remove(KEY_INFO_CODE).remove(KEY_INFO_TEMP)
                .remove(KEY_INFO_DETAILS).remove(KEY_INFO_SUMMARY).apply();
    }

    /** The last weather reply, or def when none. */
    public static String loadWeatherJson(SharedPreferences prefs, String def) {
        return prefs.getString(KEY_JSON, def);
    }

    public static String loadForecastJson(SharedPreferences prefs, String def) {
        return loadWeatherJson(prefs, def);
    }

    public static String queryWeather(SharedPreferences prefs, String def) {
        return loadWeatherJson(prefs, def);
    }

    public static String getCachedWeather(SharedPreferences prefs, String def) {
        return loadWeatherJson(prefs, def);
    }

    public static String getCachedWeatherData(SharedPreferences prefs, String def) {
        return loadWeatherJson(prefs, def);
    }

    /** Stores a weather reply (applied at once). */
    public static void saveWeatherJson(String json, SharedPreferences.Editor editor) {
        // apply() updates memory at once and disk in the background; any edits already queued on
        // this editor, such as onResult's removals, are applied with it.
        editor.putString(KEY_JSON, json).apply();
    }

    /** Stores a weather reply (applied at once). */
    public static void saveWeatherResponse(String json, SharedPreferences.Editor editor) {
        saveWeatherJson(json, editor);
    }

    public static long getUpdateTime(SharedPreferences prefs, long def) {
        return prefs.getLong(KEY_UPDATE_TIME, def);
    }

    public static void saveUpdateTime(long time, SharedPreferences.Editor editor) {
        // Epoch milliseconds, as onResult passes System.currentTimeMillis().
        editor.putLong(KEY_UPDATE_TIME, time).apply();
    }

    /**
     * The current weather of the chosen city from the stored reply, temperatures with the chosen
     * unit; null (or def) when no city is chosen.
     */
    static <T extends WeatherApi.WeatherInfo> T readInfo(SharedPreferences prefs, T info) {
        // Null is returned only when no city key is stored; a missing reply still yields an info
        // with the city fields set.
        String key = prefs.getString(KEY_CITY_KEY, null);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        info.cityKey = key;
        info.cityName = prefs.getString(KEY_CITY_NAME, key);
        String json = prefs.getString(KEY_JSON, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                // A JSONException skips the rest of the reply, but the unit and override steps
                // below still run.
                WeatherApi.fillInfo(info, new JSONObject(json));
            } catch (JSONException ignored) {
            }
        }
        // Fahrenheit is the default, and any stored value other than "C" also means Fahrenheit.
        boolean celsius = "C".equals(prefs.getString(KEY_UNIT, "F"));
        if (info.temperature != null) {
            // The reply's temperatures are Fahrenheit text: "61.7" becomes "62°F", or with "C"
            // chosen (61.7-32)*5/9 = 16.5, rounded to "17°C".
            info.temperature = withUnit(info.temperature, celsius);
        }
        info.high = withUnit(info.high, celsius);
        info.low = withUnit(info.low, celsius);
        // The clock's overrides exist only after saveWeatherInfo and until saveCity or onResult
        // removes them (the unit switch removes just the temperature); while present they win over
        // the reply.
        if (prefs.contains(KEY_INFO_CODE)) {
            int code = prefs.getInt(KEY_INFO_CODE, -1);
            // The bounds check against the 49-entry tables keeps a stale or negative stored code
            // from indexing past them; such a code leaves the reply's icon and tint.
            if (code >= 0 && code < WeatherResult.getIconResources().length) {
                info.conditionCode = code;
                info.iconRes = WeatherResult.getIconResources()[code];
                info.tintColor = WeatherResult.getTintColors()[code];
            }
            // The override temperature is used as the clock stored it, without unit conversion;
            // the unit switch removes it so the converted reply value shows again.
            info.temperature = prefs.getString(KEY_INFO_TEMP, info.temperature);
            info.details = prefs.getString(KEY_INFO_DETAILS, info.details);
            info.summary = prefs.getString(KEY_INFO_SUMMARY, info.summary);
        }
        return info;
    }

    private static String withUnit(String fahrenheit, boolean celsius) {
        // Null or empty text passes through, so a missing high or low stays missing.
        if (TextUtils.isEmpty(fahrenheit)) {
            return fahrenheit;
        }
        return celsius ? toCelsius(fahrenheit) + "°C" : formatTemp(fahrenheit) + "°F";
    }

    public static WeatherApi.WeatherInfo loadWeatherInfo(SharedPreferences prefs, WeatherApi.WeatherInfo def) {
        WeatherApi.WeatherInfo info = readInfo(prefs, new WeatherApi.WeatherInfo());
        return info != null ? info : def;
    }

    /** Stores the weather clock's view of the current weather (applied at once). */
    public static void saveWeatherInfo(WeatherApi.WeatherInfo info, SharedPreferences.Editor editor) {
        // These four values become overrides that readInfo prefers over the stored reply until the
        // next city change or reply.
        editor.putInt(KEY_INFO_CODE, info.conditionCode)
                .putString(KEY_INFO_TEMP, info.temperature)
                .putString(KEY_INFO_DETAILS, info.details)
                .putString(KEY_INFO_SUMMARY, info.summary)
                .apply();
    }

    public static WeatherData.CurrentWeather loadCurrentWeather(SharedPreferences prefs, WeatherData.CurrentWeather def) {
        WeatherData.CurrentWeather info = readInfo(prefs, new WeatherData.CurrentWeather());
        // A missing temperature counts as no weather here and def is returned, unlike
        // loadWeatherInfo, which returns an info whose temperature is null.
        return info != null && info.temperature != null ? info : def;
    }

    public static WeatherHelper.WeatherInfo getRecentWeather(SharedPreferences prefs, WeatherHelper.WeatherInfo def) {
        WeatherHelper.WeatherInfo info = readInfo(prefs, new WeatherHelper.WeatherInfo());
        return info != null && info.temperature != null ? info : def;
    }

    public static WeatherParser.Config getConfig(SharedPreferences prefs, WeatherParser.Config def) {
        WeatherParser.Config info = readInfo(prefs, new WeatherParser.Config());
        return info != null && info.temperature != null ? info : def;
    }

    public static WeatherUtils.WeatherInfo getWeatherInfo(SharedPreferences prefs, WeatherUtils.WeatherInfo def) {
        WeatherUtils.WeatherInfo info = readInfo(prefs, new WeatherUtils.WeatherInfo());
        return info != null && info.temperature != null ? info : def;
    }

    /** A Fahrenheit temperature in whole degrees Celsius; text that is not a number is returned as is. */
    public static String toCelsius(String fahrenheit) {
        try {
            double f = Double.parseDouble(fahrenheit.trim());
            // Rounds to the nearest degree: 50°F gives (50-32)*5/9 = 10; null or non-numeric text
            // is caught as a RuntimeException and comes back unchanged.
            return String.valueOf(Math.round((f - 32) * 5 / 9));
        } catch (RuntimeException e) {
            return fahrenheit;
        }
    }

    /** A temperature in whole degrees; text that is not a number is returned as is. */
    public static String formatTemp(String temperature) {
        try {
            // "72.5" becomes "73"; Math.round returns a long, so no decimal point appears.
            return String.valueOf(Math.round(Double.parseDouble(temperature.trim())));
        } catch (RuntimeException e) {
            return temperature;
        }
    }

    /** Stores a fresh reply and tells every registered widget. */
    static void onWeatherStored(Context context) {
        // Called on the main thread from onResult and the unit switch; it writes nothing and only
        // reads the stored weather for each listener.
        SharedPreferences prefs = getPreferences(context);
        WeatherApi.City city = loadCity(prefs, null);
        CityListener cities = cityListener.get();
        // Only the city listener is skipped when no city is chosen; the other three are called
        // even then and may receive null.
        if (cities != null && city != null) {
            cities.onCityChanged(city);
        }
        WeatherUpdateListener page = widgetView.get();
        if (page != null) {
            page.refreshWeather(getRecentWeather(prefs, null));
        }
        WeatherListener widget = weatherListener.get();
        if (widget != null) {
            widget.updateWeather(loadCurrentWeather(prefs, null));
        }
        OnWeatherLoadedListener clock = loadedListener.get();
        if (clock != null) {
            clock.onWeatherLoaded(loadWeatherInfo(prefs, null));
        }
    }

    // ---- the screen ----

    private SharedPreferences prefs;
    private EditText searchField;
    private ArrayAdapter<String> resultAdapter;
    private final List<WeatherApi.City> results = new ArrayList<>();
    private ImageView currentIcon;
    private TextView currentCity;
    private TextView currentTemp;
    private TextView currentCondition;
    private WeatherTask fetch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.weather);
        prefs = getPreferences(this);
        // 16 dp in pixels, the base for padding and the 64 dp icon.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout current = new LinearLayout(this);
        current.setOrientation(LinearLayout.HORIZONTAL);
        currentIcon = new ImageView(this);
        currentIcon.setContentDescription(getString(R.string.weather));
        current.addView(currentIcon, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        currentCity = text(texts, 20);
        currentTemp = text(texts, 32);
        currentCondition = text(texts, 16);
        current.addView(texts);
        root.addView(current);

        RadioGroup unit = new RadioGroup(this);
        unit.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton fahrenheit = new RadioButton(this);
        // Framework ids give the two buttons distinct ids, which check() and the change listener
        // compare.
        fahrenheit.setId(android.R.id.button1);
        fahrenheit.setText("°F");
        RadioButton celsius = new RadioButton(this);
        celsius.setId(android.R.id.button2);
        celsius.setText("°C");
        unit.addView(fahrenheit);
        unit.addView(celsius);
        unit.check("C".equals(prefs.getString(KEY_UNIT, "F")) ? celsius.getId() : fahrenheit.getId());
        // Registered after check(), so restoring the saved unit neither writes preferences nor
        // notifies widgets.
        unit.setOnCheckedChangeListener((group, checkedId) -> {
            // Removing the clock's temperature override lets readInfo show the reply's temperature
            // in the new unit; widgets are then notified to redraw.
            prefs.edit().putString(KEY_UNIT, checkedId == celsius.getId() ? "C" : "F")
                    .remove(KEY_INFO_TEMP).apply();
            showCurrent();
            onWeatherStored(this);
        });
        root.addView(unit);

        LinearLayout search = new LinearLayout(this);
        search.setOrientation(LinearLayout.HORIZONTAL);
        searchField = new EditText(this);
        searchField.setHint(R.string.weather_search_city);
        searchField.setSingleLine(true);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action starts a search; returning true consumes it.
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            searchCities();
            return true;
        });
        search.addView(searchField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button go = new Button(this);
        go.setText(R.string.weather_search);
        go.setOnClickListener(v -> searchCities());
        search.addView(go);
        root.addView(search);

        ListView list = new ListView(this);
        resultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(resultAdapter);
        // showCities fills results and the adapter in the same order, so a row's position picks
        // the matching City.
        list.setOnItemClickListener((parent, view, position, id) -> chooseCity(results.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        showCurrent();
        // With a city already stored, each creation of the screen starts a fresh fetch while the
        // stored weather is shown.
        WeatherApi.City city = loadCity(prefs, null);
        if (city != null) {
            fetchWeather(city);
        }
    }

    private TextView text(LinearLayout parent, int sizeSp) {
        TextView view = new TextView(this);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.BLACK);
        parent.addView(view);
        return view;
    }

    private void showCurrent() {
        WeatherApi.WeatherInfo info = loadWeatherInfo(prefs, null);
        if (info == null) {
            currentCity.setText(R.string.weather_choose_city);
            currentTemp.setText("");
            currentCondition.setText("");
            currentIcon.setImageResource(R.drawable.weather_na);
            return;
        }
        currentCity.setText(info.cityName);
        currentTemp.setText(info.temperature == null ? "" : info.temperature);
        currentCondition.setText(info.conditionText == null ? "" : info.conditionText);
        currentIcon.setImageResource(info.conditionCode >= 0 ? info.iconRes : R.drawable.weather_na);
    }

    private void searchCities() {
        final String text = searchField.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // The task holds this screen only weakly, so a slow search does not keep a closed screen
        // alive.
        new CitySearchTask(this).execute(WeatherApi.buildSearchUrl(text));
    }

    void showCities(List<WeatherApi.City> cities) {
        results.clear();
        resultAdapter.clear();
        // null means the request or parsing failed; the list stays empty and a toast reports it.
        if (cities == null) {
            Toast.makeText(this, R.string.weatherservice_cant_retrieve, Toast.LENGTH_SHORT).show();
            return;
        }
        results.addAll(cities);
        for (WeatherApi.City city : cities) {
            resultAdapter.add(city.getCityName());
        }
    }

    private void chooseCity(WeatherApi.City city) {
        // The city is saved, clearing the old reply, before fetching; showCurrent then shows the
        // new name without weather until onResult.
        saveCity(prefs.edit(), city);
        showCurrent();
        fetchWeather(city);
    }

    private void fetchWeather(WeatherApi.City city) {
        // Cancelling the running fetch keeps an older reply from landing after a newer request;
        // AsyncTask does not call onPostExecute for a cancelled task.
        if (fetch != null) {
            fetch.cancel(true);
        }
        fetch = new WeatherTask();
        fetch.setCallback(this);
        fetch.setRequestCode(REQUEST_WEATHER);
        fetch.execute(WeatherApi.buildQueryUrl(city));
    }

    @Override
    public void onResult(String json, int requestCode) {
        SharedPreferences.Editor editor = prefs.edit();
        // The override removals and the new reply share one editor, applied together by
        // saveWeatherJson; the update time goes through a second editor.
        editor.remove(KEY_INFO_CODE).remove(KEY_INFO_TEMP).remove(KEY_INFO_DETAILS).remove(KEY_INFO_SUMMARY);
        saveWeatherJson(json, editor);
        saveUpdateTime(System.currentTimeMillis(), prefs.edit());
        showCurrent();
        onWeatherStored(this);
    }

    @Override
    public void onError(Exception e) {
        // The stored reply and time are left as they were, so the screen and widgets keep the last
        // weather.
        Toast.makeText(this, R.string.weatherservice_cant_retrieve, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // A cancelled task never reaches onPostExecute, so no reply is stored or shown after the
        // screen is gone.
        if (fetch != null) {
            fetch.cancel(true);
        }
        super.onDestroy();
    }

    /** Searches cities in the background and shows them in the screen's list. */
    static class CitySearchTask extends AsyncTask<String, Void, List<WeatherApi.City>> {
        private final WeakReference<WidgetWeatherActivity> screen;

        CitySearchTask(WidgetWeatherActivity activity) {
            screen = new WeakReference<>(activity);
        }

        @Override
        protected List<WeatherApi.City> doInBackground(String... urls) {
            try {
                // Any failure, in the request or in parsing, becomes null, which showCities
                // reports with a toast.
                return WeatherApi.parseCities(WeatherHttp.get(urls[0]));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<WeatherApi.City> cities) {
            WidgetWeatherActivity activity = screen.get();
            // Results are dropped when the screen has been collected or is finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.showCities(cities);
            }
        }
    }
}

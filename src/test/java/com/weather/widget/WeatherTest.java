/*
 * Checks the weather feature against a local WeatherServer whose URL is stored under
 * weather_server_url in the widget's preference file before each test, for the code under test to
 * read. Tests drive the home clock view and the weather activity under Robolectric, then read
 * results back from those same preferences (city_key, weather_json, info_*). Outage tests stop the
 * server and start it again on a new port at the end, so tearDown still has a running server to
 * stop. Parsing and Fahrenheit-to-Celsius conversion are also tested directly through static
 * methods, and findFirst is shared with other test classes.
 */
package com.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.server.WeatherServer;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.widget.WeatherClockHostView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The weather: the home weather clock, the weather screen it opens, and the local weather server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private Context context;
    private WeatherServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new WeatherServer();
        server.start(0);
        // Tests seed this file and assert on it, so the name has to be the one the widget and
        // activity use.
        prefs = context.getSharedPreferences("widget_weather_preference", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the URL is stored before any test starts the launcher.
        prefs.edit().putString("weather_server_url", server.url()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void weatherClockOpensScreenWhereChosenCityIsFetchedAndShown() throws Exception {
        Launcher launcher = HomeScreenTest.startLauncher(context);
        WeatherClockHostView host = new WeatherClockHostView(launcher);
        TextView city = host.findViewById(com.welrovan.os14.launcher.R.id.cityText);
        // Robolectric records the started intent instead of running it, so the activity is built
        // from that intent below.
        city.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WidgetWeatherActivity.class.getName(), started.getComponent().getClassName());

        WidgetWeatherActivity screen = Robolectric.buildActivity(WidgetWeatherActivity.class, started).setup().get();
        EditText search = findFirst(screen.getWindow().getDecorView(), EditText.class);
        search.setText("lon");
        // Simulates the keyboard's action key to run the search for the typed prefix.
        search.onEditorAction(0);
        ListView list = findFirst(screen.getWindow().getDecorView(), ListView.class);
        // Search results come back asynchronously from the server, so the test waits until the
        // list has a row.
        HomeScreenTest.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("London", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);

        // Picking a row stores the lowercase key at once; the weather fetch that follows is
        // awaited separately.
        assertEquals("london", prefs.getString("city_key", null));
        HomeScreenTest.waitFor(() -> prefs.getString("weather_json", null) != null);
        assertTrue(prefs.getString("weather_json", "").contains("Showers"));
        // The clock host, built before the choice, shows the new city without being rebuilt.
        assertEquals("London", city.getText().toString());
        TextView condition = host.findViewById(com.welrovan.os14.launcher.R.id.weatherText);
        assertEquals("Showers", condition.getText().toString());
    }

    @Test
    public void refreshOnTheClockAsksTheServerAndStoresTheWeatherInCelsius() throws Exception {
        prefs.edit().putString("city_key", "tokyo").putString("city_name", "Tokyo").putString("unit", "C").commit();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        WeatherClockHostView host = new WeatherClockHostView(launcher);
        host.findViewById(com.welrovan.os14.launcher.R.id.text_area).performClick();
        // Waits for the background refresh to store info_code, then idles the main looper so work
        // posted back to it runs before the asserts.
        HomeScreenTest.waitFor(() -> prefs.contains("info_code"));
        shadowOf(Looper.getMainLooper()).idle();
        // With unit C the Fahrenheit reading is converted: (57 − 32) × 5 / 9 = 13.9, rounded to
        // 14.
        assertEquals("14°C", prefs.getString("info_temperature", null)); // 57 °F
        assertEquals(30, prefs.getInt("info_code", -1));
        assertTrue(prefs.getLong("update_time", 0) > 0);
    }

    @Test
    public void serverDownStopsTheRefreshSpinnerAndKeepsTheStoredWeather() throws Exception {
        // The URL is read before stopping, so the seeded preference points at a port with no
        // listener.
        String url = server.url();
        server.stop(); // nothing answers on that port now
        // Seeded weather that has to survive the failed refresh unchanged.
        prefs.edit().putString("weather_server_url", url).putString("city_key", "tokyo").putString("city_name", "Tokyo")
                .putString("weather_json", "{\"current\":{\"temp\":\"57\",\"code\":\"30\",\"text\":\"Partly Cloudy\"}}")
                .commit();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        WeatherClockHostView host = new WeatherClockHostView(launcher);
        host.findViewById(com.welrovan.os14.launcher.R.id.text_area).performClick();
        com.welrovan.os14.widget.SamsungWeatherClockView clock =
                findFirst(host, com.welrovan.os14.widget.SamsungWeatherClockView.class);
        // The animator is a private field, so it is read by reflection; a non-null value shows the
        // refresh started its spinner.
        assertNotNull("the spinner started", ((android.animation.ObjectAnimator) org.robolectric.util.ReflectionHelpers.getField(clock, "refreshAnimator")));
        // Waits until the failed request has stopped the spinner.
        HomeScreenTest.waitFor(() -> !((android.animation.ObjectAnimator) org.robolectric.util.ReflectionHelpers.getField(clock, "refreshAnimator")).isRunning());
        assertTrue("the spinner stopped", !((android.animation.ObjectAnimator) org.robolectric.util.ReflectionHelpers.getField(clock, "refreshAnimator")).isRunning());
        assertEquals("Partly Cloudy", ((TextView) host.findViewById(com.welrovan.os14.launcher.R.id.weatherText)).getText().toString());
        assertTrue(prefs.getString("weather_json", "").contains("Partly Cloudy"));
        server.start(0); // for tearDown
    }

    @Test
    public void switchingTheScreenToCelsiusShowsTheStoredWeatherInCelsius() throws Exception {
        String url = server.url();
        server.stop(); // the stored weather is all there is
        prefs.edit().putString("weather_server_url", url).putString("city_key", "tokyo").putString("city_name", "Tokyo")
                .putString("weather_json", "{\"current\":{\"temp\":\"57\",\"code\":\"30\",\"text\":\"Partly Cloudy\"}}")
                .putInt("info_code", 30).putString("info_temperature", "57°F").commit();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        WeatherClockHostView host = new WeatherClockHostView(launcher);
        host.findViewById(com.welrovan.os14.launcher.R.id.cityText).performClick();
        WidgetWeatherActivity screen = Robolectric.buildActivity(WidgetWeatherActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // button2 is the Celsius choice here; clicking it rewrites the stored temperature, 57 °F
        // becoming 14 °C.
        screen.findViewById(android.R.id.button2).performClick();
        assertEquals("14°C", WidgetWeatherActivity.loadWeatherInfo(prefs, null).temperature);
        server.start(0); // for tearDown
    }

    @Test
    public void unknownCityIsAServerErrorAndLeavesNoWeather() throws Exception {
        prefs.edit().putString("city_key", "atlantis").putString("city_name", "Atlantis").commit();
        // Built without an intent, so the activity fetches the stored city on its own.
        WidgetWeatherActivity screen = Robolectric.buildActivity(WidgetWeatherActivity.class).setup().get();
        // The error toast appears only after the server's reply arrives asynchronously.
        HomeScreenTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(com.welrovan.os14.launcher.R.string.weatherservice_cant_retrieve),
                ShadowToast.getTextOfLatestToast());
        // A failed fetch writes no weather_json.
        assertNull(prefs.getString("weather_json", null));
    }

    @Test
    public void replyWithoutCurrentPartGivesNotAvailableAndNoTemperature() throws Exception {
        prefs.edit().putString("city_key", "berlin").putString("city_name", "Berlin")
                .putString("weather_json", "{\"city\":{\"key\":\"berlin\",\"name\":\"Berlin\"},\"daily\":[{\"day\":\"Mon\",\"high\":\"50\"}]}")
                .commit();
        // Parses the stored reply directly; with no current block, the condition and the first
        // forecast icon fall back to code 48 and the current temperature to an empty string.
        WeatherResult result = WeatherApi.parseResponse(prefs.getString("weather_json", null), null);
        assertEquals("48", result.getCondition().code);
        assertEquals("", result.currentTemp);
        assertEquals("48", result.getForecast().get(0).iconCode);
        assertNull("no temperature, no current weather for the widgets",
                WidgetWeatherActivity.loadCurrentWeather(prefs, null));
        WeatherApi.WeatherInfo info = WidgetWeatherActivity.loadWeatherInfo(prefs, null);
        assertEquals("Berlin", info.getCityName());
        // -1 is the condition code when the stored reply has no current weather.
        assertEquals(-1, info.getConditionCode());
    }

    @Test
    public void celsiusConversionRoundsAndKeepsText() {
        // Rounds (F − 32) × 5 / 9: 32 gives 0, and 0 gives −17.8, rounded to −18; text that is not
        // a number comes back unchanged.
        assertEquals("0", WidgetWeatherActivity.toCelsius("32"));
        assertEquals("-18", WidgetWeatherActivity.toCelsius("0"));
        assertEquals("N/A", WidgetWeatherActivity.toCelsius("N/A"));
    }

    /**
     * Depth-first pre-order search: the view itself is tested before its children, and children in
     * index order, so the first match in layout order wins; null when nothing in the tree is of
     * that type.
     */
    public static <T> T findFirst(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A null from a subtree only means no match there, so the loop goes on to the next
                // child.
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.weather.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;
import com.welrovan.os14.launcher.R;

/**
 * The weather widget's face: the icon of the current weather, the temperature and the city, from
 * the stored weather. A tap opens the weather screen.
 */
public class WeatherView extends LinearLayout implements WidgetWeatherActivity.WeatherListener {

    private final ImageView icon;
    private final TextView temperature;
    private final TextView city;
    private boolean coloredIcon;
    private boolean night;

    public WeatherView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setContentDescription(context.getString(R.string.weather));
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        addView(icon, new LayoutParams(size, size));
        temperature = new TextView(context);
        temperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addView(temperature);
        city = new TextView(context);
        city.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(city);
        setOnClickListener(v -> {
            // The listener is set before the launch, so it is already in place when the weather
            // screen starts.
            WidgetWeatherActivity.setWeatherListener(this);
            WidgetWeatherActivity.launch(getContext());
        });
        // The views are filled at once, so the widget shows the stored weather or the city prompt
        // from the start, not blank text.
        updateWeather(null);
    }

    /** coloredIcon keeps the weather icon's own colours; night uses light text for a dark theme. */
    public void setColorMode(boolean coloredIcon, boolean night) {
        this.coloredIcon = coloredIcon;
        this.night = night;
        updateColors();
    }

    /** Re-applies the colours (e.g. after the wallpaper changed). */
    public void updateColors() {
        int text = night ? Color.WHITE : Color.BLACK;
        temperature.setTextColor(text);
        city.setTextColor(text);
        if (coloredIcon) {
            icon.clearColorFilter();
        } else {
            // SRC_IN keeps only the icon's shape and paints all of it in the text colour, so a
            // monochrome icon always matches the text.
            icon.setColorFilter(text, PorterDuff.Mode.SRC_IN);
        }
    }

    /** Shows the stored current weather (the argument is not needed). */
    @Override
    public void updateWeather(WeatherData.CurrentWeather ignored) {
        // The weather is always read from the stored preferences, never taken from the argument,
        // so every caller shows the same saved state.
        WeatherData.CurrentWeather weather = WidgetWeatherActivity.loadCurrentWeather(
                WidgetWeatherActivity.getWeatherPreferences(getContext()), null);
        // With nothing stored, the widget shows the "not available" icon, no temperature, and asks
        // for a city.
        if (weather == null) {
            icon.setImageResource(R.drawable.weather_na);
            temperature.setText("");
            city.setText(R.string.weather_choose_city);
        } else {
            icon.setImageResource(weather.getIconResource());
            temperature.setText(weather.getTemperature());
            city.setText(weather.getCity());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The weather may have changed while the view was detached.
        updateWeather(null);
    }
}

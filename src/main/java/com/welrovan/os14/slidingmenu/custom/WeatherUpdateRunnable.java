package com.welrovan.os14.slidingmenu.custom;

import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherHelper;

/**
 * Binds a freshly parsed forecast to the weather widget on the main thread.
 */
class WeatherUpdateRunnable implements Runnable {
    final WeatherWidgetView widget;
    final WeatherForecast forecast;
    final WeatherHelper.WeatherInfo weatherInfo;

    WeatherUpdateRunnable(WeatherWidgetView widget, WeatherForecast forecast, WeatherHelper.WeatherInfo weatherInfo) {
        this.widget = widget;
        this.forecast = forecast;
        this.weatherInfo = weatherInfo;
    }

    @Override
    public void run() {
        widget.bindWeather(forecast, weatherInfo);
    }
}

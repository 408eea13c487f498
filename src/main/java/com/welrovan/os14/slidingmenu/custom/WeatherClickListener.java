/*
 * On tap, opens the weather activity from the widget's activity, then hands the tapped widget to
 * WidgetWeatherActivity through its static setter.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.view.View;

import com.weather.widget.WidgetWeatherActivity;

class WeatherClickListener implements View.OnClickListener {
    final WeatherWidgetView widget;

    WeatherClickListener(WeatherWidgetView weatherWidgetView) {
        this.widget=weatherWidgetView;
    }

    @Override
    public void onClick(View view) {
        WidgetWeatherActivity.start(this.widget.activity);
        WidgetWeatherActivity.setWidgetView(this.widget);
    }
}

/*
 * Hosts one inflated weather-clock view and, when constructed, sets its text colour from the
 * weather widget colour in settings. If inflating or casting the layout fails, the error is
 * printed, clockView stays null and nothing is added.
 */
package com.welrovan.os14.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

public class WeatherClockHostView extends LauncherKKWidgetHostView {

    SamsungWeatherClockView clockView = null;

    public WeatherClockHostView(Context context) {
        super(context, null);

        int textColor = SettingData.getWeatherWidgetColor(getContext());
        try {
            clockView = (SamsungWeatherClockView) LayoutInflater.from(context).inflate(R.layout.samsung_weather_clock_widget, this, false);
            clockView.applyTextColor(textColor);
            addView(clockView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

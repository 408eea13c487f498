/*
 * Wraps a WeatherView in a launcher widget host, sets its color mode from the settings when built,
 * and refreshes its colors when the wallpaper changes.
 */
package com.welrovan.os14.widget.weather;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.weather.widget.view.WeatherView;

public class WeatherWidgetHost extends LauncherKKWidgetHostView {
    private WeatherView weatherView;

    public WeatherWidgetHost(Context context) {
        super(context, null);
        boolean centerMode = SettingData.getColorModeAuto(context);
        boolean weatherIconColor = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("weather_icon_color", false));
        // Colored icons stay on only if the preference is set and, from Android O on, permission
        // to read external storage is granted.
        if(weatherIconColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                weatherIconColor = false;
        }
        boolean nightIcon = SettingData.getNightModeEnable(context);
        weatherView = new WeatherView(context);
        // The color mode is on only when both automatic color mode and colored icons are enabled;
        // night icons follow the night mode setting.
        weatherView.setColorMode(centerMode && weatherIconColor, nightIcon);
        addView(weatherView);
    }

    @Override
    protected void onWallpaperChange() {
        // Reads the field once, so the null check and the call use the same reference.
        WeatherView tmpW = weatherView;
        if(tmpW != null){
            tmpW.updateColors();
        }
    }
}

package com.welrovan.os14.launcher;

import android.content.pm.PackageManager;
import android.preference.Preference;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.CustomPreference;

class IconThemeVisibleListener implements CustomPreference.OnPreferenceVisibleListener {
    final LauncherSetting launcherSetting;

    IconThemeVisibleListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    /**
     * Shows the current icon theme's icon as the widget of the icon theme preference whenever it
     * becomes visible.
     */
    public boolean onPreferenceVisible(Preference preference) {
        ImageView iconView = new ImageView(this.launcherSetting);
        String curThemePackage = SettingData.getThemePackageName(this.launcherSetting);
        try {
            // These built-in theme names have no installed package of their own, so a bundled
            // resource icon is used for them.
            if (TextUtils.equals(curThemePackage, "com.welrovan.os14.launcher.androidL") || TextUtils.equals(curThemePackage, "native") || TextUtils.equals(curThemePackage, "com.welrovan.os14.launcher.colortheme") || TextUtils.equals(curThemePackage, "com.welrovan.os14.launcher")) {
                iconView.setImageResource(2131623938);
            } else {
                iconView.setImageDrawable(this.launcherSetting.getPackageManager().getApplicationIcon(curThemePackage));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.launcherSetting.pref_icon_theme.setWidgetLayout(iconView);
        return true;
    }
}

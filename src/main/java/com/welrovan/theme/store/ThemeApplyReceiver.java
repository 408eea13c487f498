/*
 * Keeps a MineThemeTabView in step with theme broadcasts. An "uninstall_theme" action hands its
 * position, package and file name extras to MineThemeTabView.onThemeUninstalled. The apply action,
 * named by the app's package name plus ".ACTION_APPLY_THEME", sets the current theme and re-marks
 * which listed theme is current before refreshing the list.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.beans.ThemeItem;

class ThemeApplyReceiver extends BroadcastReceiver {
    final MineThemeTabView tabView;

    ThemeApplyReceiver(MineThemeTabView mineThemeTabView) {
        this.tabView = mineThemeTabView;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "uninstall_theme")) {
            // A missing position extra defaults to 0.
            int position = intent.getIntExtra("uninstall_position", 0);
            String pkgName = intent.getStringExtra("uninstall_pkg");
            String fileName = intent.getStringExtra("uninstall_name");
            MineThemeTabView.onThemeUninstalled(this.tabView, pkgName, position, fileName);
        } else if (TextUtils.equals(action, new StringBuilder().append(this.tabView.getContext().getPackageName())
                .append(".ACTION_APPLY_THEME").toString())) {
            String pkgPath = intent.getStringExtra("EXTRA_THEME_FILE_NAME");
            if (TextUtils.isEmpty(pkgPath)) {
                // The file name extra is preferred; the package extra is only read when the file
                // name is null or empty.
                pkgPath = intent.getStringExtra("EXTRA_THEME_PKG");
            }
            if (!TextUtils.isEmpty(pkgPath)) {
                this.tabView.setCurrentTheme(pkgPath);
            }
            if (!(this.tabView.themes == null)) {
                for (ThemeItem theme : this.tabView.themes) {
                    // A theme counts as current when either its name or its package name equals
                    // currentTheme. If no path was sent, the value already set there is used.
                    theme.isCurrent = TextUtils.equals(theme.name, this.tabView.currentTheme) || TextUtils.equals(theme.packageName, this.tabView.currentTheme);
                }
            }
            this.tabView.refreshThemes();
        }
    }
}

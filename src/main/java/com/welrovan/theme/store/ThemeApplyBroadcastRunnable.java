/*
 * Runnable that applies a theme for ThemeApplyActivity. While applyWallpaperFromPackage succeeds,
 * it posts itself again every 500 ms. On the first failure it broadcasts the apply request at most
 * once and calls onThemeApplied.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import com.welrovan.theme.store.beans.ThemeItem;

class ThemeApplyBroadcastRunnable implements Runnable {

    final private ThemeApplyActivity activity;

    final private int position;

    ThemeApplyBroadcastRunnable(ThemeApplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        ThemeItem theme = activity.themeData;
        // A true result marks wallpaperSet and schedules this same runnable again on the decor
        // view's handler, so the loop ends only when the call returns false.
        if (activity.applyWallpaperFromPackage(theme.packageName)) {
            activity.wallpaperSet = true;
            activity.getWindow().getDecorView().getHandler().postDelayed(this, 500);
        } else {
            activity.wallpaperSet = false;
            try {
                // The applied flag limits the broadcast to one per ThemeItem; setPackage keeps the
                // intent inside this app.
                if (!theme.applied) {
                    Intent intent = new Intent(activity.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", theme.name);
                    intent.setPackage(activity.getPackageName());
                    intent.putExtra("theme_data", activity.themeData);
                    intent.putExtra("position", position);
                    activity.sendBroadcast(intent);
                }
                theme.applied = true;
            } catch (Exception e) {
                MobclickThemeReceiver.onEventValue(activity, "ThemeStore", "applyTheme_run_ex");
            }
            activity.onThemeApplied();
        }
    }
}

/*
 * Applies the theme at one list position of a MineThemeView, but only once that theme's package is
 * no longer busy; until then it reposts itself every 500 ms. When another package is currently
 * applied, it broadcasts an apply request restricted to this app's own package. It then moves the
 * applied flag from the old item to the new one and redraws the view.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import com.welrovan.theme.store.beans.ThemeItem;

class ApplyThemeRunnable implements Runnable {
    final MineThemeView view;
    final int index;

    ApplyThemeRunnable(MineThemeView v, int idx) {
        view = v;
        index = idx;
    }

    @Override
    public void run() {
        ThemeItem theme = view.items.get(index);
        // While the package is busy, the same runnable is reposted to retry in 500 ms, and
        // applying stays true for the whole wait.
        if (view.isPackageBusy(theme.packageName)) {
            view.applying = true;
            view.postDelayed(this, 500);
        } else {
            view.applying = false;
            try {
                // With no applied package recorded, only an analytics event is logged, and the
                // item flags below are left unchanged.
                if (view.appliedPackage == null) {
                    MobclickThemeReceiver.logEventWithValue(view.context, "ThemeStore", "applyTheme_mApplyThemePkg_is_null");
                }
                if (view.appliedPackage != null) {
                    // Re-applying the theme already in use sends no broadcast but still updates
                    // the flags and refreshes.
                    if (!view.appliedPackage.equals(theme.packageName)) {
                        Intent intent = new Intent(view.context.getPackageName()+".ACTION_APPLY_THEME");
                        intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                        intent.putExtra("EXTRA_THEME_NAME", theme.name);
                        intent.setPackage(view.context.getPackageName());
                        view.context.sendBroadcast(intent);
                    }
                    // A package missing from packageIndexMap falls back to index 1 when clearing
                    // the old item's applied flag.
                    int previous = view.packageIndexMap.get(view.appliedPackage) == null ? 1 : view.packageIndexMap.get(view.appliedPackage);
                    view.items.get(previous).applied = false;
                    view.appliedPackage = theme.packageName;
                    theme.applied = true;
                }
            } catch (Exception e) {
                // Any exception from the broadcast or the list lookups is only logged, and refresh
                // still runs afterward.
                MobclickThemeReceiver.logEventWithValue(view.context, "ThemeStore", "applyTheme_run_ex");
            }
            view.refresh();
        }
    }
}

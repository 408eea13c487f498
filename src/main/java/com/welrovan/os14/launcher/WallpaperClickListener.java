/*
 * After Launcher.SCALE_ANIMATION_DELAYED, opens a wallpaper picker chosen by the desktop wallpaper
 * style setting. A new click cancels the start still pending from an earlier one.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.android.wallpaperpicker.WallpaperPickerActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;

import Utils.AppUtils;

class WallpaperClickListener implements View.OnClickListener {
    final Launcher launcher;
    private Runnable pendingFunc;
    WallpaperClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(View v) {
        final Runnable func = new Runnable() {
            @Override
            public void run() {
                Launcher launcher1 = launcher;
                int style = SettingData.getDesktopStyleWallpaper(launcher1);
                // Style 0 opens this package's WallpaperPickerActivity with request code 10 when
                // external storage permission is held, and otherwise requests that permission with
                // code 6. Style 1 offers every ACTION_SET_WALLPAPER handler. Any other style does
                // nothing.
                if (style == 0) {
                    boolean accept = AppUtils.hasExternalStoragePermission(launcher1);
                    if (accept) {
                        Intent wallpaper_intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                        // The explicit component keeps the set-wallpaper action inside this
                        // package instead of letting the system pick an app.
                        wallpaper_intent.setComponent(new ComponentName(launcher1.getPackageName(),
                                WallpaperPickerActivity.class.getName()));
                        launcher1.startActivityForResult(wallpaper_intent, 10);
                    } else {
                        AppUtils.requestExternalStoragePermission(launcher1, 6);
                    }
                } else if (style == 1){
                    Intent wallpaper_intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                    // createChooser shows a chooser titled with message_set_wallpaper even when
                    // one handler is set as default.
                    Intent chooserIntent = Intent.createChooser(wallpaper_intent,
                            launcher1.getString(R.string.message_set_wallpaper));
                    launcher1.startActivity(chooserIntent);
                }
            }
        };
        if (pendingFunc != null) {
            launcher.getWindow().getDecorView().getHandler().removeCallbacks(pendingFunc);
        }
        pendingFunc = func;
        launcher.getWindow().getDecorView().getHandler().postDelayed(func, Launcher.SCALE_ANIMATION_DELAYED);
    }
}

/*
 * Themes preference screens by launcher model and night mode, then colors the action bar and, from
 * API 21, the status bar to match. onCreate reads mModel and isNightMode from SettingData once;
 * onCreateOptionsMenu and subclasses then read those fields instead of asking SettingData again.
 * Three model strings are handled: launcher_model_s10, launcher_model_ios and
 * launcher_model_normal. Any other value skips every switch, which leaves the manifest theme and
 * the default bar colors in place. onCreateOptionsMenu repeats the coloring and also sets the
 * light status bar flag for the normal model in day mode.
 */
package com.welrovan.os14.launcher.setting.pref;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.theme.ThemeUtil;
import com.welrovan.os14.launcher.util.BackupUtil;

public abstract class BaseSettingActivity extends PreferenceActivity {

    /**
     * These defaults hold only until onCreate overwrites them from SettingData; subclasses such as
     * the display screen read both fields.
     */
    protected String mModel = "launcher_model_normal";
    protected boolean isNightMode = false;

    protected void onCreate(@Nullable Bundle bundle) {
        mModel = SettingData.getLauncherModel(this);
        isNightMode = SettingData.getNightModeEnable(this);

        // setTheme has to run before super.onCreate builds any views, or the style would not
        // apply. Each model has one style for night and one for day, and isNightMode picks between
        // them.
        switch (mModel) {
            case "launcher_model_s10":
                if (isNightMode) {
                    setTheme(2131886553);
                } else {
                    setTheme(2131886556);
                }
                break;
            case "launcher_model_ios":
                if (isNightMode) {
                    setTheme(2131886552);
                } else {
                    setTheme(2131886551);
                }
                break;
            case "launcher_model_normal":
                if (isNightMode) {
                    setTheme(2131886548);
                } else {
                    setTheme(2131886554);
                }
                break;
        }

        super.onCreate(bundle);

        ActionBar actionBar = getActionBar();
        if (null != actionBar) {

            // At night the bar uses the theme's primary color. In day mode on API 21 and up, this
            // value is replaced by 0xFFF8F8F8, which the normal model later passes as its status
            // bar color.
            int colorPrimary = ThemeUtil.getColorPrimary(this);
            getWindow();
            if (!isNightMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    colorPrimary = 0xFFF8F8F8;
                }
            }
            
            if (isNightMode) {
                actionBar.setBackgroundDrawable(new ColorDrawable(colorPrimary));
            } else {
                // In day mode, s10 and ios each read their own color resource, while normal uses
                // the fixed 0xFFF8F8F8.
                switch (mModel) {
                    case "launcher_model_s10":
                        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(2131099778)));
                        break;
                    case "launcher_model_ios":
                        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(2131099776)));
                        break;
                    case "launcher_model_normal":
                        actionBar.setBackgroundDrawable(new ColorDrawable(0xFFF8F8F8));
                        break;
                }
            }

            // Each model gets its own status bar color. s10 and ios use their day color resource
            // by day and the theme primary at night. Normal reuses colorPrimary, so it gets
            // 0xFFF8F8F8 by day and the theme primary at night. The action bar height is passed
            // along with the color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int color = ThemeUtil.getColorPrimary(this);
                switch (mModel) {
                    case "launcher_model_s10":
                        if (!isNightMode) {
                            color = getResources().getColor(2131099778);
                        }
                        BackupUtil.setWindowStatusBarColor(getWindow(), color, actionBar.getHeight());
                        break;
                    case "launcher_model_ios":
                        if (!isNightMode) {
                            color = getResources().getColor(2131099776);
                        }
                        BackupUtil.setWindowStatusBarColor(getWindow(), color, actionBar.getHeight());
                        break;
                    case "launcher_model_normal":
                        BackupUtil.setWindowStatusBarColor(getWindow(), colorPrimary, actionBar.getHeight());
                        break;
                }
            }


        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {

            int colorPrimary = ThemeUtil.getColorPrimary(this);
            Window window = getWindow();

            // Only the normal model in day mode gets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. The flag is
            // OR'ed into the current visibility, so flags already set stay on.
            if (!isNightMode) {
                if (mModel.equals("launcher_model_normal")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        colorPrimary = 0xFFF8F8F8;
                        int visibility = window.getDecorView().getWindowSystemUiVisibility();
                        window.getDecorView().setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }
            // The bar and status bar coloring from onCreate is applied again here, once the
            // options menu is built.
            if (isNightMode) {
                actionBar.setBackgroundDrawable(new ColorDrawable(colorPrimary));
            } else {
                switch (mModel) {
                    case "launcher_model_s10":
                        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(2131099778)));
                        break;
                    case "launcher_model_ios":
                        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(2131099776)));
                        break;
                    case "launcher_model_normal":
                        actionBar.setBackgroundDrawable(new ColorDrawable(0xFFF8F8F8));
                        break;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                int color = ThemeUtil.getColorPrimary(this);

                switch (mModel) {
                    case "launcher_model_s10":
                        if (!isNightMode) {
                            color = getResources().getColor(2131099778);
                        }
                        BackupUtil.setWindowStatusBarColor(getWindow(), color, actionBar.getHeight());
                        break;
                    case "launcher_model_ios":
                        if (!isNightMode) {
                            color = getResources().getColor(2131099776);
                        }
                        BackupUtil.setWindowStatusBarColor(getWindow(), color, actionBar.getHeight());
                        break;
                    case "launcher_model_normal":
                        BackupUtil.setWindowStatusBarColor(getWindow(), colorPrimary, actionBar.getHeight());
                        break;
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }
}

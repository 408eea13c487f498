/*
 * Static access point for the launcher's persisted settings. Most getters read one key from the
 * default SharedPreferences with a hard-coded or resource-derived fallback, and most setters write
 * one key through SettingsStore under SettingsStore.getPrefName(context); a few setters commit or
 * apply to the default preferences directly. Some getters run one-time migrations guarded by a
 * flag key, for hidden apps, private folder apps and folder background alpha, and rewrite stored
 * data on their first call. setNightModeEnable, restorePrefValue and switchLauncherModel chain
 * many simple setters, and two static fields hold in-memory state. Several numeric settings are
 * stored as strings and parsed on read, so every reader and writer of a key must agree on its
 * type.
 */
package com.welrovan.os14.launcher.setting.data;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.ItemInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.LauncherProvider;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.PageIndicator;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.icon.AdaptiveIconShape;
import com.welrovan.os14.launcher.util.GestureActionUtil;
import com.welrovan.os14.launcher.util.MiuiUtil;
import com.welrovan.os14.notificationtoolbar.NotificationToolbarMoreActivity;

import app.util.CommonUtils;
import common.prefs.store.SettingsStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;

/**
 * Every member is static and the class keeps no instance state, so callers use it directly with a
 * Context. The Context decides which SharedPreferences and resources are read.
 */
public class SettingData {

    /**
     * Left null, so getNotificationAppsPkg returns null for the swipe-down action string when
     * nothing is stored, as it does for the other gesture string keys.
     */
    private static final String DEFAULT_GUESTURE_SWIPE_DOWN;
    /**
     * Default maximum folder grid as {rows, columns}, read by getMaxFolderGridRow/Column and
     * written out by restorePrefValue. On iOS builds both getMaxFolderGridColumn and
     * restorePrefValue overwrite index 1 with 3, and the change lasts for every later read in the
     * process.
     */
    private static final int[] folderSize;

    /**
     * Kept only in memory through getIsFolderOpen/setIsFolderOpen and never persisted, so it is
     * false again after each process start.
     */
    private static boolean sIsFolderOpen;

    static {
        // Index 0 is the row count and index 1 the column count, matching the keys that
        // getMaxFolderGridRow and getMaxFolderGridColumn read.
        folderSize = new int[]{4, 4}; // row , column
        sIsFolderOpen = false;
        DEFAULT_GUESTURE_SWIPE_DOWN = null;
    }

    /**
     * Both URIs address the launcher's settings provider with a notify=false query parameter;
     * switchLauncherModel deletes every row of these two tables through them.
     */
    public static final Uri URI_KK_WORKSPACESCREENS_UNNOTIFY;
    public static final Uri URI_KK_FAVORITES_UNNOTIFY;

    static {
        URI_KK_WORKSPACESCREENS_UNNOTIFY = Uri.parse("content://com.welrovan.os14.launcher.settings/workspaceScreens?notify=false");
        URI_KK_FAVORITES_UNNOTIFY = Uri.parse("content://com.welrovan.os14.launcher.settings/favorites?notify=false");
    }

    /**
     * Defaults to true, so new apps are placed on the desktop until the user turns this off.
     */
    public static boolean getAddNewAppIconToDesktop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_add_new_apps_icon_to_desktop", true);
    }

    public static boolean getAppLibraryEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_app_library_enable", true);
    }

    /**
     * Boxed from a primitive read, so the result is never null; -1 means no folder id has been
     * stored, and callers must test for -1 rather than null.
     */
    public static Long getAppLibraryOtherFolderId(Context context) {
        return Long.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("pref_applibrary_other_folder_id", -1L));
    }

    /**
     * Returns the stored pattern string, or an empty string when no pattern has been saved;
     * setAppLockUnlockPattern writes the same key.
     */
    public static String getAppLockUnlockPattern(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_app_lock_unlock_pattern", "");
    }

    /**
     * The sort mode is stored as a decimal string and converted by CommonUtils.getIntPreference
     * with "0" as fallback. setAppsSort writes "" + sort, and restorePrefValue removes the key so
     * the "0" fallback comes back.
     */
    public static int getAppsSort(Context context) {
        return CommonUtils.getIntPreference(context, "pref_apps_sort_new_second", "0");
    }

    public static int getColorChosen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("color_guide_bar_chosen", 0);
    }

    /**
     * setNightModeEnable writes false here when night mode turns on and true when it turns off, so
     * this flag follows night mode unless it is changed elsewhere.
     */
    public static boolean getColorModeAuto(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_color_mode_enable", true);
    }

    public static String getCommonChangeUnlockPattern(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_common_change_unlock_pattern", "");
    }

    public static boolean getCommonEnableAppLock(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_common_enable_app_lock", false);
    }

    public static boolean getCommonEnableNotificationToolbar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_enable_notification_toolbar", false);
    }

    public static boolean getCommonEnablePrivateFolder(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_common_enable_private_folder",
                false);
    }

    public static boolean getCommonLockHiddenApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_common_lock_hidden_app",
                false);
    }

    public static boolean getCommonPatternVisible(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_common_pattern_visible", true);
    }

    public static String getCommonSelectApplication(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_common_select_application", "");
    }

    public static String getCommonSetHiddenAppsForGuestMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_common_set_hidden_apps_for_guest_mode", "");
    }

    /**
     * The result is true only when the stored switch is on and the float-window permission check
     * also passes. When the switch is on but the permission is missing, the switch is persisted as
     * false as a side effect, so later reads return false from the preference without running the
     * check. Example: stored true with no permission gives false now, and the stored value becomes
     * false.
     */
    public static boolean getControlCenterEnable(Context context) {
        boolean enable = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_enable_control_center", false);
        if (enable) {
            enable = MiuiUtil.checkFloatWindowPermission(context);
            if (!enable) {
                SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                        "pref_enable_control_center", false);
            }
        }
        return enable;
    }

    /**
     * -1 means no default home page has been chosen; setDefaultHomeScreen stores the page
     * position.
     */
    public static int getDefaultHomeScreen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_default_home_screen_page", -1);
    }

    /**
     * Reads the label shadow flag, which is off unless the user turns it on.
     */
    public static boolean getDesktopEnableFontShadows(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_desktop_icon_label_shadow", false);
    }

    /**
     * The fallback comes from a boolean resource, and restorePrefValue writes that same resource
     * value back, so a reset matches a fresh install.
     */
    public static boolean getDesktopEnableInfiniteScrolling(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_destop_enable_infinite_scrolling",
                        context.getResources().getBoolean(R.bool.kk_destop_enable_infinite_scrolling));
    }

    public static boolean getDesktopEnableSideBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_desktop_enable_side_bar", false);
    }

    public static boolean getDesktopEnableWallpaperScrolling(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_enable_wallpaper_scrolling", true);
    }

    /**
     * Two-level fallback: the user's column count, then the stored default column count, then the
     * os14_workspace_cell_count_x resource. Example: with no user value and
     * setDesktopGridColumnDefault(ctx, 5) called earlier, the result is 5; with neither key
     * stored, the resource integer is returned.
     */
    public static int getDesktopGridColumn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_cloumn_size",
                getDesktopGridColumnDefault(context));
    }

    /**
     * The stored default itself falls back to the resource integer, so setDesktopGridColumnDefault
     * can override the resource without touching the user's own choice.
     */
    public static int getDesktopGridColumnDefault(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_cloumn_size_default",
                context.getResources().getInteger(R.integer.os14_workspace_cell_count_x));
    }

    /**
     * Same chain as the column getter: user row count, then stored default row count, then the
     * os14_workspace_cell_count_y resource. switchLauncherModel removes both row keys for the iOS
     * model so this falls through to the resource.
     */
    public static int getDesktopGridRow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_row_size",
                getDesktopGridRowDefault(context));
    }

    /**
     * The normal and s10 model branches of switchLauncherModel write this key; the iOS branch
     * removes it.
     */
    public static int getDesktopGridRowDefault(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_row_size_default",
                context.getResources().getInteger(R.integer.os14_workspace_cell_count_y));
    }

    public static boolean getDesktopHideDesktopIndicator(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_hide_desktop_indicator", false);
    }

    public static boolean getDesktopHideIconLabel(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_desktop_hide_icon_label", false);
    }

    public static boolean getDesktopHideNotificationBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_hide_notification_bar", false);
    }

    /**
     * Defaults to true, and restorePrefValue also writes true for this key.
     */
    public static boolean getDesktopHideShadow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_hide_shadow", true);
    }

    /**
     * The margin is stored as a decimal string; restorePrefValue writes "1", the same value this
     * getter falls back to.
     */
    public static int getDesktopHorizontalMargin(Context context) {
        return CommonUtils.getIntPreference(context, "pref_desktop_horizontal_margin", "1");
    }

    /**
     * -1 is the value restorePrefValue writes. setNightModeEnable compares this value with two
     * resource colours and only swaps it when it equals the colour the other mode assigns.
     */
    public static int getDesktopIconLabelColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_icon_label_color", -1);
    }

    /**
     * When no scale is stored, getFloatValue reads the kk_iconScalePercentage resource, and that
     * in turn falls back to 1.0f if the resource cannot be read.
     */
    public static float getDesktopIconScale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_desktop_icon_scale",
                getFloatValue(context, R.dimen.kk_iconScalePercentage));
    }

    /**
     * Without a stored type, X builds start with the metaball indicator and all other builds with
     * the normal one.
     */
    public static int getDesktopIndicatorType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_pageIndicator_type",
                Utilities.IS_X_LAUNCHER ? PageIndicator.TYPE_METABALL : PageIndicator.TYPE_NORMAL);
    }

    /**
     * The fallback 16777215 equals the 0xffffff that restorePrefValue writes, so an unset key and
     * a reset key read the same.
     */
    public static int getDesktopKKColorWallpaper(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_kk_color_wallpaper",
                16777215);
    }

    public static int getDesktopLayerColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_color_layer", 0);
    }

    public static boolean getDesktopLockDesktop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_lock_desktop", false);
    }

    public static String getDesktopSearchPage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_search_page_style",
                "native_search_page");
    }

    public static boolean getDesktopShowNotification(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_show_notification",
                context.getResources().getBoolean(R.bool.kk_desktop_show_notification));
    }

    public static boolean getDesktopStatusDarkIcon(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_status_dark_icon", false);
    }

    /**
     * The style is stored as a string and parsed here, so a stored value that is not a decimal
     * integer makes Integer.parseInt throw out of this getter; restorePrefValue writes "0".
     */
    public static int getDesktopStyleWallpaper(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_desktop_style_to_select_wallpaper", "0"));
    }

    /**
     * A size multiplier where 1.0f is the unscaled size; restorePrefValue resets it to 1.0F.
     */
    public static float getDesktopTextSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_desktop_text_size", 1.0f);
    }

    public static String getDesktopTransition(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Launcher.isGalaxySTheme();
        return preferences.getString("pref_desktop_transition_effect", "Standard");
    }

    public static boolean getDesktopTransparentStatusBarClone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_transparent_status_bar_clone",
                context.getResources().getBoolean(R.bool.kk_desktop_transparent_status_bar_clone));
    }

    public static boolean getDesktopUnLockDesktop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_unlock_desktop", false);
    }

    /**
     * Like the horizontal margin, stored as a string with "1" as both the fallback and the reset
     * value.
     */
    public static int getDesktopVerticalMargin(Context context) {
        return CommonUtils.getIntPreference(context, "pref_desktop_vertical_margin", "1");
    }

    public static boolean getDockAllowWidgetsInDock(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_dock_allow_widgets_in_dock", false);
    }

    public static boolean getDockAllowDockIconGesture(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_dock_allow_dock_icon_gesture", false);
    }

    /**
     * Returns null when unset. restorePrefValue calls putString with null, which SharedPreferences
     * treats as removing the key, so a reset also reads null.
     */
    public static String getDockAppUpAndDown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_dock_app_up_and_down", null);
    }

    /**
     * The fallback alpha depends on the build: iOS builds read 0 and all others read 83.
     * restorePrefValue writes 83 for every build, so after a reset iOS builds read 83 too.
     */
    public static int getDockBgAlpha(Context context) {
        if (Utilities.IS_IOS_LAUNCHER) {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_dock_background_alpha", 0);
        }
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_dock_background_alpha", 83 /*0x53*/);
    }

    /**
     * On iOS builds the fallback is -1, which is the same int as Color.WHITE. setNightModeEnable
     * relies on this: an unset iOS dock colour counts as white and is swapped to black when night
     * mode turns on.
     */
    public static int getDockBgColor(Context context) {
        if (Utilities.IS_IOS_LAUNCHER) {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_dock_background_color", -1);
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_dock_background_color",
                ContextCompat.getColor(context, R.color.kk_iosDockBackgroundColorDefault));
    }

    /**
     * On iOS builds an unset key reads as true; setDockBgEnable and restorePrefValue write this
     * key explicitly.
     */
    public static boolean getDockBgEnable(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (TextUtils.equals("com.welrovan.os14.launcher", "com.welrovan.ol") || TextUtils.equals("com.welrovan.os14.launcher", "com.welrovan.ppl") || Utilities.IS_IOS_LAUNCHER) {
            return preferences.getBoolean("pref_dock_background_enable", true);
        }
        return preferences.getBoolean("pref_dock_background_enable", false);
    }

    /**
     * The fallback shape depends on the build: iOS builds read 3 when the key is unset, and the
     * final branch reads 1, the value restorePrefValue writes in its else branch.
     */
    public static int getDockBgShape(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (TextUtils.equals("com.welrovan.os14.launcher", "com.welrovan.ol")) {
            return preferences.getInt("pref_dock_background_shape", 2);
        } else if (TextUtils.equals("com.welrovan.os14.launcher", "com.welrovan.ppl")) {
            return preferences.getInt("pref_dock_background_shape", 5);
        } else if (Utilities.IS_IOS_LAUNCHER) {
            return preferences.getInt("pref_dock_background_shape", 3);
        } else {
            return preferences.getInt("pref_dock_background_shape", 1);
        }
    }

    /**
     * A multiplier where 1.0f leaves the dock's bottom margin unscaled.
     */
    public static float getDockBottomMarginScale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_dock_bottom_margin_scale", 1.0f);
    }

    public static boolean getDockColorAuto(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dock_color_auto", true);
    }

    /**
     * iOS builds always report the dock as enabled and ignore the stored flag, so writing false
     * here has no effect on those builds.
     */
    public static boolean getDockEnableDock(Context context) {
        if (Utilities.IS_IOS_LAUNCHER) {
            return true;
        } else {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("pref_dock_enable_dock", true);
        }
    }

    public static boolean getDockEnableVibration(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dock_enable_vibration", false);
    }

    /**
     * Stored as a string with "2" as fallback; restorePrefValue removes the key so that fallback
     * applies again.
     */
    public static int getDockHeight(Context context) {
        return CommonUtils.getIntPreference(context, "pref_dock_height", "2");
    }

    public static float getDockHeightScale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_dock_height_scale", 1.0f);
    }

    /**
     * The icon count is stored as a string (setDockIconNum writes "" + n). The fallback is the
     * os14_hotseat_cell_count_x resource unless the build is neither S10 nor S20 and the launcher
     * model is "launcher_model_s10", in which case it is 5. Example: a build without those flags,
     * model "launcher_model_s10" and nothing stored gives 5; with model "launcher_model_normal" it
     * gives the resource count.
     */
    public static int getDockIconNum(Context context) {
        int defalutIconNum = 5;
        String lmodel = getLauncherModel(context);
        // getString throws ClassCastException if the key holds a non-string value, and parseInt
        // throws on non-numeric text. The catch recomputes the same fallback, so either failure
        // yields the default count instead of an exception.
        try {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_dock_icons",
                    (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER || !TextUtils.equals(lmodel, "launcher_model_s10")) ?
                            "" + context.getResources().getInteger(R.integer.os14_hotseat_cell_count_x) :
                            "" + defalutIconNum));
        } catch (Exception e) {
            return Integer.parseInt((Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER || !TextUtils.equals(lmodel, "launcher_model_s10")) ?
                    "" + context.getResources().getInteger(R.integer.os14_hotseat_cell_count_x) :
                    "" + defalutIconNum);
        }
    }

    /**
     * Maps a dock screen id to its own key: 1000 delegates to the single-dock getter, 1100 reads
     * the second dock key, 1200 reads the third, and any other id returns 1.
     * setDockIconNum(context, screenId, n) uses the same three ids.
     */
    public static int getDockIconNum(Context context, long screenId) {
        if (screenId == 1000) {
            return getDockIconNum(context);
        } else if (screenId == 1100) {
            // Each extra dock has its own resource default, and a failed string read or parse
            // falls back to that resource value, as in the primary getter.
            try {
                return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).
                        getString("pref_second_dock_icons", "" + context.getResources().getInteger(R.integer.os14_second_hotseat_cell_count_x)));
            } catch (Exception e) {
                return Integer.parseInt("" + context.getResources().getInteger(R.integer.os14_second_hotseat_cell_count_x));
            }
        } else if (screenId == 1200) {
            try {
                return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).
                        getString("pref_third_dock_icons", "" + context.getResources().getInteger(R.integer.os14_third_hotseat_cell_count_x)));
            } catch (Exception e) {
                return Integer.parseInt("" + context.getResources().getInteger(R.integer.os14_third_hotseat_cell_count_x));
            }
        }
        return 1;
    }

    /**
     * When no size is stored, getFloatValue reads the kk_iconSizePercentage resource, with 1.0f if
     * that read fails. restorePrefValue writes 1.0F, so after a reset the resource value is no
     * longer consulted.
     */
    public static float getDockIconSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getFloat("pref_dock_icon_size", getFloatValue(context, R.dimen.kk_iconSizePercentage));
    }

    /**
     * The page count is stored as a string; restorePrefValue writes "1", matching this fallback.
     */
    public static int getDockPages(Context context) {
        return CommonUtils.getIntPreference(context, "pref_dock_pages", "1");
    }

    /**
     * The stored string is parsed directly, so only decimal text may be written here
     * (setDockWidthMargin writes a caller-supplied string). When nothing is stored, the fallback
     * is getDockWidthMarginDefault's value turned into a string.
     */
    public static int getDockWidthMargin(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_dock_width_margin", "" + getDockWidthMarginDefault(context)));
    }

    /**
     * Returns -1 unless a default has been stored under its own key; restorePrefValue copies this
     * value into the user key.
     */
    public static int getDockWidthMarginDefault(Context context) {
        return CommonUtils.getIntPreference(context, "pref_dock_width_margin_default", "-1");
    }

    public static float getDockWidthMarginScale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_dock_width_margin_scale", 1.0f);
    }

    /**
     * The colour follows the stored style name, with "Light" when none is stored. Each of the five
     * named styles returns its own fixed colour and ignores the stored custom colour. Any other
     * style name returns the custom colour from pref_drawer_bg_color, with 0xff000000 as fallback.
     * Example: style "Transparent" returns 0 whatever custom colour is saved.
     */
    public static int getDrawerBgColor(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String style = preferences.getString("pref_drawer_bg_color_style", "Light");
        if (TextUtils.equals(style, "Default")) {
            return 0x59000000;
        } else if (TextUtils.equals(style, "Light")) {
            return -855310;
        } else if (TextUtils.equals(style, "Dark")) {
            return 0x19000000;
        } else if (TextUtils.equals(style, "Transparent")) {
            return 0;
        } else if (TextUtils.equals(style, "Blur wallpaper")) {
            return 0xFF000000;
        } else {
            return preferences.getInt("pref_drawer_bg_color", 0xff000000);
        }
    }

    public static String getDrawerBgColorStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_bg_color_style", "Light");
    }

    /**
     * Reads the custom colour without looking at the style, unlike getDrawerBgColor, which uses it
     * only for unnamed styles.
     */
    public static int getDrawerCustomBgColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_bg_color", 0xff000000);
    }

    /**
     * Reads any integer key named by the caller, with 0 when absent; setDrawerDefaultSize writes
     * the same arbitrary key.
     */
    public static int getDrawerDefaultSize(Context context, String sizeName) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(sizeName, 0);
    }

    public static boolean getDrawerDisplayLabelAsTwoLines(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_display_label_as_two_lines", false);
    }

    public static boolean getDrawerEnableAZVibrate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_enable_a_z_vibrate", true);
    }

    public static boolean getDrawerEnableQuickAZBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_enable_quick_A_Z_bar", true);
    }

    /**
     * Falls back to the key "pref_drawer_grid_cloumn_sizepref_default_size", so a default only
     * takes effect if setDrawerDefaultSize was called with exactly that string. With neither key
     * stored the column count is 0. restorePrefValue removes the user key so the stored default
     * applies.
     */
    public static int getDrawerGridColumn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_grid_cloumn_size",
                getDrawerDefaultSize(context, "pref_drawer_grid_cloumn_sizepref_default_size"));
    }

    /**
     * Same two-step fallback as the column getter, using the row's "...pref_default_size" key.
     */
    public static int getDrawerGridRow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_grid_row_size",
                getDrawerDefaultSize(context, "pref_drawer_grid_row_sizepref_default_size"));
    }

    /**
     * -1 is treated as no stored label colour. Only when the drawer style is "Dark", night mode is
     * on and no colour is stored is the kk_iosDrawerTextColorDark resource returned; every other
     * case returns the stored value or -1. setDrawerBgColorStyle writes a label colour for "Dark",
     * so the resource branch is reached only when that write never happened.
     */
    public static int getDrawerIconLabelColor(Context context) {
        String style = getDrawerBgColorStyle(context);
        if (TextUtils.equals(style, "Dark") && getNightModeEnable(context)) {

            int currLabelColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_icon_label_color", -1);
            if (currLabelColor == -1) {
                return context.getResources().getColor(R.color.kk_iosDrawerTextColorDark);
            }
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_icon_label_color", -1);
    }

    /**
     * The fallback is a float read from a resource through getFloatValue, 1.0f if unreadable.
     * setDrawerIconScale writes only the _land and _port keys, so this key changes only through
     * restorePrefValue here.
     */
    public static float getDrawerIconScale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_drawer_icon_scale",
                getFloatValue(context, 2131165411));
    }

    public static float getDrawerIconScaleLand(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_drawer_icon_scale_land",
                getFloatValue(context, 2131165411));
    }

    public static float getDrawerIconScalePort(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_drawer_icon_scale_port",
                getFloatValue(context, 2131165411));
    }

    /**
     * Like the portrait grid getters, this falls back to a "...pref_default_size" key that
     * setDrawerDefaultSize must have written.
     */
    public static int getDrawerLandscapeGridColumn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_landscape_grid_cloumn_size",
                getDrawerDefaultSize(context, "pref_drawer_landscape_grid_cloumn_sizepref_default_size"));
    }

    public static int getDrawerLandscapeGridRow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_landscape_grid_row_size",
                getDrawerDefaultSize(context, "pref_drawer_landscape_grid_row_sizepref_default_size"));
    }

    /**
     * "Horizontal" when unset; getIsVerticalOrientation compares the same stored string with four
     * resource strings.
     */
    public static String getDrawerOrientation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_slide_orientation", "Horizontal");
    }

    public static boolean getDrawerRecentHistoryEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_enable_app_recent_history", true);
    }

    public static boolean getDrawerResetPosition(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_reset_position", false);
    }

    public static boolean getDrawerShowPagesAsCards(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_show_pages_as_cards", false);
    }

    public static float getDrawerTextSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("pref_drawer_text_size", 1.0f);
    }

    public static String getDrawerTransition(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_transition_effect", "Standard");
    }

    public static String getDrawerTransitionAnimation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_transition_animation", "Zoom");
    }

    public static boolean getFingerprintEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_fingerprint_enable", true);
    }

    public static boolean getFirstAutosync(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_first_AUTOSYNC", true);
    }

    /**
     * resolveRefs is true, so a resource that points to another resource is followed to its final
     * value before getFloat reads it. Any exception, such as a missing resource id, returns 1.0f,
     * so the callers' scale fallbacks never throw.
     */
    public static float getFloatValue(Context context, int resId) {
        try {
            TypedValue outValue = new TypedValue();
            context.getResources().getValue(resId, outValue, true);
            return outValue.getFloat();
        } catch (Exception e) {
            return 1.0f;
        }
    }

    /**
     * The colour is kept as a hex string, "#FFFFFF" by default, rather than as an int.
     */
    public static String getFolderAutoColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_auto_color", "#FFFFFF");
    }

    /**
     * One-time migration for S10/S20 builds, guarded by update_folder_background_color_alpha. If
     * the stored colour's alpha is above 200, its alpha is replaced by the alpha byte of the
     * os14_folder_bg_alpha integer resource and the colour is written back. Example: a stored
     * colour with alpha 240 gets the resource alpha; the default 0xffffff has alpha 0 and is left
     * alone.
     */
    public static int getFolderBackgroundColor(Context context) {
        if (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) {
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("update_folder_background_color_alpha", false)) {
                int color = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_folder_background_color", 0xffffff);

                int alpha = Color.alpha(color);

                if (alpha > 200) {
                    int alpha2 = Color.alpha(context.getResources().getInteger(R.integer.os14_folder_bg_alpha));
                    setFolderBackgroundColor(context, ColorUtils.setAlphaComponent(color, alpha2));
                }
                // The flag is committed synchronously whether or not the colour changed, so the
                // alpha check runs at most once per preference store.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("update_folder_background_color_alpha", true).commit();
            }
        }
        // The colour is read again after the migration, so a migrated value is returned whenever
        // the SettingsStore write lands in these default preferences.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_folder_background_color", 0xffffff);
    }

    public static String getFolderClassifyInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_classify_info", "");
    }

    /**
     * The fallback is the kk_os14_folder_text_color resource; setNightModeEnable switches this key
     * between that colour and a dark-mode resource colour.
     */
    public static int getFolderIconLabelColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_folder_icon_label_color", context.getResources().getColor(R.color.kk_os14_folder_text_color));
    }

    public static float getFolderIconScale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_folder_icon_scale",
                getFloatValue(context, 2131165412));
    }

    public static String getFolderMakeCoverKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_make_cover_key", "");
    }

    public static String getFolderMostUseKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_mostuse_key", "");
    }

    public static String getFolderOpenStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_open_style", "New style");
    }

    /**
     * The value is stored as a string, "1" by default, and parsed, so a non-numeric stored string
     * throws here; setFolderPreviewBackground writes the string form.
     */
    public static int getFolderPreviewBackground(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Launcher.isGalaxySTheme();
        String v = preferences.getString("pref_key_folder_preview_background", "1");
        return Integer.parseInt(v);
    }

    public static int getFolderPreviewStyle(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Launcher.isGalaxySTheme();
        String v = preferences.getString("pref_key_folder_preview_style", "line");
        if ("stack".equals(v)) {
            return 0;
        } else if ("fan".equals(v)) {
            return 1;
        } else if ("grid2".equals(v)) {
            return 2;
        } else if ("grid2x3".equals(v)) {
            return 3;
        } else if ("grid3".equals(v)) {
            return 4;
        } else if ("line".equals(v)) {
            return 5;
        } else if ("clip".equals(v)) {
            return 6;
        } else {
            return 0;
        }
    }

    public static String getFolderRarelyKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_rarely_key", "");
    }

    /**
     * SharedPreferences forbids changing the set returned by getStringSet, so callers should copy
     * it before editing and save the copy with setFolderSortSet. The fallback is a new empty set.
     */
    public static Set<String> getFolderSortSet(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet("pref_sort_folder_set", new HashSet<String>());
    }

    public static float getFolderTextSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_folder_text_size", 1.0f);
    }

    public static String getFolderToolboxKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_toolbox_key", "");
    }

    public static String getFolderTransitionAnimation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_transition_animation", "Zoom");
    }

    /**
     * The gesture action codes are stored as decimal strings and converted by
     * CommonUtils.getIntPreference. restorePrefValue writes most of them as "0", and the iOS
     * branch of switchLauncherModel removes them all so these fallbacks apply.
     */
    public static int getGuestureDesktopDoubleTap(Context context) {
        return CommonUtils.getIntPreference(context, "pref_guesture_desktop_double_tap", "0");
    }

    public static int getGuesturePinchIn(Context context) {
        // Unlike the other gesture getters, pinch-in falls back to "8", though restorePrefValue
        // writes "0" for it.
        return CommonUtils.getIntPreference(context, "pref_guesture_pinch_in", "8");
    }

    public static int getGuesturePinchOut(Context context) {
        return CommonUtils.getIntPreference(context, "pref_guesture_pinch_out", "0");
    }

    public static int getGuestureSwipeDown(Context context) {
        // restorePrefValue writes "11" on iOS builds and "1" otherwise, so this "1" fallback
        // applies only while the key is absent.
        return CommonUtils.getIntPreference(context, "pref_guesture_swipe_down", "1");
    }

    public static int getGuestureSwipeUp(Context context) {
        // restorePrefValue writes "17" on OS14 builds and "4" otherwise, so this "4" fallback
        // applies only while the key is absent.
        return CommonUtils.getIntPreference(context, "pref_guesture_swipe_up", "4");
    }

    public static int getGuestureTwoFingersDown(Context context) {
        return CommonUtils.getIntPreference(context, "pref_guesture_two_fingers_down", "0");
    }

    public static int getGuestureTwoFingersRotateCCW(Context context) {
        return CommonUtils.getIntPreference(context, "pref_guesture_two_fingers_rotate_ccw", "0");
    }

    public static int getGuestureTwoFingersRotateCW(Context context) {
        return CommonUtils.getIntPreference(context, "pref_guesture_two_fingers_rotate_cw", "0");
    }

    /**
     * The fallback depends on the build: iOS builds read 13 when unset and others read 0.
     * restorePrefValue writes "0" on every build.
     */
    public static int getGuestureTwoFingersUp(Context context) {
        return Utilities.IS_IOS_LAUNCHER ?
                CommonUtils.getIntPreference(context, "pref_guesture_two_fingers_up", "13")
                : CommonUtils.getIntPreference(context, "pref_guesture_two_fingers_up", "0");
    }

    /**
     * Concatenates the hidden-app list and the private-folder list. Each JSON string is parsed on
     * its own, so a malformed list is skipped without losing the other one. An empty string yields
     * null from Gson, hence the null checks. Duplicates are kept: an app in both lists appears
     * twice. Calling the JSON getters here can trigger their one-time migrations.
     */
    public static ArrayList<App> getHideAndPFolderApps(Context context) {
        String hideappsJson = getHideAppsJson(context);
        String pFolderAppJson = getPrivateFolderAppsJson(context);

        Gson gson = new Gson();
        ArrayList<App> appList = new ArrayList<>();
        ArrayList<App> list;
        try {
            list = gson.fromJson(hideappsJson, new TypeToken<ArrayList<App>>() {
            }.getType());
            if (list != null)
                appList.addAll(list);
        } catch (Exception e) {
        }

        try {
            list = gson.fromJson(pFolderAppJson, new TypeToken<ArrayList<App>>() {
            }.getType());
            if (list != null)
                appList.addAll(list);
        } catch (Exception e) {
        }
        return appList;
    }

    /**
     * Returns an empty list when the stored JSON is empty or unparsable; the list is always a new
     * one, so callers may change it.
     */
    public static ArrayList<App> getHideApps(Context context) {
        String appsJson = getHideAppsJson(context);
        Gson gson = new Gson();
        ArrayList<App> appList = new ArrayList<>();
        try {
            ArrayList<App> list = gson.fromJson(appsJson,
                    new TypeToken<ArrayList<App>>() {
                    }.getType());
            if (list != null)
                appList.addAll(list);
        } catch (Exception e) {

        }
        return appList;
    }

    /**
     * Moves the old semicolon-separated list in pref_hide_apps into JSON under pref_hide_apps_new
     * the first time it runs. The flag hide_app_update_0 defaults to true, so the first call
     * migrates. The match uses the apps the model holds at that moment, and the flag is then
     * cleared, so an entry whose app has not yet loaded is not carried over.
     */
    public static String getHideAppsJson(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.getBoolean("hide_app_update_0", true)) {
            String oldJson = preferences.getString("pref_hide_apps", "");
            if (!TextUtils.isEmpty(oldJson)) {

                LauncherAppState launcherAppState = LauncherAppState.getInstance();
                LauncherModel model = launcherAppState.getModel();
                // Works on a shallow copy of the model's all-apps list, so the loops below do not
                // iterate the live list. Each element is cast to AppInfo, so a non-AppInfo element
                // would throw out of this getter.
                ArrayList<ItemInfo> allApps = (ArrayList<ItemInfo>) model.mBgAllAppsList.data.clone();

                ArrayList<App> appList = new ArrayList<App>();
                if (!TextUtils.isEmpty(oldJson)) {
                    // Example: the old value "com.example.a/com.example.a.Main;com.example.b"
                    // splits into two entries, and each entry is compared with every loaded app.
                    String[] cns = oldJson.split(";");
                    for (String cn : cns) {
                        Iterator<ItemInfo> iterator = allApps.iterator();
                        while (iterator.hasNext()) {
                            ItemInfo info = iterator.next();
                            ComponentName componentName = ((AppInfo) info).componentName;
                            UserHandleCompat user = ((AppInfo) info).user;
                            // The match is a substring test of the package name against the whole
                            // entry, so every component of that package matches, once per user. A
                            // package whose name is a prefix of the entry also matches: entry
                            // "com.example.a/..." matches package "com.example".
                            if (componentName != null && cn.contains(componentName.getPackageName())) {
                                App hideApp = new App();
                                hideApp.setComponentName(componentName.flattenToString());
                                // The user is kept as the user handle's hashCode, or 0 when the
                                // app has no user; the private-folder migration stores it the same
                                // way.
                                hideApp.setUserHandle(user != null ? user.hashCode() : 0);
                                appList.add(hideApp);
                            }
                        }
                    }
                }
                Gson gson = new Gson();
                // setHideAppsJson also runs the model's shortcut and folder removal for the
                // migrated list and writes pref_hide_apps_in_desktop as false, so the migration
                // resets that flag.
                setHideAppsJson(context, gson.toJson(appList), false);
            }
            // Cleared even when there was no old data, and committed synchronously, so a call made
            // right after this one skips the migration.
            preferences.edit().putBoolean("hide_app_update_0", false).commit();
        }
        // Returns the JSON list, or an empty string when nothing has been hidden; getHideApps
        // turns that into an empty list.
        return preferences.getString("pref_hide_apps_new", "");
    }

    /**
     * Ignores all settings and always returns the rounded-square shape; there is no stored key for
     * the icon shape.
     */
    public static AdaptiveIconShape getIconShape() {
        return AdaptiveIconShape.ROUNDED_SQUARE;
    }

    public static boolean getIsDrawerHideMenu(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_hide_menu", false);
    }

    public static boolean getIsFinishLibraryBind(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_finish_library_bind", false);
    }

    /**
     * Reads its own preferences file "ControlSettingFirstGuide" (mode 0 is MODE_PRIVATE) rather
     * than the default preferences, and defaults to true until something stores false there.
     */
    public static boolean getIsFirstToControlSetting(Context context) {
        return context.getSharedPreferences("ControlSettingFirstGuide", 0).getBoolean("IsFirstToControlSetting", true);
    }

    public static boolean getIsFolderBlur(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_folder_blur", false);
    }

    /**
     * Returns the in-memory flag set by setIsFolderOpen, false after each process start.
     */
    public static boolean getIsFolderOpen() {
        return sIsFolderOpen;
    }

    public static Boolean getIsFolderRequestPermission(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_folder_request_permission",
                true);
    }

    public static boolean getIsHideAppsInDesktop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hide_apps_in_desktop", false);
    }

    public static boolean getIsHomeButtonToEditMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_home_button_to_edit_mode", true);
    }

    public static boolean getIsShowHideAppNotice(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_show_hide_app_notice", true);
    }

    /**
     * The fallback equals IS_IOS_LAUNCHER, so only iOS builds show the sidebar guide before the
     * key is first written.
     */
    public static boolean getIsShowSiderbarGuide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_show_sidebar_guide",
                Utilities.IS_IOS_LAUNCHER);
    }

    public static boolean getIsTodoistWidget(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_todoist_widget", false);
    }

    /**
     * True only when the stored orientation equals one of the four bottom, top, stack-bottom or
     * stack-top resource strings. With nothing stored the value is "Horizontal", which matches
     * none of them, so the result is false.
     */
    public static boolean getIsVerticalOrientation(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String orientation = preferences.getString("pref_drawer_slide_orientation", "Horizontal");
        if (TextUtils.equals(context.getResources().getString(R.string.kk_pref_drawer_slide_orientation_bottom), orientation)
                || TextUtils.equals(context.getResources().getString(R.string.kk_pref_drawer_slide_orientation_top), orientation)
                || TextUtils.equals(context.getResources().getString(R.string.kk_pref_drawer_slide_orientation_stack_bottom), orientation)
                || TextUtils.equals(context.getResources().getString(R.string.kk_pref_drawer_slide_orientation_stack_top), orientation)) {
            if (!TextUtils.equals("Horizontal", orientation))
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    public static boolean getLauncherControlCenterEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_launcher_control_center",
                context.getResources().getBoolean(R.bool.launcher_enable_control_center));
    }

    /**
     * The fallback is the launcher_model_normal_val resource string; getDockIconNum compares the
     * result with the literal "launcher_model_s10", the same name switchLauncherModel switches on.
     */
    public static String getLauncherModel(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_launcher_model",
                context.getString(R.string.launcher_model_normal_val));
    }

    public static String getLibraryFolderInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_library_folder_ids", "");
    }

    /**
     * On iOS builds the shared folderSize column is set to 3 before it is used as the fallback, so
     * unset iOS folders allow 3 columns and other builds 4.
     */
    public static int getMaxFolderGridColumn(Context context) {
        if (Utilities.IS_IOS_LAUNCHER) {
            folderSize[1] = 3;
        }
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_max_folder_grid_column_size", folderSize[1]);
    }

    /**
     * Falls back to folderSize[0], which is 4; no code here changes the row entry.
     */
    public static int getMaxFolderGridRow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_max_folder_grid_row_size", folderSize[0]);
    }

    public static boolean getMoreEnableAccessibility(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_more_enable_accessibility", false);
    }

    public static boolean getNavigationEnable(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (TextUtils.equals("com.welrovan.os14.launcher", "com.welrovan.ol")) {
            return preferences.getBoolean("pref_dock_navigation_bar_enable", true);
        } else {
            return preferences.getBoolean("pref_dock_navigation_bar_enable", false);
        }
    }

    public static boolean getNightModeDrawer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_night_mode_drawer", true);
    }

    public static boolean getNightModeEnable(Context context) {
        // setNightModeEnable writes this key with apply, after it has changed all the related
        // colours.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_night_mode_enable", false);
    }

    public static String getNightModeEndTime(Context context) {
        // Times are "H:MM" strings, "6:00" by default; restorePrefValue writes the same value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_night_mode_end_time", "6:00");
    }

    public static boolean getNightModeRegularEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_display_dark_mode_regular", false);
    }

    public static String getNightModeSchedule(Context context) {
        // The default schedule is a resource string; switchLauncherModel writes a different
        // resource string here before it turns night mode off.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_night_mode_schedule", context.getResources().getString(R.string.kk_night_mode_sunset_to_sunrise_value));
    }

    public static String getNightModeStartTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_night_mode_start_time", "20:00");
    }

    /**
     * Chooses the string key from preKey and returns its stored value. The missed-call and SMS
     * keys fall back to the dock default getters, which have their own literal fallbacks in
     * "package;activity;" form. The gesture keys fall back to null, and an unrecognised preKey
     * also returns null. preKey must not be null, since preKey.equals is called on it.
     */
    public static String getNotificationAppsPkg(Context context, String preKey) {
        if (preKey.equals("pref_more_missed_call_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_more_missed_call_count_string",
                    getNotificationDockDefaultPhoneCom(context));
        } else if (preKey.equals("pref_more_unread_sms_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_more_unread_sms_count_string",
                    getNotificationDockDefaultMessageCom(context));
        } else if (preKey.equals("pref_more_unread_gmail_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_more_unread_gmail_count_string",
                    "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;");
        } else if (preKey.equals("pref_guesture_swipe_down_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_swipe_down_string",
                    DEFAULT_GUESTURE_SWIPE_DOWN);
        } else if (preKey.equals("pref_guesture_swipe_up_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_swipe_up_string",
                    null);
        } else if (preKey.equals("pref_guesture_pinch_in_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_pinch_in_string",
                    null);
        } else if (preKey.equals("pref_guesture_pinch_out_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_pinch_out_string",
                    null);
        } else if (preKey.equals("pref_guesture_desktop_double_tap_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_desktop_double_tap_string",
                    null);
        } else if (preKey.equals("pref_guesture_two_fingers_up_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_two_fingers_up_string",
                    null);
        } else if (preKey.equals("pref_guesture_two_fingers_down_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_two_fingers_down_string",
                    null);
        } else if (preKey.equals("pref_guesture_two_fingers_rotate_ccw_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_two_fingers_rotate_ccw_string",
                    null);
        } else if (preKey.equals("pref_guesture_two_fingers_rotate_cw_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_two_fingers_rotate_cw_string",
                    null);
        } else {
            return null;
        }
    }

    /**
     * Returns the stored SMS component string, "package;activity;" form, with a literal fallback;
     * setNotificationDockDefaultMessageCom writes it and broadcasts an update.
     */
    public static String getNotificationDockDefaultMessageCom(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_more_unread_sms_count_dock_default",
                "com.android.mms;com.android.mms.ui.ConversationList;");
    }

    public static String getNotificationDockDefaultPhoneCom(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_more_missed_call_count_dock_default",
                "com.android.contacts;com.android.contacts.activities.DialtactsActivity;");
    }

    /**
     * Two-level fallback: the user's switch, then the stored _default switch, then false.
     * restorePrefValue copies the _default value into the user key.
     */
    public static boolean getNotificationEnableMissedCall(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_more_missed_call_count", PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("pref_more_missed_call_count_default", false));
    }

    public static boolean getNotificationEnableUnreadGmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_more_unread_gmail_count", false);
    }

    public static String getNotificationToolbarMore(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String toolbarMore = NotificationToolbarMoreActivity.TOOLBAR_MORE_ITEMS;
        return preferences.getString("pref_notification_toolbar_more", "TAB_ALL_APPS;TAB_WIFI;TAB_DATA;TAB_BATTERY;TAB_BOOST;");
    }

    /**
     * Reads the separate store "ios_remove_pref" in private mode; setOS14RemoveAppsComponentName
     * writes to the same store name.
     */
    public static String getOS14RemoveAppsComponentName(Context context) {
        SettingsStore store = SettingsStore.getInstance(context);
        return store.getStringMode("ios_remove_pref", Context.MODE_PRIVATE, "pref_os14_remove_apps", "");
    }

    /**
     * Reads pref_weather_widget_color, the same key getWeatherWidgetColor reads and
     * setPageIndicatorColor writes, so both getters always return the same colour.
     */
    public static int getPageIndicatorColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_weather_widget_color", /*0xffffffff*/ -1);
    }


    public static boolean getPrefHadChangeTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_had_change_theme", true);
    }

    public static boolean getPrefHideAppsIsSystemWide(Context context) {
        // The fallback comes from the kk_hide_apps_system_wide boolean resource.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hide_apps_system_wide",
                context.getResources().getBoolean(R.bool.kk_hide_apps_system_wide));
    }

    /**
     * The key is the prefix plus the screen id, e.g. screen 3 gives "pref_is_screen_hide_3".
     * setPrefIsScreenHide builds its key with CommonUtils.concatStringLong, and both must produce
     * the same text for this getter to see the value.
     */
    public static boolean getPrefIsScreenHide(Context context, long screenId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_screen_hide_" + screenId, false);
    }

    public static boolean getPrefLauncherSettingAlreadyShowAnimation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_launcher_setting_already_show_animation", false);
    }

    /**
     * One-time migration from the old pref_common_enable_private_folder_apps string to JSON under
     * pref_private_folder_apps, guarded by private_folder_update_0, which defaults to true. As
     * with the hidden apps, only apps loaded in the model at that moment are carried over before
     * the flag is cleared.
     */
    public static String getPrivateFolderAppsJson(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.getBoolean("private_folder_update_0", true)) {
            String oldJson = preferences.getString("pref_common_enable_private_folder_apps", "");
            if (!TextUtils.isEmpty(oldJson)) {

                LauncherAppState launcherAppState = LauncherAppState.getInstance();
                LauncherModel model = launcherAppState.getModel();
                // Iterates a shallow copy of the model's all-apps list and casts every element to
                // AppInfo, like the hidden-apps migration.
                ArrayList<ItemInfo> allApps = (ArrayList<ItemInfo>) model.mBgAllAppsList.data.clone();

                ArrayList<App> appList = new ArrayList<App>();
                if (!TextUtils.isEmpty(oldJson)) {
                    ArrayList<ComponentName> privateFolderList = new ArrayList<>();
                    if (!oldJson.equals("")) {
                        // Tokens equal to "" or ";" are skipped, and
                        // ComponentName.unflattenFromString returns null for text it cannot parse,
                        // so malformed tokens are dropped instead of throwing.
                        String[] privateString = GestureActionUtil.initStringData(oldJson);
                        for (int i = 0; i < privateString.length; i++) {
                            String str = privateString[i];
                            if (!str.equals("") && !str.equals(";")) {
                                ComponentName pcn = ComponentName.unflattenFromString(privateString[i]);
                                if (pcn != null)
                                    privateFolderList.add(pcn);
                            }
                        }
                    }
                    for (ComponentName cn : privateFolderList) {
                        Iterator<ItemInfo> iterator = allApps.iterator();
                        while (iterator.hasNext()) {
                            ItemInfo info = iterator.next();
                            ComponentName componentName = ((AppInfo) info).componentName;
                            UserHandleCompat user = ((AppInfo) info).user;
                            // Unlike the hidden-apps migration, this requires an exact
                            // ComponentName match, so only the listed component is migrated, once
                            // per user that has it.
                            if (componentName != null && cn.equals(componentName)) {
                                App pApp = new App();
                                pApp.setComponentName(componentName.flattenToString());
                                pApp.setUserHandle(user != null ? user.hashCode() : 0);
                                appList.add(pApp);
                            }
                        }
                    }
                }
                Gson gson = new Gson();
                // setPrivateFolderAppsJson also runs the model's folder and shortcut removal for
                // the migrated list before it stores the JSON.
                setPrivateFolderAppsJson(context, gson.toJson(appList));
            }
            // Cleared even when there was no old data, and committed synchronously, so the
            // migration runs at most once.
            preferences.edit().putBoolean("private_folder_update_0", false).commit();
        }
        // Returns the JSON list, or an empty string when no private-folder apps are stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_private_folder_apps", "");
    }

    public static boolean getQuickKeyboard(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_quick_keyboard", true);
    }

    public static String getQuickSearchKeyboardStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_quick_search_keyboard_style",
                context.getString(R.string.quick_search_keyboard_style_transparent_val));
    }

    public static int getSearchBarBg(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (TextUtils.equals("com.welrovan.os14.launcher", "com.welrovan.ol")) {
            return preferences.getInt("pref_search_bar_background", 1);
        } else {
            return preferences.getInt("pref_search_bar_background", 1);
        }
    }

    public static int getSearchBarColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_search_bar_color", /*0xffffffff*/ -1);
    }

    /**
     * Clamps stored logos above 4 to 0, keeping 0 to 4 as stored. Example: 7 gives 0 and 3 gives
     * 3; a negative value is returned unchanged.
     */
    public static int getSearchBarLogo(Context context) {
        int logo = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_search_bar_logo", 0);
        return logo > 4 ? 0 : logo;
    }

    public static boolean getSearchHideAppsIsShowing(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_search_hide_app_is_show", false);
    }

    public static int getShortcutDeskLock(Context context) {
        // The fallback 14 is returned as an int; setShortcutDeskLock stores any int the caller
        // gives.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_shortcut_desk_lock", 14);
    }

    /**
     * The key is preKey followed by "_shortcut_intent". When none is stored, the fallback is the
     * URI form of an Intent that opens the Launcher activity, so a shortcut always has something
     * to start.
     */
    public static String getShortcutIntent(Context context, String preKey) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(CommonUtils.concatTwo(preKey, "_shortcut_intent"), new Intent(context, Launcher.class).toURI());
    }

    public static String getShowBadgeApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_show_badge_app", "");
    }

    public static boolean getShowDockAppLabel(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dock_show_label", false);
    }

    public static boolean getShowSearchBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_persistent_search_bar", false);
    }

    public static int getSideBarBackgroundColor(Context context) {
        // The fallback colour is a fixed int; restorePrefValue removes the key so this fallback
        // returns.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_side_bar_background_color", -12763843);
    }

    public static int getSideBarHotseatHeight(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_sidebar_hotseat_height", -1);
    }

    public static boolean getSidebarEverywhereHandleOnclickFirst(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_sidebar_everywhere_handle_onclick_first", true);
    }

    public static String getSidebarStyle(Context context) {
        // The fallback is the material style resource string; restorePrefValue removes the key so
        // it applies again.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_sidebar_style",
                context.getResources().getString(R.string.kk_pref_sidebar_style_material_value));
    }

    public static boolean getSwipeUpOpenAppLibraryOrDrawer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("swipe_up_open_applibrary_or_drawer", true);
    }

    public static Boolean getSwiprUpDrawer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SwipeUpDrawer", false);
    }

    public static int getThemeAllIconFont(Context context) {
        return CommonUtils.getIntPreference(context, "pref_theme_all_icon_font", "0");
    }

    public static int getThemeAnimationSpeed(Context context) {
        // The speed is stored as a string, "100" by default, the same value restorePrefValue
        // writes.
        return CommonUtils.getIntPreference(context, "pref_theme_animation_speed", "100");
    }

    public static String getThemeAppName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_app_name", "com.welrovan.os14.launcher.androidL");
    }

    /**
     * Maps the stored name to a code: "system" 0, "slide up" 1, "circle" 2, "ripple" 3. Any other
     * name, including one with different spelling or case, gives 0, the same as "system".
     */
    public static int getThemeAppOpenAnimationStyle(Context context) {
        int AppOpenAnimationStyle;
        String AppOpenAnimationStyleName = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_app_open_animation", "system");
        if ("system".equals(AppOpenAnimationStyleName)) {
            AppOpenAnimationStyle = 0;
        } else if ("slide up".equals(AppOpenAnimationStyleName)) {
            AppOpenAnimationStyle = 1;
        } else if ("circle".equals(AppOpenAnimationStyleName)) {
            AppOpenAnimationStyle = 2;
        } else if ("ripple".equals(AppOpenAnimationStyleName)) {
            AppOpenAnimationStyle = 3;
        } else {
            AppOpenAnimationStyle = 0;
        }
        return AppOpenAnimationStyle;
    }

    public static Boolean getThemeApplyFinish(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ThemeApplyFinish", false);
    }

    public static String getThemeFileName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("theme_file_name", "");
    }

    public static String getThemePackageName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_package_name",
                "com.welrovan.os14.launcher.androidL");
    }

    public static int getThemeScreenOrientation(Context context) {
        // The orientation is stored as a string, "0" by default and on reset.
        return CommonUtils.getIntPreference(context, "pref_theme_screen_orientation", "0");
    }

    public static String getThemeSelectFont(Context context) {
        // The font description is one semicolon-separated string; restorePrefValue writes this
        // same default.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
    }

    public static boolean getTidyIconWithRarely(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tidy_icon_with_rarely", true);
    }

    public static boolean getToolboxHideAppsIsHide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_toolbox_hide_app_is_hide", false);
    }

    public static boolean getToucherDragHandleEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("drag_handle_enable", false);
    }

    /**
     * Turns a transition name, as returned by getDesktopTransition or getDrawerTransition, into an
     * effect code. "None" gives 4096 and "Standard" gives 4097. Any unknown name, or null, also
     * gives 4097, so an unrecognised stored name behaves as "Standard". Example: "Flip" gives
     * 4114.
     */
    public static int getTransitionEffect(String name) {
        int effect;
        if ("Standard".equals(name)) {
            effect = 4097;
        } else if ("Tablet".equals(name)) {
            effect = 4098;
        } else if ("ZoomIn".equals(name)) {
            effect = 4099;
        } else if ("ZoomOut".equals(name)) {
            effect = 4100;
        } else if ("RotateUp".equals(name)) {
            effect = 4101;
        } else if ("RotateDown".equals(name)) {
            effect = 4102;
        } else if ("CylinderIn".equals(name)) {
            effect = 4103;
        } else if ("CylinderOut".equals(name)) {
            effect = 4104;
        } else if ("CubeIn".equals(name)) {
            effect = 4105;
        } else if ("CubeOut".equals(name)) {
            effect = 4112;
        } else if ("Flip".equals(name)) {
            effect = 4114;
        } else if ("Stack".equals(name)) {
            effect = 4115;
        } else if ("Accordian".equals(name)) {
            effect = 4116;
        } else if ("Wave".equals(name)) {
            effect = 4117;
        } else if ("InAndOut".equals(name)) {
            effect = 4118;
        } else if ("TouchWiz".equals(name)) {
            effect = 4119;
        } else if ("None".equals(name)) {
            effect = 4096;
        } else {
            effect = 4097;
        }
        return effect;
    }

    /**
     * Returns the live string set stored under app_update_list, or a new empty set; the stored set
     * must not be changed in place.
     */
    public static Set<String> getUpdatePackageName(Context context) {
        Set<String> pkgName = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("app_update_list", new HashSet<String>());
        return pkgName;
    }

    public static String getWallpaperIsLight(Context context) {
        // null means no light/dark state has been stored; setWallpaperIsLight writes a string.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_wallpaper_is_light", null);
    }

    public static int getWeatherWidgetColor(Context context) {
        // Reads pref_weather_widget_color like getPageIndicatorColor; switchLauncherModel resets
        // this key to -1 when it leaves night mode.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_weather_widget_color", /*0xffffffff*/ -1);
    }

    public static String getWidgetClockThemeKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_widget_clock_theme_key", "kk_clock_theme_key_default_first");
    }


    public static boolean isAutoShowQuickKeyboard(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_enable_auto_show_search_keyboard",
                true
        );
    }

    public static boolean isDisableAllApps(Context context) {
        // Reads through SettingsStore under getPrefName(context) rather than the default
        // preferences, the same store and key that setDisableAllApps writes.
        return common.prefs.store.SettingsStore.getInstance(context).getBoolean(common.prefs.store.SettingsStore.getPrefName(context), "pref_disable_allapps", false);
    }

    public static boolean isEnableNotificationCenter(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_notification_center",
                context.getResources().getBoolean(R.bool.launcher_enable_notification_center));
    }

    public static boolean isFirstEnableListenerService(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_first_enable_permission", true);
    }

    public static boolean isShowHotseatSearchBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hotseat_search", false);
    }


    /**
     * Resets a large set of settings to fixed or resource-based values in one editor and one
     * commit. Some keys are written with values and others removed so their getters' fallbacks
     * apply. After the commit, LauncherProvider.preSetDefaultPreferences runs with a null model,
     * and any exception it throws is ignored.
     */
    public static void restorePrefValue(Context context)
    {
        // Reads through preferences inside this method still see the values from before the reset,
        // because the editor is committed only at the end.
        android.content.SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        // The desktop grid is reset to the stored default size, not directly to the resource,
        // since getDesktopGridRowDefault and getDesktopGridColumnDefault check their stored
        // default keys first.
        int rowdefault = getDesktopGridRowDefault(context);
        editor.putInt("pref_desktop_grid_row_size", rowdefault);
        int colnumdefault = getDesktopGridColumnDefault(context);
        editor.putInt("pref_desktop_grid_cloumn_size", colnumdefault);

        if (TextUtils.equals("com.welrovan.os14.launcher", "com.welrovan.ol")) {
            editor.putBoolean("pref_persistent_search_bar", false);
            editor.putInt("pref_search_bar_background", 3);
        } else {
            editor.putBoolean("pref_persistent_search_bar", false);
            editor.putInt("pref_search_bar_background", 1);
        }
        editor.putInt("pref_search_bar_color", -1);
        editor.putInt("pref_search_bar_logo", 0);
        editor.putString("pref_search_page_style", "native_search_page");
        // Removing the four drawer grid keys makes their getters fall back to the
        // "...pref_default_size" keys, or 0 when those are also absent.
        editor.remove("pref_drawer_grid_row_size");
        editor.remove("pref_drawer_grid_cloumn_size");
        editor.remove("pref_drawer_landscape_grid_row_size");
        editor.remove("pref_drawer_landscape_grid_cloumn_size");
        // The same iOS change to the shared folderSize array as in getMaxFolderGridColumn, so the
        // reset writes 3 columns on iOS builds and 4 elsewhere, with 4 rows in both.
        if (Utilities.IS_IOS_LAUNCHER) {
            folderSize[1] = 3;
        }
        editor.putInt("pref_max_folder_grid_row_size", folderSize[0]);
        editor.putInt("pref_max_folder_grid_column_size", folderSize[1]);
        editor.putInt("pref_drawer_bg_transparent", 127);
        editor.putInt("pref_drawer_bg_color", 0xff000000);
        // The dock size and the scales below are written as 1.0F, not as their resource defaults.
        // Their getters consult the resource only when the key is absent, so after a reset they
        // return 1.0 even if the resource holds another value.
        editor.putFloat("pref_dock_icon_size", 1.0F);
        editor.putBoolean("pref_enable_wallpaper_scrolling", true);
        editor.putFloat("pref_desktop_text_size", 1.0F);
        editor.putFloat("pref_drawer_text_size", 1.0F);
        editor.putFloat("pref_folder_text_size", 1.0F);


        editor.putFloat("pref_desktop_icon_scale", 1.0F);
        editor.putFloat("pref_drawer_icon_scale", 1.0F);
        editor.putFloat("pref_drawer_icon_scale_port", 1.0F);
        editor.putFloat("pref_drawer_icon_scale_land", 1.0F);
        editor.putFloat("pref_folder_icon_scale", 1.0F);
        editor.putBoolean("pref_show_search_bar", false);
        editor.putBoolean("pref_destop_enable_infinite_scrolling", context.getResources().getBoolean(R.bool.kk_destop_enable_infinite_scrolling));
        editor.putBoolean("pref_drawer_enable_infinite_scrolling", true);
        // The enabled flags are copied from their _default flags as they stood before this batch,
        // so a reset keeps whatever default was set for the missed-call and SMS counters.
        editor.putBoolean("pref_more_missed_call_count", preferences.getBoolean("pref_more_missed_call_count_default", false));
        editor.putBoolean("pref_more_unread_sms_count", preferences.getBoolean("pref_more_unread_sms_count_default", false));
        editor.putBoolean("pref_more_unread_gmail_count", false);
        // The component strings are reset from the dock default getters, so any stored dock
        // defaults survive the reset.
        editor.putString("pref_more_missed_call_count_string", getNotificationDockDefaultPhoneCom(context));
        editor.putString("pref_more_unread_sms_count_string", getNotificationDockDefaultMessageCom(context));
        editor.putString("pref_more_unread_gmail_count_string", "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;");
        editor.putBoolean("pref_key_persistent", true);
        editor.putBoolean("pref_drawer_reset_position", false);
        // The margins are written as strings because their getters read them as string-stored
        // ints.
        editor.putString("pref_desktop_horizontal_margin", "1");
        editor.putString("pref_desktop_vertical_margin", "1");
        editor.putBoolean("pref_desktop_lock_desktop", false);

        editor.putBoolean("pref_desktop_hide_notification_bar", false);
        editor.putBoolean("pref_desktop_status_dark_icon", false);
        int versiondefault;
        if (Utilities.IS_IOS_LAUNCHER)
            versiondefault = 11;
        else
            versiondefault = 1;
        // Written as a string for CommonUtils.getIntPreference: "11" on iOS builds and "1"
        // elsewhere.
        editor.putString("pref_guesture_swipe_down", "" + versiondefault);

        Integer.parseInt(preferences.getString("pref_desktop_editmode_style", "2"));

        // Written as a string: "17" on OS14 builds and "4" elsewhere; the remaining gesture keys
        // below are all reset to "0".
        if (Utilities.IS_OS14_LAUNCHER)
            editor.putString("pref_guesture_swipe_up", "17");
        else
            editor.putString("pref_guesture_swipe_up", "4");

        editor.putString("pref_guesture_pinch_in", "0");
        editor.putString("pref_guesture_pinch_out", "0");
        editor.putString("pref_guesture_desktop_double_tap", "0");
        editor.putString("pref_guesture_two_fingers_down", "0");
        editor.putString("pref_guesture_two_fingers_up", "0");
        editor.putString("pref_guesture_two_fingers_rotate_ccw", "0");
        editor.putString("pref_guesture_two_fingers_rotate_cw", "0");

        editor.putBoolean("pref_desktop_hide_desktop_indicator", false);
        editor.putBoolean("pref_dock_enable_dock", true);
        Launcher.isGalaxySTheme();
        editor.putString("pref_desktop_transition_effect", "Standard");
        editor.putBoolean("pref_dock_show_label", false);
        editor.putBoolean("pref_desktop_hide_shadow", true);
        editor.putString("pref_drawer_transition_effect", "Standard");
        editor.putString("pref_drawer_transition_animation", "Zoom");
        editor.putString("pref_folder_transition_animation", "Zoom");

        // Both label colours are reset to -1, which getDrawerIconLabelColor treats as "no stored
        // colour".
        editor.putInt("pref_desktop_icon_label_color", -1);

        editor.putInt("pref_drawer_icon_label_color", -1);

        // Resets the folder background to 0xffffff, the same value getFolderBackgroundColor uses
        // when the key is absent.
        editor.putInt("pref_folder_background_color", 0xffffff);

        // The folder label colour is 0xffffffff on iOS builds and the kk_os14_folder_text_color
        // resource elsewhere, the same split setNightModeEnable uses when night mode turns off.
        int defaultColor;
        if (Utilities.IS_IOS_LAUNCHER)
            defaultColor = 0xffffffff;
        else
            defaultColor = context.getResources().getColor(R.color.kk_os14_folder_text_color);

        editor.putInt("pref_folder_icon_label_color", defaultColor);

        editor.putBoolean("pref_desktop_hide_icon_label", false);

        editor.putBoolean("pref_dock_allow_widgets_in_dock", false);
        // putString with null removes the key in SharedPreferences, so getDockAppUpAndDown then
        // returns its null fallback.
        editor.putString("pref_dock_app_up_and_down", null);
        editor.putBoolean("pref_dock_app_up_and_down_enable", false);
        editor.putBoolean("pref_desktop_transparent_status_bar_clone", false);

        editor.putBoolean("pref_desktop_show_notification", false);

        editor.putString("pref_key_folder_preview_background", "1");

        editor.putString("pref_theme_scroll_speed", "100");

        editor.putString("pref_theme_screen_orientation", "0");
        // Removing the key brings back the "Horizontal" fallback, so getIsVerticalOrientation
        // returns false after a reset.
        editor.remove("pref_drawer_slide_orientation");

        editor.putString("pref_key_folder_preview_style", "line");

        editor.putString("pref_desktop_style_to_select_wallpaper", "0");

        // Removing the sort key restores the "0" fallback in getAppsSort.
        editor.remove("pref_apps_sort_new_second");

        editor.putString("pref_theme_animation_speed", "100");

        editor.putBoolean("pref_desktop_enable_side_bar", false);

        editor.putBoolean("pref_drawer_display_label_as_two_lines", false);

        editor.putBoolean("pref_enable_allow_swipe_left_default", true);

        editor.remove("Horizontal");

        // The removals below bring back getter fallbacks: the all-icon font "0", the quick A-Z bar
        // true, the sidebar background colour, and the dock height "2".
        editor.remove("pref_theme_all_icon_font");

        editor.remove("pref_drawer_enable_quick_A_Z_bar");

        editor.remove("pref_side_bar_background_color");

        editor.remove("pref_side_bar_inlauncher_background_color");

        editor.remove("pref_dock_height");

        // The width margin is reset to the string form of getDockWidthMarginDefault, -1 unless a
        // default was stored, so getDockWidthMargin can still parse it.
        editor.putString("pref_dock_width_margin", "" + getDockWidthMarginDefault(context));

        editor.putBoolean("pref_desktop_unlock_desktop", false);

        editor.putBoolean("pref_side_bar_popular_app_light_state", false);

        editor.putBoolean("pref_more_unread_k9mail_count", false);

        editor.putBoolean("pref_more_unread_samsung_email_count", false);

        editor.putString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");


        editor.putInt("drag_handle_opacity", 30);
        editor.putBoolean("pref_drag_handle_transparent", false);

        editor.putBoolean("drag_handle_enable", false);

        editor.putBoolean("pref_dock_enable_vibration", false);

        editor.putBoolean("pref_dock_enable_editing", true);

        editor.putBoolean("pref_guesture_desktop_double_tap_to_turn_off_screen", false);

        editor.putInt("pref_desktop_kk_color_wallpaper", 0xffffff);

        editor.putBoolean("pref_drawer_hide_menu", false);

        editor.putString("pref_theme_app_open_animation", "system");

        editor.putBoolean("pref_more_enable_accessibility", false);

        editor.putBoolean("pref_theme_enable_font_shadows", false);

        editor.putBoolean("pref_drawer_show_pages_as_cards", false);

        // Written as a string because getDockPages reads a string-stored int.
        editor.putString("pref_dock_pages", "1");

        // Removing the style brings back the resource default in getSidebarStyle.
        editor.remove("pref_sidebar_style");

        editor.putBoolean("pref_drawer_enable_app_recent_history", true);

        editor.putBoolean("pref_eye_protection", false);

        editor.putBoolean("pref_protection_timing", false);

        editor.putInt("pref_eye_protection_color", 128);

        editor.putString("pref_protection_start_time", "20:00");

        editor.putString("pref_protection_end_time", "6:00");


        // The non-iOS dock defaults (navigation bar off, background off, shape 1) are written on
        // the final path. On iOS builds these writes replace the iOS-specific fallbacks that
        // getDockBgEnable and getDockBgShape use only when the keys are absent.
        if (TextUtils.equals("com.welrovan.os14.launcher", "com.welrovan.ol")) {
            editor.putBoolean("pref_dock_navigation_bar_enable", true);
            editor.putBoolean("pref_dock_background_enable", true);
            editor.putInt("pref_dock_background_shape", 2);
        } else {
            editor.putBoolean("pref_dock_navigation_bar_enable", false);
            editor.putBoolean("pref_dock_background_enable", false);
            editor.putInt("pref_dock_background_shape", 1);
        }
        // The resource dock colour and alpha 83 are written for every build, so after a reset even
        // iOS builds read these values and not their unset fallbacks of -1 and 0.
        editor.putInt("pref_dock_background_color",
                ContextCompat.getColor(context, R.color.kk_iosDockBackgroundColorDefault));
        editor.putInt("pref_dock_background_alpha", 83/*0x53*/);
        // Night mode is switched off by writing only its flag; the colours that setNightModeEnable
        // would change are handled by the separate writes in this batch.
        editor.putBoolean("pref_night_mode_enable", false);
        editor.putString("pref_night_mode_schedule", context.getResources().getString(R.string.kk_night_mode_sunset_to_sunrise_value));

        editor.putString("pref_night_mode_start_time", "20:00");
        editor.putString("pref_night_mode_end_time", "6:00");
        editor.putBoolean("pref_night_mode_drawer", true);
        editor.putBoolean("pref_night_mode_drawer_icon", true);
        editor.putInt("pref_desktop_color_layer",0);
        // commit writes synchronously, so the reset values are stored before
        // preSetDefaultPreferences runs, and anything that call writes lands on top of them.
        editor.commit();
        try
        {
            // Called with a null model. Every exception is caught and ignored, so a failure there
            // leaves the committed reset in place without telling the caller.
            LauncherProvider.preSetDefaultPreferences(context,true,null);
        }catch (Exception e)
        {

        }
    }



    public static void setAppLibraryEnable(Context context, boolean enable) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "pref_app_library_enable",
                enable);
    }

    public static void setAppLockUnlockPattern(Context context, String pattern) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "pref_app_lock_unlock_pattern",
                pattern);
    }

    /**
     * The int is stored as a string so that getAppsSort can read it through
     * CommonUtils.getIntPreference.
     */
    public static void setAppsSort(Context context, int sort) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "pref_apps_sort_new_second",
                "" + sort);
    }

    /**
     * Writes the default preferences directly with a synchronous commit, bypassing SettingsStore;
     * switchLauncherModel writes the same key the same way for the iOS model.
     */
    public static void setChangeIOSModel(Context context, boolean isChanged) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_change_ios_model",
                isChanged).commit();
    }

    public static void setColorChosen(Context context, int isChose) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context), "color_guide_bar_chosen", isChose);
    }

    public static void setColorModeAuto(Context context, boolean enable) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "pref_color_mode_enable",
                enable);
    }

    public static void setCommonChangeUnlockPattern(Context context, String pattern) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_common_change_unlock_pattern", pattern);
    }

    public static void setCommonEnableGuestMode(Context context, boolean enable) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_common_enable_guest_mode", enable);
    }

    public static void setCommonEnableNotificationToolbar(Context context, boolean enable) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_enable_notification_toolbar", enable);
    }

    public static void setCommonSelectApplication(Context context, String pkgname) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_common_select_application", pkgname);
    }

    public static void setCommonSetHiddenAppsForGuestMode(Context context, String apps) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_common_set_hidden_apps_for_guest_mode", apps);
    }

    public static void setDefaultHomeScreen(Context context, int pos) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_default_home_screen_page", pos);
    }

    public static void setDesktopEnableAllowSwipeLeftDefault(Context context, boolean isSwipe) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_enable_allow_swipe_left_default", isSwipe);
    }

    public static void setDesktopGridColumn(Context context, int columnSize) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_desktop_grid_cloumn_size", columnSize);
    }

    public static void setDesktopGridColumnDefault(Context context, int columnSize) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_desktop_grid_cloumn_size_default", columnSize);
    }

    public static void setDesktopGridRow(Context context, int rowSize) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_desktop_grid_row_size", rowSize);
    }

    public static void setDesktopGridRowDefault(Context context, int rowSize) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_desktop_grid_row_size_default", rowSize);
    }

    public static void setDesktopIconLabelColor(Context context, int color) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_desktop_icon_label_color", color);
    }

    public static void setDesktopIconScale(Context context, float scale) {
        SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context),
                "pref_desktop_icon_scale", scale);
    }

    public static void setDesktopKKColorWallpaper(Context context, int color) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_desktop_kk_color_wallpaper", color);
    }


    public static void setDesktopSearchPage(Context context, String searchPage) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_search_page_style", searchPage);
    }

    public static void setDesktopStatusDarkIcon(Context context, boolean darkIcon) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_desktop_status_dark_icon", darkIcon);
    }

    public static void setDesktopTextSize(Context context, float size) {
        SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context), "pref_desktop_text_size",
                size);
    }

    public static void setDesktopUnLockDesktop(Context context, boolean unlock) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_desktop_unlock_desktop", unlock);
    }

    public static void setDisableAllApps(Context context, boolean disable) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "pref_disable_allapps",
                disable);
    }

    public static void setDockAppUpAndDown(Context context, String cn) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_dock_app_up_and_down", cn);
    }

    public static void setDockBgColor(Context context, int color) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_dock_background_color", color);
    }

    public static void setDockBgEnable(Context context, boolean enable) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_dock_background_enable", enable);
    }

    /**
     * The count is stored as a string because getDockIconNum reads it with getString and parses
     * it.
     */
    public static void setDockIconNum(Context context, int iconNum) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_dock_icons", "" + iconNum);
    }

    /**
     * Uses the same screen id mapping as the reading overload: 1000 primary, 1100 second, 1200
     * third. Any other id is ignored and nothing is written.
     */
    public static void setDockIconNum(Context context, long screenId, int iconNum) {
        if (screenId == 1000) {
            setDockIconNum(context, iconNum);
        } else if (screenId == 1100) {
            SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                    "pref_second_dock_icons", "" + iconNum);
        } else if (screenId == 1200) {
            SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                    "pref_third_dock_icons", "" + iconNum);
        }
    }

    public static void setDockIconSize(Context context, float size) {
        SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context), "pref_dock_icon_size", size);
    }

    public static void setDockIsGuesturesDock(Context context, boolean isGuesturesDock) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_dock_app_up_and_down_enable", isGuesturesDock);
    }

    /**
     * Writes the default preferences with apply, which is asynchronous; the string must be decimal
     * text or getDockWidthMargin will fail to parse it.
     */
    public static void setDockWidthMargin(Context context, String widthMargin) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_dock_width_margin",
                widthMargin).apply();
    }

    /**
     * Chooses a label colour that fits the new drawer style: white for "Default" and
     * "Transparent", black for "Light" and "Dark". Any other style keeps the current label colour.
     * 100 serves only as the "leave unchanged" marker. The style and the label colour go into one
     * editor and are committed together.
     */
    public static void setDrawerBgColorStyle(Context context, String style) {
        int drawerTextColor = 100; //No setting
        if (TextUtils.equals(style, "Default")) {
            drawerTextColor = Color.WHITE;
        } else if (TextUtils.equals(style, "Light") || TextUtils.equals(style, "Dark")) {
            drawerTextColor = Color.BLACK;
        } else if (TextUtils.equals(style, "Transparent")) {
            drawerTextColor = Color.WHITE;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (drawerTextColor != 100) {
            editor.putInt("pref_drawer_icon_label_color", drawerTextColor);
        }
        editor.putString("pref_drawer_bg_color_style", style).commit();
    }

    /**
     * Writes any integer key named by the caller; the drawer grid getters read their defaults from
     * keys of the form "<grid key>pref_default_size".
     */
    public static void setDrawerDefaultSize(Context context, String flag, int size) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(flag, size).commit();
    }

    /**
     * Toggles the drawer-folders flag by reading the default preferences and writing the inverse
     * through SettingsStore; each call flips the value once.
     */
    public static void setDrawerFolderChange(Context context) {
        boolean drawerFolder = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_folders", false);
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "pref_drawer_folders", !drawerFolder);
    }

    public static void setDrawerGridColumn(Context context, int colunm) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context), "pref_drawer_grid_cloumn_size",
                colunm);
    }

    public static void setDrawerGridRow(Context context, int row) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context), "pref_drawer_grid_row_size", row);
    }

    public static void setDrawerHideAppsIsShowing(Context context, boolean isShow) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_hide_apps_isshowing", isShow);
    }

    public static void setDrawerIconBgColor(Context context, int color) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context), "pref_drawer_bg_color", color);
    }

    /**
     * The key is chosen by the current configuration: landscape writes the _land key, and every
     * other orientation, including undefined, writes the _port key.
     */
    public static void setDrawerIconScale(Context context, float scale) {
        Configuration mConfiguration = context.getResources().getConfiguration();
        int orientation = mConfiguration.orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context),
                    "pref_drawer_icon_scale_land", scale);
        } else {
            SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context),
                    "pref_drawer_icon_scale_port", scale);
        }
    }

    public static void setDrawerIconScaleLand(Context context, float scale) {
        SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context), "pref_drawer_icon_scale_land",
                scale);
    }

    public static void setDrawerIconScalePort(Context context, float scale) {
        SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context), "pref_drawer_icon_scale_port",
                scale);
    }

    public static void setDrawerItemScaleSize(Context context, float scale) {
        SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context), "drawer_item_scale_size",
                scale);
    }

    public static void setDrawerItemScaleSizeLand(Context context, float scale) {
        SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context), "drawer_item_scale_size_land",
                scale);
    }

    public static void setDrawerLandscapeGridColumn(Context context, int colunm) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_drawer_landscape_grid_cloumn_size", colunm);
    }

    public static void setDrawerLandscapeGridRow(Context context, int row) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_drawer_landscape_grid_row_size", row);
    }

    public static void setDrawerOrientation(Context context, String drawer_Orientation) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_drawer_slide_orientation", drawer_Orientation);
    }

    public static void setDrawerTextSize(Context context, float drawer_TextSize) {
        SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context), "pref_drawer_text_size",
                drawer_TextSize);
    }

    public static void setDrawerTransitionAnimation(Context context, String animationName) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_drawer_transition_animation", animationName);
    }

    public static void setFolderAutoColor(Context context, String hexString) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_folder_auto_color", hexString);
    }

    public static void setFolderBackgroundColor(Context context, int color) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_folder_background_color", color);
    }

    public static void setFolderIconLabelColor(Context context, int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_folder_icon_label_color",
                color).commit();
    }

    public static void setFolderIconPreviewStyle(Context context, String folder_IconPreviewStyle) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_key_folder_preview_style", folder_IconPreviewStyle);
    }

    public static void setFolderIconScale(Context context, float folder_iconScale) {
        SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context),
                "pref_folder_icon_scale", folder_iconScale);
    }

    /**
     * Also sets the static Launcher.isGuesturesMakeCover: false for a null or empty key and true
     * otherwise, so the in-memory flag agrees with what is stored.
     */
    public static void setFolderMakeCoverKey(Context context, String key) {
        if (key == null || key.isEmpty()) {
            Launcher.isGuesturesMakeCover = false;
        } else {
            Launcher.isGuesturesMakeCover = true;
        }
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "pref_folder_make_cover_key",
                key);
    }

    public static void setFolderPreviewBackground(Context context, String backgroundValue) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "pref_key_folder_preview_background", backgroundValue);

    }

    public static void setFolderPreviewBackgroundColor(Context context, int backgroundColor) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context), "pref_folder_preview_background_color", backgroundColor);
    }

    public static void setFolderRarelyKey(Context context, String packageName) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "pref_folder_rarely_key",
                packageName);
    }

    /**
     * An empty set removes the key, so getFolderSortSet then returns a new empty set; a null set
     * throws on set.size(). The write uses a synchronous commit.
     */
    public static void setFolderSortSet(Context context, Set<String> set) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        if (set.size() > 0) {
            pref.edit().putStringSet("pref_sort_folder_set", set).commit();
        } else {
            pref.edit().remove("pref_sort_folder_set").commit();
        }
    }

    public static void setFolderTextSize(Context context, float folder_TextSize) {
        SettingsStore.getInstance(context).putFloat(SettingsStore.getPrefName(context),
                "pref_folder_text_size", folder_TextSize);
    }

    /**
     * Stores the action under whatever key the caller passes, with no check that it is a known
     * gesture key.
     */
    public static void setGuestureAction(Context context, String preKey, String action) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), preKey, action);
    }

    /**
     * Parses the JSON first so the model can remove hidden apps' shortcuts and folders. If parsing
     * fails, appList stays null and is passed on as null, and the raw string is still stored. The
     * desktop flag is written along with the list on every call.
     */
    public static void setHideAppsJson(Context context, String hideAppsJson, boolean isInDesktop) {
        Gson gson = new Gson();
        ArrayList<App> appList = null;
        try {
            appList = gson.fromJson(hideAppsJson, new TypeToken<ArrayList<App>>() {
            }.getType());
        } catch (Exception e) {
        }
        LauncherModel.removeShortcutByHideSystemWide(context, appList);
        LauncherModel.removeFoldersByHideOrPfolderSave(context, appList, true);
        SettingsStore store = SettingsStore.getInstance(context);
        store.putString(SettingsStore.getPrefName(context), "pref_hide_apps_new", hideAppsJson);
        store.putBoolean(SettingsStore.getPrefName(context), "pref_hide_apps_in_desktop", isInDesktop);
    }

    public static void setIsFinishLibraryBind(Context context, boolean isFinish) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "is_finish_library_bind",
                isFinish);
    }

    public static void setIsFirstRunWelcome(Context context, boolean isFirstRunWelcome) {
        SettingsStore.getInstance(context).putBoolean("AppStartFirstActions", "IsFirstRunWelcome",
                isFirstRunWelcome);
    }

    /**
     * Only changes the in-memory flag read by getIsFolderOpen; nothing is persisted.
     */
    public static void setIsFolderOpen(boolean isFolderOpen) {
        sIsFolderOpen = isFolderOpen;
    }

    public static void setIsShowHideAppNotice(Context context, boolean isUserGuide) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "is_show_hide_app_notice",
                isUserGuide);
    }

    public static void setIsShowTeachingView(Context context, boolean isUserGuide) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "pref_user_guide",
                isUserGuide);
    }

    public static void setIsTodoistWidget(Context context, Boolean bValue) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_todoist_widget", bValue).commit();
    }

    public static void setMaxFolderGridColumn(Context context, int columnSize) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_max_folder_grid_column_size", columnSize);
    }

    public static void setMaxFolderGridRow(Context context, int rowSize) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_max_folder_grid_row_size", rowSize);
    }

    /**
     * Applies a matched set of colour and style changes for night mode on or off, then records the
     * flag. Most changes go through the single-key setters, each of which writes on its own, so
     * the steps are not atomic.
     */
    public static void setNightModeEnable(Context context, boolean enable) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The editor is created up front but used only at the end to store the flag with apply, so
        // the flag is written asynchronously after every other change.
        SharedPreferences.Editor edit = pref.edit();
        if (enable) {
            // The drawer switches to "Dark" only on non-iOS builds and only while
            // getNightModeDrawer is on (true by default). setDrawerBgColorStyle also sets the
            // drawer labels to black.
            if (getNightModeDrawer(context) && !Utilities.IS_IOS_LAUNCHER) {
                setDrawerBgColorStyle(context, "Dark");
            }

            if (Utilities.IS_IOS_LAUNCHER) {
                // On iOS builds an unset dock colour reads as -1, equal to Color.WHITE, so it is
                // swapped to black; any other custom colour is left alone. The off branch reverses
                // only a black dock.
                if (getDockBgColor(context) == Color.WHITE) {
                    setDockBgColor(context, Color.BLACK);
                }
            }

            // Automatic colour mode is turned off while night mode is on, and the off branch turns
            // it back on.
            setColorModeAuto(context, false);
            setSearchBarColor(context, 0x10000000);

            // The colour layer is written directly through SettingsStore; the off branch writes 0,
            // the same value getDesktopLayerColor returns when the key is absent.
            SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                    "pref_desktop_color_layer", 0x0C000000);

            if (!Utilities.IS_IOS_LAUNCHER) {
                setFolderIconLabelColor(context, context.getResources().getColor(R.color.kk_os14_folder_text_color_dark_mode));
            }
            // Builds other than S10, S20 and iOS get the dark-mode folder colour resource as the
            // background; the rest use an integer resource for it. Every build sets the preview
            // background from that same integer resource.
            if (!Utilities.IS_S10_LAUNCHER && !Utilities.IS_S20_LAUNCHER && !Utilities.IS_IOS_LAUNCHER) {
                setFolderBackgroundColor(context, context.getResources().getColor(R.color.kk_os10_folder_bg_color_dark_mode));
                setFolderPreviewBackgroundColor(context, context.getResources().getInteger(2131361891));
            } else {
                setFolderBackgroundColor(context, context.getResources().getInteger(2131361891));
                setFolderPreviewBackgroundColor(context, context.getResources().getInteger(2131361891));
            }
            // The page indicator colour shares its key with the weather widget colour, so this
            // also changes what getWeatherWidgetColor returns.
            if (Utilities.IS_IOS_LAUNCHER){
                setPageIndicatorColor(context, context.getResources().getColor(2131100214));
            }else{
                setPageIndicatorColor(context, context.getResources().getColor(2131100215));
            }
            if (!Utilities.IS_IOS_LAUNCHER){
                // The desktop label colour is changed only if it still equals the colour the off
                // branch assigns, so a custom label colour survives the switch. The off branch
                // applies the reverse test.
                if (getDesktopIconLabelColor(context) == context.getResources().getColor(2131100214) && !Utilities.IS_IOS_LAUNCHER){
                    setDesktopIconLabelColor(context, context.getResources().getColor(2131100215));
                }
            }


        } else {
            // When turning night mode off, an iOS dock is restored to white only if it is exactly
            // black.
            if (Utilities.IS_IOS_LAUNCHER) {
                if (getDockBgColor(context) == Color.BLACK) {
                    setDockBgColor(context, Color.WHITE);
                }
            }
            // The drawer always returns to "Default", whatever style it had before night mode,
            // which also sets the drawer labels to white.
            setDrawerBgColorStyle(context, "Default"); // default theme , white icons
            setColorModeAuto(context, true);
            setSearchBarColor(context, context.getResources().getColor(R.color.kk_search_bar_color));
            SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                    "pref_desktop_color_layer", 0);
            // The folder background and preview colours are both set from the os14_folder_bg_alpha
            // integer resource, used as a whole colour int.
            setFolderBackgroundColor(context, context.getResources().getInteger(R.integer.os14_folder_bg_alpha));
            setFolderPreviewBackgroundColor(context, context.getResources().getInteger(R.integer.os14_folder_bg_alpha));
            if (!Utilities.IS_IOS_LAUNCHER) {
                setFolderIconLabelColor(context, context.getResources().getColor(R.color.kk_os14_folder_text_color));
            } else {
                setFolderIconLabelColor(context, 0xffffffff);
            }


            // Every build gets the same page indicator colour when night mode turns off, unlike
            // the on branch, which chooses by build.
            setPageIndicatorColor(context, context.getResources().getColor(2131100214));

            if (getDesktopIconLabelColor(context) == context.getResources().getColor(2131100215)){
                setDesktopIconLabelColor(context, context.getResources().getColor(2131100214));
            }
        }
        // The flag is stored last and asynchronously, so getNightModeEnable may read the old value
        // for a short time after this method returns.
        edit.putBoolean("pref_night_mode_enable", enable).apply();
    }

    public static void setNightModeEndTime(Context context, String time) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "pref_night_mode_end_time", time);
    }

    public static void setNightModeStartTime(Context context, String time) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "pref_night_mode_start_time", time);
    }

    /**
     * Writes pkgs under the key named by preKey; any other key is silently ignored. For the
     * missed-call, SMS and mail keys it also ticks the matching LauncherSetting checkbox field, so
     * those static fields must be set before this is called. A null preKey throws on
     * preKey.equals.
     */
    public static void setNotificationAppsPkg(Context context, String pkgs, String preKey) {
        SettingsStore store = SettingsStore.getInstance(context);
        if (preKey.equals("pref_more_missed_call_count_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_more_missed_call_count_string", pkgs);
            LauncherSetting.mMissedCallCount.setChecked(true);
        } else if (preKey.equals("pref_more_unread_sms_count_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_more_unread_sms_count_string", pkgs);
            LauncherSetting.mUnreadSMSCount.setChecked(true);
        } else if (preKey.equals("pref_more_unread_gmail_count_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_more_unread_gmail_count_string", pkgs);
            LauncherSetting.mUnreadGmailCount.setChecked(true);
        } else if (preKey.equals("pref_guesture_swipe_down_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_guesture_swipe_down_string", pkgs);
        } else if (preKey.equals("pref_guesture_swipe_up_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_guesture_swipe_up_string", pkgs);
        } else if (preKey.equals("pref_guesture_pinch_in_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_guesture_pinch_in_string", pkgs);
        } else if (preKey.equals("pref_guesture_pinch_out_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_guesture_pinch_out_string", pkgs);
        } else if (preKey.equals("pref_guesture_desktop_double_tap_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_guesture_desktop_double_tap_string", pkgs);
        } else if (preKey.equals("pref_guesture_two_fingers_up_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_guesture_two_fingers_up_string", pkgs);
        } else if (preKey.equals("pref_guesture_two_fingers_down_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_guesture_two_fingers_down_string", pkgs);
        } else if (preKey.equals("pref_guesture_two_fingers_rotate_ccw_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_guesture_two_fingers_rotate_ccw_string", pkgs);
        } else if (preKey.equals("pref_guesture_two_fingers_rotate_cw_string")) {
            store.putString(SettingsStore.getPrefName(context), "pref_guesture_two_fingers_rotate_cw_string", pkgs);
        }
    }

    public static void setNotificationDockDefaultBrowserCom(Context context, String browser) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_more_missed_browser_dock_default", browser);
    }

    public static void setNotificationDockDefaultContactCom(Context context, String contact) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_more_missed_contact_dock_default", contact);
    }

    public static void setNotificationDockDefaultMessageCom(Context context, String missedSms) {
        // After saving, it broadcasts ACTION_UPDATE_UNREAD limited by setPackage to this
        // launcher's own package, so only the launcher's receivers are told that the unread source
        // changed.
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_more_unread_sms_count_dock_default", missedSms);
        context.sendBroadcast(new Intent("com.welrovan.os14.launcher.ACTION_UPDATE_UNREAD").setPackage("com.welrovan.os14.launcher"));
    }

    /**
     * Same save-then-broadcast order as the message variant, so receivers handling the broadcast
     * can read the new component string.
     */
    public static void setNotificationDockDefaultPhoneCom(Context context, String missedPhone) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_more_missed_call_count_dock_default", missedPhone);
        context.sendBroadcast(new Intent("com.welrovan.os14.launcher.ACTION_UPDATE_UNREAD").setPackage("com.welrovan.os14.launcher"));
    }

    public static void setNotificationEnableMissedCall(Context context, boolean isSelect) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_more_missed_call_count", isSelect);
    }

    public static void setNotificationEnableMissedCallDefault(Context context, boolean isSelect) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_more_missed_call_count_default", isSelect);
    }

    public static void setNotificationEnableUnreadGmail(Context context, boolean isSelect) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_more_unread_gmail_count",
                isSelect).commit();
    }

    public static void setNotificationEnableUnreadSMS(Context context, boolean isSelect) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_more_unread_sms_count", isSelect);
    }

    public static void setNotificationEnableUnreadSMSDefault(Context context, boolean isSelect) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_more_unread_sms_count_default", isSelect);
    }

    public static void setNotificationToolbarMore(Context context, String value) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                "pref_notification_toolbar_more", value);
    }

    /**
     * Writes the store "ios_remove_pref" by name, the same store getOS14RemoveAppsComponentName
     * reads in private mode.
     */
    public static void setOS14RemoveAppsComponentName(Context context, String componentName) {
        SettingsStore store = SettingsStore.getInstance(context);
        store.putString("ios_remove_pref", "pref_os14_remove_apps", componentName);
    }

    /**
     * The key is pref_weather_widget_color, so the page indicator colour and the weather widget
     * colour are one stored value.
     */
    public static void setPageIndicatorColor(Context context, int color) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                "pref_weather_widget_color", color);
    }

    public static void setPrefHadChangeTheme(Context context, boolean hadChange) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "pref_had_change_theme",
                hadChange);
    }

    public static void setPrefHideAppsIsSystemWide(Context context, boolean isSystemWide) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_hide_apps_system_wide", isSystemWide);
    }

    /**
     * The key is built by CommonUtils.concatStringLong, while getPrefIsScreenHide concatenates
     * "pref_is_screen_hide_" and the id, so both must produce the same text.
     */
    public static void setPrefIsScreenHide(Context context, long screenId, boolean isScreenHide) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                CommonUtils.concatStringLong("pref_is_screen_hide_", screenId), isScreenHide);
    }

    public static void setPrefLauncherSettingAlreadyShowAnimation(Context context, boolean isShowAnimation) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_launcher_setting_already_show_animation", isShowAnimation);
    }

    /**
     * Runs the model's folder removal (with false, where setHideAppsJson passes true) and then the
     * shortcut removal, in the opposite order to setHideAppsJson. The raw string is stored even if
     * parsing failed and appList stayed null.
     */
    public static void setPrivateFolderAppsJson(Context context, String privateFolderJson) {
        Gson gson = new Gson();
        ArrayList<App> appList = null;
        try {
            appList = gson.fromJson(privateFolderJson, new TypeToken<ArrayList<App>>() {
            }.getType());
        } catch (Exception e) {

        }

        LauncherModel.removeFoldersByHideOrPfolderSave(context, appList, false);
        LauncherModel.removeShortcutByHideSystemWide(context, appList);


        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "pref_private_folder_apps",
                privateFolderJson);
    }

    public static void setQuickKeyboard(Context context, boolean enable) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "pref_quick_keyboard",
                enable);
    }

    public static void setSearchBarBg(Context context, int bg) {
        // Writes the default preferences directly with a synchronous commit, bypassing
        // SettingsStore.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_search_bar_background", bg).commit();
    }

    /**
     * Writes with a synchronous commit; setNightModeEnable and switchLauncherModel call this to
     * set the search bar colour for the active mode.
     */
    public static void setSearchBarColor(Context context, int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_search_bar_color", color).commit();
    }

    public static void setShortcutDeskLock(Context context, int value) {
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context), "pref_shortcut_desk_lock", value);
    }

    public static void setShortcutIntent(Context context, String id, String intent) {
        // Builds the key with plain concatenation, id + "_shortcut_intent", while
        // getShortcutIntent uses CommonUtils.concatTwo, so both must produce the same key.
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), id + "_shortcut_intent",
                intent);
    }

    public static void setShowBadgeApps(Context context, String apps) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "pref_show_badge_app", apps);
    }

    public static void setShowDockAppLabel(Context context, boolean show) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "pref_dock_show_label", show);
    }

    public static void setShowSearchBar(Context context, boolean show) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "pref_persistent_search_bar",
                show);
    }

    public static void setSidebarEverywhereHandleOnclickFirst(Context context, boolean enable) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "pref_sidebar_everywhere_handle_onclick_first", enable);
    }

    public static void setSwipeUpDrawer(Context context,Boolean enable) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "SwipeUpDrawer", enable);
    }

    public static void setSwipeUpOpenAppLibraryOrDrawer(Context context, boolean enable) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context),
                "swipe_up_open_applibrary_or_drawer", enable);
    }

    public static void setThemeAppName(Context context, String appName) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "pref_theme_app_name",
                appName);
    }

    public static void setThemePackageName(Context context, String packageName) {
        // Committed synchronously to the default preferences; switchLauncherModel calls this to
        // select the theme package for each model.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_theme_package_name",
                packageName).commit();
    }

    public static void setTidyIconWithRarely(Context context, boolean isTidy) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "tidy_icon_with_rarely",
                isTidy);
    }

    public static void setWallpaperIsLight(Context context, String light) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "pref_wallpaper_is_light",
                light);
    }

    public static void setWeatherIcon(Context context, Boolean isOnly) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "weather_icon_color",
                isOnly);
    }

    public static void setWidgetClockThemeKey(Context context, String themeKey) {
        common.prefs.store.SettingsStore.getInstance(context).putString(common.prefs.store.SettingsStore.getPrefName(context), "pref_widget_clock_theme_key", themeKey);
    }



    /**
     * Switches the launcher to another model by leaving night mode, deleting all workspace data,
     * clearing the icon cache and flagging an empty database. It then applies the provider's
     * default preferences for the model and the model's own dock, grid and theme settings. model
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    public static void switchLauncherModel(Context context, String model) {
        // If night mode is on, the schedule is set to a resource string and night mode is turned
        // off through setNightModeEnable. The search bar and the page-indicator/weather colour are
        // then forced to -1, so these two writes replace what setNightModeEnable just stored.
        if (getNightModeEnable(context)) {
            String regular = context.getResources().getString(2131820798);

            SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context),
                    "pref_night_mode_schedule", regular);

            setNightModeEnable(context, false);
            setSearchBarColor(context, -1);
            SettingsStore.getInstance(context).putInt(SettingsStore.getPrefName(context),
                    "pref_weather_widget_color", -1);
        }

        ContentResolver cr = context.getContentResolver();
        // A null selection deletes every row of the favorites and workspace screens tables through
        // the notify=false URIs.
        cr.delete(URI_KK_FAVORITES_UNNOTIFY, null, null);
        cr.delete(URI_KK_WORKSPACESCREENS_UNNOTIFY, null, null);

        // The icon cache is cleared so icons are loaded again under the new model.
        LauncherAppState.getInstance().getIconCache().clear();

        // The flags go into the "com.welrovan.os14.launcher.prefs" file with a synchronous commit,
        // before the provider's default preferences are applied.
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.welrovan.os14.launcher.prefs",
                Context.MODE_PRIVATE);
        sharedPrefs.edit()
                .putBoolean("EMPTY_DATABASE_CREATED", true)
                .putBoolean("NEED_ADD_ALLAPPS_SHORTCUT", true)
                .commit();

        // Only IOException and JSONException are caught and printed; any other exception
        // propagates and skips the id-set reset and the model-specific writes below.
        try {
            LauncherProvider.preSetDefaultPreferences(context, true, model);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Replaces the stored id set in "mutli_user_pref" with a new empty set.
        HashSet<String> idSet = new HashSet<String>();
        SettingsStore.getInstance(context).putStringSet("mutli_user_pref", "id_set", idSet);

        // A model name that matches none of the cases gets no model-specific writes; the deletions
        // and default preferences above still apply.
        switch (model) {
            case "launcher_model_normal":
                // The normal model uses 4 dock icons, and its default row count is 4 on small
                // phones or an integer resource otherwise.
                setDockIconNum(context, 4);
                setDesktopGridRowDefault(context,Launcher.isSmallPhone?
                        4: context.getResources().getInteger(2131361819));
                setThemePackageName(context, "com.welrovan.os14.launcher.androidL");
                break;
            case "launcher_model_s10":
                // The s10 model uses 5 dock icons and the same row rule as the normal model;
                // getDockIconNum also checks for this model name when choosing its fallback.
                setDockIconNum(context, 5);  // for 5 icons model
                setDesktopGridRowDefault(context,Launcher.isSmallPhone?
                        4: context.getResources().getInteger(2131361819));
                setThemePackageName(context, "com.welrovan.os14.launcher.s8.unity");
                break;
            case "launcher_model_ios":
                setDockIconNum(context, 4);  // for 4 icons model
                setThemePackageName(context, "com.welrovan.os14.launcher.ios");
                // The iOS model clears the stored theme file name, marks the theme as changed and
                // commits pref_change_ios_model synchronously to the default preferences.
                SettingsStore.getInstance(context).putString(SettingsStore.getPrefName(context), "theme_file_name", "");

                setPrefHadChangeTheme(context, true);

                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean("pref_change_ios_model", true).commit();

                // Removing all gesture keys brings back the getters' build-dependent fallbacks,
                // for example 13 for the two-finger-up gesture on iOS builds.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor edit = sp.edit();
                edit.remove("pref_guesture_swipe_down");
                edit.remove("pref_guesture_swipe_up");
                edit.remove("pref_guesture_pinch_in");
                edit.remove("pref_guesture_pinch_out");
                edit.remove("pref_guesture_desktop_double_tap");
                edit.remove("pref_guesture_two_fingers_up");
                edit.remove("pref_guesture_two_fingers_down");
                edit.remove("pref_guesture_two_fingers_rotate_ccw");
                edit.remove("pref_guesture_two_fingers_rotate_cw");
                edit.commit();

                // Removing both row keys makes getDesktopGridRow fall back to the
                // os14_workspace_cell_count_y resource, where the other models store an explicit
                // default row count.
                PreferenceManager.getDefaultSharedPreferences(context).edit().remove("pref_desktop_grid_row_size_default").remove("pref_desktop_grid_row_size").commit();
                break;
        }


    }

}

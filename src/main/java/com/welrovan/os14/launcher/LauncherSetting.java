package com.welrovan.os14.launcher;

import Utils.AppUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.preference.TwoStatePreference;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.colorpicker.ColorPickerPreference;
import com.bidding.ext.BiddingLifecycle;
import com.google.android.material.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.ad.billing.PrimeHelper;
import com.welrovan.os14.launcher.data.UserFonts;
import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.locker.ChooseLockPattern;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;
import com.welrovan.os14.launcher.setting.sub.CustomPreference;
import com.welrovan.os14.launcher.setting.sub.CustomSwitchPreference;
import com.welrovan.os14.launcher.setting.sub.FontListPreference;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;
import com.welrovan.os14.launcher.theme.ThemeUtil;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.BackupUtil;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.os14.launcher.util.GestureActionUtil;
import com.welrovan.os14.launcher.util.HelpActivity;
import com.welrovan.os14.launcher.util.MiuiUtil;
import com.welrovan.os14.launcher.util.Slog;
import com.welrovan.os14.launcher.widget.SettingContentView;
import com.welrovan.theme.ThemePickerDialog;
import com.midelor.launcherguide.HomeReset;
import com.umeng.analytics.MobclickAgent;

import common.prefs.store.SettingsStore;
import app.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

public class LauncherSetting extends BaseSettingActivity {
    /**
     * Request code for the overlay permission screen. showDrawOverPermissionDialogTips and
     * onActivityResult both write the same value, 2112, as a literal, so a change here must be
     * matched in those places.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2112;
    /**
     * Set when the brand-specific permission screen is opened with plain startActivity, so no
     * result comes back. onResume then checks the overlay permission itself and clears the flag.
     * Because it is static, it is shared by every instance of this activity in the process.
     */
    private static boolean isRequestAlertPermission = false;
    /**
     * Static handles to the unread-count check boxes. They are filled the first time the unread
     * screen is opened in onPreferenceTreeClick and set back to null in onDestroy, so any instance
     * being destroyed clears them for all instances.
     */
    public static CheckBoxPreference mMissedCallCount = null;
    public static boolean mRestartLauncher = false;
    public static CheckBoxPreference mUnreadGmailCount = null;
    public static CheckBoxPreference mUnreadSMSCount = null;
    /**
     * Set just before the activity relaunches itself for request 1112, so that the new instance's
     * onCreate skips the prime prompt. Because the field is static, the new instance can see it;
     * onCreate resets it at its end.
     */
    private static boolean sRestart = false;
    /**
     * The extra_goto_key of the launching intent, kept statically. When it is non-null the user
     * came straight to one sub-screen, so leaving that sub-screen's dialog through its home
     * control or any key also finishes the activity.
     */
    private static String tempKey;
    private AnimatorSet animSet;
    /**
     * Backup entries listed by createRestoreDialog, sorted newest first. The restore dialog uses
     * the tapped item's index to pick from this array, so the array must keep its order while that
     * dialog is open.
     */
    private File[] inFiles;
    private BroadcastReceiver mBroadcastReceiver;
    CheckBoxPreference pref_destop_enable_infinite_scrolling;
    CheckBoxPreference pref_drawer_show_pages_as_cards;
    /**
     * Toggle waiting for the overlay permission. When the permission is seen as granted, either in
     * onActivityResult for 2112 or in onResume after the brand-specific flow, it is checked and
     * the overlay service is started.
     */
    TwoStatePreference tempPreference;
    /**
     * Device profile from the launcher's dynamic grid. Dialogs preset their pickers from its
     * counts, and confirm callbacks write the chosen counts back, so the running launcher sees the
     * new values directly. It is null until onCreate obtains it and again after onDestroy.
     */
    private DeviceProfile mProfile = null;
    SwitchPreference pref_set_default_launcher = null;
    IconListPreference pref_launcher_model = null;
    Preference pref_common_security_and_privacy = null;
    private CheckBoxPreference pref_more_unread_k9mail_count = null;
    private CheckBoxPreference pref_more_unread_samsung_email_count = null;
    private Preference pref_guesture_swipe_down = null;
    private Preference pref_guesture_swipe_up = null;
    private Preference pref_guesture_pinch_in = null;
    private Preference pref_guesture_pinch_out = null;
    private Preference pref_guesture_desktop_double_tap = null;
    private Preference pref_guesture_two_fingers_up = null;
    private Preference pref_guesture_two_fingers_down = null;
    private Preference pref_guesture_two_fingers_rotate_ccw = null;
    private Preference pref_guesture_two_fingers_rotate_cw = null;
    private CheckBoxPreference pref_desktop_add_new_apps = null;
    private Preference pref_desktop_grid_size = null;
    private Preference pref_drawer_grid_size = null;
    private Preference pref_drawer_landscape_grid_size = null;
    private Preference pref_max_folder_grid_size = null;
    private Preference pref_desktop_text_size = null;
    private Preference pref_drawer_text_size = null;
    private Preference pref_dock_icon_size = null;
    private Preference pref_folder_text_size = null;
    Preference pref_desktop_icon_scale = null;
    Preference pref_drawer_icon_scale = null;
    Preference pref_folder_icon_scale = null;
    private Preference pref_prime = null;
    private CheckBoxPreference pref_dock_show_label = null;
    private Preference pref_folder_mult_add = null;
    private Preference pref_dock_allow_dock_icon_gesture = null;
    private Preference pref_dock_bg = null;
    private CheckBoxPreference pref_dock_allow_widgets_in_dock = null;
    CheckBoxPreference pref_desktop_transparent_status_bar_clone = null;
    CheckBoxPreference pref_desktop_show_notification = null;
    private CheckBoxPreference pref_drawer_enable_quick_A_Z_bar = null;
    IconListPreference pref_drawer_transition_effect = null;
    private ColorPickerPreference pref_folder_background_color = null;
    IconListPreference pref_key_folder_preview_background = null;
    private IconListPreference pref_key_folder_preview_style = null;
    CheckBoxPreference pref_desktop_hide_notification_bar = null;
    CheckBoxPreference pref_desktop_status_dark_icon = null;
    FontListPreference pref_theme_select_font = null;
    private Preference pref_drawer_folders = null;
    CustomPreference pref_icon_theme = null;
    private CustomPreference pref_icon_packs = null;
    IconListPreference pref_drawer_transition_animation = null;
    ColorPickerPreference pref_drawer_icon_label_color = null;
    SwitchPreference pref_enable_notification_toolbar = null;
    private IconListPreference pref_search_style = null;
    private Preference pref_control_center_music = null;
    CustomSwitchPreference pref_enable_control_center = null;
    CustomSwitchPreference pref_launcher_control_center = null;
    private Preference pref_control_center_button = null;
    private Preference pref_control_center_customize_controls = null;
    private CustomSwitchPreference pref_enable_touch_to_open = null;
    private CustomSwitchPreference pref_enable_vibration = null;
    /**
     * True until setDefaultLauncherSummary has updated the default-launcher switch. onResume, and
     * the setup of the more and common screens, recompute that summary only while this is still
     * true.
     */
    boolean isUpdataDefaultLauncherSummarry = true;
    /**
     * Set after a cropped custom folder background has been saved. The next onResume reloads that
     * image into entry 6 of the folder preview background list and then clears the flag.
     */
    boolean isFolderPBCustomChange = false;
    /**
     * When true, the next onResume refreshes the icon theme summary from the stored theme name and
     * clears the flag.
     */
    boolean isWaitForResume = false;
    // replays the menu button animation every five seconds
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // onCreateOptionsMenu builds animSet before it first posts this runnable, and
            // onDestroy sets it to null, so a post that runs late may find no animation.
            if (LauncherSetting.this.animSet != null) {
                LauncherSetting.this.animSet.start();
            }
            LauncherSetting setting = LauncherSetting.this;
            // The runnable reposts itself every time it runs; only onDestroy ends the loop, by
            // removing this callback from mHandler and cancelling animSet.
            setting.mHandler.postDelayed(setting.animRunnable, 5000L);
        }
    };
    /**
     * Taken from the extra_is_control_setting extra. When true, onDestroy sends one of two
     * control-center broadcasts, chosen by whether the control center is enabled.
     */
    private boolean isControlCenterSetting = false;
    /**
     * One-shot flags for lazy sub-screen wiring: each init method or branch works only while its
     * flag is true and then clears it. onCreate sets the desktop-through-common flags back to
     * true, but leaves the control center and notification center flags alone.
     */
    private boolean isInitDesktop = true;
    private boolean isInitDrawer = true;
    private boolean isInitDock = true;
    private boolean isInitFolder = true;
    private boolean isInitTheme = true;
    private boolean isInitNightMode = true;
    private boolean isInitUnread = true;
    private boolean isInitGesture = true;
    private boolean isInitMore = true;
    private boolean isInitAbout = true;
    private boolean isInitCommon = true;
    private boolean isInitControlCenter = true;
    private boolean isInitNotificationCenter = true;
    /**
     * Keeps the notification toolbar switch in step with the stored setting when another component
     * broadcasts a change. It is registered when the more screen is first set up, and onDestroy
     * unregisters it under the same condition: that the switch was found.
     */
    BroadcastReceiver notificationToolbarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LauncherSetting.this.pref_enable_notification_toolbar != null) {
                LauncherSetting.this.pref_enable_notification_toolbar.setChecked(SettingData.getCommonEnableNotificationToolbar(LauncherSetting.this.getApplicationContext()));
            }
        }
    };
    /**
     * Whether prime features are unlocked. onCreate reads it from AppUtil.isFeatureUnlock and
     * every onResume reads it again. Init methods check it only once, so screens already wired
     * keep the gating they had at that moment.
     */
    boolean isCharge = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages run on the UI thread, where creating views and updating preferences is allowed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 carries a ThemePickerDialog.PickerItem in obj. Its icon becomes the
                // widget beside the icon theme preference, so pref_icon_theme must already have
                // been found by the theme screen setup.
                case 0:
                    ThemePickerDialog.PickerItem item = (ThemePickerDialog.PickerItem) msg.obj;
                    ImageView image = new ImageView(LauncherSetting.this);
                    image.setImageDrawable(item.getIcon());
                    LauncherSetting.this.pref_icon_theme.setWidgetLayout(image);
                    return;
                // Message 1 opens a store search through searchGOLauncherTheme, using the
                // application context, so it does not depend on this activity still being in
                // front.
                case 1:
                    LauncherSetting.searchGOLauncherTheme(LauncherApplication.getContext(), "com.gau.go.launcherex.theme");
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * onCreate attaches this to every top-level preference. It only reports the click and returns
     * false, so default handling continues. Several top-level screens get their own click listener
     * later in onCreate, and that listener replaces this one.
     */
    private Preference.OnPreferenceClickListener onPreferenceScreenClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            LauncherSetting.GAOnPreferenceClick();
            try {
                preference.getKey();
                return false;
            } catch (Exception e) {
                return false;
            }
        }
    };
    int mDesktopIconSize = 0;
    int mDesktopTitleSize = 0;
    int mDockIconSize = 0;
    int mFolderTitleSize = 0;
    int mIconPart = 8;
    int mTitlePart = 8;

    public LauncherSetting() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.welrovan.os14.launcher.ACTION_COLOR_THEME_SETTING")) {
                    LauncherSetting.this.pref_icon_theme.setSummary(LauncherSetting.this.getString(2131820621));
                    if (intent.getBooleanExtra("EXTRA_PREF_CHANGE", false)) {
                        SettingData.setThemePackageName(LauncherSetting.this, "com.welrovan.os14.launcher");
                    }
                    SettingData.setThemePackageName(LauncherSetting.this, "com.welrovan.os14.launcher.colortheme");
                    PreferenceActivity activity = LauncherSetting.this;
                    SettingData.setThemeAppName(activity, activity.getString(2131820621));
                }
            }
        };
    }

    public static void GAOnPreferenceChange() {
    }

    public static void GAOnPreferenceClick() {
    }

    public static void GAOnPrimeFeatureEnable() {
    }

    /**
     * Positive-button handler for the backup dialog. It reads the name typed into the dialog's
     * edit text; an empty name shows a toast and returns before dismiss. Otherwise it backs up
     * under that name, and if that fails it shows an error and deletes the folder
     * FileUtil.getBaseBackupPath()/name, so no half-written backup is left behind.
     */
    static void confirmBackup(Activity activity, DialogInterface dialog, int which) {
        View view = ((Dialog) dialog).getWindow().getDecorView();
        if (view != null) {
            EditText editText = (EditText) view.findViewById(2131296475);
            if (TextUtils.isEmpty(editText.getText() + "")) {
                Toast.makeText(activity, activity.getString(2131821803), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                BackupUtil.backupData(activity, editText.getText() + "");
            } catch (Exception e) {
                Toast.makeText(activity, activity.getString(2131821802), Toast.LENGTH_SHORT).show();
                BackupUtil.deleteDirectory(FileUtil.getBaseBackupPath() + "/" + editText.getText());
            }
        }
        dialog.dismiss();
    }

    /**
     * Shows the shared seek-bar dialog for the desktop, drawer or folder icon scale; which
     * preference was tapped decides the stored value shown here and, through onIconScaleConfirm,
     * the one written later. The bar runs from 0 to 160 in 8 units of 20, one unit per 10 points
     * from 60% to 140%. For example, a stored scale of 1.0 gives 100, which getIconProgress turns
     * into ((100-60)/10)*20 = 80.
     */
    static void showIconScaleDialog(LauncherSetting setting, Activity activity, Preference preference) {
        View decorView = new MaterialAlertDialogBuilder(setting).setTitle(2131821839).setView(2131493343)
                .setPositiveButton(2131820813, (dialog, which) -> setting.onIconScaleConfirm(preference, activity, dialog, which))
                .setNegativeButton(2131820715, null).show().getWindow().getDecorView();
        if (decorView != null) {
            IconScaleSeekBar seekProgress = (IconScaleSeekBar) decorView.findViewById(2131296888);
            // The maximum must be set before setProgress: progress is clamped to the maximum, and
            // getIconProgress divides the maximum to find the unit size.
            seekProgress.setMax(160);
            seekProgress.setProgressDrawable(ContextCompat.getDrawable(activity, 2131232646));
            int iconScale = 0;
            // The match is by object identity with the fields set during lazy init. A preference
            // that matches none of the three leaves iconScale at 0, which getIconProgress turns
            // into progress 0.
            if (preference == setting.pref_desktop_icon_scale) {
                iconScale = (int) (SettingData.getDesktopIconScale(activity) * 100.0F);
            } else if (preference == setting.pref_drawer_icon_scale) {
                iconScale = (int) (SettingData.getDrawerIconScale(activity) * 100.0F);
            } else if (preference == setting.pref_folder_icon_scale) {
                iconScale = (int) (SettingData.getFolderIconScale(activity) * 100.0F);
            }
            seekProgress.setProgress(setting.getIconProgress(seekProgress, iconScale));
            int desktopGridRow = SettingData.getDesktopGridRow(setting.getApplicationContext());
            // On desktops with more than 5 rows, the rows minus columns decide the value passed to
            // IconScaleSeekBar.setProgressAvailable. For example, 7x5 gives 2 and passes 160
            // (140%); 6x5 gives 1 and passes 100 (110%); 6x6 gives 0 and passes 80 (100%). Grids
            // of 5 rows or fewer pass nothing.
            if (desktopGridRow > 5) {
                // taller grids leave more room for bigger icons
                int rowsOverColumns = desktopGridRow - SettingData.getDesktopGridColumn(setting.getApplicationContext());
                if (rowsOverColumns >= 2) {
                    seekProgress.setProgressAvailable(160);
                } else if (rowsOverColumns == 1) {
                    seekProgress.setProgressAvailable(100);
                } else {
                    seekProgress.setProgressAvailable(80);
                }
            }
            seekProgress.setOnSeekBarChangeListener(new IconScaleSeekBarListener(setting));
        }
    }

    /**
     * Folder text size dialog. Unlike the icon dialogs it never calls setMax, so the bar keeps the
     * maximum its layout gives it, and getTitleProgress and getTitleText split that maximum into 8
     * units.
     */
    static void showFolderTextSizeDialog(LauncherSetting setting, Activity activity) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(2131821732).setView(2131493343)
                .setPositiveButton(2131820813, (dialog, which) -> setting.onFolderTextSizeConfirm(activity, dialog, which))
                .setNegativeButton(2131820715, null);
        View decorView = builder.show().getWindow().getDecorView();
        if (decorView != null) {
            SeekBar seekProgress = (SeekBar) decorView.findViewById(2131296888);
            seekProgress.setProgressDrawable(ContextCompat.getDrawable(activity, 2131232646));
            // The stored size is a fraction, so it is multiplied by 100 first; for example 0.9
            // becomes 90. getTitleProgress then places that in the band (80, 90], which is step 3
            // of 8.
            seekProgress.setProgress(setting.getTitleProgress(seekProgress, (int) (SettingData.getFolderTextSize(activity) * 100.0F)));
            seekProgress.setOnSeekBarChangeListener(new FolderTextSizeSeekBarListener(setting));
        }
    }

    /**
     * Dock icon size uses the same 60%–140% scale as the icon scale dialog. For example, a stored
     * 0.8 becomes 80, then ((80-60)/10)*20 = 40 on the 0–160 bar.
     */
    static void showDockIconSizeDialog(LauncherSetting setting, Activity activity) {
        View decorView = new MaterialAlertDialogBuilder(setting).setTitle(2131821744).setView(2131493343)
                .setPositiveButton(2131820813, (dialog, which) -> setting.onDockIconSizeConfirm(activity, dialog, which))
                .setNegativeButton(2131820715, null).show().getWindow().getDecorView();
        if (decorView != null) {
            SeekBar seekProgress = (SeekBar) decorView.findViewById(2131296888);
            seekProgress.setProgressDrawable(ContextCompat.getDrawable(activity, 2131232646));
            // setMax comes before setProgress here as well, so the computed progress of up to 160
            // is not clamped to a smaller layout default.
            seekProgress.setMax(160);
            seekProgress.setProgress(setting.getIconProgress(seekProgress, (int) (SettingData.getDockIconSize(activity) * 100.0F)));
            seekProgress.setOnSeekBarChangeListener(new DockIconSizeSeekBarListener(setting));
        }
    }

    /**
     * Portrait drawer grid dialog. Rows are limited to 2–10 and columns to 2–20, and both are
     * preset from the profile's portrait drawer counts. Nothing is saved until onDrawerGridConfirm
     * reads the two pickers on the positive button.
     */
    static void showDrawerGridDialog(LauncherSetting setting, Activity activity) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(2131821769).setView(2131493498)
                .setPositiveButton(2131820813, (dialog, which) -> setting.onDrawerGridConfirm(activity, dialog, which))
                .setNegativeButton(2131820715, null);
        View decorView = builder.show().getWindow().getDecorView();
        if (decorView != null) {
            NumberPicker rowPicker = (NumberPicker) decorView.findViewById(2131297657);
            rowPicker.setMaxValue(10);
            rowPicker.setMinValue(2);
            rowPicker.setValue(setting.mProfile.allAppsPortraitGridNumRows);
            ((TextView) decorView.findViewById(2131298360)).setText(2131822078);
            NumberPicker columnPicker = (NumberPicker) decorView.findViewById(2131297658);
            columnPicker.setMaxValue(20);
            columnPicker.setMinValue(2);
            columnPicker.setValue(setting.mProfile.allAppsPortraitGridNumCols);
            ((TextView) decorView.findViewById(2131298361)).setText(2131820808);
        }
    }

    /**
     * Landscape counterpart of showDrawerGridDialog. It uses the same ranges and the same pickers,
     * but reads and writes the profile's landscape drawer counts.
     */
    static void showDrawerLandscapeGridDialog(LauncherSetting setting, Activity activity) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(2131821762).setView(2131493498)
                .setPositiveButton(2131820813, (dialog, which) -> setting.onDrawerLandscapeGridConfirm(activity, dialog, which))
                .setNegativeButton(2131820715, null);
        View decorView = builder.show().getWindow().getDecorView();
        if (decorView != null) {
            NumberPicker rowPicker = (NumberPicker) decorView.findViewById(2131297657);
            rowPicker.setMaxValue(10);
            rowPicker.setMinValue(2);
            rowPicker.setValue(setting.mProfile.allAppsLandscapeGridNumRows);
            ((TextView) decorView.findViewById(2131298360)).setText(2131822078);
            NumberPicker columnPicker = (NumberPicker) decorView.findViewById(2131297658);
            columnPicker.setMaxValue(20);
            columnPicker.setMinValue(2);
            columnPicker.setValue(setting.mProfile.allAppsLandscapeGridNumCols);
            ((TextView) decorView.findViewById(2131298361)).setText(2131820808);
        }
    }

    /**
     * Desktop grid dialog. In the iOS-style build both pickers are limited to 4–8, in other builds
     * to 2–10; onDesktopGridConfirm stores the result.
     */
    static void showDesktopGridDialog(LauncherSetting setting, Activity activity) {
        View decorView = new MaterialAlertDialogBuilder(setting).setTitle(2131821706).setView(2131493498)
                .setPositiveButton(2131820813, (dialog, which) -> setting.onDesktopGridConfirm(activity, dialog, which))
                .setNegativeButton(2131820715, null).show().getWindow().getDecorView();
        if (decorView != null) {
            NumberPicker rowPicker = (NumberPicker) decorView.findViewById(2131297657);
            // In night mode the picker text is recoloured through Utilities so it stays readable
            // on the dark dialog.
            if (setting.isNightMode) {
                Utilities.setNumberPickerTextColor(rowPicker, -1);
            }
            if (Utilities.IS_IOS_LAUNCHER) {
                rowPicker.setMaxValue(8);
                rowPicker.setMinValue(4);
            } else {
                rowPicker.setMaxValue(10);
                rowPicker.setMinValue(2);
            }
            // The profile's row and column counts are cast to int, so a fractional value is cut
            // off when it presets the picker.
            rowPicker.setValue((int) setting.mProfile.numRows);
            ((TextView) decorView.findViewById(2131298360)).setText(2131822078);
            NumberPicker columnPicker = (NumberPicker) decorView.findViewById(2131297658);
            if (setting.isNightMode) {
                Utilities.setNumberPickerTextColor(columnPicker, -1);
            }
            if (Utilities.IS_IOS_LAUNCHER) {
                columnPicker.setMaxValue(8);
                columnPicker.setMinValue(4);
            } else {
                columnPicker.setMaxValue(10);
                columnPicker.setMinValue(2);
            }
            columnPicker.setValue((int) setting.mProfile.numColumns);
            ((TextView) decorView.findViewById(2131298361)).setText(2131820808);
        }
    }

    static void showDesktopTextSizeDialog(LauncherSetting setting, Activity activity) {
        View decorView = new MaterialAlertDialogBuilder(setting).setTitle(2131821732).setView(2131493343)
                .setPositiveButton(2131820813, (dialog, which) -> setting.onDesktopTextSizeConfirm(activity, dialog, which))
                .setNegativeButton(2131820715, null).show().getWindow().getDecorView();
        if (decorView != null) {
            SeekBar seekProgress = (SeekBar) decorView.findViewById(2131296888);
            seekProgress.setProgressDrawable(ContextCompat.getDrawable(activity, 2131232646));
            seekProgress.setProgress(setting.getTitleProgress(seekProgress, (int) (SettingData.getDesktopTextSize(activity) * 100.0F)));
            seekProgress.setOnSeekBarChangeListener(new DesktopTextSizeSeekBarListener(setting));
        }
    }

    /**
     * Opens the hidden-apps list. Pattern unlock comes first only when locking is enabled and an
     * unlock pattern is stored; with locking on but no pattern stored, the list opens directly.
     * The unlock activity uses request 1101, and onActivityResult opens the list when that returns
     * with result -1.
     */
    static void openHiddenApps(LauncherSetting setting, Context context) {
        if (SettingData.getCommonLockHiddenApp(context)) {
            if (!TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(context))) {
                UnlockPatternActivity.startUnlockActivity(context, 1101, null, null);
            } else {
                HideAppsShowActivity.startActivity(setting, 1001);
            }
        } else {
            HideAppsShowActivity.startActivity(setting, 1001);
        }
    }

    // snaps the seek bar progress to the nearest of the given number of steps
    static int getSnappedProgress(LauncherSetting setting, SeekBar seekProgress, int parts) {
        // unit is the width of one of the given number of steps. For example, with max 160 and 8
        // parts, unit is 20, and progress 47 gives step 2 with rest 7; that is below half a unit
        // (10), so step 2 is passed on. The number of parts must not be larger than the maximum,
        // or unit is 0 and the division throws.
        int unit = seekProgress.getMax() / parts;
        int progress = seekProgress.getProgress();
        int step = progress / unit;
        int rest = progress % unit;
        int half = unit / 2;
        // CommonUtils.seekBarProgressFromMax turns the rounded step back into a bar position for
        // the given number of parts.
        int result = CommonUtils.seekBarProgressFromMax(seekProgress, rest >= half ? step + 1 : step, parts);
        // Positions within half a unit of either end are forced to exactly 0 or the maximum, so
        // the two end values can always be reached.
        if (result <= half) {
            result = 0;
        } else if (result > seekProgress.getMax() - half) {
            result = seekProgress.getMax();
        }
        return result;
    }

    /**
     * Only in the iOS-style build. It adds a guide view on top of the decor view of the
     * control-center sub-screen's dialog, so that dialog must already be showing: getDialog() is
     * dereferenced without a check.
     */
    static void showControlCenterGuide(LauncherSetting setting) {
        if (Utilities.IS_IOS_LAUNCHER) {
            ViewGroup decorView = (ViewGroup) ((PreferenceScreen) setting.findPreference("pref_control_center"))
                    .getDialog().getWindow().getDecorView();
            CenterSettingGuide guide = (CenterSettingGuide) setting.getLayoutInflater().inflate(2131493012, null);
            decorView.addView(guide);
            // The guide points at the enable switch's check box when both exist; otherwise it is
            // shown without an anchor. Tapping the guide is handled by
            // ControlCenterGuideClickListener, which receives the decor view and the guide so it
            // can remove it.
            CustomSwitchPreference enableControlCenter = setting.pref_enable_control_center;
            if (enableControlCenter != null) {
                CheckBox checkBox = enableControlCenter.getCheckBox();
                if (checkBox != null) {
                    guide.anchorView = checkBox;
                    guide.invalidate();
                }
            }
            guide.setClickable(true);
            guide.setOnClickListener(new ControlCenterGuideClickListener(setting, decorView, guide));
        }
    }

    /**
     * Folder grid dialog. The iOS-style build shows a fixed list of sizes; other builds show row
     * and column pickers. Both paths write the live profile, the stored values and the summary.
     */
    final void createMaxFolderGridNumberPickerDialog(Activity activity) {
        if (Utilities.IS_IOS_LAUNCHER) {
            int numRows = SettingData.getMaxFolderGridRow(activity);
            int numColums = SettingData.getMaxFolderGridColumn(activity);
            int indexChecked = 0;
            String[] stringArray = getResources().getStringArray(2130903085);
            // In night mode the Material alert theme is used; otherwise an app dialog style is
            // used.
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, this.isNightMode ? R.style.Theme_MaterialComponents_Dialog_Alert : 2131886396);
            String stringText = getResources().getString(2131821810, numRows, numColums);
            while (true) {
                if (indexChecked < stringArray.length) {
                    if (TextUtils.equals(stringText, stringArray[indexChecked])) {
                        break;
                    }
                    indexChecked++;
                } else {
                    break;
                }
            }
            builder.setTitle(2131821845).setItems(2130903085, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int rows;
                    // Item 1 means 4 rows, item 2 means 5 rows, and any other item means 3 rows;
                    // the column count is always 3 in this build.
                    if (which == 1) {
                        rows = 4;
                    } else if (which == 2) {
                        rows = 5;
                    } else {
                        rows = 3;
                    }
                    LauncherSetting.this.mProfile.folderNumRows = rows;
                    LauncherSetting.this.mProfile.folderNumColumns = 3;
                    SettingData.setMaxFolderGridRow(activity, rows);
                    // The column count is written straight to SettingsStore under
                    // pref_max_folder_grid_column_size rather than through SettingData. Both paths
                    // must keep using the same key.
                    SettingsStore.getInstance(activity).putInt(SettingsStore.getPrefName(activity), "pref_max_folder_grid_column_size", 3);
                    LauncherSetting.this.pref_max_folder_grid_size.setSummary(LauncherSetting.this.mProfile.folderNumRows + " x " + LauncherSetting.this.mProfile.folderNumColumns);
                    dialog.dismiss();
                }
            }).show();
            return;
        }
        // Picker path: the positive-button lambda reads both pickers from the dialog's decor view
        // and saves them together.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(2131821845).setView(2131493498).setPositiveButton(2131820813, (dialog, which) -> {
            View dialogView = ((AlertDialog) dialog).getWindow().getDecorView();
            if (dialogView != null) {
                NumberPicker numberPicker = (NumberPicker) dialogView.findViewById(2131297657);
                NumberPicker numberPicker2 = (NumberPicker) dialogView.findViewById(2131297658);
                this.mProfile.folderNumRows = numberPicker.getValue();
                this.mProfile.folderNumColumns = numberPicker2.getValue();
                SettingData.setMaxFolderGridRow(this, numberPicker.getValue());
                SettingData.setMaxFolderGridColumn(this, numberPicker2.getValue());
                this.pref_max_folder_grid_size.setSummary(this.mProfile.folderNumRows + " x " + this.mProfile.folderNumColumns);
            }
            dialog.dismiss();
        }).setNegativeButton(2131820715, null);
        View view = builder.show().getWindow().getDecorView();
        if (view != null) {
            NumberPicker maxEntryRowPicker = (NumberPicker) view.findViewById(2131297657);
            if (this.isNightMode) {
                Utilities.setNumberPickerTextColor(maxEntryRowPicker, -1);
            }
            maxEntryRowPicker.setMaxValue(10);
            maxEntryRowPicker.setMinValue(2);
            maxEntryRowPicker.setValue(this.mProfile.folderNumRows);
            ((TextView) view.findViewById(2131298360)).setText(2131822078);
            NumberPicker maxEntryColumnPicker = (NumberPicker) view.findViewById(2131297658);
            if (this.isNightMode) {
                Utilities.setNumberPickerTextColor(maxEntryColumnPicker, -1);
            }
            // Folder columns are limited to 1–5, while rows may go from 2 to 10.
            maxEntryColumnPicker.setMaxValue(5);
            maxEntryColumnPicker.setMinValue(1);
            maxEntryColumnPicker.setValue(this.mProfile.folderNumColumns);
            ((TextView) view.findViewById(2131298361)).setText(2131820808);
        }
    }

    /**
     * Returns the label of a launcher-category activity that belongs to the resolved home app, or
     * null. If any of the four arguments is null it returns before querying. With all four set,
     * mode is 3, and an entry matches when either the ApplicationInfo class name and package equal
     * the first pair, or the activity name and package equal the second pair.
     */
    private static String getDefaultLauncherTitle(Context context, String defaultPackage, String defaultClass, String comporentPackage, String componentName) {
        int mode;
        List<ResolveInfo> list;
        if ((defaultPackage != null && defaultClass != null) || comporentPackage == null || componentName == null) {
            mode = 3;
        } else {
            mode = 2;
        }
        if (defaultPackage != null && defaultClass != null && (comporentPackage == null || componentName == null)) {
            mode = 1;
        }
        if (defaultPackage != null && defaultClass != null && comporentPackage != null && componentName != null) {
            mode = 3;
        }
        // All four values are needed by the comparisons below, so a null anywhere ends the lookup
        // with null.
        if (defaultPackage == null || defaultClass == null || comporentPackage == null || componentName == null) {
            return null;
        }
        Intent intent = new Intent("android.intent.action.MAIN", (Uri) null);
        intent.addCategory("android.intent.category.LAUNCHER");
        PackageManager packageManager = null;
        // Any failure while querying the package manager counts as an empty result, so the method
        // returns null rather than throwing.
        try {
            packageManager = context.getPackageManager();
            list = packageManager.queryIntentActivities(intent, 0);
        } catch (Exception e) {
            list = null;
        }
        if (packageManager == null || list == null) {
            return null;
        }
        int len = list.size();
        // The first matching entry in the query order wins. Its label is loaded from the package
        // manager, which can be slow when many apps are installed.
        for (int i = 0; i < len; i++) {
            ResolveInfo info = list.get(i);
            if (info != null) {
                if (mode == 1) {
                    if (defaultClass.equals(info.activityInfo.applicationInfo.className) && defaultPackage.equals(info.activityInfo.applicationInfo.packageName)) {
                        return info.activityInfo.loadLabel(packageManager).toString();
                    }
                } else if (mode == 2) {
                    if (componentName.equals(info.activityInfo.name) && comporentPackage.equals(info.activityInfo.packageName)) {
                        return info.activityInfo.loadLabel(packageManager).toString();
                    }
                } else if (mode == 3 && ((defaultClass.equals(info.activityInfo.applicationInfo.className) && defaultPackage.equals(info.activityInfo.applicationInfo.packageName)) || (componentName.equals(info.activityInfo.name) && comporentPackage.equals(info.activityInfo.packageName)))) {
                    return info.activityInfo.loadLabel(packageManager).toString();
                }
            }
        }
        return null;
    }

    /**
     * Turns the bar position into a percentage in 10-point steps from 60 to 140. The progress is
     * rounded to the nearest unit (max/8), then each unit adds 10 to 60, and the result is
     * clamped. For example, with max 160, progress 47 is 2 units with 7 left over, which is below
     * half a unit, so 80%; progress 55 is 2 units with 15 left over, so it rounds up to 3 units,
     * 90%.
     */
    private int getIconProgress(SeekBar seekProgress) {
        int unit = seekProgress.getMax() / 8;
        int progress = seekProgress.getProgress();
        int temp = progress / unit;
        if (progress % unit >= unit / 2) {
            temp++;
        }
        int result = (temp * 10) + 60;
        if (result <= 60) {
            return 60;
        }
        if (result < 140) {
            return result;
        }
        return 140;
    }

    /**
     * Inverse of the one-argument overload. Every 10 points above 60 is one unit; integer division
     * truncates, so 95 gives 3 units, which is 60 on a 160 bar. A value at or below half a unit
     * (for example 65, which gives 0) becomes 0, and one within half a unit of the end (for
     * example 140, which gives 160) becomes the maximum.
     */
    private int getIconProgress(SeekBar seekProgress, int result) {
        int unit = seekProgress.getMax() / 8;
        int temp = ((result - 60) / 10) * unit;
        if (temp <= unit / 2) {
            return 0;
        }
        if (temp > seekProgress.getMax() - (unit / 2)) {
            return seekProgress.getMax();
        }
        return temp;
    }

    /**
     * Maps a text-size percentage to bar progress in bands that are open below and closed above.
     * 60 or less gives 0, 61–70 gives one unit, 71–80 gives step 2 of 8, and so on up to 121–130,
     * which gives step 7; 131–140 gives the maximum. A value above 140 is returned unchanged and
     * used as the progress. For example, 85 falls into (80, 90] and gives step 3.
     */
    private int getTitleProgress(SeekBar seekProgress, int iconScale) {
        int unit = seekProgress.getMax() / 8;
        int maxValue = seekProgress.getMax();
        if (iconScale <= 60) {
            return 0;
        }
        if (iconScale <= 60 || iconScale > 70) {
            if (iconScale <= 70 || iconScale > 80) {
                if (iconScale <= 80 || iconScale > 90) {
                    if (iconScale <= 90 || iconScale > 100) {
                        if (iconScale <= 100 || iconScale > 110) {
                            if (iconScale <= 110 || iconScale > 120) {
                                if (iconScale <= 120 || iconScale > 130) {
                                    return (iconScale <= 130 || iconScale > 140) ? iconScale : maxValue;
                                }
                                return CommonUtils.seekBarProgressFromMax(seekProgress, 7, 8);
                            }
                            return CommonUtils.seekBarProgressFromMax(seekProgress, 6, 8);
                        }
                        return CommonUtils.seekBarProgressFromMax(seekProgress, 5, 8);
                    }
                    return CommonUtils.seekBarProgressFromMax(seekProgress, 4, 8);
                }
                return CommonUtils.seekBarProgressFromMax(seekProgress, 3, 8);
            }
            return CommonUtils.seekBarProgressFromMax(seekProgress, 2, 8);
        }
        return unit;
    }

    /**
     * Inverse of getTitleProgress: progress within half a unit of k units gives 60 + 10k. For
     * example, with max 160 and unit 20, progress 0–10 gives 60, 11–30 gives 70, 31–50 gives 80,
     * and 151–160 gives 140.
     */
    private int getTitleText(SeekBar seekProgress) {
        int unit = seekProgress.getMax() / 8;
        int progress = seekProgress.getProgress();
        if (progress >= 0 && progress <= unit / 2) {
            return 60;
        }
        if (progress > unit / 2 && progress <= (unit * 3) / 2) {
            return 70;
        }
        if (progress > (unit * 3) / 2 && progress <= (unit * 5) / 2) {
            return 80;
        }
        if (progress > (unit * 5) / 2 && progress <= (unit * 7) / 2) {
            return 90;
        }
        if (progress > (unit * 7) / 2 && progress <= (unit * 9) / 2) {
            return 100;
        }
        if (progress > (unit * 9) / 2 && progress <= (unit * 11) / 2) {
            return 110;
        }
        if (progress > (unit * 11) / 2 && progress <= (unit * 13) / 2) {
            return 120;
        }
        if (progress > (unit * 13) / 2 && progress <= (unit * 15) / 2) {
            return 130;
        }
        // Progress above 7.5 units and up to the maximum gives 140. Any other value reaching this
        // line is returned as it is.
        if (progress <= (unit * 15) / 2 || progress > seekProgress.getMax()) {
            return progress;
        }
        return 140;
    }

    public static void helpIntent(Context context) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 201);
        context.startActivity(intent);
    }

    /**
     * Wires the control-center sub-screen once per activity instance. Its flag is not reset in
     * onCreate. It is reached from onPreferenceTreeClick when the clicked title matches, or from
     * onCreate when entered directly.
     */
    private void initControlCenter() {
        if (this.isInitControlCenter) {
            this.pref_launcher_control_center = (CustomSwitchPreference) findPreference("pref_launcher_control_center");
            CustomSwitchPreference customSwitchPreference = this.pref_launcher_control_center;
            if (customSwitchPreference != null) {
                customSwitchPreference.setOnPreferenceChangeListener(new LauncherControlCenterChangeListener(this));
            }
            this.pref_enable_control_center = (CustomSwitchPreference) findPreference("pref_enable_control_center");
            CustomSwitchPreference customSwitchPreference2 = this.pref_enable_control_center;
            if (customSwitchPreference2 != null) {
                customSwitchPreference2.setOnPreferenceChangeListener(new EnableControlCenterChangeListener(this));
                // The first-visit guide: a bind-view listener is installed so the guide can be
                // shown when the switch's view binds. IsFirstToControlSetting is then cleared at
                // once in the ControlSettingFirstGuide preferences with a synchronous commit.
                if (SettingData.getIsFirstToControlSetting(this)) {
                    this.pref_enable_control_center.setOnBindViewListener(new ControlCenterFirstGuideBindListener(this));
                    getSharedPreferences("ControlSettingFirstGuide", 0).edit().putBoolean("IsFirstToControlSetting", false).commit();
                }
            }
            this.pref_control_center_button = findPreference("pref_control_center_button");
            Preference preference = this.pref_control_center_button;
            if (preference != null) {
                preference.setOnPreferenceClickListener(new ControlCenterButtonClickListener(this));
            }
            this.pref_control_center_music = findPreference("pref_control_center_music");
            Preference preference2 = this.pref_control_center_music;
            if (preference2 != null) {
                preference2.setOnPreferenceClickListener(new ControlCenterMusicClickListener(this));
            }
            this.pref_control_center_customize_controls = findPreference("pref_control_center_customize_controls");
            Preference preference3 = this.pref_control_center_customize_controls;
            if (preference3 != null) {
                preference3.setOnPreferenceClickListener(new ControlCenterCustomizeClickListener(this));
            }
            this.pref_enable_touch_to_open = (CustomSwitchPreference) findPreference("pref_enable_touch_to_open");
            CustomSwitchPreference customSwitchPreference3 = this.pref_enable_touch_to_open;
            if (customSwitchPreference3 != null) {
                customSwitchPreference3.setOnPreferenceClickListener(new TouchToOpenClickListener(this));
            }
            this.pref_enable_vibration = (CustomSwitchPreference) findPreference("pref_enable_vibration");
            CustomSwitchPreference customSwitchPreference4 = this.pref_enable_vibration;
            if (customSwitchPreference4 != null) {
                customSwitchPreference4.setOnPreferenceClickListener(new VibrationClickListener(this));
            }
            this.isInitControlCenter = false;
        }
    }

    /**
     * Wires the desktop sub-screen once. The summary for the grid size is set last and is
     * dereferenced without a check, so the desktop screen must contain pref_desktop_grid_size.
     */
    private void initDesktop() {
        if (this.isInitDesktop) {
            this.pref_desktop_add_new_apps = (CheckBoxPreference) findPreference("pref_add_new_apps_icon_to_desktop");
            if (this.pref_desktop_add_new_apps != null) {
                this.pref_desktop_add_new_apps.setOnPreferenceClickListener(new AddNewAppsClickListener(this));
            }
            this.pref_desktop_grid_size = findPreference("pref_desktop_grid_size");
            if (this.pref_desktop_grid_size != null) {
                this.pref_desktop_grid_size.setOnPreferenceClickListener(new DesktopGridSizeClickListener(this));
            }
            IconListPreference horizontalMargin = (IconListPreference) findPreference("pref_desktop_horizontal_margin");
            if (horizontalMargin != null) {
                // The stored margin value is used directly as an index into a string array, so it
                // must be a valid index into that array or the lookup throws.
                horizontalMargin.setSummary(getResources().getStringArray(2130903063)[SettingData.getDesktopHorizontalMargin(this)]);
                horizontalMargin.setOnPreferenceChangeListener(new DesktopHorizontalMarginChangeListener(this, horizontalMargin));
            }
            IconListPreference verticalMargin = (IconListPreference) findPreference("pref_desktop_vertical_margin");
            if (verticalMargin != null) {
                verticalMargin.setSummary(getResources().getStringArray(2130903063)[SettingData.getDesktopVerticalMargin(this)]);
                verticalMargin.setOnPreferenceChangeListener(new DesktopVerticalMarginChangeListener(this, verticalMargin));
            }
            this.pref_search_style = (IconListPreference) findPreference("pref_search_style");
            if (this.pref_search_style != null) {
                this.pref_search_style.setOnPreferenceChangeListener(new SearchStyleChangeListener(this));
            }
            Preference searchBarStyle = findPreference("pref_search_bar_style");
            if (searchBarStyle != null) {
                searchBarStyle.setOnPreferenceClickListener(new SearchBarStyleClickListener(this));
            }
            CheckBoxPreference persistentSearchBar = (CheckBoxPreference) findPreference("pref_persistent_search_bar");
            if (persistentSearchBar != null) {
                persistentSearchBar.setOnPreferenceClickListener(new PersistentSearchBarClickListener(this, persistentSearchBar));
            }
            CheckBoxPreference lockDesktop = (CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
            if (lockDesktop != null) {
                lockDesktop.setOnPreferenceClickListener(new LockDesktopClickListener(this, lockDesktop));
            }
            Preference howToAddDesktop = findPreference("pref_desktop_how_to_add_desktop");
            if (howToAddDesktop != null) {
                howToAddDesktop.setOnPreferenceClickListener(new HowToAddDesktopClickListener(this));
            }
            this.pref_desktop_hide_notification_bar = (CheckBoxPreference) findPreference("pref_desktop_hide_notification_bar");
            if (this.pref_desktop_hide_notification_bar != null) {
                this.pref_desktop_hide_notification_bar.setOnPreferenceClickListener(new HideNotificationBarClickListener(this));
            }
            this.pref_desktop_status_dark_icon = (CheckBoxPreference) findPreference("pref_desktop_status_dark_icon");
            if (this.pref_desktop_status_dark_icon != null) {
                // Below API 23 the dark status icon option cannot be used. It gets an explanatory
                // summary and is disabled, and it never gets the click listener.
                if (Build.VERSION.SDK_INT < 23) {
                    this.pref_desktop_status_dark_icon.setSummary(2131821730);
                    this.pref_desktop_status_dark_icon.setEnabled(false);
                } else {
                    this.pref_desktop_status_dark_icon.setOnPreferenceClickListener(new StatusDarkIconClickListener(this));
                }
                // While the notification bar is hidden, dark status icons are disabled and
                // unchecked, whatever the API level.
                if (SettingData.getDesktopHideNotificationBar(this)) {
                    this.pref_desktop_status_dark_icon.setEnabled(false);
                    this.pref_desktop_status_dark_icon.setChecked(false);
                }
            }
            this.pref_desktop_transparent_status_bar_clone = (CheckBoxPreference) findPreference("pref_desktop_transparent_status_bar_clone");
            if (this.pref_desktop_transparent_status_bar_clone != null) {
                this.pref_desktop_transparent_status_bar_clone.setOnPreferenceClickListener(new TransparentStatusBarClickListener(this));
            }
            this.pref_desktop_show_notification = (CheckBoxPreference) findPreference("pref_desktop_show_notification");
            if (this.pref_desktop_show_notification != null) {
                this.pref_desktop_show_notification.setOnPreferenceClickListener(new ShowNotificationClickListener(this));
            }
            this.pref_desktop_icon_scale = findPreference("pref_desktop_icon_scale");
            if (this.pref_desktop_icon_scale != null) {
                // Summaries show the stored fraction as a whole percentage; for example 0.9 shows
                // as 90%.
                CommonUtils.setPreferenceSummary((int) (SettingData.getDesktopIconScale(this) * 100.0f), "%", this.pref_desktop_icon_scale);
                this.pref_desktop_icon_scale.setOnPreferenceClickListener(new DesktopIconScaleClickListener(this));
            }
            this.pref_desktop_text_size = findPreference("pref_desktop_text_size");
            if (this.pref_desktop_text_size != null) {
                int tempSize = (int) (SettingData.getDesktopTextSize(this) * 100.0f);
                // A stored text size between 101% and 105% is shown as 100%; any other value is
                // shown as it is.
                CommonUtils.setPreferenceSummary(tempSize > 100 && tempSize <= 105 ? 100 : tempSize, "%", this.pref_desktop_text_size);
                this.pref_desktop_text_size.setOnPreferenceClickListener(new DesktopTextSizeClickListener(this));
            }
            // Prime gating runs after the normal click listeners are attached, because
            // setupPrimePreferenceClick wraps whatever click listener is present at the time it is
            // called.
            if (!this.isCharge) {
                setupPrimePreferenceClick(this, this.pref_desktop_transparent_status_bar_clone);
            } else {
                setupPrimePreferenceLayout(this.pref_desktop_transparent_status_bar_clone);
            }
            // The grid summary is formatted as rows x columns, each cast to int from the profile.
            this.pref_desktop_grid_size.setSummary(((int) this.mProfile.numRows) + " x " + ((int) this.mProfile.numColumns));
            this.isInitDesktop = false;
        }
    }

    /**
     * Wires the dock sub-screen once. The allow-widgets check box is looked up only so it can be
     * prime-gated or given the prime layout.
     */
    private void initDock() {
        if (this.isInitDock) {
            this.pref_dock_bg = findPreference("pref_dock_bg");
            if (this.pref_dock_bg != null) {
                this.pref_dock_bg.setOnPreferenceClickListener(new DockBgClickListener(this));
            }
            this.pref_dock_allow_widgets_in_dock = (CheckBoxPreference) findPreference("pref_dock_allow_widgets_in_dock");
            IconListPreference dockIcons = (IconListPreference) findPreference("pref_dock_icons");
            if (dockIcons != null) {
                // The icon-count list gets its default from the profile's hotseat count, turned
                // into a string, because list preferences hold string values.
                dockIcons.setDefaultValue("" + this.mProfile.numHotseatIcons);
                dockIcons.setOnPreferenceChangeListener(new DockIconsChangeListener(this));
            }
            this.pref_dock_icon_size = findPreference("pref_dock_icon_size");
            if (this.pref_dock_icon_size != null) {
                CommonUtils.setPreferenceSummary((int) (SettingData.getDockIconSize(this) * 100.0f), "%", this.pref_dock_icon_size);
                this.pref_dock_icon_size.setOnPreferenceClickListener(new DockIconSizeClickListener(this));
            }
            this.pref_dock_show_label = (CheckBoxPreference) findPreference("pref_dock_show_label");
            if (this.pref_dock_show_label != null) {
                // In landscape, the dock label option is disabled and forced off; in portrait, the
                // check box mirrors the stored setting.
                if (this.mProfile.isLandscape) {
                    this.pref_dock_show_label.setEnabled(false);
                    this.pref_dock_show_label.setChecked(false);
                } else if (SettingData.getShowDockAppLabel(this)) {
                    this.pref_dock_show_label.setChecked(true);
                } else {
                    this.pref_dock_show_label.setChecked(false);
                }
                this.pref_dock_show_label.setOnPreferenceChangeListener(new DockShowLabelChangeListener(this));
            }
            Preference dockIconGesture = this.pref_dock_allow_dock_icon_gesture = findPreference("pref_dock_allow_dock_icon_gesture");
            // While locked, both prime preferences are gated. When unlocked, the gesture
            // preference gets a summary; it is dereferenced without a check in that branch.
            if (!this.isCharge) {
                setupPrimePreferenceClick(this, this.pref_dock_allow_widgets_in_dock);
                setupPrimePreferenceClick(this, this.pref_dock_allow_dock_icon_gesture);
            } else {
                dockIconGesture.setSummary(2131821736);
                setupPrimePreferenceLayout(this.pref_dock_allow_widgets_in_dock);
                setupPrimePreferenceLayout(this.pref_dock_allow_dock_icon_gesture);
            }
            this.isInitDock = false;
        }
    }

    /**
     * Wires the folder sub-screen once. At the end it refreshes the grid summary from the profile
     * and fills the custom preview background slot.
     */
    private void initFolder() {
        if (this.isInitFolder) {
            this.pref_max_folder_grid_size = findPreference("pref_max_folder_grid_size");
            if (this.pref_max_folder_grid_size != null) {
                this.pref_max_folder_grid_size.setOnPreferenceClickListener(new MaxFolderGridSizeClickListener(this));
            }
            this.pref_folder_mult_add = findPreference("pref_folder_mult_add");
            this.pref_folder_background_color = (ColorPickerPreference) findPreference("pref_folder_background_color");
            this.pref_key_folder_preview_style = (IconListPreference) findPreference("pref_key_folder_preview_style");
            if (this.pref_key_folder_preview_style != null) {
                this.pref_key_folder_preview_style.setOnPreferenceChangeListener(new FolderPreviewStyleChangeListener(this));
            }
            this.pref_key_folder_preview_background = (IconListPreference) findPreference("pref_key_folder_preview_background");
            if (this.pref_key_folder_preview_background != null) {
                // Preview style 6 disables the background choice when the screen is wired. Only
                // the change listeners can enable it again afterwards.
                if (SettingData.getFolderPreviewStyle(this) == 6) {
                    this.pref_key_folder_preview_background.setEnabled(false);
                }
                this.pref_key_folder_preview_background.setOnPreferenceChangeListener(new FolderPreviewBackgroundChangeListener(this));
            }
            this.pref_folder_icon_scale = findPreference("pref_folder_icon_scale");
            if (this.pref_folder_icon_scale != null) {
                CommonUtils.setPreferenceSummary((int) (SettingData.getFolderIconScale(this) * 100.0f), "%", this.pref_folder_icon_scale);
                this.pref_folder_icon_scale.setOnPreferenceClickListener(new FolderIconScaleClickListener(this));
            }
            this.pref_folder_text_size = findPreference("pref_folder_text_size");
            if (this.pref_folder_text_size != null) {
                int tempSize = (int) (SettingData.getFolderTextSize(this) * 100.0f);
                // A stored folder text size between 100% and 104% is shown as 100%.
                CommonUtils.setPreferenceSummary(tempSize <= 104 && tempSize >= 100 ? 100 : tempSize, "%", this.pref_folder_text_size);
                this.pref_folder_text_size.setOnPreferenceClickListener(new FolderTextSizeClickListener(this));
            }
            // While locked, multi-add and the background colour are gated. When unlocked,
            // multi-add gets its summary and both get the prime layout; multi-add is dereferenced
            // without a check there.
            if (!this.isCharge) {
                setupPrimePreferenceClick(this, this.pref_folder_mult_add);
                setupPrimePreferenceClick(this, this.pref_folder_background_color);
            } else {
                this.pref_folder_mult_add.setSummary(2131821806);
                setupPrimePreferenceLayout(this.pref_folder_mult_add);
                setupPrimePreferenceLayout(this.pref_folder_background_color);
            }
            // pref_max_folder_grid_size is dereferenced here without a check, so the folder screen
            // must contain it.
            this.pref_max_folder_grid_size.setSummary(this.mProfile.folderNumRows + " x " + this.mProfile.folderNumColumns);
            BitmapDrawable drawable = AppUtils.getSaveCustomDrawable(getResources());
            // Entry 6 of the preview background list shows the saved custom image when one exists.
            // onResume refreshes the same slot after a new crop.
            if (!(drawable == null || this.pref_key_folder_preview_background == null)) {
                this.pref_key_folder_preview_background.mEntryIconsChange(6, drawable);
            }
            this.isInitFolder = false;
        }
    }

    /**
     * Wires the nine gesture preferences once. Swipe down and swipe up are never gated; the other
     * seven are gated while locked or only given the prime layout when unlocked.
     */
    private void initGesture() {
        if (this.isInitGesture) {
            this.pref_guesture_swipe_down = findPreference("pref_guesture_swipe_down");
            if (this.pref_guesture_swipe_down != null) {
                this.pref_guesture_swipe_down.setOnPreferenceClickListener(new SwipeDownGestureClickListener(this));
            }
            this.pref_guesture_swipe_up = findPreference("pref_guesture_swipe_up");
            if (this.pref_guesture_swipe_up != null) {
                this.pref_guesture_swipe_up.setOnPreferenceClickListener(new SwipeUpGestureClickListener(this));
            }
            this.pref_guesture_pinch_in = findPreference("pref_guesture_pinch_in");
            if (this.pref_guesture_pinch_in != null) {
                this.pref_guesture_pinch_in.setOnPreferenceClickListener(new PinchInGestureClickListener(this));
            }
            this.pref_guesture_pinch_out = findPreference("pref_guesture_pinch_out");
            if (this.pref_guesture_pinch_out != null) {
                this.pref_guesture_pinch_out.setOnPreferenceClickListener(new PinchOutGestureClickListener(this));
            }
            this.pref_guesture_desktop_double_tap = findPreference("pref_guesture_desktop_double_tap");
            if (this.pref_guesture_desktop_double_tap != null) {
                this.pref_guesture_desktop_double_tap.setOnPreferenceClickListener(new DoubleTapGestureClickListener(this));
            }
            this.pref_guesture_two_fingers_up = findPreference("pref_guesture_two_fingers_up");
            if (this.pref_guesture_two_fingers_up != null) {
                this.pref_guesture_two_fingers_up.setOnPreferenceClickListener(new TwoFingersUpGestureClickListener(this));
            }
            this.pref_guesture_two_fingers_down = findPreference("pref_guesture_two_fingers_down");
            if (this.pref_guesture_two_fingers_down != null) {
                this.pref_guesture_two_fingers_down.setOnPreferenceClickListener(new TwoFingersDownGestureClickListener(this));
            }
            this.pref_guesture_two_fingers_rotate_ccw = findPreference("pref_guesture_two_fingers_rotate_ccw");
            if (this.pref_guesture_two_fingers_rotate_ccw != null) {
                this.pref_guesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new RotateCcwGestureClickListener(this));
            }
            this.pref_guesture_two_fingers_rotate_cw = findPreference("pref_guesture_two_fingers_rotate_cw");
            if (this.pref_guesture_two_fingers_rotate_cw != null) {
                this.pref_guesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new RotateCwGestureClickListener(this));
            }
            if (!this.isCharge) {
                setupPrimePreferenceClick(this, this.pref_guesture_pinch_in);
                setupPrimePreferenceClick(this, this.pref_guesture_pinch_out);
                setupPrimePreferenceClick(this, this.pref_guesture_desktop_double_tap);
                setupPrimePreferenceClick(this, this.pref_guesture_two_fingers_up);
                setupPrimePreferenceClick(this, this.pref_guesture_two_fingers_down);
                setupPrimePreferenceClick(this, this.pref_guesture_two_fingers_rotate_ccw);
                setupPrimePreferenceClick(this, this.pref_guesture_two_fingers_rotate_cw);
            } else {
                setupPrimePreferenceLayout(this.pref_guesture_pinch_in);
                setupPrimePreferenceLayout(this.pref_guesture_pinch_out);
                setupPrimePreferenceLayout(this.pref_guesture_desktop_double_tap);
                setupPrimePreferenceLayout(this.pref_guesture_two_fingers_up);
                setupPrimePreferenceLayout(this.pref_guesture_two_fingers_down);
                setupPrimePreferenceLayout(this.pref_guesture_two_fingers_rotate_ccw);
                setupPrimePreferenceLayout(this.pref_guesture_two_fingers_rotate_cw);
            }
            // Summaries are set after gating, so the stored action label replaces any summary the
            // gating step wrote, for every gesture that has a valid label.
            setAllGuestureSummary();
            this.isInitGesture = false;
        }
    }

    /**
     * Wires the notification-center switch once per activity instance; its flag, like the control
     * center's, is not reset in onCreate.
     */
    private void initNotificationCenter() {
        if (this.isInitNotificationCenter) {
            CustomSwitchPreference enableNotificationCenter = (CustomSwitchPreference) findPreference("pref_enable_notification_center");
            if (enableNotificationCenter != null) {
                enableNotificationCenter.setOnPreferenceChangeListener(new NotificationCenterChangeListener(this, enableNotificationCenter));
            }
            this.isInitNotificationCenter = false;
        }
    }

    /**
     * Checks whether this launcher is the current home app. It resolves the HOME intent and
     * compares the resolved app's label with a fixed resource string. When the package that
     * answers is "android", the system chooser, no default is set, and the title becomes another
     * resource string that will not be equal.
     */
    public static boolean isDefaultLauncher(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        ResolveInfo info = packageManager.resolveActivity(intent, 0);
        String title;
        if (info.activityInfo.packageName.equals("android")) {
            title = context.getResources().getString(2131821442);
        } else {
            ActivityInfo activityInfo = info.activityInfo;
            ApplicationInfo applicationInfo = activityInfo.applicationInfo;
            title = getDefaultLauncherTitle(context, applicationInfo.packageName, applicationInfo.className,
                    activityInfo.packageName, activityInfo.name);
        }
        // A null title, which getDefaultLauncherTitle returns when nothing matches, gives false
        // because equals is called on the resource string.
        return context.getResources().getString(2131820658).equals(title);
    }

    public static void makeDefaultLauncherPre(Context context) {
        HomeReset.start(context);
    }

    /**
     * Opens this package's store page, records key_already_rate in SettingsStore, and creates a
     * marker under FileUtil.getBasePath()/.rate/. createNewFile makes a plain file, not a folder,
     * and a failure only prints the stack trace.
     */
    public static void rate(Context context) {
        AppUtil.gotoGooglePlay(context, context.getPackageName());
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefName(context), "key_already_rate", true);
        File f = new File(FileUtil.getBasePath() + "/.rate/");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean searchGOLauncherTheme(Context context, String keyword) {
        String url = "market://search?q=" + keyword;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setPackage("com.android.vending");
        intent.setFlags(268435456);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The toast uses the application context, so it works even when the caller passed a
            // context that is not an activity.
            Toast.makeText(LauncherApplication.getContext(), 2131821512, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Loads the action label array once and applies each gesture's stored action number to its
     * preference. The *_string keys tell setGuestureSummary where to find app data for action 6.
     */
    private void setAllGuestureSummary() {
        String[] actions = getResources().getStringArray(2130903089);
        if (this.pref_guesture_swipe_down != null) {
            setGuestureSummary(this, SettingData.getGuestureSwipeDown(this), "pref_guesture_swipe_down_string",
                    this.pref_guesture_swipe_down, actions);
        }
        if (this.pref_guesture_swipe_up != null) {
            setGuestureSummary(this, SettingData.getGuestureSwipeUp(this), "pref_guesture_swipe_up_string",
                    this.pref_guesture_swipe_up, actions);
        }
        if (this.pref_guesture_pinch_in != null) {
            setGuestureSummary(this, SettingData.getGuesturePinchIn(this), "pref_guesture_pinch_in_string",
                    this.pref_guesture_pinch_in, actions);
        }
        if (this.pref_guesture_pinch_out != null) {
            setGuestureSummary(this, SettingData.getGuesturePinchOut(this), "pref_guesture_pinch_out_string",
                    this.pref_guesture_pinch_out, actions);
        }
        if (this.pref_guesture_desktop_double_tap != null) {
            setGuestureSummary(this, SettingData.getGuestureDesktopDoubleTap(this),
                    "pref_guesture_desktop_double_tap_string", this.pref_guesture_desktop_double_tap, actions);
        }
        if (this.pref_guesture_two_fingers_up != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersUp(this), "pref_guesture_two_fingers_up_string",
                    this.pref_guesture_two_fingers_up, actions);
        }
        if (this.pref_guesture_two_fingers_down != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersDown(this),
                    "pref_guesture_two_fingers_down_string", this.pref_guesture_two_fingers_down, actions);
        }
        if (this.pref_guesture_two_fingers_rotate_ccw != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersRotateCCW(this),
                    "pref_guesture_two_fingers_rotate_ccw_string", this.pref_guesture_two_fingers_rotate_ccw, actions);
        }
        if (this.pref_guesture_two_fingers_rotate_cw != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersRotateCW(this),
                    "pref_guesture_two_fingers_rotate_cw_string", this.pref_guesture_two_fingers_rotate_cw, actions);
        }
    }

    /**
     * Updates the default-launcher switch. Its summary names the current home app; it is checked
     * only when that app's label equals a fixed resource string. It does nothing until
     * pref_set_default_launcher has been found.
     */
    final void setDefaultLauncherSummary() {
        if (this.pref_set_default_launcher == null) {
            return;
        }
        Slog.logdebug("default_launcher", "default_launcher2_3_1");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
        String summary;
        String title;
        // The chooser answering means no default is set, so summary and title both become the same
        // resource string.
        if (info.activityInfo.packageName.equals("android")) {
            summary = getString(2131821442);
            title = summary;
        } else {
            ActivityInfo activityInfo = info.activityInfo;
            ApplicationInfo applicationInfo = activityInfo.applicationInfo;
            title = getDefaultLauncherTitle(this, applicationInfo.packageName, applicationInfo.className,
                    activityInfo.packageName, activityInfo.name);
            // When no label is found, one device brand gets a formatted string naming its own
            // launcher, and other brands get the no-default string. A found title is formatted
            // into the summary string.
            summary = TextUtils.isEmpty(title)
                    ? "HONOR".equals(Build.BRAND) ? getResources().getString(2131820849, "Huawei Launcher")
                    : getString(2131821442) : getResources().getString(2131820849, title);
        }
        this.pref_set_default_launcher.setSummary(summary);
        if (getResources().getString(2131820658).equals(title)) {
            this.pref_set_default_launcher.setChecked(true);
        } else {
            this.pref_set_default_launcher.setChecked(false);
        }
        // Clearing the flag stops onResume and the more and common setups from running this lookup
        // again for this instance.
        this.isUpdataDefaultLauncherSummarry = false;
    }

    /**
     * Colours the status-bar area of a sub-screen dialog. From API 21
     * BackupUtil.trySetNotificationBarColor does it; earlier versions wrap the content in a
     * SettingContentView so the window can draw behind the status bar.
     */
    public static void setDialogStatusBarColor(PreferenceScreen screen, int color) {
        Window window = screen.getDialog().getWindow();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 21) {
            BackupUtil.trySetNotificationBarColor(window, color);
        } else if (sdkInt < 21) {
            window.setBackgroundDrawable(new ColorDrawable(color));
            window.addFlags(67108864);
            ViewGroup content = (ViewGroup) screen.getDialog().findViewById(android.R.id.content);
            content.setBackgroundColor(-1);
            try {
                // wrap the dialog content so it is laid out below the translucent status bar
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                FrameLayout contentView = new SettingContentView(screen.getContext());
                contentView.setLayoutParams(layoutParams);
                contentView.setId(android.R.id.content);
                // Children are taken from last to first and each is inserted at index 0, so they
                // keep their original order in the wrapper.
                for (int i = content.getChildCount() - 1; i >= 0; i--) {
                    View child = content.getChildAt(i);
                    content.removeView(child);
                    contentView.addView(child, 0);
                }
                // The wrapper takes the old content's id, so later lookups by android.R.id.content
                // find it. Any exception leaves the dialog as far as the rearrangement got.
                ViewGroup parent = (ViewGroup) content.getParent();
                parent.removeView(content);
                parent.addView(contentView, 0, layoutParams);
                contentView.setBackgroundColor(-1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets a gesture preference's summary from its stored action number: 6 means a chosen app, 7 a
     * shortcut, and other numbers index the label array directly.
     */
    public static void setGuestureSummary(Context context, int action, String appKey, Preference preference, String[] actions) {
        // For action 6 the summary is element 2 of the data that GestureActionUtil.initStringData
        // decodes from the value stored under appKey. If the data is too short, the index error is
        // swallowed and the summary stays as it was.
        if (action == 6) {
            String[] appData = GestureActionUtil.initStringData(SettingData.getNotificationAppsPkg(context, appKey));
            if (appData != null) {
                try {
                    preference.setSummary(appData[2]);
                } catch (Exception e) {
                }
            }
        } else if (action == 7) {
            // For action 7 the shortcut intent is stored under the preference's own key. Its
            // shortcut_extra_name extra becomes the summary, and actions[7] is used when the extra
            // is absent or the URI cannot be parsed, so the array needs at least 8 entries.
            String shortcutIntent = SettingData.getShortcutIntent(context, preference.getKey());
            String shortcutName;
            try {
                shortcutName = Intent.parseUri(shortcutIntent, 0).getStringExtra("shortcut_extra_name");
                if (shortcutName == null) {
                    shortcutName = actions[action];
                }
            } catch (URISyntaxException e) {
                shortcutName = actions[action];
            }
            preference.setSummary(shortcutName);
        } else if (action < actions.length) {
            // Numbers outside the array leave the summary unchanged instead of throwing.
            preference.setSummary(actions[action]);
        }
    }

    /**
     * Gives a prime-only preference its special layout and gates its use. The context must be an
     * Activity, because it is cast to one when the purchase flow opens. Call this after the normal
     * click listener is attached, since the click path captures the listener present at that
     * moment.
     */
    public static void setupPrimePreferenceClick(final Context context, Preference pref) {
        if (pref != null) {
            pref.getKey();
            pref.setLayoutResource(2131493333);
            // Check boxes and dialog preferences get a fixed summary and a change listener. That
            // listener replaces any change listener set earlier rather than chaining to it.
            if ((pref instanceof CheckBoxPreference) || (pref instanceof DialogPreference)) {
                pref.setSummary(2131821868);
                // Unlocked: the change is accepted. Locked: the change is rejected if
                // PrimeHelper.openPrimeFeatures opened the purchase flow, and accepted if it did
                // not.
                pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        LauncherSetting.GAOnPreferenceClick();
                        if (AppUtil.isFeatureUnlock(context)) {
                            return true;
                        }
                        if (PrimeHelper.openPrimeFeatures((Activity) context)) {
                            return false;
                        }
                        return true;
                    }
                });
                return;
            }
            // Other preferences keep their earlier click listener inside a wrapper. It runs when
            // unlocked, or when locked but the purchase flow did not open.
            final Preference.OnPreferenceClickListener oldListener = pref.getOnPreferenceClickListener();
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    LauncherSetting.GAOnPreferenceClick();
                    if (AppUtil.isFeatureUnlock(context)) {
                        Preference.OnPreferenceClickListener onPreferenceClickListener = oldListener;
                        if (onPreferenceClickListener == null) {
                            return true;
                        }
                        onPreferenceClickListener.onPreferenceClick(p);
                        return true;
                    } else if (PrimeHelper.openPrimeFeatures((Activity) context)) {
                        // Returning false without calling the earlier listener means a locked
                        // click only leads to the purchase flow.
                        return false;
                    } else {
                        Preference.OnPreferenceClickListener onPreferenceClickListener2 = oldListener;
                        if (onPreferenceClickListener2 == null) {
                            return true;
                        }
                        onPreferenceClickListener2.onPreferenceClick(p);
                        return true;
                    }
                }
            });
        }
    }

    /**
     * Used for unlocked users: the same layout as the gated case, without any gating.
     */
    public static void setupPrimePreferenceLayout(Preference pref) {
        if (pref != null) {
            pref.setLayoutResource(2131493333);
        }
    }

    /**
     * Returns true and shows a non-cancelable dialog when MiuiUtil.checkFloatWindowPermission
     * reports the overlay permission as missing, and false when it is granted. The message depends
     * on ATLEAST_OREO. Two device brands get their own branches before the general one.
     */
    public static boolean showDrawOverPermissionDialogTips(final Activity activity) {
        // This branch opens the system overlay permission screen for result 2112, so
        // onActivityResult handles what comes back.
        if (TextUtils.equals("Xiaomi", Build.BRAND) && !MiuiUtil.checkFloatWindowPermission(activity)) {
            Dialog permissionDialog = new MaterialAlertDialogBuilder(activity, 2131886396).setTitle(2131821522)
                    .setMessage(Utilities.ATLEAST_OREO ? 2131822138 : 2131822137)
                    .setNegativeButton(2131820715, (dialogInterface, which) -> dialogInterface.dismiss())
                    .setPositiveButton(2131821132, (dialogInterface, which) -> {
                        // If the screen cannot be started, a toast is shown instead, and the
                        // dialog closes either way.
                        try {
                            activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                    Uri.parse("package:" + activity.getPackageName())), 2112);
                        } catch (Exception e) {
                            Toast.makeText(activity, 2131821129, Toast.LENGTH_LONG).show();
                        }
                        dialogInterface.dismiss();
                    }).setCancelable(false).create();
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.show();
            return true;
        }
        // This branch starts the brand's own permission activity without asking for a result. It
        // therefore sets isRequestAlertPermission so that onResume checks the permission again.
        if (TextUtils.equals("Meizu", Build.BRAND) && !MiuiUtil.checkFloatWindowPermission(activity)) {
            Dialog permissionDialog = new MaterialAlertDialogBuilder(activity, 2131886396).setTitle(2131821522)
                    .setMessage(Utilities.ATLEAST_OREO ? 2131822136 : 2131822135)
                    .setNegativeButton(2131820715, (dialogInterface, which) -> dialogInterface.dismiss())
                    .setPositiveButton(2131821132, (dialogInterface, which) -> {
                        try {
                            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                            intent.setClassName("com.meizu.safe", "com.meizu.safe.newpermission.ui.AdaptLegacyActivity");
                            intent.putExtra("packageName", activity.getPackageName());
                            intent.setFlags(268435456);
                            activity.startActivity(intent);
                            isRequestAlertPermission = true;
                        } catch (Exception e) {
                            // If the brand activity cannot be started, the app details settings
                            // page for this package is opened instead, and the flag is still set.
                            Intent intent2 = new Intent();
                            intent2.addFlags(268435456);
                            intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent2.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent2);
                            isRequestAlertPermission = true;
                        }
                        dialogInterface.dismiss();
                    }).setCancelable(false).create();
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.show();
            return true;
        }
        // The general branch behaves like the first one, with a different message, and is shown
        // directly without setCanceledOnTouchOutside.
        if (!MiuiUtil.checkFloatWindowPermission(activity)) {
            new MaterialAlertDialogBuilder(activity, 2131886396).setTitle(2131821522)
                    .setMessage(Utilities.ATLEAST_OREO ? 2131822047 : 2131822046)
                    .setNegativeButton(2131820715, (dialogInterface, which) -> dialogInterface.dismiss())
                    .setPositiveButton(2131821132, (dialogInterface, which) -> {
                        try {
                            activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                    Uri.parse("package:" + activity.getPackageName())), 2112);
                        } catch (Exception e) {
                            Toast.makeText(activity, 2131821129, Toast.LENGTH_LONG).show();
                        }
                        dialogInterface.dismiss();
                    }).setCancelable(false).show();
            return true;
        }
        return false;
    }

    /**
     * Asks the user to confirm before pattern setup. requestType 101 starts it with request 1108
     * in the iOS-style build and 1102 otherwise; 102 starts it with 1107; any other type only
     * dismisses. Of these, LauncherSetting.onActivityResult handles only 1102, opening the
     * security and privacy screen on result -1.
     */
    public static void showNoticesPrefDialog(final Activity activity, int contentRes, final int requestType) {
        Utilities.generateMDBuilder(activity).setTitle(2131821522).setMessage(contentRes)
                .setPositiveButton(2131820813, (dialog, which) -> {
                    if (requestType != 101) {
                        if (requestType == 102) {
                            ChooseLockPattern.startChooseLockActivity(activity, 1107);
                        }
                    } else if (Utilities.IS_IOS_LAUNCHER) {
                        ChooseLockPattern.startChooseLockActivity(activity, 1108);
                    } else {
                        ChooseLockPattern.startChooseLockActivity(activity, 1102);
                    }
                    dialog.dismiss();
                }).setNegativeButton(2131820715, null).show();
    }

    /**
     * For one device brand the explicit settings activity is used only when the package manager
     * resolves it; otherwise the generic manage-all-applications action is used. A failure to
     * start is ignored.
     */
    public static void startApplicationManagerActivity(Context context) {
        Intent intent;
        if (TextUtils.equals("Xiaomi", Build.BRAND)) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.ManageApplicationsActivity"));
            if (!(context.getPackageManager().queryIntentActivities(intent, 0).size() > 0)) {
                intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
            }
        } else {
            intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void startDataUsageActivity(Context context) {
        Intent intent = new Intent();
        // The stock settings data-usage activity is used unless the brand matches and the API is
        // 24 or higher; in that case a security-center traffic activity is used. A failure to
        // start is ignored.
        if (!Build.BRAND.equals("Xiaomi") || Build.VERSION.SDK_INT < 24) {
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
        } else {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.networkassistant.ui.activity.TrafficSortedActivity"));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * When called from an activity, AppUtil and Utilities both get their onOpenSetting callback
     * before the settings screen starts.
     */
    public static void startLauncherSetting(Context context) {
        if (context instanceof Activity) {
            AppUtil.onOpenSetting((Activity) context);
            Utilities.onOpenSetting((Activity) context);
        }
        context.startActivity(new Intent(context, LauncherSetting.class));
    }

    /**
     * gotoKey becomes extra_goto_key. onCreate uses it to open that sub-screen at once, and
     * leaving that sub-screen then finishes the activity.
     */
    public static void startLauncherSetting(Context context, String gotoKey) {
        if (context instanceof Activity) {
            AppUtil.onOpenSetting((Activity) context);
            Utilities.onOpenSetting((Activity) context);
        }
        Intent intent = new Intent(context, LauncherSetting.class);
        intent.putExtra("extra_goto_key", gotoKey);
        context.startActivity(intent);
    }

    /**
     * Also passes extra_is_control_setting, which makes onDestroy send a control-center broadcast.
     */
    public static void startLauncherSetting(Context context, String gotoKey, Boolean isControlCenterSetting) {
        if (context instanceof Activity) {
            AppUtil.onOpenSetting((Activity) context);
            Utilities.onOpenSetting((Activity) context);
        }
        Intent intent = new Intent(context, LauncherSetting.class);
        intent.putExtra("extra_goto_key", gotoKey);
        intent.putExtra("extra_is_control_setting", isControlCenterSetting);
        context.startActivity(intent);
    }

    /**
     * Turns on the swipe-down gesture. It sets Workspace.mSwipeGestureOn, stores action "1" under
     * pref_guesture_swipe_down and checks the swipe preference.
     */
    static void confirmSwipeDownGesture(Activity activity, CheckBoxPreference swipePreference, CheckBoxPreference otherPreference,
            DialogInterface dialog, int which) {
        Workspace.mSwipeGestureOn = true;
        SettingData.setGuestureAction(activity, "pref_guesture_swipe_down", "1");
        swipePreference.setChecked(true);
        // The other preference, when given, is disabled and unchecked, so the two options are
        // never left on together.
        if (otherPreference != null) {
            otherPreference.setEnabled(false);
            otherPreference.setChecked(false);
        }
        dialog.dismiss();
    }

    public static void updateSideBarEverywhere() {
    }

    /**
     * The drawer's page swipe effect was changed: the new value is accepted, so the preference
     * stores it under its key, where the drawer reads it.
     */
    public static boolean changePageSwipeEffect(Context context, Preference preference, String value) {
        GAOnPreferenceChange();
        return value != null;
    }

    /**
     * Styles the sub-screen's dialog and returns false, so the framework still handles the click.
     */
    public boolean onStyleScreenClick(PreferenceScreen preference, Preference event) {
        initDialogActionBar(preference);
        return false;
    }

    /**
     * Reads both pickers from the dialog and writes them to the live profile and to SettingData.
     * If either picker is not found, nothing is saved, but the dialog still closes.
     */
    public void onDesktopGridConfirm(Activity activity, DialogInterface dialog, int which) {
        View view = ((AlertDialog) dialog).getWindow().getDecorView();
        NumberPicker numberPicker = (NumberPicker) view.findViewById(2131297657);
        NumberPicker numberPicker2 = (NumberPicker) view.findViewById(2131297658);
        if (!(numberPicker == null || numberPicker2 == null)) {
            this.mProfile.numRows = numberPicker.getValue();
            this.mProfile.numColumns = numberPicker2.getValue();
            SettingData.setDesktopGridRow(activity, numberPicker.getValue());
            SettingData.setDesktopGridColumn(activity, numberPicker2.getValue());
            // The summary uses the profile values just written, cast to int.
            this.pref_desktop_grid_size.setSummary(((int) this.mProfile.numRows) + " x " + ((int) this.mProfile.numColumns));
        }
        dialog.dismiss();
    }

    /**
     * Stores the band percentage from getTitleText as a fraction. For example, progress 85 on a
     * 160 bar lies in (70, 90], gives 100, and stores 1.0.
     */
    public void onDesktopTextSizeConfirm(Activity activity, DialogInterface dialog, int which) {
        SeekBar seekProgress = (SeekBar) ((Dialog) dialog).getWindow().getDecorView().findViewById(2131296888);
        if (seekProgress != null) {
            SettingData.setDesktopTextSize(activity, (float) (getTitleText(seekProgress) / 100.0));
            this.pref_desktop_text_size.setSummary(getTitleText(seekProgress) + "%");
        }
        dialog.dismiss();
    }

    /**
     * Lists the entries of the backup folder, newest first, and restores the chosen one after a
     * confirmation. If listFiles returns null, for example because the folder does not exist, no
     * dialog appears; an empty folder still shows an empty list.
     */
    protected void createRestoreDialog() {
        this.inFiles = new File(FileUtil.getBaseBackupPath() + "/").listFiles();
        if (this.inFiles != null) {
            // newest backups first
            for (int i = 1; i < this.inFiles.length; i++) {
                // For each position i-1, every later entry that is newer is swapped in, so
                // position i-1 ends up with the newest remaining entry: a descending sort by
                // lastModified.
                for (int j = i; j < this.inFiles.length; j++) {
                    if (this.inFiles[i - 1].lastModified() < this.inFiles[j].lastModified()) {
                        File temp = this.inFiles[i - 1];
                        this.inFiles[i - 1] = this.inFiles[j];
                        this.inFiles[j] = temp;
                    }
                }
            }
            // Item labels are the folder entry names, in the sorted order, so the tapped index
            // points to the same file in inFiles.
            String[] name = new String[this.inFiles.length];
            for (int i2 = 0; i2 < this.inFiles.length; i2++) {
                name[i2] = this.inFiles[i2].getName();
            }
            new MaterialAlertDialogBuilder(this)
                    .setItems(name, (dialog, which) -> new MaterialAlertDialogBuilder(this).setTitle(2131821855).setMessage(2131821854)
                            .setPositiveButton(2131822466, (confirmDialog, button) -> {
                                try {
                                    // After a successful restore the restart runnable is posted
                                    // one second later. Any failure shows an error toast instead,
                                    // and the confirm dialog closes either way.
                                    BackupUtil.restoreData(this, this.inFiles[which]);
                                    new Handler().postDelayed(new RestoreRestartRunnable(this), 1000L);
                                } catch (Exception e) {
                                    Toast.makeText(this, 2131821802, Toast.LENGTH_SHORT).show();
                                }
                                confirmDialog.dismiss();
                            }).setNegativeButton(2131821509, null).show())
                    .setTitle(2131821855).show();
        }
    }

    /**
     * Stores the dock icon size as a fraction of 100. For example, progress 47 on a 160 bar rounds
     * to 2 units, 80%, so 0.8 is stored.
     */
    public void onDockIconSizeConfirm(Activity activity, DialogInterface dialog, int which) {
        SeekBar seekProgress = (SeekBar) ((Dialog) dialog).getWindow().getDecorView().findViewById(2131296888);
        if (seekProgress != null) {
            SettingData.setDockIconSize(activity, (float) (getIconProgress(seekProgress) / 100.0));
            this.pref_dock_icon_size.setSummary(getIconProgress(seekProgress) + "%");
        }
        dialog.dismiss();
    }

    /**
     * Saves the portrait drawer grid and sets an item scale. When either count goes past its
     * stored default, the scale is the default-to-chosen ratio of the dimension that grew more. If
     * rows minus columns is at least rowDefault minus colDefault, rows decide; otherwise columns
     * do.
     */
    public void onDrawerGridConfirm(Activity activity, DialogInterface dialog, int which) {
        View view = ((AlertDialog) dialog).getWindow().getDecorView();
        if (view != null) {
            NumberPicker numberPicker = (NumberPicker) view.findViewById(2131297657);
            NumberPicker numberPicker2 = (NumberPicker) view.findViewById(2131297658);
            this.mProfile.allAppsPortraitGridNumRows = numberPicker.getValue();
            this.mProfile.allAppsPortraitGridNumCols = numberPicker2.getValue();
            SettingData.setDrawerGridRow(activity, numberPicker.getValue());
            SettingData.setDrawerGridColumn(activity, numberPicker2.getValue());
            // The default sizes are read under the keys exactly as written here; a different
            // spelling would read a different value.
            int rowDefault = SettingData.getDrawerDefaultSize(activity, "pref_drawer_grid_row_sizepref_default_size");
            int colDefault = SettingData.getDrawerDefaultSize(activity, "pref_drawer_grid_cloumn_sizepref_default_size");
            int rowValue = numberPicker.getValue();
            int colValue = numberPicker2.getValue();
            // For example, with defaults 5x4: choosing 6x4 gives 6-4=2, which is at least 1, so
            // the scale is 5/6 ≈ 0.83. Choosing 5x6 gives -1, which is less than 1, so the scale
            // is 4/6 ≈ 0.67. A grid that does not exceed either default keeps 1.0.
            if (rowValue > rowDefault || colValue > colDefault) {
                if (rowValue - colValue >= rowDefault - colDefault) {
                    SettingData.setDrawerItemScaleSize(activity, ((float) rowDefault) / rowValue);
                } else {
                    SettingData.setDrawerItemScaleSize(activity, ((float) colDefault) / colValue);
                }
            } else {
                SettingData.setDrawerItemScaleSize(activity, 1.0f);
            }
            this.pref_drawer_grid_size.setSummary(numberPicker.getValue() + " x " + numberPicker2.getValue());
        }
        dialog.dismiss();
    }

    /**
     * Landscape counterpart of onDrawerGridConfirm, using a fixed 3-row by 6-column reference
     * instead of stored defaults.
     */
    public void onDrawerLandscapeGridConfirm(Activity activity, DialogInterface dialog, int which) {
        View view = ((AlertDialog) dialog).getWindow().getDecorView();
        if (view != null) {
            NumberPicker numberPicker = (NumberPicker) view.findViewById(2131297657);
            NumberPicker numberPicker2 = (NumberPicker) view.findViewById(2131297658);
            this.mProfile.allAppsLandscapeGridNumRows = numberPicker.getValue();
            this.mProfile.allAppsLandscapeGridNumCols = numberPicker2.getValue();
            SettingData.setDrawerLandscapeGridRow(activity, numberPicker.getValue());
            SettingData.setDrawerLandscapeGridColumn(activity, numberPicker2.getValue());
            int rowValue = numberPicker.getValue();
            int colValue = numberPicker2.getValue();
            // For example, 4x6 exceeds 3 rows, and 4+3=7 ≥ 6, so the scale is 3/4 = 0.75. 3x10
            // exceeds 6 columns, and 6 < 10, so the scale is 6/10 = 0.6.
            if (rowValue > 3 || colValue > 6) {
                if (rowValue + 3 >= colValue) {
                    SettingData.setDrawerItemScaleSizeLand(activity, 3.0f / rowValue);
                } else {
                    SettingData.setDrawerItemScaleSizeLand(activity, 6.0f / colValue);
                }
            } else {
                SettingData.setDrawerItemScaleSizeLand(activity, 1.0f);
            }
            this.pref_drawer_landscape_grid_size.setSummary(numberPicker.getValue() + " x " + numberPicker2.getValue());
        }
        dialog.dismiss();
    }

    /**
     * Unlike the desktop and folder text dialogs, this stores the raw progress as a percentage,
     * with no band rounding; progress 90 stores 0.9.
     */
    public void onDrawerTextSizeConfirm(Activity activity, DialogInterface dialog, int which) {
        View view = ((AlertDialog) dialog).getWindow().getDecorView();
        if (view != null) {
            SeekBar seekProgress = (SeekBar) view.findViewById(2131296888);
            SettingData.setDrawerTextSize(activity, (float) (seekProgress.getProgress() / 100.0));
            this.pref_drawer_text_size.setSummary(seekProgress.getProgress() + "%");
        }
        dialog.dismiss();
    }

    /**
     * Same band rounding as the desktop text size; multiplying by 0.01 is the same as dividing by
     * 100.
     */
    public void onFolderTextSizeConfirm(Activity activity, DialogInterface dialog, int which) {
        View view = ((AlertDialog) dialog).getWindow().getDecorView();
        if (view != null) {
            SeekBar seekProgress = (SeekBar) view.findViewById(2131296888);
            SettingData.setFolderTextSize(activity, (float) (getTitleText(seekProgress) * 0.01));
            this.pref_folder_text_size.setSummary(getTitleText(seekProgress) + "%");
        }
        dialog.dismiss();
    }

    /**
     * The tapped preference decides which of the three scales is saved, by identity. A preference
     * that matches none of them saves nothing but still gets its summary updated.
     */
    public void onIconScaleConfirm(Preference preference, Activity activity, DialogInterface dialog, int which) {
        SeekBar seekProgress = (SeekBar) ((Dialog) dialog).getWindow().getDecorView().findViewById(2131296888);
        if (seekProgress != null) {
            if (preference == this.pref_desktop_icon_scale) {
                SettingData.setDesktopIconScale(activity, (float) (getIconProgress(seekProgress) / 100.0));
            } else if (preference == this.pref_drawer_icon_scale) {
                SettingData.setDrawerIconScale(activity, (float) (getIconProgress(seekProgress) / 100.0));
            } else if (preference == this.pref_folder_icon_scale) {
                SettingData.setFolderIconScale(activity, (float) (getIconProgress(seekProgress) / 100.0));
            }
            preference.setSummary(getIconProgress(seekProgress) + "%");
        }
        dialog.dismiss();
    }

    /**
     * Styles a sub-screen's dialog to match the activity. It sets up the action bar, colours the
     * bar and status bar by launcher model (the primary colour at night), sets list padding and
     * dividers, and makes the home control and keys close the dialog. The dialog must exist,
     * because getDialog() is dereferenced without a check.
     */
    public void initDialogActionBar(PreferenceScreen prefScreen) {
        ActionBar actionBar = prefScreen.getDialog().getActionBar();
        final Context dialogContext = prefScreen.getDialog().getContext();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        int bgColor = ThemeUtil.getColorPrimary(this);
        if (actionBar != null) {
            if (this.isNightMode) {
                actionBar.setBackgroundDrawable(new ColorDrawable(bgColor));
            } else {
                // The hashCode tests act as a switch on mModel: the hash narrows to one candidate
                // and equals confirms it. For any model other than the three names, c keeps its
                // sentinel and the action bar keeps its default background.
                String str = this.mModel;
                char c = 65535;
                int hashCode = str.hashCode();
                if (hashCode != -499036932) {
                    if (hashCode != -164231144) {
                        if (hashCode == -164223523 && str.equals("launcher_model_s10")) {
                            c = 2;
                        }
                    } else if (str.equals("launcher_model_ios")) {
                        c = 1;
                    }
                } else if (str.equals("launcher_model_normal")) {
                    c = 0;
                }
                if (c == 0) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(-460552));
                } else if (c == 1) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(2131099776)));
                } else if (c == 2) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(2131099778)));
                }
            }
        }
        // The status bar colour follows the same three-model choice, except that night mode always
        // uses the primary colour.
        if (Build.VERSION.SDK_INT >= 21) {
            int color2 = ThemeUtil.getColorPrimary(this);
            String str2 = this.mModel;
            char c2 = 65535;
            int hashCode2 = str2.hashCode();
            if (hashCode2 != -499036932) {
                if (hashCode2 != -164231144) {
                    if (hashCode2 == -164223523 && str2.equals("launcher_model_s10")) {
                        c2 = 2;
                    }
                } else if (str2.equals("launcher_model_ios")) {
                    c2 = 1;
                }
            } else if (str2.equals("launcher_model_normal")) {
                c2 = 0;
            }
            if (c2 == 0) {
                setDialogStatusBarColor(prefScreen, !this.isNightMode ? -460552 : color2);
            } else if (c2 == 1) {
                setDialogStatusBarColor(prefScreen, !this.isNightMode ? getResources().getColor(2131099776) : color2);
            } else if (c2 == 2) {
                setDialogStatusBarColor(prefScreen, !this.isNightMode ? getResources().getColor(2131099778) : color2);
            }
        }
        // In day mode with the normal model, one extra system UI flag bit is ORed into the current
        // visibility, keeping the bits already set.
        if (!this.isNightMode && Build.VERSION.SDK_INT >= 21 && this.mModel.equals("launcher_model_normal")) {
            Window window4 = prefScreen.getDialog().getWindow();
            window4.getDecorView().setSystemUiVisibility(window4.getDecorView().getWindowSystemUiVisibility() | 8192);
        }
        final Dialog dialog = prefScreen.getDialog();
        // The side padding of the sub-screen list is cleared, while its top and bottom padding are
        // kept.
        ListView dlist = (ListView) dialog.findViewById(android.R.id.list);
        if (dlist != null) {
            dlist.setPadding(0, dlist.getPaddingTop(), 0, dlist.getPaddingBottom());
            // The iOS-style build always draws 1-pixel dividers; the gesture screen gets its own
            // divider drawables, and the list background follows night mode. Other builds restyle
            // the list only in night mode.
            if (Utilities.IS_IOS_LAUNCHER) {
                if (SettingData.getNightModeEnable(this)) {
                    if (prefScreen.getKey().equals("gesture")) {
                        dlist.setDivider(getResources().getDrawable(2131231914));
                    } else {
                        dlist.setDivider(getResources().getDrawable(2131231912));
                    }
                    dlist.setBackgroundColor(-14540254);
                } else {
                    if (prefScreen.getKey().equals("gesture")) {
                        dlist.setDivider(getResources().getDrawable(2131231913));
                    } else {
                        dlist.setDivider(getResources().getDrawable(2131231911));
                    }
                    dlist.setBackgroundColor(-1);
                }
                dlist.setDividerHeight(1);
            } else if (SettingData.getNightModeEnable(dialogContext)) {
                dlist.setDivider(new ColorDrawable(ContextCompat.getColor(dialogContext, 2131100122)));
                dlist.setDividerHeight(1);
                dlist.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialogContext, 2131100121)));
            }
        }
        // Which view takes the click depends on the action bar's view tree. If home sits in a
        // FrameLayout whose parent is a LinearLayout, that outer container takes it; otherwise the
        // FrameLayout does; if home's parent is not a FrameLayout, home itself does.
        final View home = dialog.findViewById(android.R.id.home);
        if (home != null) {
            View.OnClickListener oc = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LauncherSetting.tempKey != null) {
                        LauncherSetting.this.finish();
                    }
                    dialog.dismiss();
                }
            };
            final ViewParent homeViewParent = home.getParent();
            if (homeViewParent instanceof FrameLayout) {
                ViewGroup container = (ViewGroup) homeViewParent.getParent();
                if (container instanceof LinearLayout) {
                    container.setOnClickListener(oc);
                } else {
                    ((FrameLayout) homeViewParent).setOnClickListener(oc);
                }
            } else {
                home.setOnClickListener(oc);
            }
        }
        // Runs on every key event and returns false, so default handling such as back closing the
        // dialog still happens; with tempKey set, the activity also finishes.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (LauncherSetting.tempKey != null) {
                    LauncherSetting.this.finish();
                }
                return false;
            }
        });
    }

    public void onRestoreDefaultConfirm(DialogInterface dialog, int which) {
        SettingData.restorePrefValue(this);
        dialog.dismiss();
    }

    /**
     * Dispatches results by request code. Several checks run one after another rather than as an
     * else chain, so the order of the blocks matters for codes that reach more than one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay permission is checked again rather than trusting resultCode. When it is
        // granted, the waiting toggle is turned on and the overlay service is started.
        if (requestCode == 2112 && MiuiUtil.checkFloatWindowPermission(this)) {
            TwoStatePreference twoStatePreference = this.tempPreference;
            if (twoStatePreference != null) {
                twoStatePreference.setChecked(true);
                startService(new Intent(this, com.welrovan.os14.notificationtoolbar.OverlayService.class));
            }
        }
        // A default-launcher request that comes back with result 0 unchecks the switch, so it
        // shows what was actually chosen.
        if (requestCode == 2101 && resultCode == 0) {
            SwitchPreference switchPreference = this.pref_set_default_launcher;
            if (switchPreference != null) {
                switchPreference.setChecked(false);
            }
        }
        if (requestCode == 1112) {
            finish();
            // sRestart is static, so setting it before startActivity lets the new instance's
            // onCreate see it and skip the prime prompt. The override with 0 and 0 removes the
            // transition animation, so the restart is not visible.
            sRestart = true;
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
        // A successful pattern setup from showNoticesPrefDialog's 1102 path leads on to the
        // security and privacy screen.
        if (resultCode == -1 && requestCode == 1102) {
            ABCCommonSecurityAndPrivacyPrefActivity.startPrefActivity(this);
        }
        // Request 2001 stops here, and 3333 only shows a toast. Every other code except 3101 and
        // 3102 continues below only when resultCode is -1.
        if (requestCode != 2001) {
            if (requestCode != 3333) {
                if (requestCode != 3101 && requestCode != 3102 && resultCode == -1) {
                    // A successful unlock from openHiddenApps opens the hidden-apps list and skips
                    // everything below.
                    if (requestCode == 1101) {
                        HideAppsShowActivity.startActivity(this, 1001);
                        return;
                    }
                    // Returning when data is null also skips requests 33 and 34, which read their
                    // extras from data.
                    if (data == null) {
                        return;
                    }
                    if (requestCode == 1) {
                        // crop the picked image to the custom folder background size
                        Uri dataUri = data.getData();
                        // The crop aspect and output size come from this drawable's intrinsic
                        // size, so the cropped image matches the folder preview size. Before
                        // Android Q the crop output goes to DCIM/temp.png, which request 2 reads
                        // back when no data URI comes back.
                        Drawable drawable = getResources().getDrawable(2131232365);
                        int width = drawable.getIntrinsicWidth();
                        int height = drawable.getIntrinsicHeight();
                        Intent cameraIntent = new Intent("com.android.camera.action.CROP");
                        cameraIntent.setDataAndType(dataUri, "image/*");
                        cameraIntent.putExtra("crop", "true");
                        cameraIntent.putExtra("aspectX", width);
                        cameraIntent.putExtra("aspectY", height);
                        cameraIntent.putExtra("outputX", width);
                        cameraIntent.putExtra("outputY", height);
                        cameraIntent.putExtra("scale", true);
                        if (!Utilities.ATLEAST_Q) {
                            cameraIntent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "temp.png")));
                        }
                        startActivityForResult(cameraIntent, 2);
                    } else if (requestCode == 2) {
                        // Request 2 receives the crop result. The bitmap comes from the returned
                        // URI; failing that, from the URI's path or from DCIM/temp.png, scaled by
                        // AppUtils.getBitmap1 to the drawable's size.
                        Uri dataUri = data.getData();
                        Drawable drawable = getResources().getDrawable(2131232365);
                        int width = drawable.getIntrinsicWidth();
                        int height = drawable.getIntrinsicHeight();
                        String filepath;
                        Bitmap bitmap = null;
                        if (dataUri != null) {
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), dataUri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A path is kept only when decoding from the URI failed, so the file
                            // fallback below runs only in that case.
                            filepath = bitmap == null ? dataUri.getPath() : null;
                        } else {
                            StringBuilder url = new StringBuilder();
                            url.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                            url.append(File.separator);
                            url.append("temp.png");
                            filepath = url.toString();
                        }
                        if (bitmap == null && filepath != null) {
                            try {
                                bitmap = AppUtils.getBitmap1(filepath, width, height);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // The round version is saved as temp.png in two wallpaper folders, and a
                        // preview refresh is posted after two seconds. A save error skips the flag
                        // and the refresh, but the bitmaps are still recycled.
                        if (bitmap != null) {
                            Bitmap rBitmap = AppUtils.toRoundBitmap(bitmap);
                            try {
                                AppUtils.saveBitmapToFile(rBitmap, AppUtils.getWallpaperFile() + "/temp.png");
                                AppUtils.saveBitmapToFile(rBitmap, AppUtils.getOldWallpaperFile() + "/temp.png");
                                this.isFolderPBCustomChange = true;
                                getWindow().getDecorView().postDelayed(new FolderPreviewRefreshRunnable(this), 2000L);
                            } catch (IOException e3) {
                            }
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            if (!rBitmap.isRecycled()) {
                                rBitmap.recycle();
                            }
                        }
                    }
                    // Request 33 stores the returned hidden-apps JSON; a failure to parse or save
                    // it is printed and ignored.
                    if (requestCode == 33) {
                        String aString = data.getStringExtra("intent_key_apps");
                        try {
                            SettingData.setHideAppsJson(this, aString, false);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    // Request 34 forwards the picked apps as a drawer add-folder broadcast,
                    // limited to this package, when the list is not empty. The drawer folder
                    // change is recorded either way.
                    if (requestCode == 34) {
                        if (data.getParcelableArrayListExtra("intent_key_apps").size() > 0) {
                            data.setAction("com.welrovan.os14.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT");
                            data.setPackage("com.welrovan.os14.launcher");
                            sendBroadcast(data);
                        }
                        SettingData.setDrawerFolderChange(this);
                    }
                }
                return;
            }
            Toast.makeText(this, 2131821832, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the root settings list, wires the top-level entries, and, when extra_goto_key is
     * present, opens and wires that one sub-screen. It finishes at once when the launcher has no
     * dynamic grid, because the dialogs and init methods depend on mProfile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hash test followed by equals acts as a string switch: only the iOS model gets the
        // second preference resource, and every other model gets the first.
        char c = 65535;
        if (this.mModel.hashCode() == -164231144 && this.mModel.equals("launcher_model_ios")) {
            c = 0;
        }
        if (c != 0) {
            addPreferencesFromResource(2132017177);
        } else {
            addPreferencesFromResource(2132017179);
        }
        DynamicGrid dynamicGrid = LauncherAppState.getInstance().getDynamicGrid();
        if (dynamicGrid == null) {
            finish();
            return;
        }
        this.mProfile = dynamicGrid.getDeviceProfile();
        ListView dlist = getListView();
        if (dlist != null) {
            dlist.setPadding(0, dlist.getPaddingTop(), 0, dlist.getPaddingBottom());
        }
        Preference pref_bottom_blank = findPreference("pref_bottom_blank");
        // The bottom spacer is removed when there is no navigation bar or in the iOS-style build;
        // otherwise it gets a spacer layout. Both preference trees must contain pref_bottom_blank,
        // since it is dereferenced.
        if (!BackupUtil.checkDeviceHasNavigationBar(this) || Utilities.IS_IOS_LAUNCHER) {
            getPreferenceScreen().removePreference(pref_bottom_blank);
        } else {
            pref_bottom_blank.setLayoutResource(2131493314);
        }
        this.pref_launcher_model = (IconListPreference) findPreference("pref_launcher_model");
        if (this.pref_launcher_model != null) {
            CharSequence[] entrySummaries = this.pref_launcher_model.getEntrySummarys();
            this.pref_launcher_model.setEntrySummarys(entrySummaries);
            this.pref_launcher_model.setShowPositiveButton(true);
            this.pref_launcher_model.setOnPreferenceChangeListener(new LauncherModelChangeListener(this));
        }
        this.pref_prime = findPreference("pref_prime");
        Preference preference = this.pref_prime;
        if (preference != null) {
            preference.setOnPreferenceClickListener(new PrimeClickListener(this));
        }
        this.pref_set_default_launcher = (SwitchPreference) findPreference("pref_set_default_launcher");
        SwitchPreference switchPreference = this.pref_set_default_launcher;
        if (switchPreference != null) {
            switchPreference.setOnPreferenceChangeListener(new DefaultLauncherChangeListener(this));
        }
        Preference hideAppsPref = findPreference("pref_hide_apps");
        if (hideAppsPref != null) {
            hideAppsPref.setOnPreferenceClickListener(new HideAppsClickListener(this));
        }
        AppUtil.isFeatureUnlock(this);
        // isCharge is read here before the screens are wired, so gating and layouts follow the
        // unlock state at creation.
        this.isCharge = AppUtil.isFeatureUnlock(this);
        PreferenceGroup prefGroupAbout = (PreferenceGroup) findPreference("pref_about_and_help");
        // When unlocked, the prime entry is removed from the about group, which must exist and
        // contain it for the removal to take effect.
        if (this.isCharge) {
            prefGroupAbout.removePreference(this.pref_prime);
        }
        // Every top-level entry gets the tracking listener first. The screen-specific listeners
        // attached below replace it on the entries they cover.
        int preferenceCount = getPreferenceScreen().getPreferenceCount();
        for (int index = 0; index < preferenceCount; index++) {
            getPreferenceScreen().getPreference(index).setOnPreferenceClickListener(this.onPreferenceScreenClickListener);
        }
        // Resets the lazy-wiring flags for the fresh preference tree; the control center and
        // notification center flags are left as they are.
        this.isInitDesktop = true;
        this.isInitDrawer = true;
        this.isInitDock = true;
        this.isInitFolder = true;
        this.isInitTheme = true;
        this.isInitNightMode = true;
        this.isInitUnread = true;
        this.isInitGesture = true;
        this.isInitMore = true;
        this.isInitAbout = true;
        this.isInitCommon = true;
        // The sidebar receiver is registered as not exported, so only this app's broadcasts reach
        // it. onDestroy unregisters it.
        this.mBroadcastReceiver = new SidebarGoogleNowReceiver(this);
        ContextCompat.registerReceiver(this, this.mBroadcastReceiver, new IntentFilter("com.welrovan.os14.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW"), ContextCompat.RECEIVER_NOT_EXPORTED);
        PreferenceScreen primeFeatures = (PreferenceScreen) findPreference("prime_features");
        if (primeFeatures != null) {
            primeFeatures.setOnPreferenceClickListener(new PrimeFeaturesClickListener(this));
        }
        final PreferenceScreen homeScreenStyle = (PreferenceScreen) findPreference("pref_home_screen_style");
        if (homeScreenStyle != null) {
            // Before ATLEAST_JB the home screen style entry is removed from the root list rather
            // than wired.
            if (Utilities.ATLEAST_JB) {
                homeScreenStyle.setOnPreferenceClickListener(event -> onStyleScreenClick(homeScreenStyle, event));
            } else {
                getPreferenceScreen().removePreference(homeScreenStyle);
            }
        }
        PreferenceScreen commonHomescreen = (PreferenceScreen) findPreference("common");
        if (commonHomescreen != null) {
            commonHomescreen.setOnPreferenceClickListener(new CommonScreenClickListener(this, commonHomescreen));
        }
        PreferenceScreen notificationCenter = (PreferenceScreen) findPreference("pref_notification_center");
        if (notificationCenter != null) {
            notificationCenter.setOnPreferenceClickListener(new NotificationCenterScreenClickListener(this, notificationCenter));
        }
        PreferenceScreen desktopHomescreen = (PreferenceScreen) findPreference("desktop");
        if (desktopHomescreen != null) {
            desktopHomescreen.setOnPreferenceClickListener(new DesktopScreenClickListener(this, desktopHomescreen));
        }
        PreferenceScreen appLibrary = (PreferenceScreen) findPreference("app_library");
        if (appLibrary != null) {
            appLibrary.setOnPreferenceClickListener(new AppLibraryScreenClickListener(this));
        }
        PreferenceScreen drawerHomescreen = (PreferenceScreen) findPreference("drawer");
        if (drawerHomescreen != null) {
            drawerHomescreen.setOnPreferenceClickListener(new DrawerScreenClickListener(this));
            // The drawer entry is disabled when LauncherApplication.DISABLE_ALL_APPS is set;
            // onResume applies this again.
            if (LauncherApplication.DISABLE_ALL_APPS) {
                drawerHomescreen.setEnabled(false);
            }
        }
        PreferenceScreen dockHomescreen = (PreferenceScreen) findPreference("dock");
        if (dockHomescreen != null) {
            dockHomescreen.setOnPreferenceClickListener(new DockScreenClickListener(this, dockHomescreen));
        }
        PreferenceScreen folder = (PreferenceScreen) findPreference("folder");
        if (folder != null) {
            folder.setOnPreferenceClickListener(new FolderScreenClickListener(this, folder));
        }
        PreferenceScreen theme = (PreferenceScreen) findPreference("theme");
        if (theme != null) {
            theme.setOnPreferenceClickListener(new ThemeScreenClickListener(this, theme));
        }
        PreferenceScreen controlCenter = (PreferenceScreen) findPreference("pref_control_center");
        if (controlCenter != null) {
            controlCenter.setOnPreferenceClickListener(new ControlCenterScreenClickListener(this, controlCenter));
        }
        PreferenceScreen nightMode = (PreferenceScreen) findPreference("night_mode");
        if (nightMode != null) {
            nightMode.setOnPreferenceClickListener(new NightModeScreenClickListener(this));
        }
        this.pref_common_security_and_privacy = findPreference("pref_common_security_and_privacy");
        Preference preference2 = this.pref_common_security_and_privacy;
        if (preference2 != null) {
            preference2.setOnPreferenceClickListener(new SecurityAndPrivacyClickListener(this));
        }
        Preference counter = findPreference("counter");
        if (counter != null) {
            counter.setOnPreferenceClickListener(new CounterClickListener(this));
        }
        PreferenceScreen gesture = (PreferenceScreen) findPreference("gesture");
        if (gesture != null) {
            gesture.setOnPreferenceClickListener(new GestureScreenClickListener(this, gesture));
        }
        PreferenceScreen more = (PreferenceScreen) findPreference("more");
        if (more != null) {
            more.setOnPreferenceClickListener(new MoreScreenClickListener(this, more));
        }
        PreferenceScreen about = (PreferenceScreen) findPreference("about");
        if (about != null) {
            about.setOnPreferenceClickListener(new AboutScreenClickListener(this, about));
        }
        Preference sidebar = findPreference("sidebar");
        String str = "pref_sidebar " + sidebar;
        if (sidebar != null) {
            sidebar.setOnPreferenceClickListener(new SidebarClickListener(this));
        }
        Launcher.checkPkg(this);
        Intent intent = getIntent();
        // tempKey is static and is replaced on every creation, including with null when the extra
        // is absent.
        tempKey = intent.getStringExtra("extra_goto_key");
        this.isControlCenterSetting = intent.getBooleanExtra("extra_is_control_setting", false);
        String str2 = tempKey;
        if (str2 != null) {
            PreferenceScreen plist = (PreferenceScreen) findPreference(str2);
            if (plist != null) {
                // Opens the requested sub-screen by calling
                // Preference.performClick(PreferenceScreen) through reflection with a null
                // argument. Any failure is printed, and the activity stays on the root list.
                try {
                    Class.forName("android.preference.Preference").getMethod("performClick", PreferenceScreen.class).invoke(plist, new Object[]{null});
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Maps the key to a section index so that only that section is wired here. Keys other
            // than these seven leave i at -1 and wire nothing.
            int i = -1;
            switch (tempKey) {
                case "pref_notification_center":
                    i = 6;
                    break;
                case "drawer":
                    i = 2;
                    break;
                case "folder":
                    i = 3;
                    break;
                case "gesture":
                    i = 4;
                    break;
                case "dock":
                    i = 1;
                    break;
                case "pref_control_center":
                    i = 5;
                    break;
                case "desktop":
                    i = 0;
                    break;
                default:
                    break;
            }
            switch (i) {
                case 0:
                    initDesktop();
                    break;
                case 1:
                    initDock();
                    break;
                case 2:
                    // The drawer section is wired here, when entered directly by its key. Several
                    // of its preferences are dereferenced without a check, so the drawer screen
                    // must contain them.
                    if (this.isInitDrawer) {
                        this.pref_drawer_grid_size = findPreference("pref_drawer_grid_size");
                        Preference preference3 = this.pref_drawer_grid_size;
                        if (preference3 != null) {
                            preference3.setOnPreferenceClickListener(new DrawerGridSizeClickListener(this));
                        }
                        this.pref_drawer_landscape_grid_size = findPreference("pref_drawer_landscape_grid_size");
                        Preference preference4 = this.pref_drawer_landscape_grid_size;
                        if (preference4 != null) {
                            preference4.setOnPreferenceClickListener(new DrawerLandscapeGridSizeClickListener(this));
                        }
                        this.pref_drawer_transition_effect = (IconListPreference) findPreference("pref_drawer_transition_effect");
                        this.pref_drawer_enable_quick_A_Z_bar = (CheckBoxPreference) findPreference("pref_drawer_enable_quick_A_Z_bar");
                        this.pref_drawer_folders = findPreference("pref_drawer_folders");
                        Preference preference5 = this.pref_drawer_folders;
                        if (preference5 != null) {
                            preference5.setOnPreferenceClickListener(new DrawerFoldersClickListener(this));
                        }
                        IconListPreference slideOri = (IconListPreference) findPreference("pref_drawer_slide_orientation");
                        if (slideOri != null) {
                            slideOri.setOnPreferenceChangeListener(new DrawerSlideOrientationChangeListener(this));
                        }
                        this.pref_drawer_transition_animation = (IconListPreference) findPreference("pref_drawer_transition_animation");
                        if (this.pref_drawer_transition_animation != null) {
                            this.pref_drawer_transition_animation.setOnPreferenceChangeListener(new DrawerTransitionAnimationChangeListener(this));
                        }
                        this.pref_drawer_icon_label_color = (ColorPickerPreference) findPreference("pref_drawer_icon_label_color");
                        this.pref_drawer_show_pages_as_cards = (CheckBoxPreference) findPreference("pref_drawer_show_pages_as_cards");
                        if (this.pref_drawer_show_pages_as_cards != null) {
                            this.pref_drawer_show_pages_as_cards.setOnPreferenceClickListener(new DrawerPagesAsCardsClickListener(this));
                        }
                        this.pref_drawer_icon_scale = findPreference("pref_drawer_icon_scale");
                        if (this.pref_drawer_icon_scale != null) {
                            // The drawer icon scale summary reads the default shared preferences
                            // directly, falling back to a float resource value.
                            CommonUtils.setPreferenceSummary((int) (PreferenceManager.getDefaultSharedPreferences(this).getFloat("pref_drawer_icon_scale", SettingData.getFloatValue(this, 2131165411)) * 100.0f), "%", this.pref_drawer_icon_scale);
                            this.pref_drawer_icon_scale.setOnPreferenceClickListener(new DrawerIconScaleClickListener(this));
                        }
                        this.pref_drawer_text_size = findPreference("pref_drawer_text_size");
                        if (this.pref_drawer_text_size != null) {
                            CommonUtils.setPreferenceSummary((int) (SettingData.getDrawerTextSize(this) * 100.0f), "%", this.pref_drawer_text_size);
                            this.pref_drawer_text_size.setOnPreferenceClickListener(new DrawerTextSizeClickListener(this));
                        }
                        // When unlocked, the transition effect is enabled only for horizontal
                        // orientation, and the folders entry gets the prime layout; when locked,
                        // the folders entry is gated.
                        if (!this.isCharge) {
                            setupPrimePreferenceClick(this, this.pref_drawer_folders);
                        } else {
                            this.pref_drawer_transition_effect.setEnabled(!SettingData.getIsVerticalOrientation(this));
                            setupPrimePreferenceLayout(this.pref_drawer_folders);
                        }
                        this.pref_drawer_enable_quick_A_Z_bar.setEnabled(true);
                        this.pref_drawer_grid_size.setSummary(this.mProfile.allAppsPortraitGridNumRows + " x " + this.mProfile.allAppsPortraitGridNumCols);
                        this.pref_drawer_landscape_grid_size.setSummary(this.mProfile.allAppsLandscapeGridNumRows + " x " + this.mProfile.allAppsLandscapeGridNumCols);
                        this.pref_drawer_folders.setSummary(2131821758);
                        this.isInitDrawer = false;
                    }
                    break;
                case 3:
                    initFolder();
                    break;
                case 4:
                    initGesture();
                    break;
                case 5:
                    initControlCenter();
                    break;
                case 6:
                    initNotificationCenter();
                    break;
                default:
                    break;
            }
        }
        // The iOS-style build in night mode gives the root list a dark background.
        if (getListView() != null && Utilities.IS_IOS_LAUNCHER && SettingData.getNightModeEnable(this)) {
            getListView().setBackgroundColor(-15263977);
        }
        // Unless this instance came from the 1112 restart, the prime activity opens when
        // PrimeHelper reports its interval has passed, and a premium dialog over the decor view
        // appears otherwise.
        if (!sRestart) {
            if (PrimeHelper.isIntervalElapsed(this, "pref_setting_show_prime_times")) {
                PrimeActivityShow.start(this);
            } else {
                AppUtil.showPremiumDialog(this, (ViewGroup) getWindow().getDecorView());
            }
        }
        // Cleared after use so only one creation skips the prompt. An early finish at the
        // missing-grid check returns before this line and leaves the flag as it was.
        sRestart = false;
    }

    /**
     * Adds one always-shown action item whose view depends on isCharge. Then it sets up
     * home-as-up, the window flags, the list margin and the dividers. It always returns true, so
     * the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Locked users get a button that opens the prime features screen and pulses, through
        // animSet, 400 ms after creation and then every five seconds.
        if (!this.isCharge) {
            MenuItem freeItem = menu.add(getString(2131820658));
            freeItem.setShowAsAction(2);
            final View freeTextButton = LayoutInflater.from(this).inflate(2131493390, (ViewGroup) null);
            freeTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCharge is checked again at click time, because onResume refreshes it while
                    // the menu keeps the button it was built with.
                    if (LauncherSetting.this.isCharge) {
                        Toast.makeText(LauncherSetting.this, 2131821949, Toast.LENGTH_SHORT).show();
                    } else {
                        ABCPrimeFeaturesPrefActivity.startActivity(LauncherSetting.this);
                    }
                }
            });
            freeItem.setActionView(freeTextButton);
            this.animSet = new AnimatorSet();
            AnimatorSet animSetXY = new AnimatorSet();
            // One half squashes vertically while stretching horizontally (Y 1→0.5→1, X 1→1.5→1);
            // the other does the reverse.
            animSetXY.playTogether(ObjectAnimator.ofFloat(freeTextButton, ViewAnimator.SCALE_Y, 1.0f, 0.5f, 1.0f), ObjectAnimator.ofFloat(freeTextButton, ViewAnimator.SCALE_X, 1.0f, 1.5f, 1.0f));
            animSetXY.setDuration(100L);
            AnimatorSet animSetYX = new AnimatorSet();
            animSetYX.playTogether(ObjectAnimator.ofFloat(freeTextButton, ViewAnimator.SCALE_X, 1.0f, 0.5f, 1.0f), ObjectAnimator.ofFloat(freeTextButton, ViewAnimator.SCALE_Y, 1.0f, 1.5f, 1.0f));
            animSetYX.setDuration(100L);
            this.animSet.playSequentially(animSetYX, animSetXY);
            // AnimatorSet.setDuration applies to every child animation, so each half takes 200 ms,
            // overriding the 100 ms set above, and one pulse lasts 400 ms.
            this.animSet.setDuration(200L);
            // MenuAnimatorListener receives the button view along with the activity.
            this.animSet.addListener(new MenuAnimatorListener(this, freeTextButton));
            this.mHandler.postDelayed(this.animRunnable, 400L);
        } else {
            // Unlocked users get a premium view that opens the same prime features screen, without
            // animation.
            MenuItem primeItem = menu.add(getString(2131820658));
            primeItem.setShowAsAction(2);
            View premiumTextButton = LayoutInflater.from(this).inflate(2131493146, (ViewGroup) null);
            primeItem.setActionView(premiumTextButton);
            premiumTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ABCPrimeFeaturesPrefActivity.startActivity(LauncherSetting.this);
                }
            });
        }
        ActionBar actionBar = getActionBar();
        View home = findViewById(android.R.id.home);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (home != null) {
            ViewParent homeViewParent = home.getParent();
            // As in initDialogActionBar, the home control's enclosing LinearLayout takes the click
            // and finishes the activity, but only when home sits inside a FrameLayout.
            if (homeViewParent instanceof FrameLayout) {
                ViewGroup container = (ViewGroup) homeViewParent.getParent();
                if (container instanceof LinearLayout) {
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LauncherSetting.this.finish();
                        }
                    });
                }
            }
        }
        // From API 21 the window flags are adjusted so the list can lie under the bars. The system
        // UI value differs only for the normal model in day mode.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(134217728);
            window.getDecorView().setSystemUiVisibility(this.isNightMode || !this.mModel.equals("launcher_model_normal") ? 1792 : 9984);
            window.addFlags(Integer.MIN_VALUE);
            // The list's top margin is the action bar height plus the status bar height, so its
            // first row starts below both bars.
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getListView().getLayoutParams();
            p.topMargin = actionBar.getHeight() + BackupUtil.getStatusBarHeight(getListView().getContext());
            getListView().setLayoutParams(p);
        }
        // The iOS-style build uses 1-pixel dividers chosen by night mode; other builds remove the
        // dividers.
        if (Utilities.IS_IOS_LAUNCHER) {
            if (SettingData.getNightModeEnable(this)) {
                getListView().setDivider(getResources().getDrawable(2131231914));
            } else {
                getListView().setDivider(getResources().getDrawable(2131231913));
            }
            getListView().setDividerHeight(1);
        } else {
            getListView().setDivider(null);
        }
        return true;
    }

    /**
     * Tears down the activity. When it was opened as the control-center setting, it first sends
     * one of two broadcasts limited to this package, chosen by whether the control center is
     * enabled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.isControlCenterSetting) {
            if (SettingData.getControlCenterEnable(this)) {
                Intent intentControlCenter = new Intent(getPackageName() + ".service_open_control_center");
                intentControlCenter.setPackage("com.welrovan.os14.launcher");
                sendBroadcast(intentControlCenter);
            } else {
                Intent intentControlCenter2 = new Intent(getPackageName() + ".open_control_center");
                intentControlCenter2.setPackage("com.welrovan.os14.launcher");
                sendBroadcast(intentControlCenter2);
            }
        }
        // Cancelling the animation and removing the callback ends the five-second pulse loop,
        // which would otherwise keep reposting on mHandler.
        AnimatorSet animatorSet = this.animSet;
        if (animatorSet != null) {
            animatorSet.cancel();
            this.animSet = null;
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacks(this.animRunnable);
        }
        // UserFonts.destroy runs when any instance of this activity is destroyed.
        UserFonts.destroy();
        this.inFiles = null;
        this.mProfile = null;
        this.pref_set_default_launcher = null;
        // The static unread-count references are cleared too, which also clears them for any other
        // instance still alive.
        mMissedCallCount = null;
        mUnreadSMSCount = null;
        mUnreadGmailCount = null;
        this.pref_more_unread_k9mail_count = null;
        this.pref_more_unread_samsung_email_count = null;
        this.pref_guesture_swipe_down = null;
        this.pref_guesture_swipe_up = null;
        this.pref_guesture_pinch_in = null;
        this.pref_guesture_pinch_out = null;
        this.pref_guesture_desktop_double_tap = null;
        this.pref_guesture_two_fingers_up = null;
        this.pref_guesture_two_fingers_down = null;
        this.pref_guesture_two_fingers_rotate_ccw = null;
        this.pref_guesture_two_fingers_rotate_cw = null;
        this.pref_desktop_grid_size = null;
        this.pref_drawer_grid_size = null;
        this.pref_drawer_landscape_grid_size = null;
        this.pref_max_folder_grid_size = null;
        this.pref_desktop_text_size = null;
        this.pref_drawer_text_size = null;
        this.pref_dock_icon_size = null;
        this.pref_folder_text_size = null;
        this.pref_desktop_icon_scale = null;
        this.pref_drawer_icon_scale = null;
        this.pref_folder_icon_scale = null;
        this.pref_prime = null;
        this.pref_folder_mult_add = null;
        this.pref_dock_allow_dock_icon_gesture = null;
        this.pref_dock_allow_widgets_in_dock = null;
        this.pref_desktop_transparent_status_bar_clone = null;
        this.pref_desktop_show_notification = null;
        this.pref_drawer_transition_effect = null;
        this.pref_folder_background_color = null;
        this.pref_key_folder_preview_background = null;
        this.pref_desktop_hide_notification_bar = null;
        this.pref_desktop_status_dark_icon = null;
        this.pref_theme_select_font = null;
        this.pref_drawer_folders = null;
        this.pref_icon_theme = null;
        this.pref_destop_enable_infinite_scrolling = null;
        this.pref_drawer_transition_animation = null;
        this.pref_drawer_show_pages_as_cards = null;
        this.pref_drawer_icon_label_color = null;
        if (this.mBroadcastReceiver != null) {
            unregisterReceiver(this.mBroadcastReceiver);
            this.mBroadcastReceiver = null;
        }
        // The toolbar receiver was registered only when this switch was found, so the same check
        // is used before unregistering it.
        if (this.pref_enable_notification_toolbar != null) {
            unregisterReceiver(this.notificationToolbarReceiver);
            this.pref_enable_notification_toolbar = null;
        }
        this.pref_common_security_and_privacy = null;
    }

    /**
     * Every item is consumed here; the action views handle their own clicks.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Analytics and bidding pause calls are paired with the resume calls in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        BiddingLifecycle.onPause(this);
    }

    /**
     * Finds which sub-screen was opened by comparing the clicked preference's title, or the
     * containing screen's title, with localized strings, runs that section's one-time setup, and
     * then passes the click on to the superclass. Because the match uses displayed text, changing
     * a title string changes which branch runs.
     */
    @Override
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Titles are cast to String, so a title that is some other CharSequence type would throw
        // here.
        String title = (String) preference.getTitle();
        String subTitle = (String) preferenceScreen.getTitle();
        // With no title on either, the click is reported as not handled, and the superclass never
        // sees it.
        if (title == null && subTitle == null) {
            return false;
        }
        if (title == null) {
            title = "";
        }
        if (title.equals(getString(2131821733)) || getString(2131821733).equals(subTitle)) {
            initDesktop();
        } else if (title.equals(getString(2131821778)) || getString(2131821778).equals(subTitle)) {
            // nothing to initialize for this screen
        } else if (title.equals(getString(2131821750)) || getString(2131821750).equals(subTitle)) {
            initDock();
        } else if (title.equals(getString(2131821811)) || getString(2131821811).equals(subTitle)) {
            initFolder();
        } else if (title.equals(getString(2131821925)) || getString(2131821925).equals(subTitle)) {
            // The theme section is wired once. The font-scan summary is formatted with the folder
            // path /launcher_ios14, and the select-font preference is kept for later use.
            if (this.isInitTheme) {
                this.pref_icon_theme = (CustomPreference) findPreference("pref_icon_theme");
                if (this.pref_icon_theme != null) {
                    this.pref_icon_theme.setOnPreferenceVisibleListener(new IconThemeVisibleListener(this));
                    this.pref_icon_theme.setSummary(SettingData.getThemeAppName(this));
                    this.pref_icon_theme.setOnPreferenceClickListener(new IconThemeClickListener(this));
                }
                this.pref_icon_packs = (CustomPreference) findPreference("pref_icon_packs");
                if (this.pref_icon_packs != null) {
                    this.pref_icon_packs.setOnPreferenceClickListener(new IconPacksClickListener(this));
                }
                CheckBoxPreference twoLinesLabel = (CheckBoxPreference) findPreference("pref_drawer_display_label_as_two_lines");
                Preference scanFont = findPreference("pref_theme_scan_font");
                if (scanFont != null) {
                    scanFont.setSummary(getResources().getString(2131821911, "/launcher_ios14"));
                    scanFont.setOnPreferenceClickListener(new ScanFontClickListener(this));
                }
                this.pref_theme_select_font = (FontListPreference) findPreference("pref_theme_select_font");
                this.isInitTheme = false;
            }
        } else if (title.equals(getString(2131821672))) {
            // The control-center branch compares only the clicked preference's title, not the
            // screen title.
            initControlCenter();
        } else if (title.equals(getString(2131821523)) || getString(2131821523).equals(subTitle)) {
            // The unread section fills the static check box handles and gives the three main ones
            // click listeners. The two other mail counts are only looked up.
            if (this.isInitUnread) {
                mMissedCallCount = (CheckBoxPreference) findPreference("pref_more_missed_call_count");
                if (mMissedCallCount != null) {
                    mMissedCallCount.setOnPreferenceClickListener(new MissedCallCountClickListener(this));
                }
                mUnreadSMSCount = (CheckBoxPreference) findPreference("pref_more_unread_sms_count");
                if (mUnreadSMSCount != null) {
                    mUnreadSMSCount.setOnPreferenceClickListener(new UnreadSmsCountClickListener(this));
                }
                mUnreadGmailCount = (CheckBoxPreference) findPreference("pref_more_unread_gmail_count");
                if (mUnreadGmailCount != null) {
                    mUnreadGmailCount.setOnPreferenceClickListener(new UnreadGmailCountClickListener(this));
                }
                this.pref_more_unread_k9mail_count = (CheckBoxPreference) findPreference("pref_more_unread_k9mail_count");
                this.pref_more_unread_samsung_email_count = (CheckBoxPreference) findPreference("pref_more_unread_samsung_email_count");
                this.isInitUnread = false;
            }
        } else if (title.equals(getString(2131822154)) || getString(2131822154).equals(subTitle)) {
            initGesture();
        } else if (title.equals(getString(2131822155)) || getString(2131822155).equals(subTitle)) {
            if (this.isInitMore) {
                this.pref_enable_notification_toolbar = (SwitchPreference) findPreference("pref_enable_notification_toolbar");
                if (this.pref_enable_notification_toolbar != null) {
                    this.pref_enable_notification_toolbar.setChecked(SettingData.getCommonEnableNotificationToolbar(getApplicationContext()));
                    // The receiver is registered only when the switch exists, which is the same
                    // condition onDestroy checks before unregistering.
                    ContextCompat.registerReceiver(this, this.notificationToolbarReceiver,
                            new IntentFilter("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR_ENABLE_CHANGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    this.pref_enable_notification_toolbar.setOnPreferenceChangeListener(new NotificationToolbarChangeListener(this));
                }
                Preference restoreDefault = findPreference("restore_default");
                if (restoreDefault != null) {
                    restoreDefault.setOnPreferenceClickListener(new RestoreDefaultClickListener(this));
                }
                Preference restartLauncher = findPreference("pref_more_restart_kk_launcher");
                if (restartLauncher != null) {
                    restartLauncher.setOnPreferenceClickListener(new RestartLauncherClickListener(this));
                }
                Preference backup = findPreference("pref_more_backup");
                if (backup != null) {
                    // The backup summary shows the folder path from FileUtil.getBaseBackupPath(),
                    // which is where createRestoreDialog later looks.
                    backup.setSummary(String.format(getResources().getString(2131821847), FileUtil.getBaseBackupPath()));
                    backup.setOnPreferenceClickListener(new BackupClickListener(this));
                }
                Preference restore = findPreference("pref_more_restore");
                if (restore != null) {
                    restore.setOnPreferenceClickListener(new RestoreClickListener(this));
                }
                Preference exitLauncher = findPreference("pref_more_exit_launcher");
                if (exitLauncher != null) {
                    exitLauncher.setOnPreferenceClickListener(new ExitLauncherClickListener(this));
                }
                // The default-launcher summary is computed here only if onResume has not done it
                // yet for this instance.
                if (this.isUpdataDefaultLauncherSummarry) {
                    setDefaultLauncherSummary();
                }
                this.isInitMore = false;
            }
        } else if (title.equals(getString(2131822144)) || getString(2131822144).equals(subTitle)) {
            // The about section sets the version title from a formatted string and attaches the
            // help, legal, guide, rate, share and feedback listeners once.
            if (this.isInitAbout) {
                Preference version = findPreference("pref_version");
                if (version != null) {
                    version.setTitle(getString(2131821928, "3.7"));
                    version.setOnPreferenceClickListener(new VersionClickListener(this));
                }
                Preference help = findPreference("pref_help");
                if (help != null) {
                    help.setOnPreferenceClickListener(new HelpClickListener(this));
                }
                Preference termsOfService = findPreference("pref_terms_of_service");
                if (termsOfService != null) {
                    termsOfService.setOnPreferenceClickListener(new TermsOfServiceClickListener(this));
                }
                Preference privacyPolicy = findPreference("pref_privacy_policy");
                if (privacyPolicy != null) {
                    privacyPolicy.setOnPreferenceClickListener(new PrivacyPolicyClickListener(this));
                }
                Preference userGuide = findPreference("pref_user_guide");
                if (userGuide != null) {
                    userGuide.setOnPreferenceClickListener(new UserGuideClickListener(this));
                }
                Preference ratePref = findPreference("pref_rate");
                if (ratePref != null) {
                    ratePref.setOnPreferenceClickListener(new RateClickListener(this));
                }
                Preference share = findPreference("pref_share");
                if (share != null) {
                    share.setOnPreferenceClickListener(new ShareClickListener(this));
                }
                Preference feedback = findPreference("pref_feedback");
                if (feedback != null) {
                    feedback.setOnPreferenceClickListener(new FeedbackClickListener(this));
                }
                this.isInitAbout = false;
            }
        } else if (title.equals(getString(2131821666)) || getString(2131821666).equals(subTitle)) {
            // The common section only needs the default-launcher summary, and only while it has
            // not yet been computed.
            if (this.isInitCommon) {
                if (this.isUpdataDefaultLauncherSummarry) {
                    setDefaultLauncherSummary();
                }
                this.isInitCommon = false;
            }
        } else if (title.equals(getString(2131821866)) || getString(2131821866).equals(subTitle)) {
            initNotificationCenter();
        } else if ((title.equals(getString(2131821498)) || getString(2131821498).equals(subTitle)) && this.isInitNightMode) {
            // The night-mode section has nothing to wire; only its flag is cleared.
            this.isInitNightMode = false;
        }
        if (this.isCharge) {
            if (preference == this.pref_desktop_transparent_status_bar_clone || preference == this.pref_drawer_folders || preference == this.pref_dock_allow_widgets_in_dock || preference == this.pref_folder_mult_add || preference == this.pref_folder_background_color || preference == mUnreadGmailCount || preference == this.pref_more_unread_k9mail_count || preference == this.pref_more_unread_samsung_email_count || preference == this.pref_guesture_pinch_in || preference == this.pref_guesture_pinch_out || preference == this.pref_guesture_desktop_double_tap || preference == this.pref_guesture_two_fingers_up || preference == this.pref_guesture_two_fingers_down || preference == this.pref_guesture_two_fingers_rotate_ccw || preference == this.pref_guesture_two_fingers_rotate_cw) {
                preference.getKey();
                preference.getContext();
            }
        }
        // The superclass call comes last, so the section is wired before the framework opens the
        // sub-screen.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Refreshes what other screens may have changed while this one was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The unlock state is read again here, but sections already wired keep their earlier
        // gating.
        this.isCharge = AppUtil.isFeatureUnlock(this);
        // The icon theme summary is refreshed from the stored theme name once, then the flag is
        // cleared.
        if (this.isWaitForResume) {
            this.isWaitForResume = false;
            Preference preference = this.pref_icon_theme;
            if (preference != null) {
                preference.setSummary(SettingData.getThemeAppName(this));
            }
        }
        // After a cropped folder background was saved, the new image is loaded into entry 6 of the
        // preview background list.
        if (this.isFolderPBCustomChange) {
            BitmapDrawable drawable2 = AppUtils.getSaveCustomDrawable(getResources());
            if (!(drawable2 == null || this.pref_key_folder_preview_background == null)) {
                this.pref_key_folder_preview_background.mEntryIconsChange(6, drawable2);
            }
            this.isFolderPBCustomChange = false;
        }
        // The default-launcher summary is computed only until it has succeeded once for this
        // instance.
        if (this.isUpdataDefaultLauncherSummarry) {
            setDefaultLauncherSummary();
        }
        // Gesture summaries are refreshed on every resume, since gesture choices may have been
        // changed on another screen.
        setAllGuestureSummary();
        // Completes the brand-specific overlay flow, which gives no activity result. The toggle is
        // cleared only when the permission was granted, but the request flag is cleared either
        // way, so a denial is checked only once.
        if (isRequestAlertPermission) {
            if (MiuiUtil.checkFloatWindowPermission(this)) {
                TwoStatePreference twoStatePreference = this.tempPreference;
                if (twoStatePreference != null) {
                    twoStatePreference.setChecked(true);
                    startService(new Intent(this, com.welrovan.os14.notificationtoolbar.OverlayService.class));
                }
                this.tempPreference = null;
            }
            isRequestAlertPermission = false;
        }
        MobclickAgent.onResume(this);
        PrimeHelper.resetRateTimers(this);
        // The drawer entry is disabled again in case DISABLE_ALL_APPS changed while the activity
        // was paused.
        PreferenceScreen drawerHomescreen = (PreferenceScreen) findPreference("drawer");
        if (drawerHomescreen != null && LauncherApplication.DISABLE_ALL_APPS) {
            drawerHomescreen.setEnabled(false);
        }
        BiddingLifecycle.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Asks the user to grant notification listener access. From ATLEAST_JB_MR2 the positive button
     * opens the listener settings screen; on older releases the message is replaced and only a
     * negative button is offered.
     */
    protected void showNotificationDialog(LauncherSetting setting) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(setting);
        builder.setTitle(2131821728).setMessage(2131821726);
        if (Utilities.ATLEAST_JB_MR2) {
            builder.setPositiveButton(2131822466, (dialog, which) -> {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                intent.addFlags(268435456);
                startActivity(intent);
                dialog.dismiss();
            }).setNegativeButton(2131821509, null).show();
        } else {
            builder.setMessage(2131821528).setNegativeButton(2131821532, null).show();
        }
    }

    /**
     * From API 26, opens this launcher package's notification settings, passing the package
     * through the app-package extra; a failure to start is ignored. On older versions it only
     * dismisses the dialog.
     */
    public void onNotificationSettingsConfirm(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= 26) {
            Intent settingsIntent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            settingsIntent.putExtra("android.provider.extra.APP_PACKAGE", "com.welrovan.os14.launcher");
            try {
                startActivity(settingsIntent);
            } catch (Exception e) {
            }
        }
        dialog.dismiss();
    }
}

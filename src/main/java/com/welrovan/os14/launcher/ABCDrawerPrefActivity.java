/*
 * Builds the app drawer settings screen: it loads a preference XML chosen by launcher model and
 * night mode, then wires each drawer preference to a listener, dialog or chooser activity.
 * Grid-size and icon-scale dialogs are filled from the device profile or SettingData when opened,
 * and their OK handlers (onPortraitGridConfirmed, onLandscapeGridConfirmed, applyIconScale and the
 * text-size lambda) read the dialog's widgets back, store the result through SettingData and
 * refresh the preference summary. mProfile must be set in onCreate before any grid dialog opens,
 * because both the dialogs and their OK handlers read and write its grid fields. The hide-apps and
 * drawer-folder pickers return through onActivityResult by request code.
 */
package com.welrovan.os14.launcher;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.util.CommonUtils;

import com.android.colorpicker.ColorPickerPreference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;
import com.welrovan.os14.launcher.setting.pref.DrawerSortPreference;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;
import com.welrovan.os14.launcher.util.AppUtil;

import java.util.ArrayList;

/**
 * The preference fields are assigned in onCreate and read later by the dialog confirm handlers, so
 * those handlers only work after onCreate has run.
 */
public class ABCDrawerPrefActivity extends BaseSettingActivity {
    /**
     * Holds whether AppUtil reports the paid feature as unlocked; set in onCreate and refreshed on
     * every resume.
     */
    private boolean isCharge = false;
    /**
     * Device profile from the dynamic grid; its drawer row and column counts seed the grid dialogs
     * and are updated when a grid size is confirmed.
     */
    private DeviceProfile mProfile = null;
    private Preference pref_drawer_text_size = null;
    Preference pref_drawer_icon_scale = null;

    /**
     * Snaps a text-size bar position to one of nine percentages from 60 to 140 in steps of 10,
     * where each step owns a window one eighth of the bar wide, centred on its own position.
     */
    private final int getTitleText(SeekBar seekBar) {
        int part = seekBar.getMax() / 8;
        int progress = seekBar.getProgress();

        int np = progress;
        // With a max of 80, part is 10, so positions 0 to 5 give 60, 6 to 15 give 70, 16 to 25
        // give 80, and 76 to 80 give 140.
        if (progress >= 0 && progress <= part / 2)
            np = 60;
        else if (progress > part / 2 && progress <= part * 3 / 2)
            np = 70;
        else if (progress > part * 3 / 2 && progress <= part * 5 / 2)
            np = 80;
        else if (progress > part * 5 / 2 && progress <= part * 7 / 2)
            np = 90;
        else if (progress > part * 7 / 2 && progress <= part * 9 / 2)
            np = 100;
        else if (progress > part * 9 / 2 && progress <= part * 11 / 2)
            np = 110;
        else if (progress > part * 11 / 2 && progress <= part * 13 / 2)
            np = 120;
        else if (progress > part * 13 / 2 && progress <= part * 15 / 2)
            np = 130;
        else if (progress > part * 15 / 2 && progress <= seekBar.getMax())
            np = 140;
        // A position outside every window, such as one above the max, is returned unchanged as the
        // raw progress.
        return np;
    }

    /**
     * Opens the drawer settings screen from any context.
     */
    public static void startSettingDrawer(Context context) {
        Intent i = new Intent(context, ABCDrawerPrefActivity.class);
        // NEW_TASK is needed because starting an activity from a context that is not an Activity
        // requires it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * OK handler for the portrait grid dialog: reads rows from the left picker and columns from
     * the right, saves them, and derives a drawer item scale so a grid larger than the default
     * still fits.
     */
    public void onPortraitGridConfirmed(final Activity context, DialogInterface dialogInterface, int i) {
        Window view = ((AlertDialog) dialogInterface).getWindow();
        View decorView = view.getDecorView();
        if (decorView != null) {
            NumberPicker numberPicker1 = decorView.findViewById(R.id.numberpicker_left);
            NumberPicker numberPicker2 = decorView.findViewById(R.id.numberpicker_right);
            // Both the in-memory profile and the stored setting are updated, so the drawer and the
            // summary agree without a reload.
            mProfile.allAppsPortraitGridNumRows = numberPicker1.getValue();
            mProfile.allAppsPortraitGridNumCols = numberPicker2.getValue();
            SettingData.setDrawerGridRow(context, numberPicker1.getValue());
            SettingData.setDrawerGridColumn(context, numberPicker2.getValue());
            // The default row and column counts are read back from SettingData under these keys
            // and act as the size at which items need no shrinking.
            int sw = SettingData.getDrawerDefaultSize(context, "pref_drawer_grid_row_sizepref_default_size");
            int sh = SettingData.getDrawerDefaultSize(context, "pref_drawer_grid_cloumn_sizepref_default_size");
            int w = numberPicker1.getValue();
            int h = numberPicker2.getValue();
            // A grid no larger than the default in either direction keeps a scale of 1; otherwise
            // the scale shrinks by the ratio of the dimension that grew most relative to the
            // default.
            if (w <= sw && h <= sh) {
                SettingData.setDrawerItemScaleSize(context, 1);
            } else {
                // With defaults of 5 rows and 4 columns, choosing 6 x 4 gives 6 - 4 = 2, which is
                // at least 5 - 4 = 1, so the scale is 5 / 6, about 0.83; choosing 5 x 6 gives -1,
                // so the scale is 4 / 6, about 0.67.
                if (w - h >= sw - sh) {
                    SettingData.setDrawerItemScaleSize(context, (float) sw / (float) w);
                } else {
                    SettingData.setDrawerItemScaleSize(context, (float) sh / (float) h);
                }
            }
            // The summary is shown as rows x columns, the same format onCreate uses.
            pref_drawer_grid_size.setSummary(numberPicker1.getValue() + " x " + numberPicker2.getValue());
        }
        // The dialog is dismissed even when the decor view was null and nothing was saved.
        dialogInterface.dismiss();
    }

    /**
     * OK handler for the landscape grid dialog; it follows the portrait handler but compares
     * against a fixed base of 3 rows and 6 columns instead of stored defaults.
     */
    public void onLandscapeGridConfirmed(final Activity context, DialogInterface dialogInterface, int i) {
        Window view = ((AlertDialog) dialogInterface).getWindow();
        View decorView = view.getDecorView();
        if (decorView != null) {
            NumberPicker numberPicker1 = decorView.findViewById(R.id.numberpicker_left);
            NumberPicker numberPicker2 = decorView.findViewById(R.id.numberpicker_right);
            mProfile.allAppsLandscapeGridNumRows = numberPicker1.getValue();
            mProfile.allAppsLandscapeGridNumCols = numberPicker2.getValue();
            SettingData.setDrawerLandscapeGridRow(context, numberPicker1.getValue());
            SettingData.setDrawerLandscapeGridColumn(context, numberPicker2.getValue());
            int w = numberPicker1.getValue();
            int h = numberPicker2.getValue();
            // A landscape grid of at most 3 rows and 6 columns keeps full size.
            if (w <= 3 && h <= 6) {
                SettingData.setDrawerItemScaleSizeLand(context, 1);
            } else {
                // w + 3 >= h is w - h >= 3 - 6. For 4 x 6: 7 >= 6, so the scale is 3 / 4 = 0.75;
                // for 3 x 8: 6 < 8, so the scale is 6 / 8 = 0.75.
                if (w + 3 >= h) {
                    SettingData.setDrawerItemScaleSizeLand(context, 3f / (float) w);
                } else {
                    SettingData.setDrawerItemScaleSizeLand(context, 6f / (float) h);
                }
            }
            pref_drawer_landscape_grid_size.setSummary(numberPicker1.getValue() + " x " + numberPicker2.getValue());
        }
        dialogInterface.dismiss();
    }

    /**
     * OK handler for the icon-scale dialog: converts the bar position to a scale of (progress +
     * 40) / 100, so position 50 is stored as 0.90.
     */
    public void applyIconScale(Preference preference, final Activity context, DialogInterface dialogInterface, int i) {
        SeekBar seekBar = ((Dialog) dialogInterface).getWindow().getDecorView().findViewById(R.id.seek_bar);
        if (seekBar != null) {
            if (preference == pref_drawer_icon_scale) {
                // The scale is kept per orientation, and the current orientation of this activity
                // picks which value is written.
                boolean isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (!isLand)
                    SettingData.setDrawerIconScalePort(context, (float) ((seekBar.getProgress() + 40) / 100.0));
                else
                    SettingData.setDrawerIconScaleLand(context, (float) ((seekBar.getProgress() + 40) / 100.0));
            }
            // The summary shows the same progress + 40 value that was stored.
            int progress = seekBar.getProgress() + 40;
            preference.setSummary(progress + "%");
        }
        // The dialog closes even if the seek bar could not be found.
        dialogInterface.dismiss();
    }

    private Preference pref_drawer_grid_size = null;
    private Preference pref_drawer_swipe = null;
    private Preference pref_drawer_landscape_grid_size = null;
    IconListPreference pref_drawer_transition_effect = null;
    private CheckBoxPreference pref_drawer_enable_quick_A_Z_bar = null;
    private Preference pref_drawer_folders = null;
    private IconListPreference pref_drawer_transition_animation = null;
    ColorPickerPreference pref_drawer_icon_label_color = null;
    IconListPreference pref_drawer_bg_color_style = null;
    /**
     * Compared with each new icon-scale position; when they match, the listener returns before
     * updating the percentage label.
     */
    int mDrawerIconSize = 0;
    /**
     * Last snapped text-size position; it also stops the listener from handling its own
     * setProgress call again.
     */
    int mDrawerTitleSize = 0;
    /**
     * Number of equal steps on the text-size bar, matching the eight parts used by getTitleText.
     */
    int mTitlePart = 8;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1112 recreates this screen with no transition, whatever the result code, so the
        // preferences reload.
        if (requestCode == 1112) {
            finish();
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
        // Only a successful result with data is applied; a cancelled chooser leaves the settings
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            // Request 33 is the hide-apps chooser, which returns the selected apps as JSON; any
            // exception while saving is ignored.
            if (requestCode == 33) {
                String json = data.getStringExtra("intent_key_apps");
                try {
                    SettingData.setHideAppsJson(this, json, false);
                } catch (Exception e) {
                }
            }
            // Request 34 is the drawer-folder chooser; a non-empty selection is rebroadcast under
            // the folder action, limited to this launcher's package.
            if (requestCode == 34) {
                ArrayList<ComponentName> apps = data.getParcelableArrayListExtra("intent_key_apps");
                if (apps.size() > 0) {
                    data.setAction("com.welrovan.os14.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT");
                    data.setPackage("com.welrovan.os14.launcher");
                    sendBroadcast(data);
                }
            }
            // The folder-change flag is set for every successful folder result, including an empty
            // selection.
            if (requestCode == 34) {
                SettingData.setDrawerFolderChange(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loads the preference XML, styles the list, then binds each preference found to its
        // listener; a preference missing from the chosen XML is skipped.
        super.onCreate(savedInstanceState);
        boolean nightMode = SettingData.getNightModeEnable(this);
        // The s10 model has its own XML, and the night variant is used only when both night mode
        // and drawer night mode are on.
        if (mModel.equals("launcher_model_s10")) {
            if (nightMode && SettingData.getNightModeDrawer(this)) {
                addPreferencesFromResource(R.xml.abc_preferences_drawer_s10_night);
            } else {
                addPreferencesFromResource(R.xml.abc_preferences_drawer_s10);
            }
        } else {
            if (nightMode && SettingData.getNightModeDrawer(this)) {
                addPreferencesFromResource(R.xml.abc_preferences_drawer_night);
            } else {
                addPreferencesFromResource(R.xml.abc_preferences_drawer);
            }
        }
        ActionBar actionBar = getActionBar();
        Resources systemResources = getResources().getSystem();
        // This looks up the platform's "up" view by name so the back arrow icon can be swapped to
        // match the theme (a Toolbar-based action bar has no such view).
        int layoutId = systemResources.getIdentifier("up", "id", "android");
        // The up view is only changed when the platform exposes it by that id and it exists in
        // this window.
        if (layoutId != 0 && findViewById(layoutId) != null) {
            ImageView upView = findViewById(layoutId);
            if (nightMode || !mModel.equals("launcher_model_normal"))
                upView.setImageResource(R.drawable.ic_back_night);
            else
                upView.setImageResource(R.drawable.ic_back_white);
        }
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_preference_drawer_list);
        }
        DynamicGrid dynamicGrid = LauncherAppState.getInstance().getDynamicGrid();
        // Without a dynamic grid there is no device profile to read grid sizes from, so the screen
        // closes before any preference is bound.
        if (dynamicGrid == null) {
            finish();
            return;
        }
        ListView listView = getListView();
        if (listView != null) {
            // Horizontal padding is cleared on the list and its parent so rows span the full
            // width, while top and bottom padding stay.
            listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
            View content = ((View) listView.getParent());
            if (content != null)
                content.setPadding(0, content.getPaddingTop(), 0, content.getPaddingBottom());
            // The iOS-style build always sets its own divider and background; other builds change
            // them only in night mode.
            if (Utilities.IS_IOS_LAUNCHER) {
                if (SettingData.getNightModeEnable(this)) {
                    listView.setDivider(getResources().getDrawable(R.drawable.abc_list_divider_night));
                    listView.setBackgroundColor(0xFF222222);
                } else {
                    listView.setDivider(getResources().getDrawable(R.drawable.abc_list_divider));
                    listView.setBackgroundColor(0xFFFFFFFF);
                }
                listView.setDividerHeight(1);
            } else if (nightMode) {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.list_divider)));
                listView.setDividerHeight(1);
                listView.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.divder)));
            }
        }
        isCharge = AppUtil.isFeatureUnlock(this);
        mProfile = dynamicGrid.getDeviceProfile();
        pref_drawer_swipe = findPreference("pref_drawer_swipe");
        if (pref_drawer_swipe != null) {
            // Page swipe effects apply only to the iOS build that is not the OS14 build; elsewhere
            // the preference is removed.
            if (Utilities.IS_IOS_LAUNCHER && !Utilities.IS_OS14_LAUNCHER) {
                pref_drawer_swipe.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object value) {
                        // Returns the result of changePageSwipeEffect, so a false result stops the
                        // new value from being saved.
                        return LauncherSetting.changePageSwipeEffect(getApplicationContext(), preference, value.toString());
                    }
                });
            } else getPreferenceScreen().removePreference(pref_drawer_swipe);
        }
        pref_drawer_grid_size = findPreference("pref_drawer_grid_size");
        if (pref_drawer_grid_size != null) {
            pref_drawer_grid_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final Activity context = ABCDrawerPrefActivity.this;
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                    builder.setTitle(R.string.pref_workspace_drawer_grid_lastportraid_size)
                            .setView(2131493498)
                            .setPositiveButton(R.string.dialog_ok, (dialog, which) -> onPortraitGridConfirmed(context, dialog, which))
                            .setNegativeButton(R.string.dialog_cancel, null);
                    // The dialog is shown first so the views from its layout can be found through
                    // the window's decor view and given their ranges and current values.
                    View decorView = builder.show().getWindow().getDecorView();
                    if (decorView != null) {
                        NumberPicker numberPicker1 = decorView.findViewById(R.id.numberpicker_left);
                        // Rows range from 2 to 10 and columns from 2 to 20, and the pickers start
                        // at the profile's current portrait grid.
                        numberPicker1.setMaxValue(10);
                        numberPicker1.setMinValue(2);
                        numberPicker1.setValue(mProfile.allAppsPortraitGridNumRows);
                        ((TextView) decorView.findViewById(2131298360)).setText(2131822078);
                        NumberPicker numberPicker2 = decorView.findViewById(R.id.numberpicker_right);
                        numberPicker2.setMaxValue(20);
                        numberPicker2.setMinValue(2);
                        numberPicker2.setValue(mProfile.allAppsPortraitGridNumCols);
                        ((TextView) decorView.findViewById(2131298361)).setText(2131820808);
                    }
                    // Returning false lets the preference's default click handling continue after
                    // the dialog opens.
                    return false;
                }
            });
        }
        // Same dialog layout and picker ranges as the portrait grid, but seeded from and confirmed
        // into the landscape values.
        pref_drawer_landscape_grid_size = findPreference("pref_drawer_landscape_grid_size");
        if (pref_drawer_landscape_grid_size != null) {
            pref_drawer_landscape_grid_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final Activity context = ABCDrawerPrefActivity.this;
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                    builder.setTitle(R.string.pref_workspace_landscape_grid_size)
                            .setView(2131493498)
                            .setPositiveButton(R.string.dialog_ok, (dialog, which) -> onLandscapeGridConfirmed(context, dialog, which))
                            .setNegativeButton(R.string.dialog_cancel, null);
                    View decorView = builder.show().getWindow().getDecorView();
                    if (decorView != null) {
                        NumberPicker numberPicker1 = decorView.findViewById(R.id.numberpicker_left);
                        numberPicker1.setMaxValue(10);
                        numberPicker1.setMinValue(2);
                        numberPicker1.setValue(mProfile.allAppsLandscapeGridNumRows);
                        ((TextView) decorView.findViewById(2131298360)).setText(2131822078);
                        NumberPicker numberPicker2 = decorView.findViewById(R.id.numberpicker_right);
                        numberPicker2.setMaxValue(20);
                        numberPicker2.setMinValue(2);
                        numberPicker2.setValue(mProfile.allAppsLandscapeGridNumCols);
                        ((TextView) decorView.findViewById(2131298361)).setText(2131820808);
                    }
                    return false;
                }
            });
        }
        pref_drawer_transition_effect = (IconListPreference) findPreference("pref_drawer_transition_effect");
        pref_drawer_enable_quick_A_Z_bar = (CheckBoxPreference) findPreference("pref_drawer_enable_quick_A_Z_bar");
        findPreference("pref_drawer_enable_app_suggestions");
        Preference pref_drawer_enable_auto_show_search_keyboard = findPreference("pref_drawer_enable_auto_show_search_keyboard");
        // The auto-show search keyboard option is kept only in the creative build.
        if (!Utilities.IS_CREATIVE_LAUNCHER && pref_drawer_enable_auto_show_search_keyboard != null)
            getPreferenceScreen().removePreference(pref_drawer_enable_auto_show_search_keyboard);
        // Opens the sort settings fragment over the list when this preference is clicked.
        Preference pref_apps_sort_new_second = findPreference("pref_apps_sort_new_second");
        if (pref_apps_sort_new_second != null) {
            pref_apps_sort_new_second.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The sort settings (DrawerSortPreference) stand in place of this list until back.
                    getFragmentManager().beginTransaction().replace(android.R.id.content, new DrawerSortPreference())
                            .addToBackStack(null).commit();
                    return true;
                }
            });
        }
        // The preference list is hidden while a fragment is on the back stack, so only the sort
        // screen shows, and returns when the stack empties.
        getFragmentManager().addOnBackStackChangedListener(() -> getListView().setVisibility(
                getFragmentManager().getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE));
        pref_drawer_folders = findPreference("pref_drawer_folders");
        // Request code the folder chooser result is matched against in onActivityResult.
        final int FOLDER_APPS_REQUEST_CODE = 34;
        if (pref_drawer_folders != null) {
            // The iOS build drops drawer folders from the operation group; other builds open the
            // chooser with an empty starting selection.
            if (Utilities.IS_IOS_LAUNCHER) {
                PreferenceGroup drawerOperation = (PreferenceGroup) findPreference("pref_drawer_operation");
                if (drawerOperation != null)
                    drawerOperation.removePreference(pref_drawer_folders);
            } else pref_drawer_folders.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ABCChoseAppsActivity.startActivityForComponentNameResult(ABCDrawerPrefActivity.this, new ArrayList<ComponentName>(),
                            getString(R.string.drawer_folders), FOLDER_APPS_REQUEST_CODE);
                    return false;
                }
            });
        }
        // Request code the hide-apps chooser result is matched against in onActivityResult.
        final int HIDE_APPS_REQUEST_CODE = 33;
        Preference pref_hide_apps = findPreference("pref_hide_apps");
        if (pref_hide_apps != null) {
            pref_hide_apps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Outside the iOS build, the chooser opens with the stored hidden-app JSON so
                    // the current selection is pre-checked.
                    if (!Utilities.IS_IOS_LAUNCHER) {
                        String json = SettingData.getHideAppsJson(ABCDrawerPrefActivity.this);
                        ABCChoseAppsActivity.startActivityForJsonResult(ABCDrawerPrefActivity.this, json,
                                getString(R.string.pref_app_drawer_hide_apps_title), HIDE_APPS_REQUEST_CODE);
                    } else {
                        // In the iOS build, when hidden apps are locked and a pattern is stored,
                        // the unlock screen comes first; with no pattern, or no lock, the
                        // hidden-apps screen opens directly.
                        if (SettingData.getCommonLockHiddenApp(ABCDrawerPrefActivity.this)) {
                            String pattern = SettingData.getCommonChangeUnlockPattern(ABCDrawerPrefActivity.this);
                            if (!TextUtils.isEmpty(pattern))
                                UnlockPatternActivity.startUnlockActivity(ABCDrawerPrefActivity.this, 1101, null, null);
                            else
                                HideAppsShowActivity.startActivity(ABCDrawerPrefActivity.this, 1001);
                        } else HideAppsShowActivity.startActivity(ABCDrawerPrefActivity.this, 1001);
                    }
                    return false;
                }
            });
        }
        IconListPreference pref_drawer_slide_orientation = (IconListPreference) findPreference("pref_drawer_slide_orientation");
        if (pref_drawer_slide_orientation != null) {
            pref_drawer_slide_orientation.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The transition effect only applies to horizontal sliding, so it is enabled
                    // exactly when the new orientation is Horizontal.
                    pref_drawer_transition_effect.setEnabled(newValue.toString().equals("Horizontal"));
                    return true;
                }
            });
        }
        pref_drawer_transition_animation = (IconListPreference) findPreference("pref_drawer_transition_animation");
        if (pref_drawer_transition_animation != null) {
            pref_drawer_transition_animation.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    // The new animation value is also written through SettingData, and returning
                    // true lets the preference keep it too.
                    SettingData.setDrawerTransitionAnimation(ABCDrawerPrefActivity.this, (String) value);
                    return true;
                }
            });
        }
        pref_drawer_icon_label_color = (ColorPickerPreference) findPreference("pref_drawer_icon_label_color");
        pref_drawer_icon_scale = findPreference("pref_drawer_icon_scale");
        if (pref_drawer_icon_scale != null) {
            // The summary shows the scale for the orientation the application context reports now,
            // as a whole percentage, so 0.9 shows as 90%.
            boolean isLand = LauncherApplication.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            float scale = isLand ? SettingData.getDrawerIconScaleLand(LauncherApplication.getContext()) :
                    SettingData.getDrawerIconScalePort(LauncherApplication.getContext());
            CommonUtils.setPreferenceSummary((int) (scale * 100), "%", pref_drawer_icon_scale);
            pref_drawer_icon_scale.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final Activity context = ABCDrawerPrefActivity.this;
                    final Preference preference1 = pref_drawer_icon_scale;
                    // Opens a seek bar dialog for the drawer icon scale; confirming calls
                    // applyIconScale with this preference.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ABCDrawerPrefActivity.this);
                    builder.setTitle(R.string.pref_drawer_icon_scale)
                            .setView(R.layout.seekbar_item)
                            .setPositiveButton(R.string.dialog_ok, (dialog, which) -> applyIconScale(preference1, context, dialog, which))
                            .setNegativeButton(R.string.dialog_cancel, null);
                    Window view = builder.show().getWindow();
                    View decorView = view.getDecorView();
                    if (decorView != null) {
                        IconScaleSeekBar seekBar = decorView.findViewById(R.id.seek_bar);
                        // A max of 100 with the +40 offset gives a range of 40% to 140%.
                        seekBar.setMax(100);
                        seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.seek_progress));
                        boolean is_land = LauncherApplication.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        float distance = is_land ? SettingData.getDrawerIconScaleLand(context) : SettingData.getDrawerIconScalePort(context);
                        // The stored scale is turned into a percentage, then into a bar position.
                        // For example, 0.90 gives 90 and a starting position of 50.
                        int progress = Math.round(distance * 100);
                        // Map the stored percentage onto the position applyIconScale reads back
                        // as progress + 40
                        int barProgress = progress - 40;

                        // Positions outside the bar's range are held at either end, so a
                        // minimum 40 starts at 0 and the top value starts at the max.
                        if (barProgress <= 0) {
                            barProgress = 0;
                        } else if (barProgress > seekBar.getMax())
                            barProgress = seekBar.getMax();
                        seekBar.setProgress(barProgress);

                        // When the desktop has more than 5 rows, the bar gets a value from
                        // setProgressAvailable based on the grid shape: 160 when rows exceed
                        // columns by two or more, 100 by exactly one, otherwise 80.
                        int rows = SettingData.getDesktopGridRow(getApplicationContext());
                        if (rows > 5) {
                            int cols = SettingData.getDesktopGridColumn(getApplicationContext());
                            if (rows - cols >= 2) seekBar.setProgressAvailable(160);
                            else if (rows - cols == 1) seekBar.setProgressAvailable(100);
                            else seekBar.setProgressAvailable(80);
                        }

                        // The label starts at the stored percentage before clamping, so a stored
                        // value outside 40 to 140 shows as is until the bar moves.
                        TextView textView = decorView.findViewById(R.id.text_view);
                        textView.setText(progress + "%");
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                TextView textView = decorView.findViewById(R.id.text_view);
                                // Guards against handling a position equal to mDrawerIconSize; the
                                // label then keeps its previous text.
                                if (mDrawerIconSize == i) return;
                                seekBar.setProgress(i);

                                // The label shows the raw progress + 40, the same value
                                // applyIconScale stores and shows as the summary.
                                int progress = i + 40;
                                textView.setText(progress + "%");
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
                    }
                    return false;
                }
            });
        }
        // Shows the stored text size as a percentage; values just above 100, up to 105, are shown
        // as 100, so 1.03 reads 100%.
        pref_drawer_text_size = findPreference("pref_drawer_text_size");
        if (pref_drawer_text_size != null) {
            int value = (int) (SettingData.getDrawerTextSize(this) * 100);
            if (value > 100 && value <= 105)
                value = 100;
            CommonUtils.setPreferenceSummary(value, "%", pref_drawer_text_size);
            // Opens a stepped seek bar dialog for the drawer label text size.
            pref_drawer_text_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final Activity context = ABCDrawerPrefActivity.this;
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ABCDrawerPrefActivity.this);
                    builder.setTitle(R.string.pref_drawer_text_size)
                            .setView(2131493343)
                            .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                                Window window = ((Dialog) dialog).getWindow();
                                View decorView = window.getDecorView();
                                SeekBar seekBar = decorView.findViewById(R.id.seek_bar);
                                if (seekBar != null) {
                                    double titleSize = getTitleText(seekBar);
                                    SettingData.setDrawerTextSize(context, (float) (titleSize / 100.0));
                                    // The summary uses the same snapped percentage that was
                                    // stored.
                                    pref_drawer_text_size.setSummary(getTitleText(seekBar) + "%");
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.dialog_cancel, null);
                    Window view = builder.show().getWindow();
                    View decorView = view.getDecorView();
                    if (decorView != null) {
                        SeekBar seekBar = decorView.findViewById(R.id.seek_bar);
                        seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.seek_progress));
                        // The stored size is turned into a percentage and then into the bar
                        // position of its 10-point band, the inverse of getTitleText.
                        int progress = (int) (SettingData.getDrawerTextSize(context) * 100);
                        int part = seekBar.getMax() / 8;
                        // For example, a stored 0.85 gives 85, which falls in the 80 to 90 band
                        // and takes step 3 of 8 from seekBarProgressFromMax; 60 or less goes to 0,
                        // and above 140 no band matches, so the raw percentage is used.
                        if (progress <= 60)
                            progress = 0;
                        else if (progress > 60 && progress <= 70)
                            progress = seekBar.getMax() / 8;
                        else if (progress > 70 && progress <= 80)
                            progress = CommonUtils.seekBarProgressFromMax(seekBar, 2, 8);
                        else if (progress > 80 && progress <= 90)
                            progress = CommonUtils.seekBarProgressFromMax(seekBar, 3, 8);
                        else if (progress > 90 && progress <= 100)
                            progress = CommonUtils.seekBarProgressFromMax(seekBar, 4, 8);
                        else if (progress > 100 && progress <= 110)
                            progress = CommonUtils.seekBarProgressFromMax(seekBar, 5, 8);
                        else if (progress > 110 && progress <= 120)
                            progress = CommonUtils.seekBarProgressFromMax(seekBar, 6, 8);
                        else if (progress > 120 && progress <= 130)
                            progress = CommonUtils.seekBarProgressFromMax(seekBar, 7, 8);
                        else if (progress > 130 && progress <= 140)
                            progress = seekBar.getMax();
                        // The listener is attached after the initial position is set, so this
                        // setProgress does not pass through the snapping below.
                        seekBar.setProgress(progress);
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                // setProgress below calls this listener again with the snapped
                                // value; this check ends that second call.
                                if (mDrawerTitleSize == i) return;
                                int maxParts = mTitlePart;
                                int part = seekBar.getMax() / maxParts;
                                int progress = seekBar.getProgress();
                                // Rounds the position to the nearest step: with a max of 80, part
                                // is 10, so 27 gives cp 2 with remainder 7, which is at least 5,
                                // so cp becomes 3.
                                int cp = progress / part;
                                int p = progress % part;
                                if (p >= part / 2)
                                    cp += 1;
                                cp = CommonUtils.seekBarProgressFromMax(seekBar, cp, maxParts);
                                // Positions within half a step of either end are forced to exactly
                                // 0 or the max.
                                if (cp <= part / 2)
                                    cp = 0;
                                else if (cp > seekBar.getMax() - part / 2)
                                    cp = seekBar.getMax();
                                mDrawerTitleSize = cp;
                                seekBar.setProgress(mDrawerTitleSize);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
                    }
                    return false;
                }
            });
        }
        pref_drawer_bg_color_style = (IconListPreference) findPreference("pref_drawer_bg_color_style");
        if (pref_drawer_bg_color_style != null) {
            // The preview starts with the stored drawer background color.
            int value = SettingData.getDrawerBgColor(this);
            pref_drawer_bg_color_style.setmPreviewColor(value);
            pref_drawer_bg_color_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Each style maps to a preview color; Default and Dark keep the translucent
                    // black starting value.
                    int mPreviewColor = 0x60000000;
                    if (TextUtils.equals("Default", (CharSequence) newValue)) {
                        mPreviewColor = 0x60000000;
                    } else {
                        // Light and Dark both set the icon label color to black.
                        if (TextUtils.equals("Light", (CharSequence) newValue)) {
                            pref_drawer_icon_label_color.setColor(0xFF000000);
                            mPreviewColor = 0xFFF2F2F2;
                        } else if (TextUtils.equals("Dark", (CharSequence) newValue)) {
                            pref_drawer_icon_label_color.setColor(0xFF000000);
                        } else if (TextUtils.equals("Transparent", (CharSequence) newValue)) {
                            mPreviewColor = 0x00FFFFFF;
                        } else if (TextUtils.equals("Blur wallpaper", (CharSequence) newValue)) {
                            mPreviewColor = 0xFF000000;
                        } else {
                            // Any other choice counts as custom: a stand-alone color picker with
                            // alpha and hex input is built, seeded with the stored custom color
                            // and shown at once.
                            mPreviewColor = 0xFFFFFFFF;
                            ColorPickerPreference icon_pack_background_color_pref = new ColorPickerPreference(ABCDrawerPrefActivity.this);
                            icon_pack_background_color_pref.setKey("pref_drawer_bg_color");
                            icon_pack_background_color_pref.setHexValueEnabled(true);
                            icon_pack_background_color_pref.setAlphaSliderEnabled(true);
                            icon_pack_background_color_pref.setColor(SettingData.getDrawerCustomBgColor(ABCDrawerPrefActivity.this));
                            icon_pack_background_color_pref.showDialog();
                            // Picking a color saves it and replaces the white preview with that
                            // color.
                            icon_pack_background_color_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                                @Override
                                public boolean onPreferenceChange(Preference preference, Object newValue) {
                                    Integer value = (Integer) newValue;
                                    SettingData.setDrawerIconBgColor(ABCDrawerPrefActivity.this, value);
                                    if (pref_drawer_bg_color_style != null) {
                                        pref_drawer_bg_color_style.setmPreviewColor(value);
                                        pref_drawer_bg_color_style.refreshPreviewColor();
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                    // This runs right after the picker dialog opens, so a custom choice first
                    // previews white until a color is confirmed.
                    if (pref_drawer_bg_color_style != null)
                        pref_drawer_bg_color_style.setmPreviewColor(mPreviewColor);
                    return true;
                }
            });
        }
        // The prime click setup on folders is applied here only when the feature is locked;
        // isCharge is read once at this point.
        if (!isCharge)
            LauncherSetting.setupPrimePreferenceClick(this, pref_drawer_folders);
        LauncherSetting.setupPrimePreferenceLayout(pref_drawer_folders);
        // The transition effect's starting state follows the stored orientation, matching the
        // orientation listener.
        pref_drawer_transition_effect.setEnabled(!SettingData.getIsVerticalOrientation(this));
        if (pref_drawer_enable_quick_A_Z_bar != null) {
            pref_drawer_enable_quick_A_Z_bar.setEnabled(true);
        }
        // Summaries show rows x columns from the device profile.
        pref_drawer_grid_size.setSummary(mProfile.allAppsPortraitGridNumRows + " x " + mProfile.allAppsPortraitGridNumCols);
        pref_drawer_landscape_grid_size.setSummary(mProfile.allAppsLandscapeGridNumRows + " x " + mProfile.allAppsLandscapeGridNumCols);
        if (pref_drawer_folders != null)
            pref_drawer_folders.setSummary(R.string.drawer_old_uncategorized_apps_in_other_folders);
        // Shows the home button as an up arrow; onOptionsItemSelected finishes the screen when it
        // is pressed.
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen; any other item goes to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the unlock state whenever the screen returns to the foreground.
        isCharge = AppUtil.isFeatureUnlock(this);
    }
}

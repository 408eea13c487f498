package com.welrovan.os14.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;

/**
 * Helpers for the stored gesture and dock-gesture values.
 * An app entry is stored as "package;class;label;", so initStringData gives [package, class, label].
 * The dock gestures are stored as groups of five fields, each ending in "::".
 */
public class GestureActionUtil {

    /** Splits an app entry on ";"; null when nothing is stored. */
    public static String[] initStringData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // String.split drops trailing empty strings, so the closing ";" adds no empty field:
        // "a;b;c;" gives three entries.
        return data.split(";");
    }

    /** Splits the dock gesture string on "::"; null when nothing is stored. */
    public static String[] initStringDataFirst(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Trailing empty strings are dropped, so the last group's closing "::" adds no empty
        // entry. Empty fields in the middle stay as empty entries.
        return data.split("::");
    }

    /** The stored action number, or -1 when it is not a number. */
    public static int switchGuestureStringToInt(String action) {
        // A null action throws inside the try and also gives -1. Spaces around the number are
        // ignored.
        try {
            return Integer.parseInt(action.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** Opens the system settings. */
    public static void startSystemSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // NEW_TASK is needed because the context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Slog.logdebug("GestureActionUtil", "no system settings: " + e);
        }
    }

    /** The launcher actions a desktop shortcut can run: the hosts Launcher handles, their titles and icons. */
    private static final String[] KK_ACTION_HOSTS = {"launcher_setting", "launcher_edit_mode", "classify_folder",
            "hide_app", "battery", "apps_manager", "usage_data", "gestures"};
    /**
     * KK_ACTION_HOSTS, KK_ACTION_TITLES and KK_ACTION_ICONS are parallel: index i of each
     * describes the same action. They must keep the same length and order, since the dialog's
     * position indexes all three.
     */
    private static final int[] KK_ACTION_TITLES = {R.string.settings, R.string.edit_mode, R.string.classify_folder,
            R.string.app_category_hidden, R.string.battery_title, R.string.app_category_manage,
            R.string.usage_access_title, R.string.gestures_fragment};
    private static final int[] KK_ACTION_ICONS = {R.drawable.ic_settings, R.drawable.ic_edit_mode,
            R.drawable.ic_classify_folder, R.drawable.ic_hide_apps, R.drawable.ic_battery, R.drawable.ic_app_manager,
            R.drawable.ic_usage_data, R.drawable.ic_gestures};

    /**
     * The "KK action" widget: lets the user pick a launcher action and puts its shortcut (intent
     * {@link AppUtil#getIntentURI}, which the Launcher runs on a tap) on the first free cell of
     * the current page, in the given container.
     */
    public static void showKKAction(final Launcher launcher, final Workspace workspace, final long container) {
        final Resources res = launcher.getResources();
        CharSequence[] titles = new CharSequence[KK_ACTION_HOSTS.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = res.getString(KK_ACTION_TITLES[i]);
        }
        Utilities.generateMDBuilder(launcher)
                .setTitle(R.string.kk_action_title)
                .setItems(titles, (dialog, which) -> {
                    int page = workspace.getPageNearestToCenterOfScreen();
                    // When no page is found near the centre, the page the workspace is moving to
                    // is used instead.
                    if (page == -1) {
                        page = workspace.getNextPage();
                    }
                    View child = workspace.getChildAt(page);
                    int[] cell = new int[2];
                    // A child that is not a CellLayout gives screenId -1. Because ||
                    // short-circuits, the cast below is only reached for a CellLayout.
                    long screenId = child instanceof CellLayout ? workspace.getIdForScreen((CellLayout) child) : -1;
                    if (screenId < 0 || !((CellLayout) child).getVacantCell(cell, 1, 1)) {
                        Toast.makeText(launcher, R.string.out_of_space, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ShortcutInfo info = new ShortcutInfo();
                    info.isUriShortcut = true;
                    info.title = res.getString(KK_ACTION_TITLES[which]);
                    info.intent = AppUtil.getIntentURI(launcher.getPackageName(), KK_ACTION_HOSTS[which]);
                    info.setIcon(Utilities.createIconBitmap(res.getDrawable(KK_ACTION_ICONS[which]), launcher));
                    // The item is stored with the cell just found, and the view is then placed in
                    // that same 1×1 cell.
                    LauncherModel.addItemToDatabase(launcher, info, container, screenId, cell[0], cell[1]);
                    View view = launcher.createShortcut((CellLayout) child, info);
                    workspace.addInScreen(view, container, screenId, cell[0], cell[1], 1, 1);
                })
                .show();
    }
}

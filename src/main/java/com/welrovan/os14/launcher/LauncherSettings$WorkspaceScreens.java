package com.welrovan.os14.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

import app.util.CommonUtils;

final class LauncherSettings$WorkspaceScreens implements BaseColumns {
    /**
     * Holds the name as it was at class load until init() rebuilds it.
     */
    static Uri CONTENT_URI = Uri.parse(CommonUtils.newBuilderFromString("content://com.welrovan.os14.launcher.settings/").append(LauncherProvider.TABLE_WORKSPACE_SCREENS).append("?").append("notify").append("=true").toString());

    /**
     * Switches to the desktop-only table when all apps is disabled and refreshes the URI to match.
     */
    public static void init() {
        LauncherProvider.TABLE_WORKSPACE_SCREENS = LauncherApplication.DISABLE_ALL_APPS ? "desktop_workspaceScreens" : "workspaceScreens";
        CONTENT_URI = Uri.parse(CommonUtils.newBuilderFromString("content://com.welrovan.os14.launcher.settings/").append(LauncherProvider.TABLE_WORKSPACE_SCREENS).append("?").append("notify").append("=true").toString());
    }
}

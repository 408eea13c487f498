package com.welrovan.os14.launcher;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * Workspace's runnable that takes the icons of hidden apps and of private-folder apps off the
 * home pages and the dock. Their rows stay in the database, so the icons come back once an app is
 * shown again and the workspace is bound anew.
 */
class Workspace$25 implements Runnable {
    final Workspace owner;

    Workspace$25(Workspace workspace) {
        this.owner = workspace;
    }

    public void run() {
        Context context = owner.getContext();
        final ArrayList<App> apps = new ArrayList<>();
        Gson gson = new Gson();
        // Both saved lists are merged. A null or empty string from either one adds nothing,
        // because Gson returns null for it.
        for (String json : new String[]{SettingData.getHideAppsJson(context), SettingData.getPrivateFolderAppsJson(context)}) {
            try {
                // A type token is needed because a generic list type cannot be read from a class
                // literal.
                ArrayList<App> list = gson.fromJson(json, new AppListTypeToken(this).getType());
                if (list != null) {
                    apps.addAll(list);
                }
            } catch (Exception e) {
                // An unreadable list hides nothing.
            }
        }
        // With nothing hidden, the walk over the pages is skipped.
        if (apps.isEmpty()) {
            return;
        }
        final ArrayList<View> hidden = new ArrayList<>();
        // Folders are not opened here (recurse is false). Views are collected first and removed
        // afterwards, because removing during the walk would shift the indexes it visits.
        owner.mapOverItems(false, (info, v) -> {
            if (info instanceof ShortcutInfo) {
                for (App app : apps) {
                    if (app.equal((ShortcutInfo) info)) {
                        hidden.add(v);
                        break;
                    }
                }
            }
            return false;
        });
        // Only the views leave the pages; no database row is touched.
        for (View v : hidden) {
            CellLayout layout = owner.getParentCellLayoutForView(v);
            if (layout != null) {
                layout.removeView(v);
            }
        }
    }
}

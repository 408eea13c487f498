/*
 * Keeps themes, a list that starts with the launcher's built-in entry followed by each sub-folder
 * of the theme directory in name order, and marks as current every item whose name or package
 * equals currentTheme. initContent fills currentTheme if unset, registers ThemeApplyReceiver for
 * uninstall and apply broadcasts, and loads the list. onThemeUninstalled edits that same list, and
 * every change is redrawn through refreshThemes, which creates the ThemePreviewAdapter once and
 * afterwards only notifies it. onShown unregisters the receiver and releases the adapter.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.Toast;


import com.welrovan.theme.R;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The store page of the "mine" tab: the launcher's own theme and the themes downloaded to this
 * device, as preview cards with the applied one framed. A card opens the apply screen; the page
 * follows themes being applied and uninstalled.
 */
public class MineThemeTabView extends TabView {
    final Context context;
    /** The themes shown. */
    List<ThemeItem> themes = new ArrayList<>();
    /** Package or file name of the applied theme. */
    String currentTheme;

    private final GridView gridView;
    private ThemePreviewAdapter adapter;
    private ThemeApplyReceiver receiver;

    public MineThemeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppConfig.init(context);
        this.context = context;
        gridView = new GridView(context);
        // Column count comes from resources, so it can vary by screen configuration.
        gridView.setNumColumns(context.getResources().getInteger(R.integer.theme_download_columns));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Keeps a theme already set through setCurrentTheme before init.
        if (currentTheme == null) {
            currentTheme = ThemeUtils.getThemePackageName(context);
        }
        receiver = new ThemeApplyReceiver(this);
        IntentFilter filter = new IntentFilter("uninstall_theme");
        // The apply action is prefixed with this app's package name, unlike the plain uninstall
        // action.
        filter.addAction(context.getPackageName() + ".ACTION_APPLY_THEME");
        // From API 33 the receiver is registered as not exported, so other apps cannot send to it;
        // older versions register without flags.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        loadThemes();
    }

    @Override
    public void onTitleChanged(String currentPackage) {
        setCurrentTheme(currentPackage);
    }

    public void setCurrentTheme(String theme) {
        currentTheme = theme;
        for (ThemeItem item : themes) {
            // Matching either field covers both forms currentTheme can take: e.g. a folder name
            // "Ocean" marks the downloaded item, while a full package marks the built-in one.
            item.isCurrent = TextUtils.equals(item.name, currentTheme) || TextUtils.equals(item.packageName, currentTheme);
        }
        refreshThemes();
    }

    private void loadThemes() {
        themes.clear();
        ThemeItem own = new ThemeItem();
        // The built-in entry comes first, with the package name plus ".androidL" so it can match
        // currentTheme by package.
        own.packageName = context.getPackageName() + ".androidL";
        own.name = context.getString(R.string.theme_default_name);
        themes.add(own);
        // listFiles returns null when the folder is missing or unreadable; then only the built-in
        // entry shows.
        File[] dirs = new File(StoragePaths.themeDir).listFiles(File::isDirectory);
        if (dirs != null) {
            // Sorting by path gives a stable order, which listFiles alone does not promise.
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if ("wallpaper".equals(dir.getName()) || "Cache".equals(dir.getName())) {
                    continue;
                }
                ThemeItem item = new ThemeItem();
                item.name = dir.getName();
                item.themeName = dir.getName();
                item.packageName = "com.welrovan.theme." + dir.getName();
                // Downloaded into the theme folder: the apply screen applies it from there.
                item.installed = true;
                File preview = new File(dir, "wallpaper.jpg");
                item.previewPath = preview.exists() ? preview.getPath() : null;
                themes.add(item);
            }
        }
        // Marking runs after the list is rebuilt, so refresh keeps the current frame in sync.
        for (ThemeItem item : themes) {
            item.isCurrent = TextUtils.equals(item.name, currentTheme) || TextUtils.equals(item.packageName, currentTheme);
        }
        refreshThemes();
    }

    /** Shows the current list again. */
    public void refreshThemes() {
        // After onShown drops the adapter, the next refresh builds a new one and sets it on the
        // grid.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ThemePreviewAdapter(context, themes);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void refresh() {
        loadThemes();
    }

    /** A theme was uninstalled from the apply screen: its card (at position, if it is still there) and files go. */
    static void onThemeUninstalled(MineThemeTabView view, String packageName, int position, String fileName) {
        // The position is used only if it is in range and still holds that package; otherwise
        // every item with the package is removed, walking backward so removals don't shift indexes
        // not yet checked.
        if (position >= 0 && position < view.themes.size()
                && TextUtils.equals(view.themes.get(position).packageName, packageName)) {
            view.themes.remove(position);
        } else {
            for (int i = view.themes.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(view.themes.get(i).packageName, packageName)) {
                    view.themes.remove(i);
                }
            }
        }
        // An empty or null fileName removes the card only, leaving the files on disk.
        if (!TextUtils.isEmpty(fileName)) {
            StoragePaths.deleteDir(StoragePaths.themeDir + fileName);
        }
        view.refreshThemes();
    }

    /** The theme's wallpaper has been set. */
    static void onWallpaperApplied(MineThemeTabView view) {
        Toast.makeText(view.context, R.string.setting_settled, Toast.LENGTH_SHORT).show();
        view.refreshThemes();
    }

    @Override
    public void onShown() {
        if (receiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; swallowing it lets this run more than once.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
            receiver = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }
}

package com.welrovan.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The themes downloaded to this device, as a grid (the legacy "mine" theme page). A long press
 * applies a theme, with its wallpaper when it has one.
 */
public class MineThemeView extends TabView {
    final Context context;
    /** The downloaded themes, in folder-name order. */
    final List<ThemeItem> items = new ArrayList<>();
    /** Position of each theme in items, by package. */
    final Map<String, Integer> packageIndexMap = new HashMap<>();
    /** The package of the applied theme. */
    String appliedPackage;
    /** True while an apply waits for its theme to finish unpacking. */
    boolean applying;

    private final GridView gridView;
    private MineThemeAdapter adapter;

    public MineThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppConfig.init(context);
        this.context = context;
        gridView = new GridView(context);
        gridView.setNumColumns(context.getResources().getInteger(R.integer.theme_item_column_count));
        // Positions beyond items are not consumed; a handled press returns true so no click
        // follows it.
        gridView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (position >= items.size()) {
                return false;
            }
            applyTheme(position);
            return true;
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        appliedPackage = ThemeUtils.getThemePackageName(context);
        loadItems();
    }

    @Override
    public void onTitleChanged(String currentPackage) {
        // Only the field changes; the applied flags in items stay as loaded until the next
        // refresh.
        appliedPackage = currentPackage;
    }

    /** True while the theme's zip is on disk but not unpacked yet. */
    boolean isPackageBusy(String packageName) {
        // Uses the text after the last dot as the file name, e.g. "com.welrovan.theme.Ocean" gives
        // "Ocean", checked as Ocean.zip and an Ocean folder.
        String name = packageName == null ? "" : packageName.substring(packageName.lastIndexOf('.') + 1);
        return new File(StoragePaths.themeDir, name + ".zip").exists()
                && !new File(StoragePaths.themeDir, name).isDirectory();
    }

    private void applyTheme(int position) {
        ThemeItem theme = items.get(position);
        // Both are saved before the runnable is posted, and post runs it only after this method
        // returns, so it sees the new values.
        ThemeUtils.setThemePackageName(context, theme.packageName);
        ThemeUtils.setThemeFileName(context, theme.name);
        post(new ApplyThemeRunnable(this, position));
        // Prefers wallpaper.jpg, then wallpaper.png; with neither, only the theme is applied.
        File wallpaper = new File(new File(StoragePaths.themeDir, theme.name), "wallpaper.jpg");
        if (!wallpaper.exists()) {
            wallpaper = new File(new File(StoragePaths.themeDir, theme.name), "wallpaper.png");
        }
        if (wallpaper.exists()) {
            new WallpaperSetTask2(this).execute(new String[]{wallpaper.getPath()});
        }
        // Recorded on every apply, whether or not a wallpaper was set.
        MobclickThemeReceiver.recordEvent(context, "theme_mine_click_apply_theme");
    }

    private void loadItems() {
        items.clear();
        // Cleared together with items so each index in the map points at the same item in items.
        packageIndexMap.clear();
        File[] dirs = new File(StoragePaths.themeDir).listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if ("wallpaper".equals(dir.getName()) || "Cache".equals(dir.getName())) {
                    continue;
                }
                ThemeItem item = new ThemeItem();
                item.name = dir.getName();
                item.themeName = dir.getName();
                item.packageName = "com.welrovan.theme." + dir.getName();
                item.imgFilePath = StoragePaths.themeDir;
                item.likeCount = ThemeUtils.getLikeNum(context, item.name, 0);
                File preview = firstImage(dir);
                if (preview != null) {
                    item.previewUrl = "file://" + preview.getPath();
                    item.preview = item.previewUrl;
                    item.previews.add(item.previewUrl);
                }
                // Exact package match only; the built-in theme is not listed in this view.
                item.applied = item.packageName.equals(appliedPackage);
                // Recorded before add, so size() is this item's index.
                packageIndexMap.put(item.packageName, items.size());
                items.add(item);
            }
        }
        if (adapter != null) {
            // The old adapter is released before a new one replaces it on the grid.
            adapter.release();
        }
        // The adapter gets a copy, so later changes to items reach it only at the next load.
        adapter = new MineThemeAdapter(context, new ArrayList<>(items));
        gridView.setAdapter(adapter);
    }

    private static File firstImage(File dir) {
        // Checked in this order, so preview images win over wallpapers.
        for (String name : new String[]{"preview.jpg", "preview.png", "wallpaper.jpg", "wallpaper.png"}) {
            File file = new File(dir, name);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    @Override
    public void refresh() {
        loadItems();
    }

    @Override
    public void onShown() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }
}

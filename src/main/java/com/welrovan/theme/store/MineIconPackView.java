/*
 * Lists the installed apps that answer any of several theme and icon-pack intent actions or
 * categories, shows them in a grid, and lets the user apply or uninstall one. loadThemes rebuilds
 * the shared themes list and pkgIndex map from the package manager, and collectThemes drops
 * repeated packages; initContent and refresh both go through it. appliedPkg, set through
 * onTitleChanged, decides which entry is flagged as applied. applyTheme changes it after a short
 * delay, broadcasts an apply action to the app itself and moves the applied flag. initContent must
 * run before onShown, onItemClick or applyTheme, since they use themes without a null check.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.util.DisplayUtils;
import com.welrovan.theme.store.beans.ThemeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineIconPackView extends TabView implements AdapterView.OnItemClickListener {
    private Context context;

    private GridView gridView;

    private ThemePreviewAdapter2 themeAdapter;
    private List<ThemeItem> themes;

    private ProgressDialog progressDialog;

    /**
     * Package of the theme currently in use; collectThemes compares every loaded entry against it,
     * so it should be set before a load for the flags to be right.
     */
    private String appliedPkg;

    /**
     * Maps each listed package to its position in themes, so applyTheme can clear the old applied
     * flag without scanning the list.
     */
    private HashMap<String, Integer> pkgIndex;

    public MineIconPackView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MineIconPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MineIconPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Attached to this view, so the grid in this layout is what initContent finds by id.
        LayoutInflater.from(context).inflate(R.layout.fragment_theme_2, this, true);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        gridView = findViewById(R.id.theme_grid);
        gridView.setOnItemClickListener(this);

        pkgIndex = new HashMap<>();
        loadThemes();
        // initContent can run more than once, so any earlier adapter is released before a new one
        // is made.
        if (themeAdapter != null) {
            themeAdapter.release();
        }
        // With no themes the empty layout is inflated next to the grid and no adapter is set, so
        // refresh skips its notify call while themeAdapter is null.
        if (themes.size() == 0) {
            LayoutInflater.from(context).inflate(R.layout.empty_theme_layout, this, true);
        } else {
            themeAdapter = new ThemePreviewAdapter2(context, themes);
            gridView.setAdapter(themeAdapter);
        }
    }

    @Override
    public void onShown() {
        if (themeAdapter != null) {
            themeAdapter.release();
        }
        // Empties both collections in place rather than dropping them, so later calls still find
        // non-null objects.
        themes.clear();
        pkgIndex.clear();
    }

    @Override
    public void onTitleChanged(String title) {
        // The title is used as a package name; a null title falls back to this app's own package,
        // so that entry, if listed, becomes the applied one.
        appliedPkg = title;
        if (title == null) {
            appliedPkg = context.getPackageName();
        }
        if (themes != null) {
            for (ThemeItem item : themes) {
                item.applied = TextUtils.equals(item.packageName, appliedPkg);
            }
        }
    }

    @Override
    public void refresh() {
        // loadThemes refills the same list object that was handed to the adapter, so a notify is
        // used instead of a new adapter.
        loadThemes();
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The grid position doubles as the index into themes, since the adapter was built from
        // that list.
        String pkg = themes.get(i).packageName;
        ArrayList<String> arr = new ArrayList<>();
        arr.add(context.getString(R.string.apply_theme));
        arr.add(context.getString(R.string.delete_theme));
        // Dialog item 0 is apply and item 1 is delete, matching the switch cases below.
        new MaterialAlertDialogBuilder(context, com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert)
                .setItems(arr.toArray(new String[0]), (dialog, which) -> {
                    switch (which) {
                        case 0:
                            // 应用
                            applyTheme(i);
                            break;
                        case 1:
                            // 删除
                            if (TextUtils.equals(appliedPkg, pkg)) {
                                // Applies the first entry first; applyTheme returns at once if the
                                // list is empty or that entry is already applied, and its work is
                                // delayed while the uninstall request below goes out right away.
                                applyTheme(0);
                            }

                            DisplayUtils.uninstallPackage(context, pkg);

                            break;
                        default:
                            break;
                    }
                    // Reached for every choice, including unknown indexes.
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Both collections are reused when they exist. An exception or OutOfMemoryError in any query
     * stops the remaining queries, keeps what was collected so far and reports an event.
     */
    private void loadThemes() {
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList<>();
        }
        if (pkgIndex == null) {
            pkgIndex = new HashMap<>();
        } else {
            pkgIndex.clear();
        }
        try {
            PackageManager pm = context.getPackageManager();

            // Three queries match by action and two by ACTION_MAIN plus a category; since the
            // first occurrence of a package wins, this order sets the list order.
            List<ResolveInfo> appList = pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
            collectThemes(pm, appList);

            List<ResolveInfo> appList2 = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
            collectThemes(pm, appList2);

            List<ResolveInfo> appList3 = pm.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0);
            collectThemes(pm, appList3);

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory("com.fede.launcher.THEME_ICONPACK");
            List<ResolveInfo> appList4 = pm.queryIntentActivities(intent, 0);
            collectThemes(pm, appList4);

            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            intent2.addCategory("com.anddoes.launcher.THEME");
            List<ResolveInfo> appList5 = pm.queryIntentActivities(intent2, 0);
            collectThemes(pm, appList5);
        } catch (Exception e) {
            AppUtils.reportEvent(context, "ThemeStore", "ex_initThemeData");
        } catch (OutOfMemoryError e) {
            AppUtils.reportEvent(context, "ThemeStore", "oom_initThemeData");
        }
    }

    private void collectThemes(PackageManager pm, List<ResolveInfo> appList) {
        // Number of entries already collected by earlier queries.
        int baseIndex = themes.size();
        for (int i = 0; i < appList.size(); i++) {
            ResolveInfo info = appList.get(i);
            ThemeItem item = new ThemeItem();
            ActivityInfo activityInfo = info.activityInfo;
            item.packageName = activityInfo.packageName;
            item.label = activityInfo.loadLabel(pm).toString();
            item.applied = TextUtils.equals(item.packageName, appliedPkg);
            item.index = i + baseIndex;
            boolean hasPkg = false;
            // Linear scan by package name; for example, a package returned by both the first and
            // fourth query stays at its first-query position.
            for (ThemeItem theme : themes) {
                if (TextUtils.equals(theme.packageName, item.packageName)) {
                    hasPkg = true;
                    break;
                }
            }
            if (!hasPkg) {
                themes.add(item);
                // position in the list, skipped duplicates taken into account
                pkgIndex.put(item.packageName, themes.size() - 1);
            }
        }
    }

    public void applyTheme(final int position) {
        // An out-of-range position is ignored without showing anything.
        if (themes.size() <= position) {
            return;
        }

        final ThemeItem item = themes.get(position);
        // Nothing to do for the entry already in use, so no progress dialog appears.
        if (item.applied) {
            return;
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.theme_store_loading));
        progressDialog.show();

        // The work is posted 100 ms later on this view's message queue; dismissAndRefresh runs
        // after the try block whether or not it failed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The entry is read again from the position when the runnable runs.
                ThemeItem item = themes.get(position);
                try {
                    // With no known applied package only an event is sent: nothing is broadcast
                    // and no flag changes.
                    if (appliedPkg == null) {
                        AppUtils.reportEvent(context, "ThemeStore", "applyTheme_mApplyThemePkg_is_null");
                    }
                    if (appliedPkg != null) {
                        // The broadcast goes only when the package actually changes; setPackage
                        // limits it to receivers in this app.
                        if (!appliedPkg.equals(item.packageName)) {
                            ThemeUtils.setThemePackageName(getContext(), item.packageName);
                            Intent intent = new Intent(context.getPackageName() + ".ACTION_APPLY_THEME");
                            intent.putExtra("EXTRA_THEME_FILE_NAME", "");
                            intent.putExtra("EXTRA_THEME_PKG", item.packageName);
                            intent.putExtra("EXTRA_THEME_NAME", item.label);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }
                        // The previous package may not be in the list (for example the fallback to
                        // this app's own package), in which case only the new flag is set.
                        if (pkgIndex.get(appliedPkg) != null) {
                            int index = pkgIndex.get(appliedPkg);
                            themes.get(index).applied = false;
                        }

                        appliedPkg = item.packageName;
                        item.applied = true;
                    }
                } catch (Exception e) {
                    AppUtils.reportEvent(context, "ThemeStore", "applyTheme_run_ex");
                }

                dismissAndRefresh(MineIconPackView.this);
            }
        }, 100);
    }

    /**
     * Both steps are null-checked, since the dialog and the adapter may not exist yet.
     */
    static void dismissAndRefresh(MineIconPackView c) {
        if (c.progressDialog != null) {
            c.progressDialog.dismiss();
        }
        if (c.themeAdapter != null) {
            c.themeAdapter.notifyDataSetChanged();
        }
    }
}

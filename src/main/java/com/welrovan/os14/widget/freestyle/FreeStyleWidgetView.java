/*
 * Draws a free-style widget inside the launcher from the per-widget settings loaded through
 * FreeStylePrefs. setupWidget inflates the layout once and builds the shape adapter from the
 * stored switch pattern. It puts the adapter in mode 1, gives it a reference back to this view,
 * and calls refreshWidget, which reloads item count, title flag, apps and size ratio, then
 * redraws. updateApps saves a new app list and then either repeats setup or just refreshes.
 */
package com.welrovan.os14.widget.freestyle;

import Utils.AppUtils;

import android.content.ComponentName;
import android.content.Context;
import android.view.LayoutInflater;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.widget.freestyle.util.FreeStyleAppInfo;
import com.welrovan.os14.widget.freestyle.util.FreeStylePrefs;
import com.welrovan.os14.widget.freestyle.util.ShapeView;

import java.util.ArrayList;
import java.util.List;

public class FreeStyleWidgetView extends LauncherKKWidgetHostView {

    private ShapeView.ShapeAdapter style;
    private ShapeView shapeView;
    private int appWidgetId;
    private int gridSize;
    private boolean enableAppTitle;
    private List<FreeStyleAppInfo> appInfos;
    private int layoutSize;

    public FreeStyleWidgetView(Context context, int appWidgetId) {
        super(context, null);
        setupWidget(appWidgetId);
    }

    private void setupWidget(int appWidgetId) {
        // The layout is inflated only the first time, so a repeated setup does not attach it
        // twice.
        if (shapeView == null) {
            LayoutInflater.from(getContext())
                    .inflate(R.layout.free_style_widget_view, this, true);

            shapeView = findViewById(R.id.shape_view);
        }

        this.appWidgetId = appWidgetId;
        // Only patterns 101 and 102 create a shape. Otherwise style keeps its current value, which
        // is null on first setup, so the view stays empty until updateApps tries again.
        switch (FreeStylePrefs.getSwitchPattern(getContext(), appWidgetId)) {
            case 101:
                style = AppUtils.createShape(getContext(), 0);
                break;
            case 102:
                style = AppUtils.createShape(getContext(), 1);
                break;
        }

        if (style == null) {
            return;
        }
        style.onItemSelected(appWidgetId);

        style.setFreeStyleWidgetView(this);
        style.setMode(1);
        shapeView.setAdapter(style);

        refreshWidget();
    }

    public void updateApps(ArrayList<ComponentName> selectedApps) {
        // A null list keeps the stored apps but still refreshes; each app's list position becomes
        // its index.
        if (selectedApps != null) {
            ArrayList<FreeStyleAppInfo> apps = new ArrayList<>();
            for (int i = 0; i < selectedApps.size(); i++) {
                apps.add(new FreeStyleAppInfo(i, selectedApps.get(i)));
            }

            FreeStylePrefs.saveApps(getContext(), appWidgetId, apps);
        }

        // Setup runs again when an earlier attempt found no usable stored pattern.
        if (style == null || shapeView == null) {
            setupWidget(appWidgetId);
        } else {
            refreshWidget();
        }
    }

    public void refreshWidget() {
        // Ids of zero or below are skipped, as are views that are not set up yet.
        if (style == null || shapeView == null || appWidgetId <= 0) {
            return;
        }

        gridSize = FreeStylePrefs.getAppsCount(getContext(), appWidgetId);
        enableAppTitle = FreeStylePrefs.isAppTitleEnabled(getContext(), appWidgetId);
        appInfos = FreeStylePrefs.loadApps(getContext(), appWidgetId);
        layoutSize = FreeStylePrefs.getLayoutSize(getContext(), appWidgetId);

        style.setItemCount(gridSize);
        style.setItems(appInfos);
        style.setShowTitle(enableAppTitle);
        // The stored size is a percentage, so a value of 65 draws at ratio 0.65.
        shapeView.setSizeRatio(layoutSize / 100f);
        shapeView.refreshViews();
        shapeView.invalidate();
    }
}

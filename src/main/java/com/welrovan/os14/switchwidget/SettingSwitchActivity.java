/*
 * Builds a scrollable four-column grid with one cell per switch name that AppUtils gives for the
 * widget id. Each cell shows the switch's icon and label, and a tap on the cell calls that
 * switch's toggle.
 */
package com.welrovan.os14.switchwidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import Utils.AppUtils;

/**
 * All switches of a switch widget on one screen (opened by the widget's settings button, with the
 * widget's id as "WidgetId"): each switch shows its state; a tap flips it.
 */
public class SettingSwitchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing, id 0 is used and passed on to AppUtils as is.
        int widgetId = getIntent().getIntExtra("WidgetId", 0);
        setTitle(com.welrovan.os14.launcher.R.string.switch_settings_title);
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(4);
        // 12 dp in pixels, used for both the grid and cell padding; at density 2.0 this is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        grid.setPadding(pad, pad, pad, pad);
        List<String> names = AppUtils.getSwitchOrder(this, widgetId);
        for (String name : names) {
            final SwitchWidget widget = AppUtils.createSwitchWidget(this, name);
            // Names that AppUtils cannot turn into a switch get no cell, so the grid can hold
            // fewer cells than names.
            if (widget == null) {
                continue;
            }
            LinearLayout cell = new LinearLayout(this);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad, pad, pad, pad);
            ImageView icon = new ImageView(this);
            // A square 48 dp icon, for example 144 px at density 3.0.
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView label = new TextView(this);
            label.setText(widget.getLabel());
            label.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Binding draws the current state at once, and switches that refresh after a toggle
            // redraw this same view.
            widget.bindView(icon);
            // The lambda captures this cell's own widget, so each cell flips only its own switch.
            cell.setOnClickListener(v -> widget.toggle());
            grid.addView(cell);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(grid);
        setContentView(scroll);
    }
}

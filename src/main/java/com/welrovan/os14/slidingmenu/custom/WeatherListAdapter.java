/*
 * Feeds a RecyclerView with one cell per forecast day. setItems copies the given days into the
 * adapter's own list and redraws. onCreateViewHolder builds each cell in code with no layout file:
 * a day label, a square icon and a range label stacked vertically. onBindViewHolder fills a cell
 * from the item at its position. The package-visible flags darkTheme and showFahrenheit are read
 * only at bind time, so changing them shows only on cells bound afterwards.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weather.widget.WeatherResult;
import com.weather.widget.WidgetWeatherActivity;

import java.util.ArrayList;

/**
 * The forecast grid of the sidebar's weather card: one column per day with its name, icon and
 * high / low. Temperatures come in Fahrenheit and are shown in Celsius unless showFahrenheit.
 */
class WeatherListAdapter extends RecyclerView.Adapter<WeatherListAdapter.DayHolder> {

    private final Context context;
    /**
     * When true, day and range text are black, otherwise white. Setting it repaints nothing by
     * itself until cells are bound again.
     */
    boolean darkTheme;
    boolean showFahrenheit;
    /**
     * The adapter's own copy of the days: setItems replaces its contents and does not keep the
     * caller's list.
     */
    private final ArrayList<WeatherWidgetView2.WeatherDayItem> items = new ArrayList<>();

    WeatherListAdapter(Context context, boolean darkTheme) {
        this.context = context;
        this.darkTheme = darkTheme;
    }

    void setItems(ArrayList<WeatherWidgetView2.WeatherDayItem> days) {
        // Clearing before adding replaces the whole list, so an empty list leaves no columns.
        items.clear();
        items.addAll(days);
        // Rebinds every cell rather than animating single changes, so flag changes made before
        // this call show too.
        notifyDataSetChanged();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView day;
        final ImageView icon;
        final TextView range;

        DayHolder(LinearLayout cell, TextView day, ImageView icon, TextView range) {
            super(cell);
            this.day = day;
            this.icon = icon;
            this.range = range;
        }
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView day = new TextView(context);
        day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ImageView icon = new ImageView(context);
        // The icon is 28dp square, converted to pixels and truncated; at density 2.75 that is 77
        // pixels.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        TextView range = new TextView(context);
        range.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        cell.addView(day);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        cell.addView(range);
        return new DayHolder(cell, day, icon, range);
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        WeatherWidgetView2.WeatherDayItem item = items.get(position);
        int color = darkTheme ? Color.BLACK : Color.WHITE;
        holder.day.setTextColor(color);
        holder.range.setTextColor(color);
        holder.day.setText(item.day);
        int[] icons = WeatherResult.getIconResources();
        // Any icon code outside the array, negative or too large, falls back to the last icon;
        // with 40 icons, a code of 45 or -1 shows icons[39].
        holder.icon.setImageResource(icons[item.iconCode >= 0 && item.iconCode < icons.length ? item.iconCode : icons.length - 1]);
        holder.icon.setContentDescription(item.day);
        // High and low are both converted through the same helper, so one range never mixes units.
        String high = showFahrenheit ? WidgetWeatherActivity.formatTemp(item.high) : WidgetWeatherActivity.toCelsius(item.high);
        String low = showFahrenheit ? WidgetWeatherActivity.formatTemp(item.low) : WidgetWeatherActivity.toCelsius(item.low);
        holder.range.setText(high + "° / " + low + "°");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

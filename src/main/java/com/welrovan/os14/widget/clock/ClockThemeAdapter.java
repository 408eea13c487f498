/*
 * Feeds ClockTheme entries to the grid. Each cell is a shared item frame with the theme's preview
 * inside, either the preview inflated earlier or, if there is none, one inflated now with the
 * inflater matching the layout's package. The selected entry shows a check mark and the "more"
 * entry gets a special background. release() wipes every theme and the list itself, after which
 * getCount returns 0.
 */
package com.welrovan.os14.widget.clock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;

import java.util.List;

public class ClockThemeAdapter extends BaseAdapter {
    private LayoutInflater defaultInflater;
    private LayoutInflater themeInflater;
    private List<ClockTheme> themes;

    public ClockThemeAdapter(LayoutInflater defaultInflater, List<ClockTheme> themes, LayoutInflater themeInflater) {
        this.themes = themes;
        this.defaultInflater = defaultInflater;
        this.themeInflater = themeInflater;
    }

    /**
     * Clears the list object shared with the activity, so the activity's themes list is emptied
     * too.
     */
    public void release() {
        defaultInflater = null;
        themeInflater = null;
        if (themes != null) {
            for (ClockTheme theme : themes) {
                theme.key = null;
                theme.layoutRes = 0;
                theme.selected = false;
                theme.view = null;
                theme.fromPackage = false;
            }
            themes.clear();
            themes = null;
        }
    }

    @Override
    public int getCount() {
        return themes != null ? themes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = defaultInflater.inflate(R.layout.clock_setting_item, parent, false);
        }
        FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.frame_layout);
        // A recycled cell still holds the previous preview, which is removed before the new one is
        // added.
        frameLayout.removeAllViews();
        ClockTheme theme = themes.get(position);
        if (theme.view != null) {
            // A view can have only one parent, so the shared preview is detached from any earlier
            // cell first.
            ViewGroup parentView = (ViewGroup) theme.view.getParent();
            if (parentView != null) {
                parentView.removeView(theme.view);
            }
            frameLayout.addView(theme.view);
        } else {
            if (theme.fromPackage) {
                frameLayout.addView(themeInflater.inflate(theme.layoutRes, null));
            } else {
                frameLayout.addView(defaultInflater.inflate(theme.layoutRes, null));
            }
        }
        if (TextUtils.equals(theme.key, "kk_clock_theme_key_default_more")) {
            convertView.findViewById(R.id.clock).setBackgroundResource(R.drawable.clock_theme_more_clock);
        }
        // Tags the cell with the theme key; "more" gets its own background just above.
        convertView.setTag(theme.key);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.check_mark);
        // Only the selected entry shows the check mark; all others hide it with GONE.
        if (theme.selected) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.clock_theme_selected);
        } else {
            imageView.setVisibility(View.GONE);
        }
        return convertView;
    }
}

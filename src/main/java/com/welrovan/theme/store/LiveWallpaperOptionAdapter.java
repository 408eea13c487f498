/*
 * Feeds the live-wallpaper sort dialog's list, pairing each option id with a label and marking the
 * row whose id equals the current choice. The list view asks for the count, then builds or reuses
 * one row per position through getView.
 */
package com.welrovan.theme.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

class LiveWallpaperOptionAdapter extends BaseAdapter {
    final LiveWallpaperActivity activity;
    final int[] ids;
    /**
     * Holds an option id, not a list position, and is compared against ids in getView; if no id
     * matches, no row is checked.
     */
    final int selected;
    final String[] labels;

    LiveWallpaperOptionAdapter(LiveWallpaperActivity activity, int[] ids, int selected, String[] labels) {
        super();
        this.activity = activity;
        this.ids = ids;
        this.selected = selected;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The count comes from ids, so labels must be at least as long as ids or getView and
        // getItem fail for the later rows.
        return this.ids.length;
    }

    @Override
    public Object getItem(int index) {
        return this.labels[index];
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // A recycled row is reused as is, and both of its child views are set again below so no
        // stale label or check remains.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.store_dialog_list_item, parent, false);
        }
        TextView textView = view.findViewById(R.id.text);
        CheckedTextView radioButton = view.findViewById(R.id.check);
        textView.setText(this.labels[index]);
        radioButton.setChecked(this.ids[index] == this.selected);
        return view;
    }
}

/*
 * Feeds the theme sort dialog's list, pairing each option id with its label and checking the row
 * whose id equals the currently selected one. Rows are inflated once and then reused by the list
 * view.
 */
package com.welrovan.theme.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

class ThemeOptionAdapter extends BaseAdapter {
    final ThemeTabActivity activity;

    final String[] labels;

    /**
     * Compared with ids, not positions, so it must hold one of the option ids for any row to show
     * checked.
     */
    final int selected;

    final int[] ids;

    ThemeOptionAdapter(ThemeTabActivity activity, int[] ids, int selected, String[] labels) {
        super();
        this.activity = activity;
        this.ids = ids;
        this.selected = selected;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The row count follows ids, so labels needs an entry for every id.
        return this.ids.length;
    }

    @Override
    public Object getItem(int i) {
        return this.labels[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reused rows have their text and check state set again below, so old values don't carry
        // over.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.store_dialog_list_item, viewGroup, false);
        }
        TextView textView = view.findViewById(R.id.text);
        CheckedTextView checkedTextView = view.findViewById(R.id.check);
        textView.setText(this.labels[i]);
        checkedTextView.setChecked(this.ids[i] == this.selected);
        return view;
    }
}

/*
 * Tab page holding a grid. The constructor inflates its layout into itself, initContent connects
 * the GridView to a ThemeIconAdapter, and tapping a cell opens ThemeEachCategoryActivity for that
 * cell. refresh does nothing until initContent has created the adapter.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.Serializable;

public class ThemeCategoryView extends TabView implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private Context hostContext;
    private ThemeIconAdapter adapter;

    public ThemeCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.hostContext = context;
        LayoutInflater.from(context).inflate(R.layout.theme_category_view, this, true);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        gridView = (GridView) findViewById(R.id.theme_category_components_id);
        gridView.setOnItemClickListener(this);
        adapter = new ThemeIconAdapter(hostContext);
        gridView.setAdapter(adapter);
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent intent = new Intent(getContext(), ThemeEachCategoryActivity.class);
        // The tapped cell's tag goes out as the wallpaper_data extra, so cells must be tagged with
        // Serializable values. The host context must be an Activity, and its onActivityResult gets
        // request code 1.
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        ((Activity)getContext()) .startActivityForResult(intent, 1);
    }
}

/*
 * Builds the wallpaper category grid on demand. The constructor only passes its arguments to the
 * base view. initContent inflates the recycler layout into this view and wires one
 * WallpaperCategoryAdapter in as the grid's layout manager, item decoration and data. onShown
 * detaches that adapter again.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.welrovan.theme.R;
import com.welrovan.theme.databinding.RecyclerRootBinding;

/** The wallpaper categories, as a grid of category pictures; a tap opens that category. */
public class WallpaperCategoryView extends TabView {
    private RecyclerRootBinding binding;

    public WallpaperCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // attachToRoot is true, so the inflated layout becomes a child of this view, and each
        // further call to initContent would add another copy.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.wallpaper_category_view, this, true);
        WallpaperCategoryAdapter adapter = new WallpaperCategoryAdapter(getContext());
        binding.itemList.setLayoutManager(adapter.getLayoutManager());
        binding.itemList.addItemDecoration(adapter.getItemDecoration());
        binding.itemList.setAdapter(adapter);
    }

    @Override
    public void onShown() {
        // binding stays null until initContent has run, so before that this method does nothing.
        if (binding != null) {
            binding.itemList.setAdapter(null);
        }
    }
}

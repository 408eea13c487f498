/*
 * Splits a fragment's shapeBeans into pages of grids. Each pager item is a RecyclerView given a
 * new ShapeAdapter for its page index and a GridLayoutManager with columnCount columns. Each bind
 * replaces both, so no grid state carries over when an item is reused for another page.
 */
package com.welrovan.theme.store.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.theme.R

class WallpaperGridPagerAdapter internal constructor(private val fragment: ThemePreviewConfigFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val recyclerView = LayoutInflater.from(fragment.activity)
            .inflate(R.layout.wp_grid_page_item, parent, false) as RecyclerView

        return ThemePreviewConfigFragment.RecyclerViewHolder(recyclerView)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rvHolder = holder as ThemePreviewConfigFragment.RecyclerViewHolder

        // Prepare grid for this particular page index
        val pageAdapter: ThemePreviewConfigFragment.ShapeAdapter = fragment.ShapeAdapter()
        pageAdapter.pageIndex = position

        rvHolder.recyclerView.adapter = pageAdapter
        rvHolder.recyclerView.layoutManager =
            GridLayoutManager(fragment.activity, fragment.columnCount, RecyclerView.VERTICAL, false)
    }

    public override fun getItemCount(): Int {
        // This is a ceiling division. With 4 columns and 3 rows there are 12 per page, so 25 beans
        // give 2 + 1 = 3 pages and 24 give exactly 2.
        return fragment.shapeBeans.size / (fragment.columnCount * fragment.rowCount) + if ((fragment.shapeBeans.size % (fragment.columnCount * fragment.rowCount) > 0)) 1 else 0
    }
}

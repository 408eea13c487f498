/*
 * Supplies MineFragment's pager pages, caching each built view in the fragment's tabViews. A page
 * is built once and re-added on later visits. destroyItem only detaches the view from the
 * container, so the cached instance stays in its slot. The page count is the size of tabViews.
 */
package com.welrovan.theme.store.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.welrovan.theme.R
import com.welrovan.theme.store.MineIconPackView
import com.welrovan.theme.store.MineWallpaperView
import com.welrovan.theme.store.TabView
import com.tortadex.wallpaper.MineWallpaperRecyclerView

class TabPagerAdapter internal constructor(private val fragment: MineFragment) : PagerAdapter() {
    override fun getCount(): Int {
        return fragment.tabViews.size
    }

    /**
     * Pages are keyed by the view itself, so a page matches only its own view.
     */
    override fun isViewFromObject(view: View, value: Any): Boolean {
        return view == value
    }

    override fun destroyItem(container: ViewGroup, position: Int, value: Any) {
        container.removeView(fragment.tabViews[position] as View?)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view =
            fragment.tabViews[position] as View?
        if (view != null) {
            container.addView(view)
            return view
        }
        val context = fragment.context
        // Position 0 is the store TabView, 1 the wallpaper view, 2 the favorites list, and any
        // later position the icon pack view.
        if (position == 0) {
            val tabView = LayoutInflater.from(context)
                .inflate(R.layout.layout_store_mine, container, false) as TabView
            tabView.onTitleChanged(fragment.themeName)
            tabView.initContent(null)
            tabView.onHidden()
            view = tabView
        } else if (position == 1) {
            val mineView = MineWallpaperView(context, null)
            mineView.initContent(null)
            view = mineView
        } else if (position == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.mine_live_wallpaper_view, container, false)
            val mineRecyclerView = view.findViewById<MineWallpaperRecyclerView>(R.id.recycler_fav)
            // The !! throws if the inflated layout lacks recycler_fav.
            mineRecyclerView!!.setMode(0)
        } else {
            val iconPackView = MineIconPackView(context)
            iconPackView.onTitleChanged(fragment.themeName)
            iconPackView.initContent(null)
            view = iconPackView
        }
        // The view is stored before being attached, so the next instantiateItem for this position
        // takes the cached path.
        fragment.tabViews[position] = view
        container.addView(view)
        return view
    }
}

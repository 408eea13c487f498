/*
 * Pages a fixed list of ready-made views in a ViewPager, using each view as its own page key.
 * Pages are added to the pager when it asks for them and removed when it drops them; no page state
 * is saved or restored.
 */
package com.welrovan.theme.store;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class WallpaperPagerAdapter extends PagerAdapter {
    /**
     * The constructor stores the caller's list itself, so later changes to that list change the
     * pages and need notifyDataSetChanged.
     */
    List<View> views = new ArrayList<>();

    public WallpaperPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        // Works because instantiateItem returns the page view itself as the key.
        return arg0 == arg1;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Parcelable saveState() {
        return null;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return views.size();
    }

    /**
     * Removes the view at that position, so the list must not have been reordered since the page
     * was added.
     */
    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    /**
     * The container must be a ViewPager, since it is cast before the view is added.
     */
    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void startUpdate(@NonNull View container) {
    }
}

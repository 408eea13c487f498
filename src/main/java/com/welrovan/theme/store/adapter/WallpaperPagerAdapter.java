/*
 * Pages through a list of drawables with one padded ImageView per page. It also keeps a map from
 * position to the ImageView of each live page, so other code can reach the image on screen.
 * instantiateItem inflates the page, adds it to the container and records it; destroyItem removes
 * both.
 */
package com.welrovan.theme.store.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.DisplayUtils;

import java.util.HashMap;
import java.util.List;

public class WallpaperPagerAdapter extends PagerAdapter {

    /**
     * Holds only positions the pager currently has instantiated; a lookup for a destroyed page
     * yields null.
     */
    public HashMap<Integer, ImageView> imageViews = new HashMap<>();
    private List<Drawable> drawables;
    private Context context;

    public WallpaperPagerAdapter(Context context, List<Drawable> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        imageViews.remove(Integer.valueOf(position));
    }

    @Override
    public int getCount() {
        return this.drawables.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged makes the pager destroy and
        // rebuild every page instead of keeping existing ones.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(this.context, R.layout.trending_preview_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.preview_image);
        // Padding is given in dp and converted on each call: 7 dp on the sides, 41 dp on top and
        // none at the bottom.
        imageView.setPadding(DisplayUtils.dpToPx(this.context, 7.0f), DisplayUtils.dpToPx(this.context, 41.0f), DisplayUtils.dpToPx(this.context, 7.0f), DisplayUtils.dpToPx(this.context, 0.0f));
        imageView.setImageDrawable(this.drawables.get(position));
        this.imageViews.put(Integer.valueOf(position), imageView);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }
}

/*
 * RecyclerView adapter that shows wallpaper thumbnails in a grid of square cells. The constructor
 * builds the GridLayoutManager and an ItemDecoration, which callers fetch and attach to their
 * RecyclerView. Binding loads each thumbnailUrl through Picasso and attaches a
 * WallpaperItemClickListener that opens WallpaperSetActivity. clearData releases every bean and
 * drops the list, after which the adapter reports no items.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.bean.WallpaperBean;
import com.tortadex.drawable.LoadingPlaceholderDrawable;
import com.tortadex.views.RoundImageView;

import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter {

    final Context context;
    /**
     * This is the same list object the caller passed in; clearData empties it, so the caller's
     * list is cleared too.
     */
    private List<WallpaperBean> items;
    protected LayoutInflater inflater;
    private int itemSize;
    private final RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;

    public WallpaperAdapter(Context context, List<WallpaperBean> data) {
        this.context = context;
        this.items = data;
        final int spanCount = context.getResources().getInteger(2131361900);
        layoutManager = new GridLayoutManager(context, spanCount);
        this.inflater = LayoutInflater.from(context);

        int itemPadding = (int) this.context.getResources().getDimension(2131166062);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Cell side is the shorter screen edge minus three paddings; e.g. 1080 x 2340 px, padding
        // 24, 2 spans: (1080 - 72)/2 = 504.
        itemSize = (Math.min(dm.widthPixels, dm.heightPixels) - itemPadding * 3) / spanCount;
        int halfPadding = itemPadding >> 1;
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Column 0 gets the full padding on its left and every other column on its right,
                // with half padding on the inner side. The first row gets no top offset.
                // RecyclerView.NO_POSITION (-1) gives column -1 and takes the else branch.
                int column = position % spanCount;
                if (column == 0) {
                    outRect.set(
                            itemPadding,
                            position >= spanCount ? halfPadding : 0,
                            halfPadding,
                            halfPadding);
                } else {
                    outRect.set(
                            halfPadding,
                            position >= spanCount ? halfPadding : 0,
                            itemPadding,
                            halfPadding);
                }
            }
        };
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Afterwards getItemCount returns 0 and inflater is null, so the adapter must not create view
     * holders again.
     */
    public void clearData() {
        inflater = null;
        for (WallpaperBean item : items) {
            item.release();
        }
        items.clear();
        items = null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallpaperViewHolder(
                inflater.inflate(2131493514, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
        ViewGroup.LayoutParams layoutParams = wallpaperHolder.itemView.getLayoutParams();
        if (layoutParams != null) {
            // Forces a square cell in place on the existing params before the image loads.
            layoutParams.width = layoutParams.height = itemSize;
        }
        WallpaperBean data = items.get(position);
        PicassoLoader.getPicasso(context)
                .load(data.thumbnailUrl)
                .placeholder(new LoadingPlaceholderDrawable(wallpaperHolder.thumbnail))
                .into(wallpaperHolder.thumbnail);
        wallpaperHolder.itemView.setTag(data);
        // A new listener per bind captures this position's bean, so a recycled view opens the
        // wallpaper it now shows.
        wallpaperHolder.itemView.setOnClickListener(new WallpaperItemClickListener(this, data));
    }

    /**
     * Holds the rounded thumbnail and the favorite icon, looked up once per inflated item view.
     */
    static class WallpaperViewHolder extends RecyclerView.ViewHolder {

        RoundImageView thumbnail;
        ImageView favoriteIcon;

        public WallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(2131298563);
            favoriteIcon = itemView.findViewById(R.id.setting_wallpaper_item_favorite);
        }
    }
}

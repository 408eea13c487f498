/*
 * RecyclerView adapter for a two-column grid of wallpaper categories: nineteen fixed drawable
 * resources, each paired with the label at the same index of a string array resource. The
 * constructor sizes cells from the shorter screen edge and builds the layout manager and spacing
 * decoration that callers attach. Binding loads the drawable through Picasso with a loading
 * placeholder and sets the title. It also wires a click that opens WallpaperEachCategoryActivity
 * for that label.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.progress.PicassoLoader;
import com.tortadex.drawable.LoadingPlaceholderDrawable;

public class WallpaperCategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    public String[] labels;
    /**
     * This order fixes both the grid order and the label index each icon pairs with; the label
     * array needs at least as many entries.
     */
    public int[] iconResIds = new int[]{2131233030, 2131233017,
            2131233029,
            2131233028, 2131233034, 2131233033,
            2131233021, 2131233025,
            2131233024, 2131233022,
            2131233020,
            2131233026, 2131233018, 2131233031,
            2131233019, 2131233035,
            2131233023,
            2131233032,
            2131233027
    };

    protected LayoutInflater inflater;
    private final int itemSize;
    private final int columnCount;
    private final RecyclerView.LayoutManager layoutManager;
    private final RecyclerView.ItemDecoration itemDecoration;

    public WallpaperCategoryAdapter(Context ctx) {
        this.context = ctx;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fixed at two regardless of any resource, so the sizing and spacing below assume two
        // columns.
        columnCount = 2;
        int itemPadding = (int) context.getResources().getDimension(2131166062);
        int halfPadding = itemPadding >> 1;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // E.g. 1080 x 2340 px with padding 24: (1080 - 72)/2 = 504 px per cell.
        itemSize = (Math.min(dm.widthPixels, dm.heightPixels) - itemPadding * 3) / columnCount;
        labels = context.getResources().getStringArray(2130903113);
        layoutManager = new GridLayoutManager(context, columnCount);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // With two columns, column 0 gets a full left and half right offset, and column 1
                // a half left and full right offset. The outer margins and the center gap are
                // therefore each one full padding. Rows after the first get a half-padding top.
                int column = position % columnCount;
                if (column == 0) {
                    outRect.set(
                            itemPadding,
                            position >= columnCount ? halfPadding : 0,
                            halfPadding,
                            halfPadding);
                } else {
                    outRect.set(
                            halfPadding,
                            position >= columnCount ? halfPadding : 0,
                            itemPadding,
                            halfPadding);
                }
            }
        };
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public int getItemCount() {
        // The count follows the icon array, not the labels.
        return iconResIds != null ? iconResIds.length : 0;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(inflater.inflate(2131493508, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        ViewGroup.LayoutParams layoutParams = categoryViewHolder.itemView.getLayoutParams();
        if (layoutParams != null) {
            // Only the item's width is forced; its height is left to the layout, while the
            // thumbnail is made square below.
            layoutParams.width = itemSize;
        }
        layoutParams = categoryViewHolder.thumbnail.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = layoutParams.height = itemSize;
        }
        PicassoLoader
                .getPicasso(context)
                .load(iconResIds[position])
                .placeholder(new LoadingPlaceholderDrawable(categoryViewHolder.thumbnail))
                .into(categoryViewHolder.thumbnail);
        categoryViewHolder.title.setText(labels[position]);
        categoryViewHolder.itemView.setTag(labels[position]);
        // The context must be an Activity for this cast. The label string itself is sent as
        // wallpaper_data, position is captured at bind time, and the result returns with request
        // code 1.
        categoryViewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, WallpaperEachCategoryActivity.class);
            intent.putExtra("wallpaper_data", labels[position]);
            ((Activity) context).startActivityForResult(intent, 1);
        });
    }

    /**
     * Holds the thumbnail and title views found once per inflated item.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView title;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.wallpaper_item_thumbnail);
            title = itemView.findViewById(R.id.wallpaper_item_title);
        }
    }
}

/*
 * Lays out a horizontal strip of wallpaper previews followed by one blank footer cell, and reports
 * taps on a preview to a PreviewClickListener. Every cell is sized from dimension resources and
 * the screen width, which the constructor reads once and exposes through getters. getItemViewType
 * marks the position just past the last bean as the footer (-1). onCreateViewHolder builds a
 * WallpaperPreviewItemView for type 0 and a bare FrameLayout otherwise. onBindViewHolder sizes
 * each cell, then binds the bean and sets scale and click handling on previews only. Taps come
 * back through onClick, which reads the position stored on the tapped item view.
 */
package com.welrovan.theme.store.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.view.WallpaperPreviewItemView;
import com.welrovan.theme.store.bean.WallpaperBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class WallpaperPreviewAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private final Context context;
    private final ArrayList<WallpaperBean> beans;
    /**
     * Cell sizes in pixels, truncated from float dimension resources. itemSpacing reads
     * detail_preview_side_spacing, while edgeMargin reads detail_preview_item_spacing.
     */
    private final int itemWidth;
    private final int itemHeight;
    private final int itemSpacing;
    private final int edgeMargin;
    /**
     * The gap on each side that centers one item on screen: a 1080 px wide display and a 600 px
     * item give (1080 - 600) / 2 = 240.
     */
    private final float sideOffset;
    /**
     * Set true in the constructor and never changed in this class, so the count is always one more
     * than the number of beans.
     */
    private boolean hasFooter;
    private PreviewClickListener listener;

    public WallpaperPreviewAdapter(Context context, ArrayList<WallpaperBean> wallpaperBeans) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(wallpaperBeans, "wallpaperBeans");
        this.context = context;
        beans = wallpaperBeans;
        itemWidth = (int) context.getResources().getDimension(R.dimen.detail_preview_width);
        itemHeight = (int) this.context.getResources().getDimension(R.dimen.detail_preview_height);
        itemSpacing = (int) this.context.getResources().getDimension(R.dimen.detail_preview_side_spacing);
        edgeMargin = (int) this.context.getResources().getDimension(R.dimen.detail_preview_item_spacing);
        sideOffset = (this.context.getResources().getDisplayMetrics().widthPixels - itemWidth) / 2.0f;
        hasFooter = true;
    }

    public final int getEdgeMargin() {
        return edgeMargin;
    }

    public final int getItemHeight() {
        return itemHeight;
    }

    public final int getItemWidth() {
        return itemWidth;
    }

    public final int getItemSpacing() {
        return itemSpacing;
    }

    public final float getSideOffset() {
        return sideOffset;
    }

    public final void setListener(PreviewClickListener previewClickListener) {
        listener = previewClickListener;
    }

    public int getItemCount() {
        // Five beans give six items, with position 5 as the footer; an empty list still yields one
        // item, the footer at position 0.
        return beans.size() + (hasFooter ? 1 : 0);
    }

    public int getItemViewType(int i) {
        if (i == beans.size()) {
            // -1 marks the footer; every other position keeps the default type 0, which
            // onCreateViewHolder maps to a preview view.
            return -1;
        }
        return super.getItemViewType(i);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PreviewViewHolder previewViewHolder = (PreviewViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(previewViewHolder, "holder");
        if (getItemViewType(i) == -1) {
            ViewGroup.LayoutParams layoutParams = previewViewHolder.itemView.getLayoutParams();
            // The footer width is sideOffset minus edgeMargin, truncated toward zero; for example,
            // 240 - 20 = 220 px.
            int edgeMargin2 = (int) (sideOffset - ((float) edgeMargin));
            // A new holder may have no layout params yet, so RecyclerView params are created.
            // Otherwise the existing ones are edited in place and set again so the change is
            // applied.
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(edgeMargin2, itemHeight);
            } else {
                layoutParams.width = edgeMargin2;
                layoutParams.height = itemHeight;
            }
            previewViewHolder.itemView.setLayoutParams(layoutParams);
        }
        WallpaperPreviewItemView view = previewViewHolder.getPreview();
        WallpaperPreviewItemView previewItemView = view;
        // Only preview cells hold a WallpaperPreviewItemView. The footer's holder returns null
        // here, so the footer keeps the size set above.
        if (previewItemView != null) {
            ViewGroup.LayoutParams layoutParams2 = previewViewHolder.itemView.getLayoutParams();
            if (layoutParams2 == null) {
                layoutParams2 = new RecyclerView.LayoutParams(itemWidth, itemHeight);
            } else {
                layoutParams2.width = itemWidth;
                layoutParams2.height = itemHeight;
            }
            previewViewHolder.itemView.setLayoutParams(layoutParams2);
            if (getItemViewType(i) != -1) {
                // The bean is cast to WallpaperDataBean, so an entry of another WallpaperBean type
                // throws ClassCastException.
                previewItemView.bind(i, (com.welrovan.theme.store.bean.WallpaperDataBean) beans.get(i));
                previewItemView.setPivotX((float) itemHeight);
                previewItemView.setPivotY(((float) itemWidth) / ((float) 2));
                // Every preview except the first is drawn at 94.25% of its size; position 0 is
                // left at whatever scale the view already has.
                if (i != 0) {
                    previewItemView.setScaleX(0.9425f);
                    previewItemView.setScaleY(0.9425f);
                }
                previewItemView.setOnClickListener(this);
            }
        }
    }

    public void onClick(View view) {
        WallpaperPreviewItemView itemView;
        // A tap is reported only when it comes from a preview view and a listener has been set.
        if (view instanceof WallpaperPreviewItemView) {
            PreviewClickListener previewClickListener = listener;
            if (previewClickListener != null) {
                itemView = (WallpaperPreviewItemView) view;
                Integer num = itemView.getPosition();
                // Throws if the tapped item view has no position stored.
                Intrinsics.checkNotNull(num);
                previewClickListener.onItemClick(num.intValue(), itemView);
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PreviewViewHolder previewViewHolder;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        new BitmapFactory.Options();
        // Type 0 is the default from getItemViewType; the footer's -1, or any other type, gets an
        // empty FrameLayout.
        if (viewType == 0) {
            Context context2 = context;
            Intrinsics.checkNotNullParameter(context2, "context");
            WallpaperPreviewItemView view = new WallpaperPreviewItemView(context2, null);
            previewViewHolder = new PreviewViewHolder(view);
        } else {
            Context context3 = context;
            FrameLayout frameLayout = new FrameLayout(context3);
            previewViewHolder = new PreviewViewHolder(frameLayout);
        }
        return previewViewHolder;
    }

    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        PreviewViewHolder previewViewHolder = (PreviewViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(previewViewHolder, "holder");
        super.onViewRecycled(previewViewHolder);
    }

    public static final class PreviewViewHolder extends RecyclerView.ViewHolder {

        private WallpaperPreviewItemView preview;

        /**
         * preview stays null for any view that is not a WallpaperPreviewItemView, and that is how
         * onBindViewHolder tells the footer apart.
         */
        public PreviewViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            if (view instanceof WallpaperPreviewItemView) {
                preview = (WallpaperPreviewItemView) view;
            }
        }

        public final WallpaperPreviewItemView getPreview() {
            return preview;
        }
    }

    public interface PreviewClickListener {
        void onItemClick(int position, WallpaperPreviewItemView view);
    }
}

/*
 * Shows a saved wallpaper list from WallpaperDataStore as a two-column grid of cards. reload
 * chooses the mine or favourite JSON by the mode fields, parses it, can drop items whose picture
 * file is absent, and then refreshes the adapter. The adapter builds each card in code and binds
 * it from the items list that reload fills. A reload runs on attach unless auto-load is off, and
 * at once on setMode.
 */
package com.tortadex.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortadex.drawable.LoadingPlaceholderDrawable;
import com.tortadex.preview.PreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A two-column grid of the user's own live wallpapers: in mine mode the ones the user applied
 * (WallpaperDataStore mine data), otherwise the favourite (liked) ones. Local-only keeps just the
 * wallpapers whose picture is downloaded; auto-load reads the list when the view is attached.
 * A tap opens the wallpaper's preview.
 */
public class MineWallpaperRecyclerView extends RecyclerView {
    /** setMode value: the favourite (liked) wallpapers. */
    public static final int MODE_FAVORITE = 0;
    /** setMode value: the wallpapers the user applied (as setMineMode(true)). */
    public static final int MODE_MINE = 1;

    /**
     * Only reload fills this list, and the adapter reads it by position. It is cleared and
     * refilled in place, so the adapter always sees the same list object.
     */
    private final List<WallpaperItem> items = new ArrayList<>();
    private int mode = MODE_FAVORITE;
    /**
     * Either this flag or mode == MODE_MINE selects the mine list. While the flag is true,
     * setMode(MODE_FAVORITE) still shows mine data.
     */
    private boolean mineMode;
    private boolean localOnly;
    private boolean autoLoad = true;

    public MineWallpaperRecyclerView(Context context) {
        this(context, null);
    }

    public MineWallpaperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 2));
        setAdapter(new ItemAdapter());
    }

    /**
     * Unlike the other setters, this one reloads immediately.
     */
    public void setMode(int mode) {
        this.mode = mode;
        reload();
    }

    /**
     * Takes effect only on the next reload or attach, as does setLocalOnly.
     */
    public void setMineMode(boolean mineMode) {
        this.mineMode = mineMode;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    /**
     * Must be set before the view is attached to stop the load in onAttachedToWindow.
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /** Room kept above the first row, in pixels. */
    public void setTopOffset(int topOffset) {
        setPadding(getPaddingLeft(), topOffset, getPaddingRight(), getPaddingBottom());
        // With clip-to-padding off, rows scroll up through the top padding instead of being cut at
        // its edge.
        setClipToPadding(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads on every attach, so a view that is attached again picks up store changes made
        // while it was detached.
        if (autoLoad) {
            reload();
        }
    }

    /** Reads the list again from the store and shows it. */
    public void reload() {
        Context context = getContext();
        String data = mineMode || mode == MODE_MINE ? WallpaperDataStore.getMineWallpaperData(context)
                : WallpaperDataStore.getFavoriteWallpaperData(context);
        items.clear();
        for (WallpaperItem item : WallpaperDataStore.parseItems(data)) {
            // With local-only on, an item is kept only if its file exists. getLocalFile names that
            // file by id, or by the hash of the name when the id is empty.
            if (!localOnly || item.isDownloaded(context)) {
                items.add(item);
            }
        }
        // The adapter is set in the constructor, so this check only covers an adapter later
        // replaced by null.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            // Sizes are in dp converted by density. At density 2.0 the padding is 8 px and the
            // image is 440 px tall.
            int pad = (int) (4 * density);
            cell.setPadding(pad, pad, pad, pad);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (220 * density)));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // There is no holder subclass. Binding finds the image as child 0 and the name as
            // child 1, so the order of the addView calls above must be kept.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WallpaperItem item = items.get(position);
            LinearLayout cell = (LinearLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            ((TextView) cell.getChildAt(1)).setText(item.getName());
            Context context = cell.getContext();
            File local = item.getLocalFile(context);
            // Loads the downloaded file when it exists, otherwise the thumbnail URL. The
            // placeholder drawable shows until Glide finishes.
            Glide.with(context).load(local.exists() ? local : item.getThumbnailUrl())
                    .placeholder(new LoadingPlaceholderDrawable(context)).into(image);
            // The listener is set again on each bind, so a recycled card opens the item now bound
            // to it.
            cell.setOnClickListener(v -> PreviewActivity.start(context, item, true));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

/*
 * Binds online theme items into a grid showing previews, names and like counts, sizing each
 * preview from the screen width so the cells fill a row. A tap opens the detail screen and logs
 * analytics that include the position. A heart button toggles the liked state and count through
 * ThemeUtils. likeCount and favorite are fields shared by every cell and rewritten on each bind or
 * click. After release() the list is null and getCount returns 0.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.tortadex.drawable.LoadingPlaceholderDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ThemeGridAdapter extends BaseAdapter {
    private Context context;
    private List<ThemeItem> themes;
    protected LayoutInflater inflater;
    private int likeCount;
    private boolean favorite;
    private int columnCount;
    private int itemWidth;
    private int itemHeight;
    private boolean lowPriority = false;

    public ThemeGridAdapter(Context context, List<ThemeItem> list) {
        this.context = context;
        if (ThemeTabActivity.debugEnabled) {
            context.getResources();
        }
        this.themes = list;
        columnCount = this.context.getResources().getInteger(R.integer.theme_item_column_count);
        // A 14 dp gap is subtracted for each of the columnCount + 1 gutters, and the rest is split
        // evenly. For example, a 1080 px screen at density 3 with 2 columns gives (1080 − 3·14·3)
        // / 2 = 954 / 2 = 477 px.
        itemWidth = (int)((AppConfig.screenWidth - (columnCount + 1) * 14 * AppConfig.density) / columnCount);
        // Height keeps a fixed 1.78 ratio to width, so 477 px wide gives 849 px.
        itemHeight = (int)(itemWidth * 1.78f);
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    /**
     * Recycles every item and clears the very list passed to the constructor, so the caller's list
     * is emptied too; getView must not run afterward.
     */
    public void release() {
        context = null;
        inflater = null;
        for (ThemeItem item : themes) {
            item.recycle();
        }
        themes.clear();
        themes = null;
    }

    public void setLowPriority(boolean low) {
        lowPriority = low;
    }

    @Override
    public int getCount() {
        if (themes != null) {
            // One cell per item, with no extra trailing cell.
            return themes.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int index) {
        return themes.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.activity_theme_shop_grid_item, parent, false);
        }

        final ThemeItem item = themes.get(position);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The size is rewritten on every bind, so recycled views also get the computed width and
        // height.
        ViewGroup.LayoutParams layoutParams = viewHolder.previewImageView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        viewHolder.previewImageView.setLayoutParams(layoutParams);

        viewHolder.previewImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ThemeDetailActivity.startDetail(context, item);
                // Two events are logged per tap: a fixed one, and one carrying the tapped
                // position, such as "onLineTab_position: 4".
                MobclickThemeReceiver.logEventWithValue(context, "ThemeStore", "goToPlayStore");
                MobclickThemeReceiver.logEventWithValue(context, "ThemeStore", new StringBuilder().append("onLineTab_position: ").append(position).toString());
            }
        });

        try {
            if (item.previewUrl != null) {
                RequestCreator rc = PicassoLoader.getPicasso(context).load(item.previewUrl).placeholder(new LoadingPlaceholderDrawable(context));
                // lowPriority picks LOW rather than HIGH priority for this request only.
                if (!lowPriority) {
                    rc.priority(Picasso.Priority.HIGH);
                } else {
                    rc.priority(Picasso.Priority.LOW);
                }
                rc.into(viewHolder.previewImageView);
            } else {
                // Cancelling stops a pending load from a previous binding of this recycled view
                // from overwriting the placeholder.
                PicassoLoader.getPicasso(context).cancelRequest(viewHolder.previewImageView);
                viewHolder.previewImageView.setImageDrawable(new LoadingPlaceholderDrawable(context));
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError, a garbage collection is requested and the placeholder replaces
            // the preview; any other exception also falls back to the placeholder.
            System.gc();
            viewHolder.previewImageView.setImageDrawable(new LoadingPlaceholderDrawable(context));
            e.printStackTrace();
        } catch (Exception e) {
            viewHolder.previewImageView.setImageDrawable(new LoadingPlaceholderDrawable(context));
            e.printStackTrace();
        }

        viewHolder.nameTextBtv.setText(item.name);
        likeCount = ThemeUtils.getLikeNum(context, item.name, item.likeCount);
        favorite = ThemeUtils.isLiked(context, item.name);
        // Reset a stored count that drifted too far from the server count
        if (likeCount - item.likeCount > 1 || likeCount - item.likeCount < 0) {
            // Only a stored count equal to the server count, or one above it, is kept. With a
            // server count of 10, a stored 11 shows 11, while a stored 12 or 9 resets to 10 and is
            // saved.
            likeCount = item.likeCount;
            ThemeUtils.setLikeNum(context, item.name, likeCount);
        }
        viewHolder.likeCountBtv.setText(new StringBuilder().append("").append(likeCount).toString());

        // The item's liked flag is resynced from storage on every bind.
        item.liked = favorite;
        if (favorite) {
            viewHolder.favoriteImageView.setImageResource(R.drawable.ic_favorite_primary_26dp);
        } else {
            viewHolder.favoriteImageView.setImageResource(R.drawable.ic_favorite_white_26dp);
        }

        viewHolder.favoriteBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The click re-reads the stored count and liked state rather than reusing the
                // bound values.
                likeCount = ThemeUtils.getLikeNum(context, item.name, item.likeCount);
                favorite = ThemeUtils.isLiked(context, item.name);
                if (!favorite) {
                    // Not yet liked: upvote, then show and store count plus one (10 becomes 11)
                    // and mark the item liked.
                    ThemeUtils.upvote(context, item);
                    viewHolder.likeCountBtv.setText(new StringBuilder().append("").append(likeCount + 1).toString());
                    ThemeUtils.setLikeNum(context, item.name, likeCount + 1);
                    item.likeCount = likeCount + 1;
                    viewHolder.favoriteImageView.setImageResource(R.drawable.ic_favorite_primary_26dp);
                    ThemeUtils.setLiked(context, item.name, true);
                    item.liked = true;
                } else {
                    // Already liked: downvote, then show and store count minus one (11 back to 10)
                    // and clear liked.
                    ThemeUtils.downvote(context, item);
                    viewHolder.likeCountBtv.setText(new StringBuilder().append("").append(likeCount - 1).toString());
                    ThemeUtils.setLikeNum(context, item.name, likeCount - 1);
                    item.likeCount = likeCount - 1;
                    viewHolder.favoriteImageView.setImageResource(R.drawable.ic_favorite_white_26dp);
                    ThemeUtils.setLiked(context, item.name, false);
                    item.liked = false;
                }
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_around);
                viewHolder.favoriteImageView.startAnimation(animation);
            }
        });

        itemView.setTag(item);
        return itemView;
    }

    /**
     * Looks up a cell's child views by id; a new holder is built on every bind.
     */
    class ViewHolder {
        TextView nameTextBtv;
        ImageView previewImageView;
        ImageView favoriteImageView;
        TextView likeCountBtv;
        LinearLayout favoriteBtnLayout;
        public ViewHolder(View itemView) {
            nameTextBtv = itemView.findViewById(R.id.theme_item_name);
            previewImageView = itemView.findViewById(R.id.theme_item_preview);
            favoriteImageView = itemView.findViewById(R.id.favoriteImageView);
            likeCountBtv = itemView.findViewById(R.id.textViewFavoriteCount);
            favoriteBtnLayout = itemView.findViewById(R.id.imageViewFavoriteLayout);
        }
    }
}

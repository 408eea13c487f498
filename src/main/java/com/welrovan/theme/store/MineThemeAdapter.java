/*
 * Binds the user's installed themes into a grid and appends one extra trailing cell that selects
 * tab index 1 of ThemeTabActivity. Each real cell loads its preview through the shared Picasso
 * instance. A tap opens the detail screen unless the application's rate dialog takes the tap
 * first. A heart button toggles the theme's like state and count through ThemeUtils. The likeCount
 * and favorite fields are scratch values shared by every cell and rewritten on each bind or click.
 * After release() the list is null and getCount returns 0.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.Application;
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
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.tortadex.drawable.LoadingPlaceholderDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class MineThemeAdapter extends BaseAdapter {
    private Activity activity;
    private List<ThemeItem> themes;
    protected LayoutInflater inflater;
    /**
     * Read from resources; only the values 2 and 3 change how the trailing store cell's wrapper is
     * shown.
     */
    private final int columnCount;
    private int likeCount;
    private Boolean favorite;
    /**
     * When set, previews bound afterward request LOW Picasso priority instead of HIGH.
     */
    private boolean lowPriority = false;

    /**
     * The context is cast to Activity and later used for getApplication and for starting screens,
     * so a non-Activity context throws ClassCastException here.
     */
    public MineThemeAdapter(Context context, List<ThemeItem> list) {
        activity = (Activity)context;
        themes = list;
        columnCount = activity.getResources().getInteger(R.integer.theme_item_column_count);
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    /**
     * Recycles every item and clears the very list passed to the constructor, so the caller's list
     * is emptied as well; getView must not run afterward because the fields are null.
     */
    public void release() {
        activity = null;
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
        // The extra one is the trailing store cell; its position equals themes.size().
        if (themes != null) {
            return themes.size()+1;
        }
        return 0;
    }

    @Override
    public Object getItem(int index) {
        // Only positions below themes.size() have a backing element; the trailing cell has none.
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

        final ViewHolder viewHolder = new ViewHolder(itemView);
        // The extra last cell opens the online store tab
        if (position == themes.size()) {
            // The store cell's wrapper is hidden according to its column. With 2 columns and 5
            // themes, position 5 is odd, so it sits in the second column and becomes INVISIBLE,
            // which keeps its space. An even position starts a new row and becomes GONE, which
            // removes its space. With 3 columns, position % 3 is used the same way. Any other
            // column count leaves visibility as it was.
            if (columnCount == 2) {
                if (position % 2 != 0) {
                    viewHolder.wrapLayout.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.wrapLayout.setVisibility(View.GONE);
                }
            } else if (columnCount == 3) {
                if (position % 3 != 0) {
                    viewHolder.wrapLayout.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.wrapLayout.setVisibility(View.GONE);
                }
            }
            PicassoLoader.getPicasso(activity).load(R.drawable.ic_store).into(viewHolder.previewImageView);
            viewHolder.previewImageView.setOnClickListener(view -> {
                if (activity instanceof ThemeTabActivity) {
                    ((ThemeTabActivity) activity).selectTab(1);
                }
            });
        } else if (position < themes.size()) {
            // Reset to VISIBLE because a recycled view may come from the store cell, whose wrapper
            // was hidden.
            viewHolder.wrapLayout.setVisibility(View.VISIBLE);
            final ThemeItem item = themes.get(position);
            // The badge view is null-checked because findViewById returns null when the layout
            // lacks that id.
            if (viewHolder.appearBadgeImageView != null) {
                if (item.showBadge) {
                    viewHolder.appearBadgeImageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.appearBadgeImageView.setVisibility(View.GONE);
                }
            }
            viewHolder.previewImageView.setOnClickListener(view -> {
                Application application = activity.getApplication();
                if(application instanceof ThemeRateAdHost) {
                    // A true result means the rate dialog was shown for this tap, so the detail
                    // screen is not opened.
                    boolean result = ((ThemeRateAdHost) application).showPrimeRateDialog(activity);
                    if (result)
                        return;
                }
                ThemeDetailActivity.startDetail(activity, item);
            });
            try {
                // With no preview URL the view's pending load is cancelled and a placeholder shows.
                if (item.previewUrl != null) {
                    RequestCreator rc = PicassoLoader.getPicasso(activity).load(item.previewUrl).placeholder(new LoadingPlaceholderDrawable(activity));
                    // lowPriority picks LOW rather than HIGH priority for this request only.
                    if (!lowPriority) {
                        rc.priority(Picasso.Priority.HIGH);
                    } else {
                        rc.priority(Picasso.Priority.LOW);
                    }
                    rc.into(viewHolder.previewImageView);
                } else {
                    PicassoLoader.getPicasso(activity).cancelRequest(viewHolder.previewImageView);
                    viewHolder.previewImageView.setImageDrawable(new LoadingPlaceholderDrawable(activity));
                }
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError, a garbage collection is requested and a placeholder
                // replaces the preview; any other exception just shows the placeholder.
                System.gc();
                viewHolder.previewImageView.setImageDrawable(new LoadingPlaceholderDrawable(viewHolder.previewImageView));
            } catch (Exception e) {
                viewHolder.previewImageView.setImageDrawable(new LoadingPlaceholderDrawable(viewHolder.previewImageView));
            }
            viewHolder.nameTextBtv.setText(item.name);
            likeCount = ThemeUtils.getLikeNum(activity, item.name, item.likeCount);
            favorite = ThemeUtils.isLiked(activity, item.name);
            // Reset a stored count that drifted too far from the server count
            if (likeCount - item.likeCount > 1 || likeCount - item.likeCount < 0) {
                // Only a stored count equal to the server count, or one above it, is kept. With a
                // server count of 10, a stored 11 shows 11, while a stored 12 or 9 resets to 10
                // and is written back.
                likeCount = item.likeCount;
                ThemeUtils.setLikeNum(activity, item.name, likeCount);
            }
            viewHolder.likeCountBtv.setText(new StringBuilder().append("").append(likeCount).toString());
            // The item's liked flag is resynced from storage on every bind.
            item.liked = favorite;
            if (favorite) {
                // Binding and clicks both set the image resource, so the icon always follows the
                // liked state.
                viewHolder.favoriteImageView.setSelected(true);
                viewHolder.favoriteImageView.setImageResource(R.drawable.ic_favorite_primary_26dp);
            } else {
                viewHolder.favoriteImageView.setSelected(false);
                viewHolder.favoriteImageView.setImageResource(R.drawable.ic_favorite_white_26dp);
            }
            viewHolder.favoriteBtnLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The click re-reads the stored count and liked state rather than reusing the
                    // bound values, so it acts on what is stored now.
                    likeCount = ThemeUtils.getLikeNum(activity, item.name, item.likeCount);
                    favorite = ThemeUtils.isLiked(activity, item.name);
                    if (!favorite) {
                        // Not yet liked: upvote, then show and store count plus one (a stored 10
                        // becomes 11), mark the item liked and log an analytics event.
                        ThemeUtils.upvote(activity, item);
                        viewHolder.likeCountBtv.setText(new StringBuilder().append("").append(likeCount + 1).toString());
                        ThemeUtils.setLikeNum(activity, item.name, likeCount + 1);
                        item.likeCount = likeCount + 1;
                        viewHolder.favoriteImageView.setImageResource(R.drawable.ic_favorite_primary_26dp);
                        ThemeUtils.setLiked(activity, item.name, true);
                        item.liked = true;
                        MobclickThemeReceiver.logEvent(activity, "theme_click_favorite");
                    } else {
                        // Already liked: downvote and store count minus one (11 goes back to 10);
                        // this branch logs no analytics event.
                        ThemeUtils.downvote(activity, item);
                        viewHolder.likeCountBtv.setText(new StringBuilder().append("").append(likeCount - 1).toString());
                        ThemeUtils.setLikeNum(activity, item.name, likeCount - 1);
                        item.likeCount = likeCount - 1;
                        viewHolder.favoriteImageView.setImageResource(R.drawable.ic_favorite_white_26dp);
                        ThemeUtils.setLiked(activity, item.name, false);
                        item.liked = false;
                    }
                    // The rotate animation plays on either toggle.
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_around);
                    viewHolder.favoriteImageView.startAnimation(animation);
                }
            });
            // Only real cells set the tag; the store cell leaves whatever tag the view already
            // had.
            itemView.setTag(item);
        }
        return itemView;
    }

    /**
     * Looks up a cell's child views by id on every bind; appearBadgeImageView may be null, which
     * getView checks for.
     */
    class ViewHolder {
        TextView nameTextBtv;
        ImageView previewImageView;
        ImageView favoriteImageView;
        TextView likeCountBtv;
        LinearLayout favoriteBtnLayout;
        LinearLayout wrapLayout;
        ImageView appearBadgeImageView;

        public ViewHolder(View itemView) {
            wrapLayout = itemView.findViewById(R.id.theme_item_wrap_layout);
            nameTextBtv = itemView.findViewById(R.id.theme_item_name);
            previewImageView = itemView.findViewById(R.id.theme_item_preview);
            appearBadgeImageView = itemView.findViewById(R.id.appearImageView);
            favoriteImageView = itemView.findViewById(R.id.favoriteImageView);
            likeCountBtv = itemView.findViewById(R.id.textViewFavoriteCount);
            favoriteBtnLayout = itemView.findViewById(R.id.imageViewFavoriteLayout);
        }
    }
}

/*
 * A two-column feed of live wallpapers, ending in a footer that opens the store. onHidden runs
 * loadWallpapers on an IO worker through LoadWallpapersCoroutine; it parses the wallpaper JSON,
 * picks up to 20 random entries and posts them to the main thread, which swaps them into
 * wallpaperItems and refreshes the adapter. When that job completes, RetryOnCompletion launches
 * the refresh task on the main dispatcher. wallpaperItems is the shared state: the adapter,
 * WallpaperItemDecoration and WallpaperSpanSizeLookup all read its size to place the footer at the
 * position right after the last item.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.welrovan.theme.R;
import com.welrovan.theme.databinding.AbstractThemeItemBinding;
import com.welrovan.theme.databinding.RecyclerBinding;
import com.welrovan.theme.databinding.TextBinding;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.TabView;
import com.midelor.util.LauncherUtils;
import com.tortadex.LikedWallpaperDb;
import com.tortadex.category.CategoryItem;
import com.tortadex.config.PrimeConfig;
import com.tortadex.drawable.LoadingPlaceholderDrawable;
import com.tortadex.preview.PreviewActivity;
import com.tortadex.prefs.LiveEffectPrefs;
import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wallpaper.WallpaperLoadTask;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public final class LiveWallpaperFeedView extends TabView implements CoroutineScope {

    /**
     * Backs getCoroutineContext, so this view is itself the scope that onHidden and
     * RetryOnCompletion launch into.
     */
    private final CoroutineScope coroutineScope = LauncherUtils.newCoroutineScope();
    private RecyclerBinding binding;
    private final ArrayList<WallpaperItem> wallpaperItems = new ArrayList<>();
    private final ArrayList<CategoryItem> decorationItems = new ArrayList<>();
    /**
     * A pixel size, truncated from a dimension resource in the constructor.
     * WallpaperItemDecoration puts the full value at the grid's outer edges and half of it between
     * and below cells.
     */
    private int spacing;
    /**
     * Holds the loading placeholder applied to every thumbnail request. onBindViewHolder throws an
     * uninitialized-property exception if this is null when an item is bound.
     */
    public RequestOptions requestOptions;
    /**
     * Built during field initialization, which runs after the super constructor has set the
     * context that the adapter's constructor reads.
     */
    private final WallpaperAdapter adapter = new WallpaperAdapter();
    /**
     * Read by WallpaperItemDecoration to detect the first row. The GridLayoutManager and the span
     * lookup use a literal 2 instead, so the column count is set in three places.
     */
    private final int spanCount = 2;

    public LiveWallpaperFeedView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public LiveWallpaperFeedView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        // Attaches the layout to this view at once; the binding's itemList is the grid that holds
        // the feed.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.theme_feed_view, this, true);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.from(context), R.layout.theme_feed_view, this, true)");
        RecyclerBinding recyclerBinding = (RecyclerBinding) inflate;
        binding = recyclerBinding;
        spacing = (int) context.getResources().getDimension(2131166062);
        WallpaperAdapter wallpaperAdapter = adapter;
        recyclerBinding.itemList.setAdapter(wallpaperAdapter);
        // The adapter, layout manager and decoration all come from the same adapter instance,
        // whose constructor already wired the span lookup into the layout manager.
        binding.itemList.setLayoutManager(wallpaperAdapter.getLayoutManager());
        binding.itemList.addItemDecoration(wallpaperAdapter.getItemDecoration());
        LoadingPlaceholderDrawable defaultDrawable = new LoadingPlaceholderDrawable(context);
        BaseRequestOptions baseOptions = new RequestOptions().placeholder(defaultDrawable);
        Intrinsics.checkNotNullExpressionValue(baseOptions, "RequestOptions().placeholder(defaultDrawable)");
        RequestOptions requestOptions = (RequestOptions) baseOptions;
        Intrinsics.checkNotNullParameter(requestOptions, "<set-?>");
        this.requestOptions = requestOptions;
    }

    /**
     * The list is replaced on the main thread after parsing. If parsing fails or yields nothing, wallpaperItems becomes
     * empty and a WallpaperLoadTask is started instead. getItemCount then returns 0 and the footer
     * is hidden as well.
     */
    public static final void loadWallpapers(LiveWallpaperFeedView liveWallpaperFeedView) {
        ArrayList<WallpaperItem> arrayList = new ArrayList<>();
        try {
            WallpaperLoadTask.parseJson(new JSONObject(WallpaperLoadTask.loadJson(liveWallpaperFeedView.getContext())), arrayList, liveWallpaperFeedView.decorationItems);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        // The fallback task gets only the context and is not awaited, so the list posted below is
        // built from arrayList alone.
        if(arrayList.isEmpty()) {
            new WallpaperLoadTask(liveWallpaperFeedView.getContext()).execute(new Void[0]);
        }
        // Shuffles the list, keeps at most the first 20 and copies that sublist view so the
        // runnable holds its own list. For example, 35 parsed items give 20 random ones, 7 give
        // all 7 reordered, and 0 give an empty list.
        final ArrayList<WallpaperItem> loaded = new ArrayList<>(CollectionsKt.shuffled(arrayList).subList(0, Math.min(20, arrayList.size())));
        // The list the adapter reads on the main thread is changed only inside this posted
        // runnable, and notifyDataSetChanged follows in the same step, so the adapter is told
        // right after the swap.
        new Handler(Looper.getMainLooper()).post(() -> {
            liveWallpaperFeedView.wallpaperItems.clear();
            liveWallpaperFeedView.wallpaperItems.addAll(loaded);
            liveWallpaperFeedView.adapter.notifyDataSetChanged();
        });
    }

    /**
     * Left empty; loading is driven from onHidden.
     */
    @Override
    public void initContent(Bundle bundle) {
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineScope.getCoroutineContext();
    }

    // Loads the wallpaper list in a coroutine; once it completes, the refresh task is launched.
    @Override
    public void onHidden() {
        // The load runs on the dispatcher from Dispatchers.getIO(). When that job finishes, whether
        // or not it failed, RetryOnCompletion launches the refresh task.
        kotlinx.coroutines.BuildersKt.async(this, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadWallpapersCoroutine(this, null)).invokeOnCompletion(new RetryOnCompletion());
    }

    /**
     * Ignores its Throwable argument, so the refresh task is launched the same way whether the
     * load succeeded, failed or was cancelled.
     */
    private final class RetryOnCompletion extends Lambda<Unit> implements Function1<Throwable, Unit> {
        RetryOnCompletion() {
            super(1);
        }

        @Override
        public final Unit invoke(Throwable th) {
            kotlinx.coroutines.BuildersKt.launch(LiveWallpaperFeedView.this, kotlinx.coroutines.internal.MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, new LiveWallpaperRefreshTask(LiveWallpaperFeedView.this, null));
            return Unit.INSTANCE;
        }
    }

    /**
     * Positions 0 to size-1 are wallpaper cells of type 0, and the position equal to size is the
     * footer of type 1. With 20 items there are 21 positions, and the footer sits at 20.
     */
    public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private GridLayoutManager layoutManager;
        private RecyclerView.ItemDecoration itemDecoration;
        private final int footerViewType = 1;

        public WallpaperAdapter() {
            layoutManager = new GridLayoutManager(LiveWallpaperFeedView.this.getContext(), 2);
            itemDecoration = new WallpaperItemDecoration(LiveWallpaperFeedView.this);
            layoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(LiveWallpaperFeedView.this));
        }

        /**
         * Toggles the liked flag stored in LiveEffectPrefs and, while liked, shows the stored like
         * count plus one: a count of 12 shows 13 after liking and 12 after unliking. The base
         * count, not the shown one, is written back to prefs. notifyItemChanged then rebinds the
         * cell at the position captured at bind time. Liking attaches the record from
         * LikedWallpaperDb.query before inserting the item; unliking deletes it.
         */
        private static void onLikeClick(LiveWallpaperFeedView liveWallpaperFeedView, WallpaperItem wallpaperItem, AbstractThemeItemBinding abstractThemeItemBinding, WallpaperAdapter wallpaperAdapter, int i, View view) {
            Intrinsics.checkNotNullParameter(liveWallpaperFeedView, "this$0");
            Intrinsics.checkNotNullParameter(wallpaperItem, "$bean");
            Intrinsics.checkNotNullParameter(abstractThemeItemBinding, "$binding");
            Intrinsics.checkNotNullParameter(wallpaperAdapter, "this$1");
            boolean liked = !LiveEffectPrefs.isLiked(liveWallpaperFeedView.getContext(), wallpaperItem.getName());
            LiveEffectPrefs.setLiked(liveWallpaperFeedView.getContext(), wallpaperItem.getName(), liked);
            int likeCount = wallpaperItem.getLikeCount();
            int count = liked ? likeCount + 1 : likeCount;
            abstractThemeItemBinding.titleText.setText(String.valueOf(count));
            LiveEffectPrefs.setLikeCount(liveWallpaperFeedView.getContext(), wallpaperItem.getName(), wallpaperItem.getLikeCount());
            PreviewActivity.updateLiked(liveWallpaperFeedView.getContext(), wallpaperItem, liked);
            wallpaperAdapter.notifyItemChanged(i);
            if(liked) {
                abstractThemeItemBinding.statusImage.setImageResource(2131231542);
                wallpaperItem.setLikeData(LikedWallpaperDb.query(liveWallpaperFeedView.getContext(), wallpaperItem.getName()));
                LikedWallpaperDb.insert(liveWallpaperFeedView.getContext(), wallpaperItem);
            } else {
                abstractThemeItemBinding.statusImage.setImageResource(2131231541);
                LikedWallpaperDb.delete(liveWallpaperFeedView.getContext(), wallpaperItem);
            }
        }

        private static void onPreviewClick(LiveWallpaperFeedView liveWallpaperFeedView, WallpaperItem wallpaperItem, View view) {
            Intrinsics.checkNotNullParameter(liveWallpaperFeedView, "this$0");
            Intrinsics.checkNotNullParameter(wallpaperItem, "$bean");
            PreviewActivity.start(liveWallpaperFeedView.getContext(), wallpaperItem, false);
        }

        private static void onMoreClick(LiveWallpaperFeedView liveWallpaperFeedView, View view) {
            Intrinsics.checkNotNullParameter(liveWallpaperFeedView, "this$0");
            KKStoreTabHostActivity.launchStore(liveWallpaperFeedView.getContext(), "LIVE_WALLPAPER", 0, false);
        }

        @Override
        public int getItemCount() {
            // An empty list yields no rows at all, so the footer appears only once items exist.
            return wallpaperItems.size() == 0 ? 0 : wallpaperItems.size() + 1;
        }

        public final RecyclerView.ItemDecoration getItemDecoration() {
            return itemDecoration;
        }

        @Override
        public int getItemViewType(int i) {
            // Only the index one past the last wallpaper is the footer.
            return i == wallpaperItems.size() ? footerViewType : 0;
        }

        public final GridLayoutManager getLayoutManager() {
            return layoutManager;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            Intrinsics.checkNotNullParameter(viewHolder, "holder");
            if(getItemViewType(i) == 0) {
                AbstractThemeItemBinding abstractThemeItemBinding = (AbstractThemeItemBinding) ((WallpaperViewHolder) viewHolder).binding;
                android.view.ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                LiveWallpaperFeedView liveWallpaperFeedView = LiveWallpaperFeedView.this;
                Object obj = liveWallpaperFeedView.wallpaperItems.get(i);
                Intrinsics.checkNotNullExpressionValue(obj, "wallpaperItems[position]");
                WallpaperItem wallpaperItem = (WallpaperItem) obj;
                // Builds a bitmap request that is center-cropped, cross-faded in and given the
                // placeholder from requestOptions before it loads into the thumbnail.
                RequestBuilder request = (RequestBuilder) Glide.with(liveWallpaperFeedView.getContext()).asBitmap().centerCrop();
                request.load(wallpaperItem.getThumbnailUrl());
                request.transition(BitmapTransitionOptions.withCrossFade());
                RequestOptions options = liveWallpaperFeedView.requestOptions;
                if(options != null) {
                    request.apply(options).into(abstractThemeItemBinding.thumbnailImage);
                    // The shown count is recomputed from prefs on every bind, matching what
                    // onLikeClick displays.
                    boolean liked = LiveEffectPrefs.isLiked(liveWallpaperFeedView.getContext(), wallpaperItem.getName());
                    int likeCount = wallpaperItem.getLikeCount();
                    int count = liked ? likeCount + 1 : likeCount;
                    abstractThemeItemBinding.subtitleText.setText(wallpaperItem.getName());
                    CommonUtils.setTextViewValue(count, "", abstractThemeItemBinding.titleText);
                    // 0 is VISIBLE and 4 is INVISIBLE. The icon shows when PrimeConfig.enabled is
                    // false or the item is prime; otherwise it is hidden but keeps its space.
                    abstractThemeItemBinding.iconImage.setVisibility(!PrimeConfig.enabled || wallpaperItem.isPrime() ? 0 : 4);
                    abstractThemeItemBinding.detailLayout.setVisibility(0);

                    // Listeners are replaced on each bind, so a recycled holder acts on its
                    // current item and position.
                    abstractThemeItemBinding.statusImage.setOnClickListener(view -> onLikeClick(liveWallpaperFeedView, wallpaperItem, abstractThemeItemBinding, WallpaperAdapter.this, i, view));
                    abstractThemeItemBinding.thumbnailImage.setOnClickListener(view -> onPreviewClick(liveWallpaperFeedView, wallpaperItem, view));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("requestOptions");
                    throw null;
                }
            } else if(getItemViewType(i) == footerViewType) {
                ((TextBinding) ((WallpaperViewHolder) viewHolder).binding).text.setOnClickListener(view -> onMoreClick(LiveWallpaperFeedView.this, view));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            WallpaperViewHolder wallpaperViewHolder;
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // View type 0 inflates the cell layout that is later cast to AbstractThemeItemBinding;
            // any other type inflates the footer layout cast to TextBinding. Neither is attached
            // here, because RecyclerView attaches holders itself.
            if(i == 0) {
                ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(LiveWallpaperFeedView.this.getContext()), 2131493478, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "binding");
                wallpaperViewHolder = new WallpaperViewHolder(inflate);
            } else {
                ViewDataBinding inflate2 = DataBindingUtil.inflate(LayoutInflater.from(LiveWallpaperFeedView.this.getContext()), 2131493483, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate2, "binding");
                wallpaperViewHolder = new WallpaperViewHolder(inflate2);
            }
            return wallpaperViewHolder;
        }
    }

    /**
     * Keeps the binding so onBindViewHolder can cast it to the cell or footer binding type.
     */
    public static final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public WallpaperViewHolder(ViewDataBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            Intrinsics.checkNotNullParameter(viewDataBinding, "binding");
            binding = viewDataBinding;
        }

        public final ViewDataBinding getBinding() {
            return binding;
        }
    }

    public final WallpaperAdapter getAdapter() {
        return adapter;
    }

    public final int getSpanCount() {
        return spanCount;
    }

    public final int getSpacing() {
        return spacing;
    }

    /**
     * Returns the live list, not a copy; WallpaperItemDecoration and WallpaperSpanSizeLookup
     * compare positions against its size.
     */
    public final ArrayList<WallpaperItem> getWallpaperItems() {
        return wallpaperItems;
    }
}

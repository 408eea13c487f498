/*
 * A feed view, a TabView, that shows cached wallpapers in a two-column grid and ends with a footer
 * row that opens the store. initContent and refresh both run loadBeans on the IO dispatcher.
 * loadBeans picks up to twenty beans from the cache, shuffles them and posts them to the main
 * thread, where the shared beans list is swapped under its own lock and the adapter is told to
 * rebind. When that job completes, a follow-up coroutine is launched on the main dispatcher. The
 * adapter, the grid layout manager, the span lookup and the item decoration all read beans and
 * spanCount from this view.
 */
package com.welrovan.theme.store.view;

import android.app.Activity;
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

import com.welrovan.theme.databinding.TextBinding;
import com.welrovan.theme.databinding.RecyclerBinding;
import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemeRateAdHost;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.WallpaperDetailPagerActivity;
import com.welrovan.theme.store.bean.WallpaperDataBean;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.midelor.util.CoroutineUtils;
import com.tortadex.drawable.PlaceholderDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public final class WallpaperFeedView extends TabView implements CoroutineScope {
    /**
     * Every coroutine started here runs in this scope; getCoroutineContext forwards to it.
     */
    private final CoroutineScope $$delegate_0;
    public RecyclerBinding binding;
    /**
     * The decoration uses this to tell the first row apart. It must match the 2 passed to
     * GridLayoutManager and the 2 that GridSpanSizeLookup returns for the footer.
     */
    private final int spanCount;
    private int itemSpacing;
    /**
     * Shared with the adapter and its helpers. It is replaced only on the main thread, inside the
     * task posted by loadBeans, and its size is also the footer's position.
     */
    private final ArrayList<WallpaperDataBean> beans;
    private final WallpaperFeedView.FeedAdapter adapter;

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.$$delegate_0.getCoroutineContext();
    }

    public WallpaperFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.$$delegate_0 = CoroutineUtils.createScope();
        this.beans = new ArrayList();
        this.adapter = new WallpaperFeedView.FeedAdapter();
        this.spanCount = 2;
        // The inflated layout is attached to this view right away, so getBinding can be used from
        // here on.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), 2131493476, (ViewGroup) this, true);
        this.setBinding((RecyclerBinding) binding);
        // getDimension returns pixels as a float, and the cast drops any fraction.
        this.itemSpacing = (int) context.getResources().getDimension(2131166062);
        // The adapter was built above, before the layout manager and decoration it owns are read
        // here.
        this.getBinding().itemList.setAdapter((RecyclerView.Adapter) this.adapter);
        this.getBinding().itemList.setLayoutManager(this.adapter.getLayoutManager());
        this.getBinding().itemList.addItemDecoration(this.adapter.getItemDecoration());
    }

    public static int compareByLikes(WallpaperDataBean a, WallpaperDataBean b) {
        // Orders beans by likes, most first: with a at 10 likes and b at 4 this returns -6, so a
        // sorts ahead of b.
        return b.likes - a.likes;
    }

    public static final void loadBeans(WallpaperFeedView feedView) {
        // With no cache path the feed stays empty, and the posted task clears the grid, which then
        // shows no footer either.
        String cachePath = WallpaperUtils.getCachePath(feedView.getContext());
        ArrayList<WallpaperDataBean> feed = new ArrayList<>();
        if (cachePath != null) {
            Iterable<WallpaperDataBean> beans = WallpaperUtils.readBeans(cachePath);
            ArrayList<WallpaperDataBean> othersLikes = new ArrayList<>();
            ArrayList<WallpaperDataBean> othersNew = new ArrayList<>();
            ArrayList<WallpaperDataBean> othersLeft = new ArrayList<>();
            // The six most liked stay in othersLikes; the first six pushed out go to othersNew, the rest to othersLeft
            for (WallpaperDataBean bean : beans) {
                othersLikes.add(bean);
                // Collections.sort is stable, so when several beans share the lowest like count,
                // the one latest in the list is the one evicted.
                if (othersLikes.size() > 6) {
                    Comparator<WallpaperDataBean> byLikes = WallpaperFeedView::compareByLikes;
                    if (othersLikes.size() > 1) {
                        Collections.sort(othersLikes, byLikes);
                    }
                    WallpaperDataBean unpopular = othersLikes.remove(othersLikes.size() - 1);
                    WallpaperDataBean wallpaperDataBean = unpopular;
                    if (othersNew.size() < 6) {
                        othersNew.add(wallpaperDataBean);
                    } else {
                        othersLeft.add(wallpaperDataBean);
                    }
                }
            }
            feed.addAll(othersLikes);
            feed.addAll(othersNew);
            // Tops the feed up to 20 from the remaining beans. With 30 beans, 6 + 6 are taken and
            // then 20 - 12 = 8 of the 18 left are added. With 12 or fewer beans, othersLeft is
            // empty and nothing is added here.
            feed.addAll(othersLeft.subList(0, Math.min(Math.max(1, 20 - feed.size()), othersLeft.size())));
            // The grouping decides only which beans get in; the final order is random on every
            // load.
            Collections.shuffle(feed);
        }
        ArrayList<WallpaperDataBean> arrayList = feedView.beans;
        // Clear and refill on the main thread, where the grid reads the list, under the list's own
        // lock, which getItemCount also takes, then tell the adapter the data changed.
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (arrayList) {
                feedView.beans.clear();
                feedView.beans.addAll(feed);
            }
            // The adapter is notified only after the swap, so it never rebinds against a
            // half-filled list.
            feedView.adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // Running async on IO keeps the cache read off the main thread. The completion handler
        // runs both when the job ends normally and when it fails.
        BuildersKt.async(this, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new InitFeedCoroutine(this, null)).invokeOnCompletion(new InitFeedErrorHandler());
    }
    final class InitFeedErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
        InitFeedErrorHandler() {
            super(1);
        }

        /**
         * Receives null on normal completion, or the failure cause otherwise. Either way it
         * launches FeedNotifyCoroutine on the main dispatcher without looking at the cause.
         */
        @Override
        public Unit invoke(Throwable it) {
            WallpaperFeedView feedView = WallpaperFeedView.this;
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            BuildersKt.launch(feedView, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new FeedNotifyCoroutine(feedView, null));
            return Unit.INSTANCE;
        }
    }
    @Override
    public void refresh() {
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // Follows the same pattern as initContent but ends in FeedUpdateCoroutine instead of
        // FeedNotifyCoroutine.
        BuildersKt.async(this, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshFeedCoroutine(this, null)).invokeOnCompletion(new RefreshFeedErrorHandler());
    }
    final class RefreshFeedErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
        RefreshFeedErrorHandler() {
            super(1);
        }

        @Override
        public Unit invoke(Throwable it) {
            WallpaperFeedView feedView = WallpaperFeedView.this;
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            BuildersKt.launch(feedView, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new FeedUpdateCoroutine(feedView, null));
            return Unit.INSTANCE;
        }
    }

    public final WallpaperFeedView.FeedAdapter getAdapter() {
        return this.adapter;
    }

    private void setBinding(RecyclerBinding binding) {
        this.binding = binding;
    }

    public final RecyclerBinding getBinding() {
        return this.binding;
    }

    public final int getSpanCount() {
        return this.spanCount;
    }

    public final int getItemSpacing() {
        return this.itemSpacing;
    }

    public final ArrayList<WallpaperDataBean> getBeans() {
        return this.beans;
    }

    /**
     * Binds one cell per bean plus a single footer at index beans.size(). The layout manager,
     * decoration and span lookup it creates are handed to the RecyclerView by the outer
     * constructor.
     */
    public final class FeedAdapter extends RecyclerView.Adapter<WallpaperFeedView.FeedViewHolder> {
        private RecyclerView.ItemDecoration itemDecoration;
        /**
         * View type of the footer; wallpaper cells use type 0.
         */
        private final int footerViewType = 1;
        private GridLayoutManager layoutManager;

        public FeedAdapter() {
            // Two spans, matching spanCount; the span lookup makes the footer fill the whole row.
            this.layoutManager = new GridLayoutManager(WallpaperFeedView.this.getContext(), 2);
            this.itemDecoration = (RecyclerView.ItemDecoration) new ItemOffsetDecoration(WallpaperFeedView.this);
            this.layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(WallpaperFeedView.this));
        }

        /**
         * The detail screen opens unless three things hold: the application context is a
         * ThemeRateAdHost, the view's context is an Activity, and that provider reports it
         * showed its dialog.
         */
        private static final void onCreateViewHolder$lambda$0(WallpaperFeedView feedView, WallpaperDataBean bean, View v) {
            Context appContext = feedView.getContext().getApplicationContext();
            if (!(appContext instanceof ThemeRateAdHost) || !(feedView.getContext() instanceof Activity) || !((ThemeRateAdHost) appContext).showPrimeRateDialog((Activity) feedView.getContext())) {
                Context context = feedView.getContext();
                WallpaperDetailPagerActivity.start(context, bean);
            }
        }
        private static final void onCreateViewHolder$lambda$1(WallpaperDataBean bean, WallpaperItemBinding binding, WallpaperFeedView feedView, View v) {
            // The icon, the stored like, the stored state and the count all change together, based
            // on the liked value before the toggle. The count text is updated after the flag
            // flips.
            if (bean.liked) {
                binding.likeIcon.setImageResource(2131231541);
                WallpaperUtils.removeLike(feedView.getContext(), bean);
                WallpaperUtils.updateLikeState(feedView.getContext(), bean.id, false);
                bean.likes--;
            } else {
                binding.likeIcon.setImageResource(2131231542);
                WallpaperUtils.addLike(feedView.getContext(), bean);
                WallpaperUtils.updateLikeState(feedView.getContext(), bean.id, true);
                bean.likes++;
            }
            bean.liked = !bean.liked;
            binding.likeCount.setText(String.valueOf(bean.likes));
        }
        private static final void onCreateViewHolder$lambda$2(WallpaperFeedView feedView, View v) {
            KKStoreTabHostActivity.launchStore(feedView.getContext(), "WALLPAPER", 0, false);
        }

        @Override
        public int getItemCount() {
            ArrayList<WallpaperDataBean> beans = WallpaperFeedView.this.getBeans();
            WallpaperFeedView feedView = WallpaperFeedView.this;
            synchronized(beans) {
                // An empty list gives 0 rows, so the footer appears only once beans exist;
                // otherwise there is one extra row for it. For example, 20 beans give 21 rows.
                return feedView.getBeans().size() == 0 ? 0 : feedView.getBeans().size() + 1;
            }
        }

        @Override
        public WallpaperFeedView.FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates a wallpaper cell. Any other type inflates the footer layout, whose
            // binding onBindViewHolder casts to TextBinding.
            if (viewType == 0) {
                ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(WallpaperFeedView.this.getContext()), 2131493515, parent, false);
                WallpaperFeedView.FeedViewHolder holder = new WallpaperFeedView.FeedViewHolder(binding);
                return holder;
            } else {
                ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(WallpaperFeedView.this.getContext()), 2131493483, parent, false);
                WallpaperFeedView.FeedViewHolder holder = new WallpaperFeedView.FeedViewHolder(binding);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(WallpaperFeedView.FeedViewHolder holder, int position) {
            // Type 0 cells show a bean; the footer only gets its click listener.
            if (holder.getItemViewType() == 0) {
                if (WallpaperFeedView.this.getContext() != null) {
                    WallpaperFeedView feedView = WallpaperFeedView.this;
                    // The position lines up with beans because the footer comes after every bean.
                    WallpaperDataBean bean = (WallpaperDataBean) feedView.getBeans().get(position);
                    WallpaperItemBinding binding = (WallpaperItemBinding) holder.getBinding();
                    binding.likeCount.setText(String.valueOf(bean.likes));
                    binding.newBadge.setVisibility(bean.isNew ? View.VISIBLE : View.GONE);
                    String WallpaperThumbUri = bean.thumbUri;
                    // An empty thumbUri skips the load; the view's pending load is cancelled and a
                    // placeholder shows.
                    if (WallpaperThumbUri.length() > 0) {
                        PicassoLoader.getPicasso(feedView.getContext()).load(bean.thumbUri)
                                .placeholder(new PlaceholderDrawable(binding.thumbnail))
                                .into(binding.thumbnail, new FeedBackgroundCallback(feedView, binding));
                    } else {
                        PicassoLoader.getPicasso(feedView.getContext()).cancelRequest(binding.thumbnail);
                        binding.thumbnail.setImageDrawable(new PlaceholderDrawable(binding.thumbnail));
                    }
                    // Listeners are set again on every bind, so a recycled view always acts on the
                    // bean it now shows.
                    binding.thumbnail.setOnClickListener(v -> onCreateViewHolder$lambda$0(feedView, bean, v));
                    // The liked flag is read again from storage on each bind and replaces whatever
                    // the bean held.
                    bean.liked = WallpaperUtils.isLiked(feedView.getContext(), bean.id);
                    binding.likeIcon.setImageResource(bean.liked ? 2131231542 : 2131231541);
                    binding.likeIcon.setOnClickListener(v -> onCreateViewHolder$lambda$1(bean, binding, feedView, v));
                }
            } else {
                ((TextBinding) holder.getBinding()).text.setOnClickListener(v -> onCreateViewHolder$lambda$2(WallpaperFeedView.this, v));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // This must agree with GridSpanSizeLookup and the decoration, which use the same
            // position == size test to find the footer.
            return position == WallpaperFeedView.this.getBeans().size() ? this.footerViewType : 0;
        }

        public final GridLayoutManager getLayoutManager() {
            return this.layoutManager;
        }

        public final RecyclerView.ItemDecoration getItemDecoration() {
            return this.itemDecoration;
        }
    }

    /**
     * Keeps the generic binding so onBindViewHolder can cast it to the cell or footer binding by
     * view type.
     */
    public static final class FeedViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        public final ViewDataBinding getBinding() {
            return this.binding;
        }

        public FeedViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

/*
 * Hosts the live wallpaper tab. onCreateView inflates the layout, builds one LiveWallpaperFeedView
 * and sets it as the only page of a ViewPager tied to a one-tab bar. The binding and feed are
 * late-set fields whose getters throw until onCreateView has run, so nothing may call them
 * earlier. A receiver for WallpaperLoadTask.ACTION_LOADED is registered while the view exists and
 * removed in onDestroyView.
 */
package com.welrovan.theme.store.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.util.CommonUtils;

import com.tortadex.wallpaper.WallpaperLoadTask;
import com.welrovan.theme.R;
import com.welrovan.theme.databinding.LiveWallpaperTabBinding;
import com.battery.view.RippleView;
import com.welrovan.theme.store.WallpaperPagerAdapter;
import com.welrovan.theme.store.view.LiveWallpaperFeedView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LiveWallpaperFragment extends BaseThemeFragment {
    public LiveWallpaperTabBinding binding;
    public LiveWallpaperFeedView liveWallpaperFeed;
    /** Loads the feed again once WallpaperLoadTask has fetched the list. */
    private final BroadcastReceiver loadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getLiveWallpaperFeed().onHidden();
        }
    };

    /**
     * Returns the binding set in onCreateView, or throws UninitializedPropertyAccessException
     * naming the field; the throw null after it is never reached. getLiveWallpaperFeed works the
     * same way.
     */
    public final LiveWallpaperTabBinding getBinding() {
        LiveWallpaperTabBinding liveWallpaperTabBinding = this.binding;
        if (liveWallpaperTabBinding != null) {
            return liveWallpaperTabBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final LiveWallpaperFeedView getLiveWallpaperFeed() {
        LiveWallpaperFeedView liveWallpaperFeedView = this.liveWallpaperFeed;
        if (liveWallpaperFeedView != null) {
            return liveWallpaperFeedView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("liveWallpaperFeed");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        ViewDataBinding inflate = DataBindingUtil.inflate(layoutInflater, R.layout.live_wallpaper_tab_activity, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, R.layout.live_wallpaper_tab_activity, container, false)");
        LiveWallpaperTabBinding binding = (LiveWallpaperTabBinding) inflate;
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        Intrinsics.checkNotNullParameter(requireContext, "context");
        // A new feed view is built each time the view is created, replacing any earlier one held
        // in liveWallpaperFeed.
        LiveWallpaperFeedView liveWallpaperFeedView = new LiveWallpaperFeedView(requireContext, null);
        Intrinsics.checkNotNullParameter(liveWallpaperFeedView, "<set-?>");
        this.liveWallpaperFeed = liveWallpaperFeedView;
        getLiveWallpaperFeed();
        // The tab's click handler is empty, so the tab is only selected here and linked to the
        // pager below.
        getBinding().tabBar.addTab(0, getString(2131822294), LiveWallpaperFragment::onTabClick);
        getBinding().tabBar.selectTab(0);
        getBinding().tabBar.setViewPager(getBinding().viewPager);
        // The receiver makes this same call on ACTION_LOADED. Making it once here fills the feed
        // without waiting for a broadcast.
        getLiveWallpaperFeed().onHidden();
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add(getLiveWallpaperFeed());
        getBinding().viewPager.setAdapter(new WallpaperPagerAdapter(arrayList));
        getBinding().actionButton.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroyView, so each created view pairs one
        // register with one unregister.
        CommonUtils.registerActionReceiver(WallpaperLoadTask.ACTION_LOADED, requireContext, loadedReceiver);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().unregisterReceiver(loadedReceiver);
    }

    public static void onTabClick(RippleView rippleView) {
    }
}

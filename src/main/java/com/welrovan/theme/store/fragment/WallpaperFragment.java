/*
 * Hosts the wallpaper store tab as a ViewPager with one WallpaperFeedView page, kept in step with
 * a tab bar through this class's page-change listener. onCreate starts the wallpaper config load
 * and registers an OnlineReceiver that lives until onDestroy, so it outlasts view recreation.
 * onCreateView builds the page and wires search, plus a 3D wallpaper button in some launcher
 * packages. The needsLoad flag decides whether onStart refreshes the feed: it begins true, so the
 * first start loads once, and the receiver refreshes directly when its broadcast arrives.
 */
package com.welrovan.theme.store.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.R;
import com.welrovan.theme.databinding.PlayWallpaperBinding;
import com.battery.view.RippleView;
import com.welrovan.theme.store.ThemeSearchMainActivity;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.WallpaperPagerAdapter;
import com.welrovan.theme.store.view.WallpaperFeedView;

import app.util.CommonUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperFragment extends BaseThemeFragment implements ViewPager.OnPageChangeListener {
    public PlayWallpaperBinding binding;
    /**
     * Index of the page shown. selectPage compares against it, so selecting the same page again
     * does nothing.
     */
    private int currentPage;
    public BroadcastReceiver receiver;
    /**
     * Page that a tab click selects. No shown code assigns it, so it stays 0, the only page.
     */
    private int tabIndex;
    public WallpaperFeedView wallpaperFeedView;
    /**
     * True when the next onStart should refresh the feed; cleared after that refresh.
     */
    private boolean needsLoad = true;
    private final ArrayList<View> pageViews = new ArrayList<>();

    public final PlayWallpaperBinding getBinding() {
        PlayWallpaperBinding playWallpaperBinding = this.binding;
        if (playWallpaperBinding != null) {
            return playWallpaperBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final WallpaperFeedView getWallpaperFeedView() {
        WallpaperFeedView wallpaperFeedView = this.wallpaperFeedView;
        if (wallpaperFeedView != null) {
            return wallpaperFeedView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("wallpaperFeedView");
        throw null;
    }

    /**
     * OnlineReceiver calls this around its own refresh. Leaving the flag false stops onStart from
     * refreshing again.
     */
    public final void setNeedsLoad(boolean z) {
        this.needsLoad = z;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WpaperConfigService.loadConfig(getContext());
        // Registered in onCreate rather than onCreateView, so one receiver spans every view the
        // fragment creates; it is removed in onDestroy.
        OnlineReceiver onlineReceiver = new OnlineReceiver(this);
        Intrinsics.checkNotNullParameter(onlineReceiver, "<set-?>");
        this.receiver = onlineReceiver;
        Context context = getContext();
        if (context != null) {
            // Null check on the field just set; the throw branch cannot be reached here.
            BroadcastReceiver broadcastReceiver = this.receiver;
            if (broadcastReceiver != null) {
                CommonUtils.registerActionReceiver("com.welrovan.theme_WALLPAPER_ONLINE_ACTION", context, broadcastReceiver);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("receiver");
                throw null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        ViewDataBinding inflate = DataBindingUtil.inflate(layoutInflater, R.layout.play_wallpaper_activity, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, R.layout.play_wallpaper_activity, container, false)");
        PlayWallpaperBinding binding = (PlayWallpaperBinding) inflate;
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        Intrinsics.checkNotNullParameter(requireContext, "context");
        WallpaperFeedView wallpaperFeedView = new WallpaperFeedView(requireContext, null);
        Intrinsics.checkNotNullParameter(wallpaperFeedView, "<set-?>");
        this.wallpaperFeedView = wallpaperFeedView;
        // A new feed view is built on each creation. Loading through refresh() is left to onStart
        // and the receiver.
        getWallpaperFeedView().initContent(null);
        Activity lifecycleActivity = getActivity();
        if (lifecycleActivity != null) {
            Window window = lifecycleActivity.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(null);
            }
        }
        // pageViews is rebuilt on each recreation of the view, so it holds only the current page.
        this.pageViews.clear();
        this.pageViews.add(getWallpaperFeedView());
        getBinding().tabBar.addTab(0, getString(2131822294), view -> onTabClick(this, view));
        // Reset to 0 so the pager, the tab bar and this field agree after recreation, before the
        // listener is attached below.
        this.currentPage = 0;
        ViewPager viewPager = getBinding().viewPager;
        ArrayList<View> arrayList = this.pageViews;
        viewPager.setAdapter(new WallpaperPagerAdapter(arrayList));
        getBinding().viewPager.setCurrentItem(this.currentPage);
        getBinding().tabBar.selectTab(this.currentPage);
        // Page swipes come back through onPageSelected, which calls selectPage to keep the tab bar
        // in step.
        getBinding().viewPager.addOnPageChangeListener(this);
        getBinding().tabBar.setViewPager(getBinding().viewPager);
        Context context = getContext();
        String str = null;
        if (context != null) {
            str = context.getPackageName();
        }
        // The 3D wallpaper entry is shown only in these launcher packages
        boolean isPie = Intrinsics.areEqual("launcher.pie.launcher", str);
        boolean isMi = Intrinsics.areEqual("launcher.mi.launcher", str);
        boolean isNote10 = Intrinsics.areEqual("launcher.note10.launcher", str);
        boolean isD3d = Intrinsics.areEqual("launcher.d3d.launcher", str);
        // Example: the package launcher.mi.launcher shows the button. Any other package, or a null
        // context, leaves the button's visibility untouched.
        if (isPie || isMi || isNote10 || isD3d) {
            getBinding().wallpaper3dButton.setVisibility(View.VISIBLE);
            // Copied to a final local so the click listener can capture the package name.
            final String str2 = str;
            getBinding().wallpaper3dButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    WallpaperFragment.openWallpaper3D(str2, WallpaperFragment.this, view);
                }
            });
        }
        getBinding().searchButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                WallpaperFragment.openSearch(WallpaperFragment.this, view);
            }
        });
        View root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    private static final void onTabClick(WallpaperFragment wallpaperFragment, RippleView rippleView) {
        Intrinsics.checkNotNullParameter(wallpaperFragment, "this$0");
        // With tabIndex and currentPage both at 0, selectPage does nothing.
        wallpaperFragment.selectPage(wallpaperFragment.tabIndex);
    }

    private static final void openWallpaper3D(String str, WallpaperFragment wallpaperFragment, View view) {
        Intrinsics.checkNotNullParameter(wallpaperFragment, "this$0");
        // The broadcast is limited to the given package, so only receivers in that package get it.
        Intent action = new Intent("open_wallpaper3d").setPackage(str);
        Intrinsics.checkNotNullExpressionValue(action, "Intent(\"open_wallpaper3d\").setPackage(packageName)");
        Context context = wallpaperFragment.getContext();
        if (context == null) {
            return;
        }
        // Skipped silently when the fragment has no context at click time.
        context.sendBroadcast(action);
    }

    private static final void openSearch(WallpaperFragment wallpaperFragment, View view) {
        Intrinsics.checkNotNullParameter(wallpaperFragment, "this$0");
        // requireActivity() throws IllegalStateException if the fragment is detached at click
        // time.
        FragmentActivity requireActivity = wallpaperFragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        ThemeSearchMainActivity.launch(requireActivity, "wallpaper");
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f2, int i2) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWallpaperFeedView();
        try {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // Any failure here, including unregistering a receiver that is not registered, is
            // swallowed by the catch.
            BroadcastReceiver broadcastReceiver = this.receiver;
            if (broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("receiver");
                throw null;
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getWallpaperFeedView();
        // Example: on the first start needsLoad is true, so refresh runs and the flag clears.
        // Later starts skip the refresh unless setNeedsLoad(true) was called in between.
        if (this.needsLoad) {
            getWallpaperFeedView().refresh();
            this.needsLoad = false;
        }
    }

    @Override
    public void onPageSelected(int i) {
        selectPage(i);
    }

    /**
     * Moves the pager and the tab bar only when the index changes. If setCurrentItem fires
     * onPageSelected again, the index is already equal, so the call stops there.
     */
    private final void selectPage(int i) {
        if (this.currentPage != i) {
            this.currentPage = i;
            getBinding().viewPager.setCurrentItem(this.currentPage);
            getBinding().tabBar.selectTab(this.currentPage);
        }
    }

    public static final class OnlineReceiver extends BroadcastReceiver {

        final WallpaperFragment fragment;

        OnlineReceiver(WallpaperFragment fragment) {
            this.fragment = fragment;
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            if (TextUtils.equals(intent.getAction(), "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
                // needsLoad is true only during this refresh and set false afterwards, so onStart
                // does not refresh a second time.
                this.fragment.setNeedsLoad(true);
                this.fragment.getWallpaperFeedView().refresh();
                this.fragment.setNeedsLoad(false);
            }
        }
    }
}

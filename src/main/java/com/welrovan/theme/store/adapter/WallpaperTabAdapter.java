/*
 * Supplies one WallpaperDetailChildFragment per argument Bundle to a ViewPager2. The bundles are
 * copied into the adapter when it is built. createFragment gives each new fragment the bundle at
 * its position and records a weak reference to that fragment by position.
 */
package com.welrovan.theme.store.adapter;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.welrovan.theme.store.fragment.WallpaperDetailChildFragment;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class WallpaperTabAdapter extends FragmentStateAdapter {
    /**
     * A separate list from the caller's, so later changes to the caller's list do not change the
     * page count.
     */
    private final ArrayList<Bundle> bundles = new ArrayList<>();
    /**
     * Weak references do not keep fragments alive, and a position's entry is replaced each time a
     * fragment is created for it.
     */
    private final SparseArray fragmentRefs = new SparseArray();


    public int getItemCount() {
        return bundles.size();
    }

    public WallpaperTabAdapter(FragmentActivity activity, ArrayList<Bundle> list) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(activity, "fragmentActivity");
        Intrinsics.checkNotNullParameter(list, "list");
        if (!list.isEmpty()) {
            bundles.addAll(list);
        }
    }

    private Fragment createFragmentAt(int position) {
        Object bundle = bundles.get(position);
        Intrinsics.checkNotNullExpressionValue(bundle, "bundles[position]");
        Bundle bundle2 = (Bundle) bundle;
        Intrinsics.checkNotNullParameter(bundle2, "bundle");
        Fragment fragment = new WallpaperDetailChildFragment();
        // The same Bundle instance is given to every fragment created for this position.
        fragment.setArguments(bundle2);
        fragmentRefs.put(position, new WeakReference(fragment));
        return fragment;
    }

    public Fragment createFragment(int i) {
        return createFragmentAt(i);
    }
}

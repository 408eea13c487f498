package com.welrovan.theme.store.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reloads the wallpaper feed when the online wallpaper broadcast arrives.
 */
public final class WallpaperFragment$initReceiver$1 extends BroadcastReceiver {

    final WallpaperFragment fragment;

    WallpaperFragment$initReceiver$1(WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (TextUtils.equals(intent.getAction(), "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
            // The needsLoad flag is raised only for the length of this refresh, so onStart does
            // not repeat it afterwards.
            this.fragment.setNeedsLoad(true);
            this.fragment.getWallpaperFeedView().refresh();
            this.fragment.setNeedsLoad(false);
        }
    }
}

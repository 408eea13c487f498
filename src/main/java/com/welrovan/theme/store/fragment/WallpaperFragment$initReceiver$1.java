package com.welrovan.theme.store.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import f.p.c.j_2;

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
        j_2.e(context, "context");
        j_2.e(intent, "intent");
        if (TextUtils.equals(intent.getAction(), "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
            // The needsLoad flag is raised only for the length of this refresh, so onStart does
            // not repeat it afterwards.
            this.fragment.setNeedsLoad(true);
            this.fragment.getWallpaperFeedView().refresh();
            this.fragment.setNeedsLoad(false);
        }
    }
}

package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Host frame of the launcher's built-in ("KK") widgets on the workspace. While attached it listens
 * for wallpaper changes and tells the widget through {@link #onWallpaperChange()}, so widgets that
 * colour themselves after the wallpaper can follow it.
 */
public class LauncherKKWidgetHostView extends FrameLayout {

    private BroadcastReceiver wallpaperReceiver;

    public LauncherKKWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LauncherKKWidgetHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Called on the main thread after the wallpaper has changed. */
    protected void onWallpaperChange() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a single registration when the view is attached again without a
        // detach in between.
        if (wallpaperReceiver == null) {
            wallpaperReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Registered without a handler, so this runs on the main thread.
                    onWallpaperChange();
                }
            };
            // Registered on the view's context; unregistering must use the same context.
            getContext().registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wallpaperReceiver != null) {
            try {
                // Throws IllegalArgumentException when the receiver is not registered with this
                // context. It is ignored so detaching never fails.
                getContext().unregisterReceiver(wallpaperReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            // Cleared, so the next attach registers a new receiver.
            wallpaperReceiver = null;
        }
    }
}

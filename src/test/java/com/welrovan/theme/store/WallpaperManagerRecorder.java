package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records the wallpapers the store sets. Robolectric's own WallpaperManager shadow cannot load on
 * SDK 35 (it names a class of a later SDK), so store tests that set a wallpaper use this one.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerRecorder {
    /** The bitmap set last (home and/or lock), and its flags; reset by each test. */
    static Bitmap lastBitmap;
    /**
     * The which flags of the last set, which is FLAG_SYSTEM when the one-argument form was used.
     */
    static int lastFlags;
    static int desiredWidth;

    /**
     * The fields are static and outlive a test, so each test calls this in setUp.
     */
    static void reset() {
        lastBitmap = null;
        lastFlags = 0;
        desiredWidth = 0;
    }

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        lastBitmap = bitmap;
        lastFlags = which;
        // Any nonzero id will do, because WallpaperManager returns 0 only on failure.
        return 1;
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        // Routed through the four-argument form so both forms record the same way.
        setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
        desiredWidth = minimumWidth;
    }
}

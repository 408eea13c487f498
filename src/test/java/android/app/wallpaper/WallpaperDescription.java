package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * methods; the SDK 35 framework jar the tests run on lacks it, so WallpaperManager could not load.
 */
public final class WallpaperDescription {
}

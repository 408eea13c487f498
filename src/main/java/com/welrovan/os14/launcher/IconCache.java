package com.welrovan.os14.launcher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.welrovan.os14.launcher.compat.LauncherActivityInfoCompat;
import com.welrovan.os14.launcher.compat.LauncherAppsCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.mode.PackageItemInfo;
import com.welrovan.os14.launcher.theme.ThemeUtil;
import com.welrovan.os14.launcher.util.ComponentKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the titles and icon bitmaps of activities (per user) in memory, so each is loaded from
 * the package manager only once.
 */
public class IconCache {
    /**
     * Initial capacity of mCache only; the map grows without limit.
     */
    private static final int INITIAL_ICON_CACHE_CAPACITY = 50;

    /** A view that shows an item and wants it again once its full icon is loaded. */
    public interface ReapplyItemInfo {
        void reapplyItemInfo(ItemInfo info);
    }

    /** A pending background icon load; cancel() drops its result. */
    public static class IconLoadRequest {
        /**
         * Removes the task only if it has not started; a load that is already running still posts
         * reapplyItemInfo.
         */
        private final Runnable mRunnable;
        private final Handler mHandler;

        IconLoadRequest(Runnable runnable, Handler handler) {
            mRunnable = runnable;
            mHandler = handler;
        }

        public void cancel() {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * title starts as "" rather than null, so trim and isEmpty checks work on a fresh entry.
     */
    private static class CacheEntry {
        Bitmap icon;
        CharSequence title = "";
        boolean isLowResIcon;
    }

    private final Context mContext;
    private final PackageManager mPackageManager;
    private final LauncherAppsCompat mLauncherApps;
    /**
     * Read and written only under this object's lock (synchronized methods), because the worker
     * thread and callers use it at the same time.
     */
    private final HashMap<ComponentKey, CacheEntry> mCache = new HashMap<>(INITIAL_ICON_CACHE_CAPACITY);
    /** Icons made by attachBelowUponBitmapDrawable, by their key. */
    private final HashMap<String, Drawable> mAttachedIcons = new HashMap<>();
    /**
     * One default bitmap per user, built on first use.
     */
    private final HashMap<UserHandleCompat, Bitmap> mDefaultIcons = new HashMap<>();
    private final int mIconDpi;
    private final Handler mWorkerHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ThemeUtil mThemeUtil;

    public IconCache(Context context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mLauncherApps = LauncherAppsCompat.getInstance(context);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Icons are loaded at the launcher large icon density, or at the display density when
        // ActivityManager is unavailable.
        mIconDpi = activityManager == null ? context.getResources().getDisplayMetrics().densityDpi
                : activityManager.getLauncherLargeIconDensity();
        // One worker thread for each IconCache; this class never quits it.
        HandlerThread thread = new HandlerThread("launcher-icon-loader");
        thread.start();
        mWorkerHandler = new Handler(thread.getLooper());
    }

    /** The icon theming of the launcher. */
    public ThemeUtil getThemeUtil() {
        // Built lazily; clear() sets it to null, so the next call makes a fresh one.
        if (mThemeUtil == null) {
            mThemeUtil = new ThemeUtil();
        }
        return mThemeUtil;
    }

    private Drawable getFullResDefaultActivityIcon() {
        return getFullResIcon(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    private Drawable getFullResIcon(Resources resources, int iconId) {
        Drawable d;
        try {
            // A missing resource falls back to the system default app icon.
            d = resources.getDrawableForDensity(iconId, mIconDpi, null);
        } catch (Resources.NotFoundException e) {
            d = null;
        }
        return d != null ? d : getFullResDefaultActivityIcon();
    }

    /** The drawable iconId of the package at full resolution, or the default app icon. */
    public Drawable getFullResIcon(String packageName, int iconId) {
        Resources resources;
        try {
            resources = mPackageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }
        // iconId 0 means the app has no icon resource, so the default icon is used.
        if (resources != null && iconId != 0) {
            return getFullResIcon(resources, iconId);
        }
        return getFullResDefaultActivityIcon();
    }

    private Drawable getFullResIcon(ActivityInfo info) {
        Resources resources;
        try {
            resources = mPackageManager.getResourcesForApplication(info.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }
        if (resources != null) {
            int iconId = info.getIconResource();
            if (iconId != 0) {
                return getFullResIcon(resources, iconId);
            }
        }
        return getFullResDefaultActivityIcon();
    }

    private Bitmap makeDefaultIcon() {
        return Utilities.createIconBitmap(getFullResDefaultActivityIcon(), mContext);
    }

    /** The icon shown for items whose own icon cannot be found. */
    synchronized Bitmap getDefaultIcon(UserHandleCompat user) {
        // Shared by every entry of that user until clear().
        Bitmap icon = mDefaultIcons.get(user);
        if (icon == null) {
            icon = makeDefaultIcon();
            mDefaultIcons.put(user, icon);
        }
        return icon;
    }

    /** Forgets the entry of the activity, so it is loaded again next time. */
    public synchronized void remove(ComponentName componentName, UserHandleCompat user) {
        // Only the title and icon entry is dropped; mAttachedIcons keeps its drawables.
        mCache.remove(new ComponentKey(componentName, user));
    }

    /** Forgets every entry of the package for that user. */
    synchronized void removeIconsForPkg(String packageName, UserHandleCompat user) {
        Iterator<Map.Entry<ComponentKey, CacheEntry>> it = mCache.entrySet().iterator();
        while (it.hasNext()) {
            ComponentKey key = it.next().getKey();
            // Entries with a null component are skipped.
            if (key.componentName != null && key.componentName.getPackageName().equals(packageName)
                    && key.user.equals(user)) {
                it.remove();
            }
        }
    }

    /** Forgets all icons and titles (e.g. after the icon theme changed). */
    public synchronized void clear() {
        mCache.clear();
        mAttachedIcons.clear();
        mDefaultIcons.clear();
        // Dropping mThemeUtil makes the next themed load build a new ThemeUtil.
        mThemeUtil = null;
    }

    /**
     * Puts an edited icon and title for the activity in the cache. A null icon keeps the cached
     * icon and changes only the title.
     */
    public synchronized void resetComponentNameCache(ComponentKey key, Bitmap icon, String title) {
        CacheEntry entry = mCache.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            // A new entry made with a null icon keeps only the title; cacheLocked later loads the
            // icon and keeps that title.
            entry.icon = icon != null ? Utilities.createIconBitmap(new BitmapDrawable(mContext.getResources(), icon), mContext)
                    : null;
            mCache.put(key, entry);
        } else if (icon != null) {
            entry.icon = Utilities.createIconBitmap(new BitmapDrawable(mContext.getResources(), icon), mContext);
            // An edited icon counts as full resolution, so it is not replaced by a full-resolution
            // reload.
            entry.isLowResIcon = false;
        }
        if (title != null) {
            entry.title = title;
        }
        // With neither icon nor title there is nothing to keep.
        if (entry.icon == null) {
            // Nothing was cached for it yet: drop the entry so the next lookup loads the icon.
            if (title == null) {
                mCache.remove(key);
            }
        }
    }

    /**
     * The icon drawn at the launcher's icon size, kept under key until clear(); over it the
     * optional upon bitmap (e.g. a mark) is drawn.
     */
    public synchronized Drawable attachBelowUponBitmapDrawable(Drawable icon, String key, Bitmap upon) {
        // A null key is never cached, so each such call builds a new drawable. On a hit, upon is
        // ignored and the first drawable stored under key is returned.
        Drawable cached = key == null ? null : mAttachedIcons.get(key);
        if (cached != null) {
            return cached;
        }
        Bitmap bitmap = Utilities.createIconBitmap(icon, mContext);
        if (upon != null) {
            // The created bitmap is copied as mutable before drawing; upon is scaled to the icon's
            // full bounds.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(upon, null, new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        }
        Drawable result = new BitmapDrawable(mContext.getResources(), bitmap);
        if (key != null) {
            mAttachedIcons.put(key, result);
        }
        return result;
    }

    /** Fills the app's title and icon (used for apps found through the package manager). */
    public synchronized void getTitleAndIcon(AppInfo application, ResolveInfo info) {
        ComponentKey key = new ComponentKey(application.componentName, application.user);
        CacheEntry entry = mCache.get(key);
        // A cached title, such as an edited one, is kept; only a missing icon is loaded. This path
        // does not theme the icon, unlike cacheLocked.
        if (entry == null || entry.icon == null) {
            entry = entry == null ? new CacheEntry() : entry;
            if (TextUtils.isEmpty(entry.title)) {
                entry.title = info.loadLabel(mPackageManager);
                if (entry.title == null) {
                    // Falls back to the activity's class name.
                    entry.title = info.activityInfo.name;
                }
            }
            entry.icon = Utilities.createIconBitmap(getFullResIcon(info.activityInfo), mContext);
            mCache.put(key, entry);
        }
        application.title = Utilities.trim(entry.title);
        application.iconBitmap = entry.icon;
        // Icons from this path are always full resolution.
        application.usingLowResIcon = false;
    }

    /** Fills the app's title and icon (used for apps found through LauncherApps). */
    public synchronized void getTitleAndIcon(AppInfo application, LauncherActivityInfoCompat info, boolean useLowResIcon) {
        // With no info, the app's own user is used for the key.
        UserHandleCompat user = info == null ? application.user : info.getUser();
        // usePackageIcon false: a missing activity gets the user's default icon, not its app's
        // icon.
        CacheEntry entry = cacheLocked(application.componentName, info, user, false, useLowResIcon);
        application.title = Utilities.trim(entry.title);
        application.iconBitmap = entry.icon;
        application.usingLowResIcon = entry.isLowResIcon;
    }

    /**
     * Fills the shortcut's title and icon for the component; info may be null, then the
     * activity is looked up. With usePkgDefaultIcon, an activity that is gone shows its app's
     * icon.
     */
    public synchronized void getTitleAndIcon(ShortcutInfo shortcutInfo, ComponentName component,
                                             LauncherActivityInfoCompat info, UserHandleCompat user,
                                             boolean usePkgDefaultIcon, boolean useLowResIcon) {
        CacheEntry entry = cacheLocked(component, info, user, usePkgDefaultIcon, useLowResIcon);
        shortcutInfo.setIcon(entry.icon);
        shortcutInfo.title = Utilities.trim(entry.title);
        shortcutInfo.usingLowResIcon = entry.isLowResIcon;
    }

    /** Fills the shortcut's title and icon for the activity its intent starts. */
    public synchronized void getTitleAndIcon(ShortcutInfo shortcutInfo, Intent intent, UserHandleCompat user,
                                             boolean useLowResIcon) {
        ComponentName component = intent == null ? null : intent.getComponent();
        if (component == null) {
            // Nothing is cached for a shortcut without a component.
            shortcutInfo.setIcon(getDefaultIcon(user));
            shortcutInfo.title = "";
            shortcutInfo.usingLowResIcon = false;
            return;
        }
        LauncherActivityInfoCompat info = mLauncherApps.resolveActivity(intent, user);
        // usePkgDefaultIcon true: a removed activity shows its app's icon when the package still
        // exists.
        getTitleAndIcon(shortcutInfo, component, info, user, true, useLowResIcon);
    }

    private CacheEntry cacheLocked(ComponentName componentName, LauncherActivityInfoCompat info,
                                   UserHandleCompat user, boolean usePackageIcon, boolean useLowResIcon) {
        ComponentKey cacheKey = new ComponentKey(componentName, user);
        CacheEntry entry = mCache.get(cacheKey);
        // Reloads when there is no entry, when a low-res entry is asked for at full resolution, or
        // when only an edited title is held.
        if (entry == null || (entry.isLowResIcon && !useLowResIcon) || entry.icon == null) {
            // Saved so an edited title survives the reload.
            CharSequence editedTitle = entry == null ? null : entry.title;
            entry = new CacheEntry();
            // Stored before it is filled; every caller holds the lock, so no other thread sees it
            // half-built.
            mCache.put(cacheKey, entry);
            if (info == null && componentName != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(componentName);
                // A null result falls through to the package or default icon.
                info = mLauncherApps.resolveActivity(intent, user);
            }
            if (info != null) {
                // Only icons loaded through LauncherApps are passed through the theme.
                entry.icon = Utilities.createIconBitmap(getThemeUtil().getThemeIcon(info.getIcon(mIconDpi),
                        info.getComponentName().getPackageName()), mContext);
                entry.title = info.getLabel();
            } else {
                if (usePackageIcon && componentName != null) {
                    loadPackageEntry(entry, componentName.getPackageName());
                }
                if (entry.icon == null) {
                    entry.icon = getDefaultIcon(user);
                }
            }
            // A non-empty edited title wins over the activity label.
            if (!TextUtils.isEmpty(editedTitle)) {
                entry.title = editedTitle;
            }
            if (entry.title == null) {
                // Last-resort title, e.g. ".MainActivity" for
                // com.example/com.example.MainActivity, or "" without a component.
                entry.title = componentName == null ? "" : componentName.getShortClassName();
            }
        }
        return entry;
    }

    private void loadPackageEntry(CacheEntry entry, String packageName) {
        try {
            ApplicationInfo appInfo = mPackageManager.getApplicationInfo(packageName, 0);
            entry.icon = Utilities.createIconBitmap(appInfo.loadIcon(mPackageManager), mContext);
            entry.title = appInfo.loadLabel(mPackageManager);
        } catch (PackageManager.NameNotFoundException e) {
            // The package is gone: the default icon is used.
        }
    }

    /** Fills a package entry's title and icon from its application. */
    synchronized void getTitleAndIconForApp(PackageItemInfo infoOut) {
        // Keyed under the pseudo class name packageName + ".", e.g. "com.example.", so
        // removeIconsForPkg drops package entries too.
        ComponentKey key = new ComponentKey(new ComponentName(infoOut.packageName, infoOut.packageName + "."), infoOut.user);
        CacheEntry entry = mCache.get(key);
        if (entry == null || entry.icon == null) {
            entry = new CacheEntry();
            loadPackageEntry(entry, infoOut.packageName);
            if (entry.icon == null) {
                entry.icon = getDefaultIcon(infoOut.user);
            }
            mCache.put(key, entry);
        }
        infoOut.title = Utilities.trim(entry.title);
        infoOut.iconBitmap = entry.icon;
        infoOut.usingLowResIcon = false;
    }

    /**
     * Loads the full icon of the item on a worker thread, then hands the item back to the view
     * on the main thread.
     */
    public IconLoadRequest updateIconInBackground(final ReapplyItemInfo caller, final ItemInfo info) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; the lookups take the cache lock and pass false, so a
                // low-res entry is reloaded at full resolution.
                if (info instanceof AppInfo) {
                    AppInfo app = (AppInfo) info;
                    // A null info makes cacheLocked resolve the activity from the component.
                    getTitleAndIcon(app, null, false);
                } else if (info instanceof ShortcutInfo) {
                    ShortcutInfo st = (ShortcutInfo) info;
                    getTitleAndIcon(st, st.intent, st.user, false);
                } else if (info instanceof PackageItemInfo) {
                    getTitleAndIconForApp((PackageItemInfo) info);
                }
                // Posted for every type, including types that load nothing.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread with the same info object, now filled in.
                        caller.reapplyItemInfo(info);
                    }
                });
            }
        };
        mWorkerHandler.post(request);
        // Keeps the runnable so cancel can remove it from the worker queue.
        return new IconLoadRequest(request, mWorkerHandler);
    }
}

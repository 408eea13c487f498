/*
 * Builds the launcher's in-memory lists of installed apps, saved desktop items, folders, pages and
 * App Library folders, and keeps them and the favorites and pages tables in step. A load fills a
 * fresh LoadResult on the single worker thread and then swaps it into the shared lists on the main
 * thread, so readers that take sBgLock never see a half-filled list. A package change reloads only
 * the app list and the App Library folders the same way, then may add or delete desktop shortcuts.
 * The static add, move, update and delete helpers change the lists at once on the calling thread
 * and queue the database write on the worker, so the lists run ahead of the database. Hidden-app
 * removals post a notify to the main thread, which reruns the onLoaded callback given to
 * startLoader.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welrovan.os14.launcher.compat.LauncherActivityInfoCompat;
import com.welrovan.os14.launcher.compat.LauncherAppsCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The launcher's data: the installed apps (mBgAllAppsList) and the saved desktop, dock and folder
 * items, pages and widgets (the static sBg* lists), loaded from LauncherProvider and written
 * back to it.
 *
 * The Launcher calls startLoader(context, onLoaded): the loading runs on a worker thread, then
 * the lists are replaced on the main thread and onLoaded runs there. onLoaded runs again when
 * an app is installed, changed or removed, and when hidden or private-folder apps are taken off
 * the desktop. The lists belong to the main thread; the database writes run on the worker.
 */
public class LauncherModel {
    private static final String TAG = "Launcher.Model";

    /**
     * The one worker thread runs the loads and every database write, so they happen in the order
     * they were queued.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        // Must run before the next field is set: HandlerThread.getLooper returns null for a thread
        // that has not started, and static initializers run in the order they are written.
        sWorkerThread.start();
    }
    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());
    /**
     * Used to swap load results in and to run the onLoaded callback on the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** Guards the lists below for readers on other threads. */
    static final Object sBgLock = new Object();
    /** Every saved item by its id. */
    public static final HashMap<Long, ItemInfo> sBgItemsIdMap = new HashMap<>();
    /** Shortcuts and folders on the desktop pages (container -100) and in the dock (-101). */
    public static final ArrayList<ItemInfo> sBgWorkspaceItems = new ArrayList<>();
    /** Widgets on the desktop pages. */
    public static final ArrayList<LauncherAppWidgetInfo> sBgAppWidgets = new ArrayList<>();
    /** Folders by id, with their contents. */
    public static final HashMap<Long, FolderInfo> sBgFolders = new HashMap<>();
    /** The App Library's folders (one per app category, not saved), by id. */
    public static final HashMap<Long, FolderInfo> sAppLibraryFolders = new HashMap<>();
    /** Ids of the desktop pages in order. */
    public static final ArrayList<Long> sBgWorkspaceScreens = new ArrayList<>();

    /** Ids of the App Library folders: FIRST_LIBRARY_FOLDER_ID - (category + 1). */
    private static final long FIRST_LIBRARY_FOLDER_ID = -1000;

    /** The installed launchable activities. */
    public static class AllAppsList {
        /** The apps, sorted by title. */
        public final ArrayList<AppInfo> data = new ArrayList<>();
    }

    /** Tells which items a search (e.g. for a package's icons) is after. */
    public interface ItemInfoFilter {
        /** True when info (inside parent, or parent itself) with component cn is wanted. */
        boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName cn);
    }

    public final IconCache mIconCache;
    public final AllAppsList mBgAllAppsList = new AllAppsList();
    /**
     * Set by startLoader; loadAllApps, loadWorkspace and buildAppLibraryFolders read it, so
     * startLoader must run before any of them.
     */
    private Context mContext;
    /**
     * Each startLoader call replaces it, so only the most recent callback runs on later loads and
     * changes.
     */
    private Runnable mOnLoaded;
    /**
     * Makes sure the package-change callback is registered once, however often startLoader is
     * called.
     */
    private boolean mAppsCallbackRegistered;

    /**
     * Built once by LauncherAppState, which hands in its shared icon cache.
     */
    LauncherModel(IconCache iconCache) {
        mIconCache = iconCache;
    }

    /**
     * Loads apps and saved items on the worker thread, then runs onLoaded on the main thread
     * (and again after later changes, see the class comment).
     */
    public void startLoader(Context context, Runnable onLoaded) {
        // The application context is kept, so the model does not hold on to the activity that
        // started the load.
        mContext = context.getApplicationContext();
        mOnLoaded = onLoaded;
        if (!mAppsCallbackRegistered) {
            mAppsCallbackRegistered = true;
            // The callback starts only after the first startLoader, so mContext is set before
            // onAppsChanged can run.
            LauncherAppsCompat.getInstance(mContext).addOnAppsChangedCallback(
                    new LauncherAppsCompat.OnAppsChangedCallbackCompat() {
                        @Override
                        public void onPackageChanged(String packageName, UserHandleCompat user, boolean removed) {
                            onAppsChanged(packageName, user, removed);
                        }
                    });
        }
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                // The order matters: loadWorkspace reads result.apps for the default layout and
                // for install times, and buildAppLibraryFolders groups those same apps.
                final LoadResult result = new LoadResult();
                loadAllApps(result);
                loadWorkspace(result);
                buildAppLibraryFolders(result);
                // The shared lists belong to the main thread, so the swap and the callback are
                // posted there.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.apply(LauncherModel.this);
                        notifyLoaded();
                    }
                });
            }
        });
    }

    private void notifyLoaded() {
        if (mOnLoaded != null) {
            mOnLoaded.run();
        }
    }

    /** The lists a load fills, swapped into the model's lists on the main thread. */
    private static class LoadResult {
        /**
         * Filled only on the worker thread; apply copies these into the shared lists on the main
         * thread.
         */
        final ArrayList<AppInfo> apps = new ArrayList<>();
        final HashMap<Long, ItemInfo> itemsIdMap = new HashMap<>();
        final ArrayList<ItemInfo> workspaceItems = new ArrayList<>();
        final ArrayList<LauncherAppWidgetInfo> appWidgets = new ArrayList<>();
        final HashMap<Long, FolderInfo> folders = new HashMap<>();
        final HashMap<Long, FolderInfo> libraryFolders = new HashMap<>();
        final ArrayList<Long> screens = new ArrayList<>();

        /**
         * Clears and refills the shared collections in place, because they are final statics that
         * other code keeps references to.
         */
        void apply(LauncherModel model) {
            synchronized (sBgLock) {
                model.mBgAllAppsList.data.clear();
                model.mBgAllAppsList.data.addAll(apps);
                sBgItemsIdMap.clear();
                sBgItemsIdMap.putAll(itemsIdMap);
                sBgWorkspaceItems.clear();
                sBgWorkspaceItems.addAll(workspaceItems);
                sBgAppWidgets.clear();
                sBgAppWidgets.addAll(appWidgets);
                sBgFolders.clear();
                sBgFolders.putAll(folders);
                sBgWorkspaceScreens.clear();
                sBgWorkspaceScreens.addAll(screens);
            }
            // The App Library map is guarded by its own monitor rather than sBgLock;
            // getAppLibraryShortcuts and onAppsChanged lock the same object.
            synchronized (sAppLibraryFolders) {
                sAppLibraryFolders.clear();
                sAppLibraryFolders.putAll(libraryFolders);
            }
        }
    }

    /**
     * Asks for the launchable activities of the current user, wraps each as an AppInfo with its
     * icon from the cache, and sorts them with getAppNameComparator.
     */
    private void loadAllApps(LoadResult result) {
        UserHandleCompat user = UserHandleCompat.myUserHandle();
        List<LauncherActivityInfoCompat> activities =
                LauncherAppsCompat.getInstance(mContext).getActivityList(null, user);
        for (LauncherActivityInfoCompat info : activities) {
            result.apps.add(new AppInfo(info, user, mIconCache));
        }
        Collections.sort(result.apps, getAppNameComparator());
    }

    /**
     * Every write in this class passes false and so uses CONTENT_URI_NO_NOTIFICATION.
     */
    private static Uri favoritesUri(boolean notify) {
        return notify ? LauncherSettings.Favorites.CONTENT_URI : LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION;
    }

    /**
     * Reads every favorites row into typed items, sorts them into the result lists, deletes rows
     * that cannot be used, then loads the page order and repairs it.
     */
    private void loadWorkspace(LoadResult result) {
        ContentResolver cr = mContext.getContentResolver();
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        // For a newly created empty database the default layout is inserted first;
        // addDefaultWorkspace runs on this worker thread, so its rows and pages are written before
        // the queries below read them back.
        if (provider != null && provider.takeEmptyDatabaseCreated()) {
            addDefaultWorkspace(result.apps);
        }
        // Ids collected here are deleted only after the cursor is closed.
        ArrayList<Long> itemsToRemove = new ArrayList<>();
        UserHandleCompat user = UserHandleCompat.myUserHandle();
        Cursor c = cr.query(LauncherSettings.Favorites.CONTENT_URI, null, null, null, null);
        if (c != null) {
            try {
                int idIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites._ID);
                int intentIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.INTENT);
                int titleIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.TITLE);
                int iconTypeIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.ICON_TYPE);
                int iconIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.ICON);
                int containerIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.CONTAINER);
                int itemTypeIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.ITEM_TYPE);
                int appWidgetIdIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.APPWIDGET_ID);
                int appWidgetProviderIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.APPWIDGET_PROVIDER);
                int screenIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.SCREEN);
                int cellXIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLX);
                int cellYIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLY);
                int spanXIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANX);
                int spanYIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANY);
                int displayModeIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.DISPLAY_MODE);

                // Each row becomes a ShortcutInfo, a FolderInfo or a LauncherAppWidgetInfo by its
                // item type; rows of any other type are skipped but stay in the database.
                while (c.moveToNext()) {
                    long id = c.getLong(idIndex);
                    int itemType = c.getInt(itemTypeIndex);
                    long container = c.getLong(containerIndex);
                    ItemInfo item;
                    switch (itemType) {
                        case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION:
                        case LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT: {
                            Intent intent;
                            try {
                                // A null intent string or one that cannot be parsed makes the row
                                // deleted instead of loaded.
                                intent = Intent.parseUri(c.getString(intentIndex), 0);
                            } catch (URISyntaxException | NullPointerException e) {
                                Log.w(TAG, "Removing item " + id + " whose intent cannot be read");
                                itemsToRemove.add(id);
                                continue;
                            }
                            ShortcutInfo info = new ShortcutInfo();
                            info.itemType = itemType;
                            info.intent = intent;
                            // Every loaded shortcut is given the current user, whatever user the
                            // row was saved for.
                            info.user = user;
                            if (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION) {
                                ComponentName cn = intent.getComponent();
                                // An app entry with no component, or whose package is no longer
                                // installed, is deleted.
                                if (cn == null || !isPackageInstalled(cn.getPackageName())) {
                                    // The app was removed while the launcher was not running.
                                    itemsToRemove.add(id);
                                    continue;
                                }
                                // Taken from the freshly loaded app list; 0 when the component is
                                // not in it.
                                info.firstInstallTime = firstInstallTime(result.apps, cn);
                            } else {
                                // A shortcut whose intent names no component is marked as a URI
                                // shortcut.
                                info.isUriShortcut = intent.getComponent() == null;
                            }
                            Bitmap icon = null;
                            // Only rows of the bitmap icon type read the stored blob; if it is
                            // missing or cannot be decoded, the icon comes from the icon cache
                            // instead.
                            if (c.getInt(iconTypeIndex) == LauncherSettings.Favorites.ICON_TYPE_BITMAP) {
                                icon = loadIcon(c, iconIndex);
                            }
                            if (icon != null) {
                                info.customIcon = true;
                                info.setIcon(icon);
                            } else {
                                info.updateIcon(mIconCache);
                            }
                            String title = c.getString(titleIndex);
                            // A null or empty stored title leaves info.title as it was after the
                            // icon step.
                            if (title != null && !title.isEmpty()) {
                                info.title = title;
                            }
                            item = info;
                            break;
                        }
                        case LauncherSettings.Favorites.ITEM_TYPE_FOLDER:
                        case LauncherSettings.Favorites.ITEM_TYPE_PRIVATE_FOLDER: {
                            // A folder's contents may be read before its own row, so the folder
                            // object may already exist; this fills in that same object instead of
                            // making a second one.
                            FolderInfo folder = findOrMakeFolder(result.folders, id);
                            folder.itemType = itemType;
                            folder.title = c.getString(titleIndex);
                            folder.isMostusefolder = c.getInt(displayModeIndex) == FolderInfo.DISPLAY_MODE_MOST_USED;
                            if (c.getInt(iconTypeIndex) == LauncherSettings.Favorites.ICON_TYPE_FOLDER_BITMAP) {
                                folder.bitmapIcon = loadIcon(c, iconIndex);
                                // The folder counts as custom only when the stored bitmap was
                                // decoded.
                                folder.customIcon = folder.bitmapIcon != null;
                            }
                            item = folder;
                            break;
                        }
                        case LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET:
                        case LauncherSettings.Favorites.ITEM_TYPE_KK_WIDGET: {
                            // Both system and built-in widgets become LauncherAppWidgetInfo; the
                            // provider is read only when the column is not null.
                            LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(c.getInt(appWidgetIdIndex), itemType);
                            String provider1 = c.getString(appWidgetProviderIndex);
                            if (provider1 != null) {
                                widget.providerName = ComponentName.unflattenFromString(provider1);
                            }
                            item = widget;
                            break;
                        }
                        default:
                            continue;
                    }
                    item.id = id;
                    item.container = container;
                    item.screenId = c.getLong(screenIndex);
                    item.cellX = c.getInt(cellXIndex);
                    item.cellY = c.getInt(cellYIndex);
                    // Spans are at least 1, so a stored span of 0 or less is read as 1.
                    item.spanX = Math.max(1, c.getInt(spanXIndex));
                    item.spanY = Math.max(1, c.getInt(spanYIndex));
                    // Every kept item goes into the id map, whatever its container.
                    result.itemsIdMap.put(id, item);
                    // Widgets go to appWidgets whatever their container; other items on the
                    // desktop or dock go to workspaceItems; a shortcut with any other container is
                    // put into the folder whose id equals that container, made if needed. A folder
                    // inside another folder is kept only in the id map.
                    if (item instanceof LauncherAppWidgetInfo) {
                        result.appWidgets.add((LauncherAppWidgetInfo) item);
                    } else if (container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                            || container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                        result.workspaceItems.add(item);
                    } else if (item instanceof ShortcutInfo) {
                        findOrMakeFolder(result.folders, container).add((ShortcutInfo) item);
                    }
                }
            } finally {
                c.close();
            }
        }

        // Folders whose row is gone keep no items.
        Iterator<FolderInfo> folders = result.folders.values().iterator();
        // A folder that exists here only because its shortcuts named it as container has no row of
        // its own. For example, shortcuts with container 42 and no row 42: folder 42 is dropped,
        // and its shortcuts leave the id map and are queued for deletion.
        while (folders.hasNext()) {
            FolderInfo folder = folders.next();
            if (!result.itemsIdMap.containsKey(folder.id)) {
                for (ShortcutInfo orphan : folder.contents) {
                    itemsToRemove.add(orphan.id);
                    result.itemsIdMap.remove(orphan.id);
                }
                folders.remove();
            }
        }
        // These deletes run right here on the worker thread, after the folder check has added its
        // ids.
        for (long id : itemsToRemove) {
            cr.delete(LauncherSettings.Favorites.getContentUri(id, false), null, null);
        }

        // Pages come back ordered by their saved rank.
        Cursor sc = cr.query(LauncherSettings.WorkspaceScreens.CONTENT_URI, null, null, null,
                LauncherSettings.WorkspaceScreens.SCREEN_RANK);
        if (sc != null) {
            try {
                int idIndex = sc.getColumnIndexOrThrow(LauncherSettings.WorkspaceScreens._ID);
                while (sc.moveToNext()) {
                    result.screens.add(sc.getLong(idIndex));
                }
            } finally {
                sc.close();
            }
        }
        // Pages that hold items but are missing from the pages table are added at the end.
        boolean screensChanged = false;
        // A desktop item whose page id is not in the pages table gets that page appended; the
        // appended pages follow HashMap iteration order.
        for (ItemInfo item : result.itemsIdMap.values()) {
            if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP && !result.screens.contains(item.screenId)) {
                result.screens.add(item.screenId);
                screensChanged = true;
            }
        }
        // There is always at least one page: a new id from the provider, or 1 when there is no
        // provider.
        if (result.screens.isEmpty()) {
            LauncherProvider p = LauncherAppState.getLauncherProvider();
            result.screens.add(p != null ? p.generateNewScreenId() : 1L);
            screensChanged = true;
        }
        // Any repair is saved; since this runs on the worker, writeScreenOrder writes at once.
        if (screensChanged) {
            writeScreenOrder(mContext, new ArrayList<>(result.screens));
        }
    }

    /**
     * True when the package manager knows the package; NameNotFoundException means it is not
     * installed.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Linear search of the loaded apps; returns the first match's time, or 0 when none matches.
     */
    private static long firstInstallTime(List<AppInfo> apps, ComponentName cn) {
        for (AppInfo app : apps) {
            if (cn.equals(app.componentName)) {
                return app.firstInstallTime;
            }
        }
        return 0;
    }

    /**
     * Returns null for a null blob or a decode failure; BitmapFactory.decodeByteArray itself also
     * returns null for data it cannot decode.
     */
    private static Bitmap loadIcon(Cursor c, int iconIndex) {
        byte[] data = c.getBlob(iconIndex);
        if (data == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns the folder with this id, making and storing a new empty one on the first request.
     */
    private static FolderInfo findOrMakeFolder(HashMap<Long, FolderInfo> folders, long id) {
        FolderInfo folder = folders.get(id);
        if (folder == null) {
            folder = new FolderInfo();
            folder.id = id;
            folders.put(id, folder);
        }
        return folder;
    }

    /**
     * Lays out a new (empty) database: the phone, messages, browser and camera apps go to the
     * dock, every other app onto the desktop pages in title order.
     */
    private void addDefaultWorkspace(ArrayList<AppInfo> apps) {
        // Columns and rows are at least 1, so the page size is never 0 and the cell arithmetic
        // below cannot divide by zero; dockCount is at least 0.
        int columns = Math.max(1, SettingData.getDesktopGridColumn(mContext));
        int rows = Math.max(1, SettingData.getDesktopGridRow(mContext));
        int dockCount = Math.max(0, SettingData.getDockIconNum(mContext));
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        // Without a provider no ids can be made, so nothing is written.
        if (provider == null) {
            return;
        }
        ContentResolver cr = mContext.getContentResolver();
        ArrayList<ContentValues> rowsToAdd = new ArrayList<>();
        HashSet<ComponentName> inDock = new HashSet<>();

        // Intents and data are paired by index; the camera action has no data.
        String[] dockIntents = {Intent.ACTION_DIAL, Intent.ACTION_SENDTO, Intent.ACTION_VIEW,
                android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA};
        Uri[] dockData = {Uri.parse("tel:"), Uri.parse("smsto:"), Uri.parse("https://"), null};
        int dockX = 0;
        // dockX counts filled dock slots; with dockCount 2, at most the first two apps found are
        // placed, at dock cells 0 and 1.
        for (int i = 0; i < dockIntents.length && dockX < dockCount; i++) {
            Intent query = new Intent(dockIntents[i]);
            if (dockData[i] != null) {
                query.setData(dockData[i]);
            }
            android.content.pm.ResolveInfo ri = mContext.getPackageManager().resolveActivity(query, 0);
            if (ri == null || ri.activityInfo == null) {
                continue;
            }
            // The resolved package is matched to its first installed launchable app; a package
            // with none in the list is skipped.
            AppInfo app = findAppOfPackage(apps, ri.activityInfo.packageName);
            // inDock.add fails when the same app was already placed for an earlier intent, so one
            // app never takes two dock slots.
            if (app == null || !inDock.add(app.componentName)) {
                continue;
            }
            rowsToAdd.add(defaultRow(provider, app, LauncherSettings.Favorites.CONTAINER_HOTSEAT, 0, dockX, 0));
            dockX++;
        }

        // cell starts at the page size, so the first desktop app opens a new page.
        long screenId = -1;
        int cell = columns * rows;
        ArrayList<Long> screens = new ArrayList<>();
        for (AppInfo app : apps) {
            // Dock apps and the launcher's own package are left off the desktop pages.
            if (inDock.contains(app.componentName) || mContext.getPackageName().equals(app.componentName.getPackageName())) {
                continue;
            }
            // With 4 columns and 5 rows a page holds 20 apps; the 21st opens a second page at cell
            // 0, and cell 7 of a page is cellX 3, cellY 1.
            if (cell >= columns * rows) {
                screenId = provider.generateNewScreenId();
                screens.add(screenId);
                cell = 0;
            }
            rowsToAdd.add(defaultRow(provider, app, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId,
                    cell % columns, cell / columns));
            cell++;
        }
        // With no apps to place there is still one empty page.
        if (screens.isEmpty()) {
            screens.add(provider.generateNewScreenId());
        }
        // Inserted directly, since this runs on the worker during a load.
        cr.bulkInsert(favoritesUri(false), rowsToAdd.toArray(new ContentValues[0]));
        writeScreenOrder(mContext, screens);
    }

    private static AppInfo findAppOfPackage(List<AppInfo> apps, String packageName) {
        for (AppInfo app : apps) {
            if (app.componentName.getPackageName().equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    /**
     * Builds the insert values for one app shortcut at the given place, with a fresh id from the
     * provider.
     */
    private static ContentValues defaultRow(LauncherProvider provider, AppInfo app, long container, long screenId,
                                            int cellX, int cellY) {
        ShortcutInfo info = new ShortcutInfo(app);
        info.id = provider.getNextNewItemId();
        info.container = container;
        info.screenId = screenId;
        info.cellX = cellX;
        info.cellY = cellY;
        ContentValues values = new ContentValues();
        info.onAddToDatabase(values);
        // The id is written explicitly so the row's _ID matches info.id.
        values.put(LauncherSettings.Favorites._ID, info.id);
        return values;
    }

    /**
     * Makes the App Library's folders: one per app category (on Android 8 and later), the rest
     * in an "Other" folder whose id is kept in pref_applibrary_other_folder_id. Hidden apps and
     * the apps of the private folder are left out.
     */
    private void buildAppLibraryFolders(LoadResult result) {
        // Hidden and private-folder apps, read once per build.
        ArrayList<App> hidden = SettingData.getHideAndPFolderApps(mContext);
        // CATEGORY_UNDEFINED is -1, so the "Other" folder's id is -1000; a category of 0 would
        // give -1001.
        long otherId = FIRST_LIBRARY_FOLDER_ID - (ApplicationInfo.CATEGORY_UNDEFINED + 1);
        for (AppInfo app : result.apps) {
            if (isListed(hidden, app) || mContext.getPackageName().equals(app.componentName.getPackageName())) {
                continue;
            }
            int category = ApplicationInfo.CATEGORY_UNDEFINED;
            CharSequence title = null;
            // App categories exist from Android 8 (API 26); before that every app lands in the
            // "Other" folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(app.componentName.getPackageName(), 0);
                    category = ai.category;
                    // getCategoryTitle returns null for a category without a title, which sends
                    // the app to "Other" below.
                    title = ApplicationInfo.getCategoryTitle(mContext, category);
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    category = ApplicationInfo.CATEGORY_UNDEFINED;
                }
            }
            // A failed lookup also leaves title null, so both cases share the "Other" folder and
            // its id.
            if (title == null) {
                category = ApplicationInfo.CATEGORY_UNDEFINED;
                title = mContext.getString(R.string.app_library_other_folder);
            }
            long folderId = FIRST_LIBRARY_FOLDER_ID - (category + 1);
            FolderInfo folder = findOrMakeFolder(result.libraryFolders, folderId);
            folder.title = title;
            // Each library folder holds new ShortcutInfo objects, separate from the desktop items.
            folder.add(new ShortcutInfo(app));
        }
        // Each folder's apps are sorted by title once all apps are in.
        for (FolderInfo folder : result.libraryFolders.values()) {
            Collections.sort(folder.contents, getAppNameComparator());
        }
        // Saved on every build, so other code can find the "Other" folder by id.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putLong("pref_applibrary_other_folder_id", otherId).apply();
    }

    /**
     * False for a null list; otherwise true when any entry's equal accepts the app.
     */
    private static boolean isListed(ArrayList<App> apps, AppInfo info) {
        if (apps == null) {
            return false;
        }
        for (App app : apps) {
            if (app.equal(info)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as above for a shortcut; used for desktop and folder items.
     */
    private static boolean isListed(ArrayList<App> apps, ShortcutInfo info) {
        if (apps == null) {
            return false;
        }
        for (App app : apps) {
            if (app.equal(info)) {
                return true;
            }
        }
        return false;
    }

    /** Shortcuts of the apps in the App Library, in title order (new objects each call). */
    public ArrayList<ShortcutInfo> getAppLibraryShortcuts(Context context) {
        // New ShortcutInfo objects are made under the map's monitor, so callers can change them
        // without touching the library folders.
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
        synchronized (sAppLibraryFolders) {
            for (FolderInfo folder : sAppLibraryFolders.values()) {
                for (ShortcutInfo info : folder.contents) {
                    shortcuts.add(new ShortcutInfo(context, info));
                }
            }
        }
        // The shortcuts of all folders are merged and sorted again, since the map's folder order
        // is not by title.
        Collections.sort(shortcuts, getAppNameComparator());
        return shortcuts;
    }

    /** Reloads the apps after a package of the user was installed, changed or removed. */
    private void onAppsChanged(final String packageName, final UserHandleCompat user, final boolean removed) {
        // On the worker: the package's cached icons are dropped, then only the apps and library
        // folders are reloaded; the saved desktop items are not read again.
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                mIconCache.removeIconsForPkg(packageName, user);
                final LoadResult apps = new LoadResult();
                loadAllApps(apps);
                buildAppLibraryFolders(apps);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Snapshot taken before the swap, so new components of the package can be
                        // told apart from ones already known.
                        ArrayList<AppInfo> oldApps = new ArrayList<>(mBgAllAppsList.data);
                        synchronized (sBgLock) {
                            mBgAllAppsList.data.clear();
                            mBgAllAppsList.data.addAll(apps.apps);
                        }
                        synchronized (sAppLibraryFolders) {
                            sAppLibraryFolders.clear();
                            sAppLibraryFolders.putAll(apps.libraryFolders);
                        }
                        // The package counts as gone when the callback says so or when no
                        // launchable app of it remains after the reload.
                        if (removed || !isInstalled(apps.apps, packageName)) {
                            removeItemsOfPackage(mContext, packageName);
                        } else if (SettingData.getAddNewAppIconToDesktop(mContext)) {
                            for (AppInfo app : apps.apps) {
                                if (app.componentName.getPackageName().equals(packageName)
                                        && !containsComponent(oldApps, app.componentName)
                                        && !isOnDesktop(app.componentName)) {
                                    addToFirstFreeCell(mContext, new ShortcutInfo(app));
                                }
                            }
                        }
                        // Runs the callback in every case, so the views pick up the new app list.
                        notifyLoaded();
                    }
                });
            }
        });
    }

    private static boolean isInstalled(List<AppInfo> apps, String packageName) {
        return findAppOfPackage(apps, packageName) != null;
    }

    private static boolean containsComponent(List<AppInfo> apps, ComponentName cn) {
        for (AppInfo app : apps) {
            if (cn.equals(app.componentName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at every saved item, including folder contents and dock items, not only desktop pages;
     * it reads the map without taking sBgLock.
     */
    private static boolean isOnDesktop(ComponentName cn) {
        for (ItemInfo item : sBgItemsIdMap.values()) {
            Intent intent = item.getIntent();
            if (intent != null && cn.equals(intent.getComponent())) {
                return true;
            }
        }
        return false;
    }

    /** Deletes the saved shortcuts that start an activity of the package. */
    private static void removeItemsOfPackage(Context context, String packageName) {
        // Only app entries are matched; shortcuts of other types for the package stay. Matches are
        // collected first, because deleteItemFromDatabase removes from the map being iterated.
        ArrayList<ItemInfo> toDelete = new ArrayList<>();
        for (ItemInfo item : sBgItemsIdMap.values()) {
            if (item instanceof ShortcutInfo && item.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                    && packageName.equals(((ShortcutInfo) item).getPackageName())) {
                toDelete.add(item);
            }
        }
        for (ItemInfo item : toDelete) {
            // A shortcut inside a folder is also taken out of that folder's contents, found by its
            // container id.
            FolderInfo folder = sBgFolders.get(item.container);
            if (folder != null) {
                folder.remove((ShortcutInfo) item, false);
            }
            deleteItemFromDatabase(context, item);
        }
    }

    /** Puts the shortcut in the first free cell of the desktop pages, on a new page if all are full. */
    private static void addToFirstFreeCell(Context context, ShortcutInfo info) {
        // Pages are tried in their saved order; on each one an occupancy grid is built from the
        // desktop items on that page.
        int columns = Math.max(1, SettingData.getDesktopGridColumn(context));
        int rows = Math.max(1, SettingData.getDesktopGridRow(context));
        for (long screenId : sBgWorkspaceScreens) {
            boolean[][] occupied = new boolean[columns][rows];
            for (ItemInfo item : sBgItemsIdMap.values()) {
                if (item.container != LauncherSettings.Favorites.CONTAINER_DESKTOP || item.screenId != screenId) {
                    continue;
                }
                // Spans are clipped to the grid and negative cells are skipped, so an item partly
                // off the grid marks only the cells inside it.
                for (int x = item.cellX; x < item.cellX + item.spanX && x < columns; x++) {
                    for (int y = item.cellY; y < item.cellY + item.spanY && y < rows; y++) {
                        if (x >= 0 && y >= 0) {
                            occupied[x][y] = true;
                        }
                    }
                }
            }
            // Row by row, left to right; with 4 columns and one item at (0,0) spanning 2x1, the
            // first free cell is (2,0).
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    if (!occupied[x][y]) {
                        addItemToDatabase(context, info, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, x, y);
                        return;
                    }
                }
            }
        }
        // Every page is full: a new page is appended, saved, and the shortcut goes to its cell
        // (0,0); without a provider nothing is added.
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        if (provider == null) {
            return;
        }
        long screenId = provider.generateNewScreenId();
        ArrayList<Long> screens = new ArrayList<>(sBgWorkspaceScreens);
        screens.add(screenId);
        updateWorkspaceScreenOrder(context, screens);
        addItemToDatabase(context, info, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, 0, 0);
    }

    /** Orders items by title (as people read them), then by component. */
    public static Comparator<ItemInfo> getAppNameComparator() {
        // The collator uses the default locale, so the order follows its rules for letters and
        // accents.
        final Collator collator = Collator.getInstance();
        return new Comparator<ItemInfo>() {
            @Override
            public int compare(ItemInfo a, ItemInfo b) {
                // A null title counts as empty, and surrounding spaces are ignored.
                String titleA = a.title == null ? "" : a.title.toString().trim();
                String titleB = b.title == null ? "" : b.title.toString().trim();
                int result = collator.compare(titleA, titleB);
                // Equal titles are broken by component name when both items have one; otherwise
                // they count as equal.
                if (result == 0) {
                    Intent intentA = a.getIntent();
                    Intent intentB = b.getIntent();
                    ComponentName cnA = intentA == null ? null : intentA.getComponent();
                    ComponentName cnB = intentB == null ? null : intentB.getComponent();
                    if (cnA != null && cnB != null) {
                        result = cnA.compareTo(cnB);
                    }
                }
                return result;
            }
        };
    }

    /** The items of infos (and of the folders among them) the filter accepts. */
    static ArrayList<ItemInfo> filterItemInfos(Collection<ItemInfo> infos, ItemInfoFilter f) {
        // A set removes duplicates, so the returned list has no fixed order.
        HashSet<ItemInfo> filtered = new HashSet<>();
        for (ItemInfo i : infos) {
            if (i instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo) i;
                ComponentName cn = info.intent == null ? null : info.intent.getComponent();
                // Items without a component in their intent are never passed to the filter.
                if (cn != null && f.filterItem(null, info, cn)) {
                    filtered.add(info);
                }
            } else if (i instanceof FolderInfo) {
                FolderInfo info = (FolderInfo) i;
                // Folder contents are passed with the folder as parent; the folder itself is never
                // returned.
                for (ShortcutInfo s : info.contents) {
                    ComponentName cn = s.intent == null ? null : s.intent.getComponent();
                    if (cn != null && f.filterItem(info, s, cn)) {
                        filtered.add(s);
                    }
                }
            } else if (i instanceof LauncherAppWidgetInfo) {
                LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) i;
                ComponentName cn = info.providerName;
                // Widgets are matched by provider, so a widget without a provider is never
                // returned.
                if (cn != null && f.filterItem(null, info, cn)) {
                    filtered.add(info);
                }
            }
        }
        return new ArrayList<>(filtered);
    }

    /**
     * Logs when a view is given an item that differs from the model's item of the same id
     * (the view would show stale data).
     */
    public static void checkItemInfo(ItemInfo item) {
        // Items without an id have no model entry to compare.
        if (item.id == ItemInfo.NO_ID) {
            return;
        }
        ItemInfo modelItem;
        synchronized (sBgLock) {
            modelItem = sBgItemsIdMap.get(item.id);
        }
        // Only a different object with the same id is checked, and only place and type are
        // compared.
        if (modelItem != null && modelItem != item
                && (modelItem.container != item.container || modelItem.screenId != item.screenId
                || modelItem.cellX != item.cellX || modelItem.cellY != item.cellY
                || modelItem.itemType != item.itemType)) {
            Log.w(TAG, "item: " + item + " differs from modelItem: " + modelItem);
        }
    }

    /** Keeps the lists in step with an item whose container changed. */
    private static void updateItemArrays(ItemInfo item) {
        // An unknown id is added to the map; a different object with a known id is copied into the
        // model's object, so the lists keep pointing at the model's objects.
        synchronized (sBgLock) {
            ItemInfo modelItem = sBgItemsIdMap.get(item.id);
            if (modelItem == null) {
                sBgItemsIdMap.put(item.id, item);
                modelItem = item;
            } else if (modelItem != item) {
                modelItem.copyFrom(item);
            }
            // Widgets stay in sBgAppWidgets and never enter the workspace list.
            if (modelItem instanceof LauncherAppWidgetInfo) {
                return;
            }
            // Moving onto the desktop or dock adds the item once; moving into a folder takes it
            // out of the workspace list. Folder contents are not changed here.
            if (modelItem.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                    || modelItem.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                if (!sBgWorkspaceItems.contains(modelItem)) {
                    sBgWorkspaceItems.add(modelItem);
                }
            } else {
                sBgWorkspaceItems.remove(modelItem);
            }
        }
    }

    /**
     * On the worker the write runs at once, so writes made during a load keep their order;
     * elsewhere it is posted and runs after writes posted earlier.
     */
    private static void runOnWorkerThread(Runnable r) {
        if (Looper.myLooper() == sWorkerThread.getLooper()) {
            r.run();
        } else {
            sWorker.post(r);
        }
    }

    /** Saves a new item at the given place; an item without id gets the next free one. */
    public static void addItemToDatabase(Context context, final ItemInfo item, long container, long screenId,
                                         int cellX, int cellY) {
        // The place is set on the item before its values are built.
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        // Without a provider the id stays NO_ID, the row is inserted without an _ID, and the map
        // entry is keyed by NO_ID.
        if (item.id == ItemInfo.NO_ID) {
            LauncherProvider provider = LauncherAppState.getLauncherProvider();
            if (provider != null) {
                item.id = provider.getNextNewItemId();
            }
        }
        final ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        if (item.id != ItemInfo.NO_ID) {
            values.put(LauncherSettings.Favorites._ID, item.id);
        }
        // The lists change at once on this thread; the insert happens later on the worker.
        synchronized (sBgLock) {
            sBgItemsIdMap.put(item.id, item);
            if (item instanceof FolderInfo) {
                sBgFolders.put(item.id, (FolderInfo) item);
            }
            if (item instanceof LauncherAppWidgetInfo) {
                sBgAppWidgets.add((LauncherAppWidgetInfo) item);
            } else if (container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                    || container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                sBgWorkspaceItems.add(item);
            }
        }
        final ContentResolver cr = context.getContentResolver();
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                cr.insert(favoritesUri(false), values);
            }
        });
    }

    /** Moves a saved item to another place (page, dock or folder). */
    public static void moveItemInDatabase(Context context, ItemInfo item, long container, long screenId,
                                          int cellX, int cellY) {
        // Only container, page and cell are written; the object is updated first so the lists
        // match the new place.
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put(LauncherSettings.Favorites.CONTAINER, container);
        values.put(LauncherSettings.Favorites.SCREEN, screenId);
        values.put(LauncherSettings.Favorites.CELLX, cellX);
        values.put(LauncherSettings.Favorites.CELLY, cellY);
        updateItemInDatabaseHelper(context, values, item);
    }

    /** Writes all of the item's fields to its row. */
    public static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        updateItemInDatabaseHelper(context, values, item);
    }

    /** Writes the given values to the item's row and keeps the lists in step with the item. */
    public static void updateItemInDatabaseHelper(Context context, final ContentValues values, final ItemInfo item) {
        // Marks the item written and updates the lists before the database, so readers see the
        // change before the update runs.
        final long itemId = item.id;
        final Uri uri = LauncherSettings.Favorites.getContentUri(itemId, false);
        final ContentResolver cr = context.getContentResolver();
        item.requiresDbUpdate = false;
        updateItemArrays(item);
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                cr.update(uri, values, null, null);
            }
        });
    }

    /** Deletes the item's row and takes it out of the lists. */
    public static void deleteItemFromDatabase(Context context, final ItemInfo item) {
        // Both the given object and the model's object of the same id leave the lists; for a
        // folder only its entry in sBgFolders goes, and its contents are not deleted here.
        final ContentResolver cr = context.getContentResolver();
        final Uri uriToDelete = LauncherSettings.Favorites.getContentUri(item.id, false);
        synchronized (sBgLock) {
            ItemInfo modelItem = sBgItemsIdMap.remove(item.id);
            sBgWorkspaceItems.remove(item);
            sBgAppWidgets.remove(item);
            if (modelItem != null && modelItem != item) {
                sBgWorkspaceItems.remove(modelItem);
                sBgAppWidgets.remove(modelItem);
            }
            if (item instanceof FolderInfo) {
                sBgFolders.remove(item.id);
            }
        }
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                cr.delete(uriToDelete, null, null);
            }
        });
    }

    /** Saves the order of the desktop pages. */
    public static void updateWorkspaceScreenOrder(Context context, final ArrayList<Long> screens) {
        // Copied, so later changes to the caller's list affect neither the shared list nor the
        // queued write.
        final ArrayList<Long> screensCopy = new ArrayList<>(screens);
        synchronized (sBgLock) {
            sBgWorkspaceScreens.clear();
            sBgWorkspaceScreens.addAll(screensCopy);
        }
        writeScreenOrder(context, screensCopy);
    }

    /**
     * Replaces the whole pages table: all rows are deleted, then each id is inserted with its
     * index as rank, so [7, 3] saves page 7 at rank 0 and page 3 at rank 1.
     */
    private static void writeScreenOrder(Context context, final ArrayList<Long> screens) {
        final ContentResolver cr = context.getContentResolver();
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = LauncherSettings.WorkspaceScreens.CONTENT_URI;
                cr.delete(uri, null, null);
                ContentValues[] values = new ContentValues[screens.size()];
                for (int i = 0; i < screens.size(); i++) {
                    ContentValues v = new ContentValues();
                    v.put(LauncherSettings.WorkspaceScreens._ID, screens.get(i));
                    v.put(LauncherSettings.WorkspaceScreens.SCREEN_RANK, i);
                    values[i] = v;
                }
                cr.bulkInsert(uri, values);
            }
        });
    }

    /** Takes the listed (hidden or private) apps' shortcuts off the desktop pages and the dock. */
    public static void removeShortcutByHideSystemWide(Context context, ArrayList<App> apps) {
        // Only desktop and dock items are checked; folder contents are handled by
        // removeFoldersByHideOrPfolderSave.
        if (apps == null || apps.isEmpty()) {
            return;
        }
        ArrayList<ItemInfo> toDelete = new ArrayList<>();
        // Matches are collected under the lock and deleted afterwards, because deletion removes
        // them from the list being iterated.
        synchronized (sBgLock) {
            for (ItemInfo item : sBgWorkspaceItems) {
                if (item instanceof ShortcutInfo && isListed(apps, (ShortcutInfo) item)) {
                    toDelete.add(item);
                }
            }
        }
        for (ItemInfo item : toDelete) {
            deleteItemFromDatabase(context, item);
        }
        if (!toDelete.isEmpty()) {
            // Views are refreshed only when something was removed.
            notifyChangedFromAnyThread();
        }
    }

    /**
     * Takes the listed apps' shortcuts out of the folders: out of every folder for hidden apps
     * (isHide true), out of every folder but the private one when the private folder's apps
     * are saved (isHide false).
     */
    public static void removeFoldersByHideOrPfolderSave(Context context, ArrayList<App> apps, boolean isHide) {
        if (apps == null || apps.isEmpty()) {
            return;
        }
        ArrayList<ShortcutInfo> toDelete = new ArrayList<>();
        synchronized (sBgLock) {
            for (FolderInfo folder : sBgFolders.values()) {
                // When the private folder's apps are saved, that folder keeps them and only other
                // folders lose them.
                if (!isHide && folder.itemType == LauncherSettings.Favorites.ITEM_TYPE_PRIVATE_FOLDER) {
                    continue;
                }
                // Iterates a copy, since folder.remove changes the contents while the loop runs.
                for (ShortcutInfo info : new ArrayList<>(folder.contents)) {
                    if (isListed(apps, info)) {
                        folder.remove(info, false);
                        toDelete.add(info);
                    }
                }
            }
        }
        // Rows are deleted after the lock is released; each call takes sBgLock again.
        for (ShortcutInfo info : toDelete) {
            deleteItemFromDatabase(context, info);
        }
        if (!toDelete.isEmpty()) {
            notifyChangedFromAnyThread();
        }
    }

    /**
     * Static callers have no model, so this goes through the LauncherAppState singleton and runs
     * that model's onLoaded on the main thread.
     */
    private static void notifyChangedFromAnyThread() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LauncherAppState.getInstance().getModel().notifyLoaded();
            }
        });
    }
}

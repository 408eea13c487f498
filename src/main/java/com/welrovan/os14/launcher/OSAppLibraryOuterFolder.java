/*
 * Draws one app-library folder tile. A folder with fewer than four items shows each item in its
 * own slot. A larger folder shows its first three items and puts the rest in an
 * OSAppLibraryInnerFolder. setData binds or creates the Folder and registers this view as its
 * listener, and updateAppLibraryFolder then redraws the tile from the folder's current item views.
 * Tapping an icon launches that item, tapping the tile background opens the whole folder, and a
 * long press shows a QuickAction menu. setData must run before any click, because onClick reads
 * folder and the hide action reads folderInfo.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.launcher.blur.BlurDrawable;
import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.launcher.drawable.BezierRoundCornerDrawable;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.widget.QuickAction;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.util.ArrayList;

/**
 * Because it implements Folder.updateAppLibraryFolderListener, the bound Folder can pass in a new
 * list of item views whenever its contents change.
 */
public class OSAppLibraryOuterFolder extends ConstraintLayout implements View.OnClickListener, Folder.updateAppLibraryFolderListener, View.OnLongClickListener {
    /**
     * Read once in the constructor to choose the tile background colour, so changing the setting
     * has no effect on a tile that already exists.
     */
    boolean isDark =false;
    private ImageView appOne;
    private ImageView appTwo;
    private ImageView appThree;
    private ImageView appFour;
    private OSAppLibraryInnerFolder innerFolder;
    private ConstraintLayout appFolder;
    /**
     * Slot order is appOne to appFour, so index i in this list matches item i in the folder's
     * contents.
     */
    private ArrayList<ImageView> imgs = new ArrayList<>();
    View folderView;

    /**
     * Both are assigned in setData. Until then they are null, and any click or hide action that
     * uses them fails.
     */
    FolderInfo folderInfo;
    Folder folder;
    IconCache iconCache;
    Launcher mLauncher;
    /**
     * Reused on every long press to hold the pressed view's on-screen bounds, which anchor the
     * popup.
     */
    private final Rect mTempRect = new Rect();
    private QuickAction mQuickAction;

    public OSAppLibraryOuterFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be the Launcher activity itself, or this cast throws
        // ClassCastException.
        mLauncher = (Launcher) context;
        isDark = SettingData.getNightModeEnable(context);
        LayoutInflater.from(context).inflate(R.layout.os_appstyle_folder, this);
        appFolder = findViewById(R.id.appFolder);
        appOne = findViewById(R.id.appOne);
        appTwo = findViewById(R.id.appTwo);
        appThree = findViewById(R.id.appThree);
        appFour = findViewById(R.id.appFour);
        innerFolder = findViewById(R.id.innerFolder);
        folderView = findViewById(R.id.appFolder);
        // The rounded background uses the dimension resource for its radius and the dark or light
        // colour chosen by isDark.
        BezierRoundCornerDrawable drawable = new BezierRoundCornerDrawable();
        drawable.setRadius(getResources().getDimension(R.dimen.os_folder_round_corner_radius));
        if (isDark)
            drawable.setColor(getResources().getColor(R.color.os_dark_folder_background));
        else
            drawable.setColor(getResources().getColor(R.color.os_light_folder_background));

        folderView.setBackgroundDrawable(drawable);

        imgs.add(appOne);
        imgs.add(appTwo);
        imgs.add(appThree);
        imgs.add(appFour);

    }

    @Override
    public void onClick(View v) {

        // The item views in reading order. Slot appOne reads index 0 and appFour reads index 3,
        // and both branches of each size check use the same index. The tag of each view is cast to
        // ShortcutInfo.
        ArrayList<View> contents = folder.getItemsInReadingOrder();
        ShortcutInfo click = null;

        switch (v.getId()) {

            case R.id.appOne:
                if (contents.size() < 4) {
                    click = (ShortcutInfo) (contents.get(0)).getTag();
                } else  click = (ShortcutInfo) (contents.get(0)).getTag();
                break;

            case R.id.appTwo:
                if (contents.size() < 4) {
                    click = (ShortcutInfo) (contents.get(1)).getTag();
                } else click = (ShortcutInfo) (contents.get(1)).getTag();


                break;
            case R.id.appThree:
                if (contents.size() < 4) {
                    click = (ShortcutInfo) (contents.get(2)).getTag();
                } else click = (ShortcutInfo) (contents.get(2)).getTag();

                break;
            case R.id.appFour:
                if (contents.size() < 4) {
                    click = (ShortcutInfo) (contents.get(3)).getTag();
                } else click = (ShortcutInfo) (contents.get(3)).getTag();


                break;
            // Tapping the tile background opens the full folder. click stays null, so nothing is
            // launched below.
            case R.id.appFolder:
                mLauncher.openFolder(folder);
        }

        if (click != null) {
            Intent intent = click.intent;
            boolean isLauncherSetting = false;
            // The component class names "launcher_setting" and "theme" mark built-in entries that
            // open the launcher's own screens instead of starting the intent.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals("launcher_setting")) {
                if (Utilities.IS_IOS_LAUNCHER) {
                    Intent chooserIntent = new Intent(mLauncher, SettingChooseActivity.class);
                    // Request code 616 is used when the chooser activity is started for a result,
                    // and the workspace is blurred behind it.
                    mLauncher.startActivityForResult(chooserIntent, 616);
                    mLauncher.addBlurWorkspace(0);
                } else {
                    LauncherSetting.startLauncherSetting(mLauncher);
                }
            } else if (intent.getComponent() != null && intent.getComponent().getClassName().equals("theme")) {
                KKStoreTabHostActivity.launchStore(mLauncher, null, 0, false);
            } else {
                // Despite its name, this flag is set for every other item, including one whose
                // intent has no component. It means the intent is started normally.
                isLauncherSetting = true;
            }

            if (isLauncherSetting) {
                Activity activity = mLauncher;
                Intent launchIntent = click.intent;
                // ActivityNotFoundException and SecurityException are both RuntimeException
                // subclasses, so they must be caught before the general catch. All three cases
                // show the same toast.
                try {
                    activity.startActivity(launchIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                } catch (SecurityException e) {
                    Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                    Log.e("Launcher.Utilities", "Launcher does not have the permission to launch " + launchIntent +
                            ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                            "or use the exported attribute for this activity.", e);
                } catch (RuntimeException e) {
                    Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }

                // The component is recorded with DrawerSortByFavoriteManager after every launch
                // attempt, whether or not the launch succeeded.
                DrawerSortByFavoriteManager.getInstance(getContext()).insertOrUpdate(click.intent.getComponent());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Every path returns true, so the long press counts as handled even when no menu is shown.
        if (v == null) return true;
        Object object = v.getTag();
        if (object == null) return true;

        final ItemInfo tag = (ItemInfo) object;
        Bitmap bm = null;
        boolean isUriShortcut = false;
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        // For a folder tag, the first item's icon gives the menu colour, and nothing is taken when
        // the folder is empty.
        if (tag instanceof FolderInfo) {
            FolderInfo info = (FolderInfo) tag;
            if (info.contents.size() > 0) {
                ShortcutInfo shortcutInfo = info.contents.get(0);
                bm = shortcutInfo.getIcon(iconCache);
            }

        }

        // URI shortcuts get no menu, because isUriShortcut skips the whole block below.
        if (tag instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) tag;
            bm = info.getIcon(iconCache);
            isUriShortcut = info.isUriShortcut;
        }

        if (!isUriShortcut) {
            v.getGlobalVisibleRect(mTempRect);
            mQuickAction = new QuickAction(mLauncher, null, mTempRect, v, new QuickAction.onActionListener() {
                @Override
                public void onActionClick(QuickAction source, int actionId, View anchor, Object tag1) {

                    DropTarget.DragObject dragObject = (DropTarget.DragObject) tag1;
                    String packageName = null;
                    // Any exception while reading the package name is swallowed and leaves
                    // packageName null. Uninstall and app info then do nothing.
                    try {
                        if (tag instanceof AppInfo) {
                            AppInfo appInfo = (AppInfo) tag;
                            packageName = appInfo.componentName.getPackageName();
                        } else if (tag instanceof ShortcutInfo) {
                            ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
                            packageName = shortcutInfo.getPackageName();
                        } else if (tag instanceof PendingAddItemInfo) {
                            PendingAddItemInfo info = (PendingAddItemInfo) tag;
                            packageName = info.componentName.getPackageName();
                        }
                    } catch (Exception e) {

                    }

                    // These ids match the ones passed to addItem further down.
                    switch (actionId) {
                        case 103: // uninstall
                            if (packageName != null) {
                                FocusHelper.uninstallApp(mLauncher, packageName);
                            }

                            break;

                        case 119: // positioning
                            mLauncher.positioningApp(true, tag.toComponentKey());
                            break;

                        case 101: // app info
                            if (packageName != null) {
                                FocusHelper.viewAppDetail(mLauncher, packageName);
                            }
                            break;

                        case 114: // hide app
                            // The hide action assumes the tag is a ShortcutInfo, which is what
                            // setData and updateAppLibraryFolder attach to each slot.
                            ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
                            if (shortcutInfo.intent.getComponent() != null) {
                                // The stored JSON list of hidden apps is read, a new entry is
                                // added, and the list is written back. If parsing fails or yields
                                // null, the list starts empty. The new entry is added without
                                // checking whether the component is already in the list.
                                String json = SettingData.getHideAppsJson(getContext());
                                Gson gson = new Gson();
                                ArrayList<App> appList = null;
                                try {
                                    appList = gson.fromJson(json, new TypeToken<ArrayList<App>>() {
                                    }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (appList == null) {
                                    appList = new ArrayList<>();

                                }
                                App app = new App();
                                app.setComponentName(shortcutInfo.intent.getComponent().flattenToString());
                                // The user is stored as the hash of the user handle, or 0 when the
                                // item has no user.
                                app.setUserHandle(tag.user != null ? tag.user.hashCode() : 0);
                                appList.add(app);
                                String data1 = gson.toJson(appList);
                                SettingData.setHideAppsJson(getContext(), data1, true);
                            }
                            // The item is deleted from the database and removed from this tile's
                            // folderInfo before the workspace is searched for other copies.
                            LauncherModel.deleteItemFromDatabase(mLauncher, tag);
                            folderInfo.remove((ShortcutInfo) tag, false);
                            //remove in workspace
                            mLauncher.getModel();
                            // The loop walks a clone of the shared workspace item list, not the
                            // live list.
                            ArrayList<ItemInfo> items = (ArrayList<ItemInfo>) (LauncherModel.sBgWorkspaceItems
                                    .clone());
                            for (ItemInfo info : items) {
                                boolean isFound = false;
                                if (info instanceof ShortcutInfo) {

                                    ShortcutInfo shortcut = (ShortcutInfo) info;
                                    Intent intent = shortcut.intent;
                                    if (intent != null && intent.getComponent() != null) {
                                        // Items match by component short string alone, so any
                                        // shortcut or folder item with the same component counts
                                        // as a match.
                                        if (shortcut.intent.getComponent().toShortString().equals(shortcutInfo.intent.getComponent().toShortString())) {
                                            isFound = true;

                                        }

                                        if (isFound) {
                                            View view = mLauncher.mWorkspace.getViewForTag(info);
                                            if (view != null) {
                                                CellLayout layout = mLauncher.mWorkspace.getParentCellLayoutForView(view);
                                                if (layout != null) {
                                                    layout.removeView(view);
                                                    // This break leaves the outer loop over workspace
                                                    // items. Once one workspace icon is removed, later
                                                    // items and folders are not searched.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }


                                if (info instanceof FolderInfo) {
                                    // This local shadows the folderInfo field only inside this
                                    // branch.
                                    FolderInfo folderInfo = (FolderInfo) info;
                                    for (ShortcutInfo shortcut : folderInfo.contents) {
                                        boolean isFound1 = false;
                                        Intent intent = shortcut.intent;
                                        if (intent != null && intent.getComponent() != null) {
                                            if (shortcut.intent.getComponent().toShortString().equals(shortcutInfo.intent.getComponent().toShortString())) {

                                                isFound1 = true;

                                            }

                                            if (isFound1) {
                                                LauncherModel.deleteItemFromDatabase(mLauncher, shortcut);
                                                folderInfo.remove(shortcut, false);


                                                // This break leaves only the loop over the folder's
                                                // contents. It stops the loop right after remove
                                                // changes that list, and the outer loop goes on to
                                                // the next workspace item.
                                                break;
                                            }

                                        }
                                    }
                                }
                            }
                            if (SettingData.getIsShowHideAppNotice(getContext())) {
                                mLauncher.showIOSHideAppNotice();
                            }

                            break;
                    }

                }
            });
            // The menu colour comes from the item's icon through Launcher.getIconColor, or is
            // white when no bitmap was found.
            mQuickAction.updateBackgroundColor(false);
            if (bm != null) {
                int iconTextColor = Launcher.getIconColor(mLauncher, bm);
                mQuickAction.setColorFilter(iconTextColor);
            } else {
                mQuickAction.setColorFilter(Color.WHITE);
            }


            // Menu entries are added only for item types 0 and 1. Other tags, such as folders,
            // leave the menu empty, and the isEmpty check then skips show().
            int itemType = tag.itemType;
            // application or shortcut
            if (itemType == 0 ||
                    itemType == 1) {
                Intent intent = tag.getIntent();
                mQuickAction.addItem(119, R.drawable.ic_positioning_toolbar, R.string.qb_positioning);
                mQuickAction.addItem(101, R.drawable.ic_about, R.string.qb_appinfo);
                mQuickAction.addItem(103, R.drawable.ic_uninstall_toolbar, R.string.qb_uninstall);
                mQuickAction.addItem(114, R.drawable.ic_hide_app, R.string.qb_hide_app);
            }

            if (!mQuickAction.isEmpty) {
                mQuickAction.show();
            }
        }
        return true;
    }

    public Folder setData(Folder newFolder, FolderInfo newFolderInfo) {
        // A null info hides the tile and returns null, and no folder is bound.
        if (newFolderInfo == null) {
            this.setVisibility(GONE);
            return null;
        }
        this.setVisibility(VISIBLE);


        folderInfo = newFolderInfo;
        // When no folder is passed in, one is inflated, marked as an app-library folder, given the
        // launcher's drag controller and bound to the info. Otherwise the given folder is used as
        // it is.
        if (newFolder == null) {
            folder = Folder.fromXml(mLauncher);
            folder.isOSAppLibraryFolder = true;
            if (folderInfo.id == -111L) {
                folder.isOnlyRead = true;
            }
            folder.mDragController = mLauncher.getDragController();
            folder.bind(folderInfo);
        } else {
            folder = newFolder;
        }


        // The read-only flag is set again here so that a reused folder also gets it when the id is
        // -111.
        if (folderInfo.id == -111L) {
            folder.isOnlyRead = true;
        }
        // The page indicator always shows its background, and a blur background is made fully
        // opaque.
        PageIndicator mPageIndicator = folder.getmPageIndicator();
        if (mPageIndicator != null) {

            mPageIndicator.alwaysShowBg = true;
            Drawable drawable = mPageIndicator.getBackground();
            if (drawable instanceof BlurDrawable) {
                ((BlurDrawable) drawable).setOpacity(255);
            }
        }
        folder.setFolderBackgroud(-1);
        // The folder calls updateAppLibraryFolder on this tile from now on.
        folder.updateAppLibraryFolderListener = this;
        // The views in reading order feed the inner folder. The outer slots take their icons and
        // tags from folderInfo.contents through the icon cache.
        ArrayList<View> contents = folder.getItemsInReadingOrder();
        iconCache = LauncherAppState.getInstance().getIconCache();
        // All four slots are hidden first, and the branch below then makes the needed ones
        // visible.
        appOne.setVisibility(View.GONE);
        appFour.setVisibility(View.GONE);
        appTwo.setVisibility(View.GONE);
        appThree.setVisibility(View.GONE);
        // Example: a folder of two items shows slots 0 and 1 with click and long-press handlers
        // and makes slots 2 and 3 INVISIBLE. The inner folder is GONE.
        if (folderInfo.contents.size() < 4) {

            for (int i = 0; i < imgs.size(); i++) {
                if (folderInfo.contents.size() > i) {
                    imgs.get(i).setVisibility(VISIBLE);
                    imgs.get(i).setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(i).getIcon(iconCache)));
                    imgs.get(i).setOnClickListener(this);
                    imgs.get(i).setOnLongClickListener(this);
                    imgs.get(i).setTag(folderInfo.contents.get(i));

                } else imgs.get(i).setVisibility(INVISIBLE);
            }
            innerFolder.setVisibility(View.GONE);
            appFolder.setOnClickListener(this);
        } else {

            // Example: a folder of six items shows items 0 to 2 in the first three slots and makes
            // appFour GONE. The inner folder then shows items 3 to 5, and it can show at most four
            // items, 3 to 6.
            appOne.setVisibility(VISIBLE);
            appTwo.setVisibility(VISIBLE);
            appThree.setVisibility(VISIBLE);
            appFour.setVisibility(GONE);
            innerFolder.setVisibility(View.VISIBLE);
            appOne.setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(0).getIcon(iconCache)));
            appTwo.setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(1).getIcon(iconCache)));
            appThree.setBackgroundDrawable(new BitmapDrawable(folderInfo.contents.get(2).getIcon(iconCache)));
            // The inner folder drops the first three views itself, so the full list is passed.
            innerFolder.setData(contents);


            appOne.setVisibility(View.VISIBLE);
            appOne.setOnClickListener(this);
            appOne.setOnLongClickListener(this);
            appOne.setTag(folderInfo.contents.get(0));

            appTwo.setVisibility(View.VISIBLE);
            appTwo.setOnClickListener(this);
            appTwo.setOnLongClickListener(this);
            appTwo.setTag(folderInfo.contents.get(1));

            appThree.setVisibility(View.VISIBLE);
            appThree.setOnClickListener(this);
            appThree.setOnLongClickListener(this);
            appThree.setTag(folderInfo.contents.get(2));
            appFolder.setOnClickListener(this);
        }
        // The bound or newly made folder is returned so the caller can keep it and pass it back in
        // on later calls.
        return folder;
    }

    /**
     * Applies the same layout rules as setData, but takes icons and tags from the BubbleTextView
     * views the folder passes in, not from the icon cache.
     */
    @Override
    public void updateAppLibraryFolder(ArrayList<View> contents) {

        // Example: with exactly three views, slots 0 to 2 show them, slot 3 is INVISIBLE and the
        // inner folder is GONE. With four views, the else branch shows three slots and the inner
        // folder holds the fourth.
        if (contents.size() < 4) {

            for (int i = 0; i < imgs.size(); i++) {
                // Slots that hold an item are set VISIBLE again, so a slot hidden earlier reappears.
                if (contents.size() > i) {
                    imgs.get(i).setVisibility(VISIBLE);
                    imgs.get(i).setBackgroundDrawable(((BubbleTextView) contents.get(i)).getIcon());
                    imgs.get(i).setOnClickListener(this);
                    imgs.get(i).setOnLongClickListener(this);
                    imgs.get(i).setTag(((BubbleTextView) contents.get(i)).getTag());
                } else imgs.get(i).setVisibility(INVISIBLE);
            }
            innerFolder.setVisibility(View.GONE);
            appFolder.setOnClickListener(this);
        } else {
            appOne.setVisibility(VISIBLE);
            appTwo.setVisibility(VISIBLE);
            appThree.setVisibility(VISIBLE);
            appFour.setVisibility(GONE);
            innerFolder.setVisibility(View.VISIBLE);
            appOne.setBackgroundDrawable(((BubbleTextView) contents.get(0)).getIcon());
            appTwo.setBackgroundDrawable(((BubbleTextView) contents.get(1)).getIcon());
            appThree.setBackgroundDrawable(((BubbleTextView) contents.get(2)).getIcon());
            // The inner folder drops the first three views itself, so it needs the whole list.
            innerFolder.setData(contents);


            appOne.setOnClickListener(this);
            appOne.setOnLongClickListener(this);
            appOne.setTag(((BubbleTextView) contents.get(0)).getTag());

            appTwo.setOnClickListener(this);
            appTwo.setOnLongClickListener(this);
            appTwo.setTag(((BubbleTextView) contents.get(1)).getTag());

            appThree.setOnClickListener(this);
            appThree.setOnLongClickListener(this);
            appThree.setTag(((BubbleTextView) contents.get(2)).getTag());

            appFolder.setOnClickListener(this);

        }
    }
}

package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import common.prefs.store.SettingsStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.reveal.widget.RevealBackgroundView;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.library.LibraryController;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeDataProvider;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.ComponentKey;
import com.welrovan.os14.launcher.widget.PendingAddWidgetInfo;
import com.welrovan.os14.launcher.widget.QuickAction;
import com.welrovan.os14.notificationtoolbar.OverlayService;
import com.welrovan.os14.slidingmenu.BaseActivity;
import com.welrovan.os14.widget.BaseWidget;
import com.welrovan.os14.widget.freestyle.FreeStyleWidgetView;
import com.welrovan.os14.widget.rahmen.SelectRahmenActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.boost.ui.popup.BoostPopupView;

/**
 * The home screen activity. It builds the DragLayer with the workspace pages, the dock (Hotseat),
 * the edit-mode (overview) panel and the app drawer, starts the model loading and binds the saved
 * apps, folders and widgets, launches apps, and runs the state machine between the workspace and
 * the drawer (mState, mStateAnimation and the dispatchOnLauncherTransition* calls).
 */
public class Launcher extends BaseActivity implements View.OnClickListener {
    /** Extra of an intent that opens the drawer once the launcher is shown (notification toolbar). */
    static final String EXTRA_IS_START_ALL_APPS = "EXTRA_IS_START_ALL_APPS";
    /** Broadcast that opens the drawer of a running launcher. */
    static final String ACTION_ALL_APPS = "com.welrovan.os14.launcher.ACTION_ALL_APPS";
    /** Broadcast of the settings: the missed-call / unread-SMS counters must be counted again. */
    static final String ACTION_UPDATE_UNREAD = "com.welrovan.os14.launcher.ACTION_UPDATE_UNREAD";

    // Request codes started by the launcher itself.
    private static final int REQUEST_CREATE_SHORTCUT = 1;
    private static final int REQUEST_CREATE_APPWIDGET = 5;
    private static final int REQUEST_PICK_SHORTCUT = 7;
    private static final int REQUEST_PICK_APPWIDGET = 9;
    private static final int REQUEST_BIND_APPWIDGET = 11;
    private static final int REQUEST_APP_LOCK = 1109;
    private static final int REQUEST_VOICE_SEARCH = 1110;
    // Request codes started by other classes for the launcher.
    private static final int REQUEST_DOCK_GESTURE_UP_APP = 3;
    private static final int REQUEST_DOCK_GESTURE_DOWN_APP = 4;
    private static final int REQUEST_STORAGE_PERMISSION_WALLPAPER = 6;
    private static final int REQUEST_PICK_WALLPAPER = 10;
    private static final int REQUEST_PICK_ICON_IMAGE = 14;
    private static final int REQUEST_CROP_ICON_IMAGE = 15;
    private static final int REQUEST_PICK_ICON_FROM_PACK = 16;
    private static final int REQUEST_DRAWER_ADD_FOLDER = 34;
    private static final int REQUEST_ADD_APPS = 35;
    private static final int REQUEST_SUPER_FOLDER = 36;
    private static final int REQUEST_PRIVATE_FOLDER = 69;
    private static final int REQUEST_LIBRARY_HIDE_APPS = 72;
    private static final int REQUEST_SETTING_CHOOSER = 616;
    private static final int REQUEST_HIDDEN_APPS = 1001;
    private static final int REQUEST_UNLOCK_HIDDEN_APPS = 1101;
    private static final int REQUEST_FREE_STYLE_APPS = 4001;
    private static final int REQUEST_WIDGET_PERMISSION = 3002;

    /** Handler message of StatusBarView: add (arg1 -1, obj bitmap) or remove (arg1 index) a notification icon. */
    static final int MSG_STATUS_BAR_NOTIFICATION = 3001;

    /** Host id of the launcher's app widgets. */
    private static final int APPWIDGET_HOST_ID = 1024;

    /** Delay before an overview button acts, so its press animation can play first (ms). */
    static final int SCALE_ANIMATION_DELAYED = 200;

    /** Drawer transitions: "Circle" reveals, "Zoom" zooms, any other style pulls the drawer up. */
    public static boolean isCircle;
    public static boolean ALL_APPS_PULL_UP;
    /** The drawer uses its dark colours (night mode with the drawer included). */
    public static boolean DRAWER_NIGHT_MODE;
    public static boolean isGuesturesDock;
    public static boolean isGuesturesMakeCover;
    public static boolean isGuestMode;
    public static boolean isSmallPhone;
    public static boolean isFontShadows;
    public static int appOpenAnimationStyle;

    /** What the launcher shows: the home screen or the app drawer. */
    enum State { WORKSPACE, APPS_CUSTOMIZE }

    /**
     * Callbacks of the custom content page at the left of the home screen.
     */
    interface CustomContentCallbacks {
    }

    State mState = State.WORKSPACE;
    AnimatorSet mStateAnimation;

    public Launcher() {
        super(R.string.app_name);
    }

    boolean allAppsToallApps;

    public Workspace mWorkspace;
    Hotseat mHotseat;
    DragLayer mDragLayer;
    DragController mDragController;
    ViewGroup mLauncherView;
    ViewGroup mOverviewPanel;
    View mOverviewCreateFolderTip;
    View mOverviewDragPageTip;
    AppsCustomizeTabHost mAppsCustomizeTabHost;
    public AppsCustomizePagedView mAppsCustomizeContent;
    SearchDropTargetBar mSearchDropTargetBar;
    View mSidebarGuide;
    private View mEditModeTray;
    private EditModePagedView mEditModePagedView;
    private DeleteDropTarget mDeleteDropTarget;
    private RevealBackgroundView mRevealView;
    private OSAppLibraryLayout mLibraryLayout;
    private LibraryController mLibraryController;
    private ImageView mBlurWorkspaceView;
    private Folder mOpenFolder;
    private Launcher$8 mCustomContentCallbacks;

    IconCache mIconCache;
    private LauncherModel mModel;
    public BlurWallpaperProvider mBlurWallpaperProvider;
    private BadgeDataProvider mBadgeDataProvider;
    private AppWidgetHost mAppWidgetHost;
    private AppWidgetManager mAppWidgetManager;

    /** Tidy button state: true packs icons to the top left next, false to the bottom right. */
    final boolean[] leftUp = {true};
    DockGesturesInfo dockGesturesInfo;
    private EditItemInfo mEditItemInfo;
    public boolean isShowNotification;
    public FreeStyleWidgetView freeStyleWidgetView;
    /** The widget that asked for a runtime permission (request 3002), refreshed once granted. */
    public BaseWidget mPermissionReqBaseView;
    public BoostPopupView mPopupBoostView;

    public final Handler mHandler = new Handler(Looper.getMainLooper(), this::handleMessage);

    private boolean mWorkspaceLoading = true;
    private boolean mPaused = true;
    private boolean mOnResumeNeedsLoad;
    private PendingAddArguments mPendingAdd;
    private ComponentName mPendingLockedComponent;
    private final ArrayList<ComponentName> mRecentApps = new ArrayList<ComponentName>();
    private final LauncherReceiver mReceiver = new LauncherReceiver();
    /** The drawer's sort dialogs only save the order; the drawer re-sorts when it changes. */
    private final SharedPreferences.OnSharedPreferenceChangeListener mSortListener = (prefs, key) -> {
        if ("pref_apps_sort_new_second".equals(key) && mAppsCustomizeContent != null) {
            mAppsCustomizeContent.refreshAppsViewAfterChangeSort();
        }
    };
    private final Rect mTempRect = new Rect();
    private static final String PREF_GESTURE_GUIDE_SHOWN = "home_gesture_guide_shown";
    private boolean mGestureGuideShowing;
    /** The icon under the finger while it is down, so a long press on it can start its drag. */
    private View mPressedItemView;
    private final View.OnTouchListener mItemTouchRecorder = (v, event) -> {
        int action = event.getActionMasked();
        if (action == android.view.MotionEvent.ACTION_DOWN) {
            mPressedItemView = v;
        } else if (action == android.view.MotionEvent.ACTION_UP
                || action == android.view.MotionEvent.ACTION_CANCEL) {
            mPressedItemView = null;
        }
        return false;
    };

    /** Where a shortcut or widget that waits for another activity will be placed. */
    private static class PendingAddArguments {
        long container = -100;
        long screenId = -1;
        int cellX = -1;
        int cellY = -1;
        int spanX = 1;
        int spanY = 1;
        int appWidgetId = -1;
    }

    // ------------------------------------------------------------------ life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LauncherAppState app = LauncherAppState.getInstance();
        initDeviceProfile(app);
        readSettings();

        mModel = app.getModel();
        mIconCache = app.getIconCache();
        mDragController = new DragController(this);
        mBadgeDataProvider = new BadgeDataProvider(this);
        mBlurWallpaperProvider = new BlurWallpaperProvider(this);
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        mCustomContentCallbacks = new Launcher$8();
        mCustomContentCallbacks.launcher = this;

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        setContentView(R.layout.launcher);
        setupViews();

        try {
            mAppWidgetHost.startListening();
        } catch (Exception e) {
            // A host that cannot listen (no widget service) still lets the home screen work.
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ALL_APPS);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(ACTION_UPDATE_UNREAD);
        // The built-in widgets' setup screens report back (PendingDropRunnable).
        filter.addAction("com.welrovan.os14..kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE");
        filter.addAction("action_clock_view_update");
        filter.addAction(SelectRahmenActivity.ACTION_CREATE);
        filter.addAction("action_create_search_widget_view");
        filter.addAction(getPackageName() + ".ACTION_APPLY_THEME");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(mSortListener);
        new Thread(new PrefResetRunnable(this), "PrefReset").start();

        mWorkspaceLoading = true;
        mModel.startLoader(this, this::onModelLoaded);

        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_IS_START_ALL_APPS, false)) {
            mHandler.post(() -> showAllAppsFade());
        }
        if ((SettingData.getLauncherControlCenterEnable(this) || SettingData.getControlCenterEnable(this))
                && Utils.PermissionUtil.hasOverlayPermission(this)) {
            startService(new Intent(this, OverlayService.class));
        }
    }

    /**
     * Builds the device profile (grid, icon sizes) for this display, with the saved grid sizes.
     */
    private void initDeviceProfile(LauncherAppState app) {
        Display display = getWindowManager().getDefaultDisplay();
        Point smallestSize = new Point();
        Point largestSize = new Point();
        Point realSize = new Point();
        display.getCurrentSizeRange(smallestSize, largestSize);
        display.getRealSize(realSize);
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        DeviceProfile grid = app.initDynamicGrid(this,
                Math.min(smallestSize.x, smallestSize.y),
                Math.min(largestSize.x, largestSize.y),
                realSize.x, realSize.y,
                dm.widthPixels, dm.heightPixels);
        grid.allAppsLandscapeGridNumRows = SettingData.getDrawerLandscapeGridRow(this);
        grid.allAppsLandscapeGridNumCols = SettingData.getDrawerLandscapeGridColumn(this);
        grid.allAppsPortraitGridNumRows = SettingData.getDrawerGridRow(this);
        grid.allAppsPortraitGridNumCols = SettingData.getDrawerGridColumn(this);
        if (grid.isLandscape && grid.transposeLayoutWithOrientation) {
            grid.allAppsNumRows = grid.allAppsLandscapeGridNumRows;
            grid.allAppsNumCols = grid.allAppsLandscapeGridNumCols;
        } else {
            grid.allAppsNumRows = grid.allAppsPortraitGridNumRows;
            grid.allAppsNumCols = grid.allAppsPortraitGridNumCols;
        }
        grid.folderNumRows = SettingData.getMaxFolderGridRow(this);
        grid.folderNumColumns = SettingData.getMaxFolderGridColumn(this);

        // Phones shorter than 640dp get the smaller default desktop grid.
        isSmallPhone = Math.max(realSize.x, realSize.y) / dm.density < 640f;
    }

    /**
     * Reads the settings that the static flags mirror for the other classes.
     */
    private void readSettings() {
        String transition = SettingData.getDrawerTransitionAnimation(this);
        isCircle = "Circle".equals(transition);
        ALL_APPS_PULL_UP = !isCircle && !"Zoom".equals(transition);
        DRAWER_NIGHT_MODE = SettingData.getNightModeEnable(this) && SettingData.getNightModeDrawer(this);
        isFontShadows = SettingData.getDesktopEnableFontShadows(this);
        appOpenAnimationStyle = SettingData.getThemeAppOpenAnimationStyle(this);
        isShowNotification = SettingData.getDesktopShowNotification(this);
        isGuestMode = SettingsStore.getInstance(this).getBoolean(SettingsStore.getPrefName(this),
                "pref_common_enable_guest_mode", false);
        isGuesturesDock = SettingsStore.getInstance(this).getBoolean(SettingsStore.getPrefName(this),
                "pref_dock_app_up_and_down_enable", false);
        isGuesturesMakeCover = !TextUtils.isEmpty(SettingData.getFolderMakeCoverKey(this));
    }

    /**
     * Finds the views of res/layout/launcher.xml and wires their listeners.
     */
    private void setupViews() {
        mLauncherView = (ViewGroup) findViewById(R.id.launcher);
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mWorkspace = (Workspace) mDragLayer.findViewById(R.id.workspace);
        mHotseat = (Hotseat) findViewById(R.id.hotseat);
        mOverviewPanel = (ViewGroup) findViewById(R.id.overview_panel);
        mOverviewCreateFolderTip = findViewById(R.id.overview_create_folder_tip);
        mOverviewDragPageTip = findViewById(R.id.overview_drag_page_tip);
        mSidebarGuide = findViewById(R.id.sidebar_guide);
        mSidebarGuide.setOnClickListener(v -> v.setVisibility(View.GONE));
        mEditModeTray = findViewById(R.id.edit_mode_tray);
        mEditModePagedView = (EditModePagedView) findViewById(R.id.edit_mode_paged_view);
        mDeleteDropTarget = (DeleteDropTarget) findViewById(R.id.delete_target);
        mRevealView = (RevealBackgroundView) findViewById(R.id.apps_customize_reveal);
        mAppsCustomizeTabHost = (AppsCustomizeTabHost) findViewById(R.id.apps_customize_pane);
        mAppsCustomizeContent = (AppsCustomizePagedView) mAppsCustomizeTabHost
                .findViewById(R.id.apps_customize_pane_content);
        // The drawer background view is its sibling, so it can be coloured only now it has a parent.
        mAppsCustomizeTabHost.setBackgroundAlpha();

        mDragLayer.setup(this, mDragController);
        mDragLayer.setOnLongClickListener(new BackgroundLongClickListener(this));
        mHotseat.setup(this);
        mWorkspace.setup(mDragController);
        mWorkspace.setOnLongClickListener(new BackgroundLongClickListener(this));
        if (mDeleteDropTarget != null) {
            mDeleteDropTarget.setup(this, mDragController);
        }
        if (mAppsCustomizeContent != null) {
            mAppsCustomizeContent.setup(this, mDragController);
        }
        if (mEditModePagedView != null) {
            mEditModePagedView.setup(this, mDragController);
        }

        // Overview (edit mode) buttons
        View wallpaperButton = findViewById(R.id.wallpaper_button);
        wallpaperButton.setOnClickListener(new WallpaperClickListener(this));
        View widgetButton = findViewById(R.id.widget_button);
        widgetButton.setOnClickListener(new ShowWidgetsClickListener(this));
        View settingsButton = findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        settingsButton.setOnLongClickListener(new SettingsLongClickListener(this));
        View addButton = findViewById(R.id.add_button);
        addButton.setOnClickListener(new Launcher$48(this));
        mOverviewCreateFolderTip.setOnClickListener(new CreateFolderClickListener(this));
        mOverviewDragPageTip.setOnClickListener(new TidyWorkspaceClickListener(this));

        // With the system status bar hidden by the settings, the launcher shows its own.
        if (SettingData.getDesktopHideNotificationBar(this)) {
            View statusBar = getLayoutInflater().inflate(R.layout.status_bar_view, mDragLayer, false);
            mDragLayer.addView(statusBar);
        }

        // First run: the welcome screen (terms, then "Go") covers everything until accepted.
        if (SettingsStore.getInstance(this).getBoolean("AppStartFirstActions", "IsFirstRunWelcome", true)) {
            LauncherLoadingTermsView terms = (LauncherLoadingTermsView) getLayoutInflater()
                    .inflate(R.layout.launcher_loading_terms, mLauncherView, false);
            terms.setLauncher(this);
            mLauncherView.addView(terms);
            LauncherLoadingRippleBackground ripple = (LauncherLoadingRippleBackground) terms.findViewById(R.id.logo);
            mHandler.post(new ShowLoadingRippleRunnable(this, ripple));
        }

        // The App Library sits past the last page.
        mLibraryLayout = new OSAppLibraryLayout(this);
        mLibraryLayout.setVisibility(View.GONE);
        mDragLayer.addView(mLibraryLayout, new DragLayer.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLibraryController = new LibraryController(this, mLibraryLayout);
        mDragLayer.setLibraryController(mLibraryController);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean alreadyOnHome = mHasFocus && ((intent.getFlags()
                & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        if (intent.getBooleanExtra(EXTRA_IS_START_ALL_APPS, false)) {
            closeFolder();
            if (mState != State.APPS_CUSTOMIZE) {
                showAllAppsFade();
            }
            return;
        }

        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            // Pressing Home: close whatever is open and go back to the home screen.
            closeFolder();
            if (mLibraryController != null && mLibraryController.isOpen()) {
                mLibraryController.close(alreadyOnHome);
            }
            if (mState == State.APPS_CUSTOMIZE) {
                if (alreadyOnHome) {
                    showWorkspace(true);
                } else {
                    hideAppsCustomizeFade();
                }
            } else if (mWorkspace.isInOverviewMode()) {
                showWorkspace(alreadyOnHome);
            } else if (alreadyOnHome && mWorkspace.getChildCount() > 0
                    && mWorkspace.getNextPage() != 0) {
                mWorkspace.snapToPage(0);
            }
        }
    }

    private boolean mHasFocus;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mHasFocus = hasFocus;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        readSettings();
        if (mOnResumeNeedsLoad) {
            mOnResumeNeedsLoad = false;
            bindAll();
        }
        if (mBlurWallpaperProvider != null) {
            mBlurWallpaperProvider.updateAsync();
        }
        updateUnreadCounts();
        if (LauncherSetting.mRestartLauncher) {
            // Settings switched the launcher model: the new one shows after a restart.
            LauncherSetting.mRestartLauncher = false;
            mHandler.post(new KillProcessRunnable(this));
        }
    }

    /**
     * Counts the missed calls and unread SMS (when those counters are on and the permission is
     * granted) off the main thread, and puts them on the dock's phone and messages icons.
     */
    private void updateUnreadCounts() {
        final boolean missedCalls = SettingData.getNotificationEnableMissedCall(this);
        final boolean unreadSms = getSharedPrefs().getBoolean("pref_more_unread_sms_count", false);
        if (!missedCalls && !unreadSms) {
            return;
        }
        final String phoneFlag = toItemFlag(SettingData.getNotificationAppsPkg(this, "pref_more_missed_call_count_string"));
        final String smsFlag = toItemFlag(SettingData.getNotificationAppsPkg(this, "pref_more_unread_sms_count_string"));
        final boolean canReadCalls = checkSelfPermission(android.Manifest.permission.READ_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED;
        final boolean canReadSms = checkSelfPermission(android.Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;
        final android.content.ContentResolver resolver = getContentResolver();
        new Thread(() -> {
            if (missedCalls && canReadCalls && phoneFlag != null) {
                int count = countRows(resolver, android.provider.CallLog.Calls.CONTENT_URI,
                        android.provider.CallLog.Calls.TYPE + "=? AND " + android.provider.CallLog.Calls.NEW + "=?",
                        new String[]{String.valueOf(android.provider.CallLog.Calls.MISSED_TYPE), "1"});
                mHandler.post(new ApplyFlagRunnable(this, phoneFlag, count));
            }
            if (unreadSms && canReadSms && smsFlag != null) {
                int count = countRows(resolver, android.provider.Telephony.Sms.Inbox.CONTENT_URI,
                        android.provider.Telephony.Sms.READ + "=?", new String[]{"0"});
                mHandler.post(new ApplyFlagRunnable(this, smsFlag, count));
            }
        }, "UnreadCounts").start();
    }

    /**
     * The settings keep the dock app as "package;class;"; icons are flagged by "package/class".
     */
    private static String toItemFlag(String setting) {
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(";");
        if (parts.length >= 2 && !parts[0].isEmpty() && !parts[1].isEmpty()) {
            return new ComponentName(parts[0], parts[1]).flattenToString();
        }
        return parts.length >= 1 && !parts[0].isEmpty() ? parts[0] : null;
    }

    private static int countRows(android.content.ContentResolver resolver, Uri uri, String selection,
            String[] selectionArgs) {
        try (android.database.Cursor c = resolver.query(uri, new String[]{"_id"}, selection, selectionArgs, null)) {
            return c != null ? c.getCount() : 0;
        } catch (RuntimeException e) {
            // No such provider on this device, or the permission was taken back.
            return 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
        mDragController.cancelDrag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mSortListener);
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        try {
            mAppWidgetHost.stopListening();
        } catch (Exception e) {
            // the host was never listening
        }
        if (mBlurWallpaperProvider != null) {
            mBlurWallpaperProvider.destroy();
        }
        LauncherAnimUtils.onDestroyActivity();
    }

    @Override
    public void onBackPressed() {
        if (getSlidingMenu().isMenuShowing()) {
            getSlidingMenu().showContent(true);
        } else if (mOpenFolder != null) {
            closeFolder();
        } else if (mLibraryController != null && mLibraryController.isOpen()) {
            mLibraryController.close(true);
        } else if (mState == State.APPS_CUSTOMIZE) {
            if (mAppsCustomizeContent != null && mAppsCustomizeContent.mIsEditMode) {
                mAppsCustomizeContent.exitEditModeAnimation(true);
            } else {
                showWorkspace(true);
            }
        } else if (mWorkspace.isInOverviewMode()) {
            showWorkspace(true);
        } else if (mDragController.isDragging()) {
            mDragController.cancelDrag();
        }
        // On the home screen itself Back does nothing: the launcher never finishes.
    }

    private boolean handleMessage(Message msg) {
        if (msg.what == MSG_STATUS_BAR_NOTIFICATION) {
            com.welrovan.os14.launcher.notificationbadge.StatusBarView statusBar =
                    (com.welrovan.os14.launcher.notificationbadge.StatusBarView) findViewById(R.id.status_bar_view);
            if (statusBar != null) {
                if (msg.arg1 == -1 && msg.obj instanceof Bitmap) {
                    statusBar.addNotificationCloneBitmap((Bitmap) msg.obj);
                } else if (msg.arg1 >= 0) {
                    statusBar.removeNotificationCloneBitmap(msg.arg1);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Receives the "open the drawer" broadcast and the system "close dialogs" (Home / recents).
     */
    private class LauncherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_ALL_APPS.equals(action)) {
                if (mState != State.APPS_CUSTOMIZE) {
                    showAllAppsFade();
                }
            } else if (ACTION_UPDATE_UNREAD.equals(action)) {
                updateUnreadCounts();
            } else if (intent.getBooleanExtra("extra_is_drop_widget", false)
                    || intent.getBooleanExtra("is_drop_widget", false)) {
                completeAddKKWidget(intent.getIntExtra("appWidgetId", -1));
            } else if ((getPackageName() + ".ACTION_APPLY_THEME").equals(action)) {
                // The icons are made again with the applied theme and bound anew.
                mIconCache.clear();
                mWorkspaceLoading = true;
                mModel.startLoader(Launcher.this, Launcher.this::onModelLoaded);
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                if (mPopupBoostView != null && mPopupBoostView.getParent() != null) {
                    mDragLayer.removeView(mPopupBoostView);
                    mPopupBoostView = null;
                }
            }
        }
    }

    // ------------------------------------------------------------------ binding the model

    /**
     * Runs on the main thread each time the model has (re)loaded: binds everything again, or
     * waits for onResume while paused.
     */
    private void onModelLoaded() {
        mWorkspaceLoading = false;
        if (isDestroyed()) {
            return;
        }
        if (mPaused) {
            // Bound when the launcher comes back to the front.
            mOnResumeNeedsLoad = true;
            return;
        }
        bindAll();
    }

    /**
     * Puts the loaded pages, icons, folders and widgets on the workspace and the dock, and the
     * apps in the drawer and the edit tray.
     */
    private void bindAll() {
        final int currentPage = mWorkspace.getChildCount() > 0 ? mWorkspace.getCurrentPage() : 0;
        closeFolder();
        mWorkspace.removeAllWorkspaceScreens();
        mHotseat.resetLayout();

        ArrayList<Long> screens = new ArrayList<Long>(LauncherModel.sBgWorkspaceScreens);
        // Items may name a page the screen table lacks; those pages are added after the others.
        for (ItemInfo item : LauncherModel.sBgWorkspaceItems) {
            if (item.container == -100 && item.screenId >= 0 && !screens.contains(item.screenId)) {
                screens.add(item.screenId);
            }
        }
        for (LauncherAppWidgetInfo item : LauncherModel.sBgAppWidgets) {
            if (item.container == -100 && item.screenId >= 0 && !screens.contains(item.screenId)) {
                screens.add(item.screenId);
            }
        }
        if (screens.isEmpty()) {
            screens.add(0L);
        }
        if (!screens.equals(LauncherModel.sBgWorkspaceScreens)) {
            LauncherModel.updateWorkspaceScreenOrder(this, screens);
        }
        for (Long screenId : screens) {
            CellLayout page = mWorkspace.insertNewWorkspaceScreen(screenId);
            if (page != null) {
                page.setOnLongClickListener(new PageLongClickListener(this));
            }
        }

        for (ItemInfo item : new ArrayList<ItemInfo>(LauncherModel.sBgWorkspaceItems)) {
            bindItem(item);
        }
        for (LauncherAppWidgetInfo widget : new ArrayList<LauncherAppWidgetInfo>(LauncherModel.sBgAppWidgets)) {
            mHandler.post(new BindAppWidgetRunnable(this, widget));
        }
        mWorkspace.removeHiddenApps();
        if (currentPage < mWorkspace.getChildCount()) {
            mWorkspace.setCurrentPage(currentPage);
        }
        maybeShowGestureGuide();

        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(mModel.mBgAllAppsList.data);
        if (mAppsCustomizeContent != null) {
            mAppsCustomizeContent.setApps(apps);
        }
        if (mEditModePagedView != null) {
            mEditModePagedView.setApps(new ArrayList<AppInfo>(apps));
        }
        // The icons are new: the counters go on them again.
        updateUnreadCounts();
        mLibraryLayout.initUIOnThread();
    }

    /**
     * Once, after the welcome screen has been passed: a layer that explains the home screen
     * gestures; a tap closes it for good.
     */
    private void maybeShowGestureGuide() {
        if (mGestureGuideShowing
                || SettingsStore.getInstance(this).getBoolean("AppStartFirstActions", "IsFirstRunWelcome", true)
                || getSharedPrefs().getBoolean(PREF_GESTURE_GUIDE_SHOWN, false)) {
            return;
        }
        mGestureGuideShowing = true;
        com.welrovan.os14.launcher.guide.HomePageGestureGuide guide =
                new com.welrovan.os14.launcher.guide.HomePageGestureGuide(this);
        guide.setOnCloseListener(new GestureGuideCloseListener(this, guide, () -> {
            mGestureGuideShowing = false;
            getSharedPrefs().edit().putBoolean(PREF_GESTURE_GUIDE_SHOWN, true).apply();
        }));
        mLauncherView.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds one saved shortcut or folder to its page or the dock.
     */
    private void bindItem(ItemInfo item) {
        ViewGroup parent;
        if (item.container == -101) {
            parent = mHotseat.getLayout();
        } else if (item.container == -100) {
            parent = mWorkspace.getScreenWithId(item.screenId);
        } else {
            // Folder contents are bound by their folder.
            return;
        }
        if (parent == null) {
            return;
        }
        View view = null;
        if (item instanceof ShortcutInfo) {
            view = createShortcut(parent, (ShortcutInfo) item);
        } else if (item instanceof FolderInfo) {
            view = createFolderIcon(parent, (FolderInfo) item);
        }
        if (view != null) {
            mWorkspace.addInScreen(view, item.container, item.screenId, item.cellX, item.cellY,
                    item.spanX, item.spanY);
        }
    }

    /**
     * Inflates a BubbleTextView icon for a shortcut; taps launch it, a long press starts edit
     * mode.
     */
    public View createShortcut(ViewGroup parent, ShortcutInfo info) {
        BubbleTextView favorite = (BubbleTextView) LayoutInflater.from(this)
                .inflate(R.layout.application, parent, false);
        boolean inHotseat = info.container == -101;
        favorite.setIsHotseat(inHotseat);
        favorite.applyFromShortcutInfo(info, mIconCache);
        if (isAllAppsShortcut(info)) {
            // The all-apps button: its icon comes from the theme.
            favorite.setAllAppsShortcut(true, null);
        }
        favorite.setOnClickListener(this);
        favorite.setOnLongClickListener(inHotseat ? new ShortcutLongClickListener(this)
                : new ItemLongClickListener(this));
        favorite.setOnTouchListener(mItemTouchRecorder);
        return favorite;
    }

    private View createFolderIcon(ViewGroup parent, FolderInfo info) {
        FolderIcon icon = FolderIcon.fromXml(R.layout.folder_icon, this, parent, info, mIconCache);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(info.container == -101 ? new ShortcutLongClickListener(this)
                : new ItemLongClickListener(this));
        icon.setOnTouchListener(mItemTouchRecorder);
        return icon;
    }

    /**
     * Adds an app's icon at the given cell (edit tray, app picker).
     */
    void completeAddApplication(Intent data, long container, long screenId, int cellX, int cellY) {
        ComponentName component = data != null ? data.getComponent() : null;
        if (component == null) {
            return;
        }
        ShortcutInfo info = new ShortcutInfo(component, mIconCache);
        info.spanX = 1;
        info.spanY = 1;
        addShortcutAt(info, container, screenId, cellX, cellY);
    }

    private void addShortcutAt(ShortcutInfo info, long container, long screenId, int cellX, int cellY) {
        LauncherModel.addItemToDatabase(this, info, container, screenId, cellX, cellY);
        ViewGroup parent = container == -101 ? mHotseat.getLayout() : mWorkspace.getScreenWithId(screenId);
        if (parent == null) {
            return;
        }
        View view = createShortcut(parent, info);
        mWorkspace.addInScreen(view, container, screenId, cellX, cellY, 1, 1);
    }

    /**
     * Makes a new folder on the desktop and shows its icon.
     */
    FolderIcon addFolder(CellLayout layout, long container, long screenId, int cellX, int cellY,
            FolderInfo folderInfo) {
        LauncherModel.addItemToDatabase(this, folderInfo, container, screenId, cellX, cellY);
        FolderIcon icon = (FolderIcon) createFolderIcon(layout, folderInfo);
        mWorkspace.addInScreen(icon, container, screenId, cellX, cellY, 1, 1);
        return icon;
    }

    /**
     * The "most used" folder of the edit tray; the caller fills it.
     */
    FolderIcon addMostUseFolder(CellLayout layout, long container, long screenId, int cellX, int cellY) {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = getText(R.string.most_used_folder_name);
        folderInfo.isMostusefolder = true;
        return addFolder(layout, container, screenId, cellX, cellY, folderInfo);
    }

    /**
     * The "toolbox" folder of the edit tray, filled with the given launcher-action shortcuts, on
     * the first free cell of the current page.
     */
    void addToolboxFolder(ArrayList<ShortcutInfo> shortcutInfos) {
        FolderIcon icon = addFolderOnCurrentPage(getText(R.string.toolbox_folder_name), 2);
        if (icon == null) {
            return;
        }
        for (ShortcutInfo info : shortcutInfos) {
            icon.addItem(info);
        }
    }

    /**
     * Adds an empty folder at the first free cell of the page nearest the centre.
     *
     * @param itemType 2 for a normal folder, -4 for the private folder
     * @return the icon, or null (with the out-of-space message) when the page is full
     */
    private FolderIcon addFolderOnCurrentPage(CharSequence title, int itemType) {
        int[] cell = new int[2];
        CellLayout layout = findVacantCellOnCurrentPage(cell);
        if (layout == null) {
            showOutOfSpaceMessage(false);
            return null;
        }
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = title;
        folderInfo.itemType = itemType;
        return addFolder(layout, -100, mWorkspace.getIdForScreen(layout), cell[0], cell[1], folderInfo);
    }

    /**
     * @return the page nearest the centre if it has a free 1x1 cell (written to cell), else null
     */
    private CellLayout findVacantCellOnCurrentPage(int[] cell) {
        return findVacantCellOnCurrentPage(cell, 1, 1);
    }

    /**
     * @return the page nearest the centre if it has room for the span (cell written), else null
     */
    private CellLayout findVacantCellOnCurrentPage(int[] cell, int spanX, int spanY) {
        int currentScreen = mWorkspace.getPageNearestToCenterOfScreen();
        if (currentScreen == -1) {
            currentScreen = mWorkspace.getNextPage();
        }
        View page = mWorkspace.getChildAt(currentScreen);
        if (!(page instanceof CellLayout)) {
            return null;
        }
        CellLayout layout = (CellLayout) page;
        if (mWorkspace.getIdForScreen(layout) < 0 || !layout.getVacantCell(cell, spanX, spanY)) {
            return null;
        }
        return layout;
    }

    /**
     * Puts each app on the current page, one free cell after another.
     */
    private void addAppsToCurrentPage(List<ComponentName> components) {
        for (ComponentName component : components) {
            int[] cell = new int[2];
            CellLayout layout = findVacantCellOnCurrentPage(cell);
            if (layout == null) {
                showOutOfSpaceMessage(false);
                return;
            }
            completeAddApplication(new Intent(Intent.ACTION_MAIN).setComponent(component),
                    -100, mWorkspace.getIdForScreen(layout), cell[0], cell[1]);
        }
    }

    /**
     * A folder holding the given apps on the current page (edit tray "super folder" and private
     * folder).
     */
    private void addFolderWithApps(CharSequence title, int itemType, List<ComponentName> components) {
        if (components == null || components.isEmpty()) {
            return;
        }
        FolderIcon icon = addFolderOnCurrentPage(title, itemType);
        if (icon == null) {
            return;
        }
        for (ComponentName component : components) {
            icon.addItem(new ShortcutInfo(component, mIconCache));
        }
    }

    /**
     * Sorts the apps into one folder per app category (games, music, social ...), on the current
     * page. Categories with fewer than two apps get no folder.
     */
    void addClassifyFolder() {
        PackageManager pm = getPackageManager();
        HashMap<Integer, ArrayList<ComponentName>> byCategory = new HashMap<Integer, ArrayList<ComponentName>>();
        for (AppInfo app : new ArrayList<AppInfo>(mModel.mBgAllAppsList.data)) {
            if (app.componentName == null) {
                continue;
            }
            int category = ApplicationInfo.CATEGORY_UNDEFINED;
            try {
                ApplicationInfo ai = pm.getApplicationInfo(app.componentName.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= 26) {
                    category = ai.category;
                }
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            if (category == ApplicationInfo.CATEGORY_UNDEFINED) {
                continue;
            }
            ArrayList<ComponentName> list = byCategory.get(category);
            if (list == null) {
                list = new ArrayList<ComponentName>();
                byCategory.put(category, list);
            }
            list.add(app.componentName);
        }
        for (Integer category : byCategory.keySet()) {
            ArrayList<ComponentName> list = byCategory.get(category);
            if (list.size() < 2) {
                continue;
            }
            CharSequence title = Build.VERSION.SDK_INT >= 26
                    ? ApplicationInfo.getCategoryTitle(this, category) : null;
            if (title == null) {
                title = getText(R.string.classify_folder);
            }
            addFolderWithApps(title, 2, list);
        }
    }

    /**
     * Asks whether to sort the apps into category folders.
     */
    private void showClassifyFolderDialog() {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.classify_folder);
        dialog.setMessage(R.string.classify_folder_message);
        dialog.setPositiveButton(R.string.ok, new AddClassifyFolderListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, new DismissDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Whether the dock item is the all-apps button (by its place in the dock or its intent).
     */
    boolean isAllAppsShortcutRank(ShortcutInfo info) {
        return info.container == -101
                && (mHotseat.isAllAppsButtonRank(mHotseat.getOrderInHotseat(info.cellX, info.cellY))
                    || isAllAppsShortcut(info));
    }

    /**
     * The all-apps button is a shortcut whose intent has the action ACTION_ALL_APPS.
     */
    private static boolean isAllAppsShortcut(ShortcutInfo info) {
        return info.intent != null && ACTION_ALL_APPS.equals(info.intent.getAction());
    }

    int getCurrentWorkspaceScreen() {
        if (mWorkspace != null) {
            return mWorkspace.getCurrentPage();
        }
        return 0;
    }

    void showOutOfSpaceMessage(boolean isHotseatLayout) {
        int strId = isHotseatLayout ? R.string.hotseat_out_of_space : R.string.out_of_space;
        Toast.makeText(this, getString(strId), Toast.LENGTH_SHORT).show();
    }

    Hotseat getHotseat() {
        return mHotseat;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public DragController getDragController() {
        return mDragController;
    }

    public DeviceProfile getDeviceProfile() {
        return LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public BadgeDataProvider getBadgeDataProvider() {
        return mBadgeDataProvider;
    }

    public SharedPreferences getSharedPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * The app launch statistics (recent and favourite apps).
     */
    public DrawerSortByFavoriteManager getStats() {
        return DrawerSortByFavoriteManager.getInstance(this);
    }

    // ------------------------------------------------------------------ clicks and launching

    @Override
    public void onClick(View v) {
        if (v.getWindowToken() == null || mWorkspaceLoading) {
            return;
        }
        Object tag = v.getTag();
        if (mWorkspace.isInOverviewMode()) {
            // Edit mode: a tap opens the icon's menu (pick, edit, gestures, info, remove).
            if (tag instanceof ShortcutInfo || tag instanceof FolderInfo) {
                showEditModeMenu(v);
                return;
            }
        }
        if (tag instanceof ShortcutInfo && isAllAppsShortcut((ShortcutInfo) tag)) {
            showAllApps(true);
        } else if (tag instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) tag;
            Intent intent = info.intent;
            if (intent == null) {
                return;
            }
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            if (intent.getComponent() == null && intent.getPackage() == null
                    && !TextUtils.equals(getPackageName(), intent.getScheme())) {
                // A shortcut for "any app that can do this": several apps can, so the user picks.
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
                if (matches.size() > 1) {
                    showAppChooser(v, info, matches);
                    return;
                }
            }
            startActivitySafely(v, intent, info);
        } else if (tag instanceof FolderInfo && v instanceof FolderIcon) {
            FolderIcon folderIcon = (FolderIcon) v;
            if (folderIcon.mFolder != null) {
                openFolder(folderIcon.mFolder);
            }
        }
    }

    /**
     * Starts an app (or a launcher action shortcut), recording it for the recent-apps lists.
     *
     * @return whether it started
     */
    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        if (intent == null) {
            return false;
        }
        if (TextUtils.equals(getPackageName(), intent.getScheme()) && intent.getData() != null) {
            return handleLauncherAction(intent.getData().getHost());
        }
        ComponentName component = intent.getComponent();
        if (component != null && isLockedApp(this, component)) {
            // Locked apps open through the unlock screen.
            return isAppLock(this, component);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            if (component != null) {
                getStats().insertOrUpdate(component);
                mRecentApps.remove(component);
                mRecentApps.add(0, component);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * The app-chooser popup next to an icon: tapping an app starts it; with "set as default" on,
     * the app also replaces the shortcut.
     */
    private void showAppChooser(View anchor, ShortcutInfo info, List<ResolveInfo> matches) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo ri : matches) {
            apps.add(new AppInfo(ri, mIconCache));
        }
        com.welrovan.os14.launcher.dialog.ChooseAppsLayout chooser =
                (com.welrovan.os14.launcher.dialog.ChooseAppsLayout) getLayoutInflater()
                        .inflate(R.layout.choose_apps_layout, mDragLayer, false);
        mDragLayer.addView(chooser, new DragLayer.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chooser.setTitle(info.title != null ? info.title : getText(R.string.choose_app_title));
        chooser.setShowDefault(true);
        chooser.setAdapter(new AppChooseAdapter(this, apps),
                new AppChooseItemClickListener(this, apps, chooser, anchor));
        int[] pos = new int[2];
        mDragLayer.getLocationInDragLayer(anchor, pos);
        chooser.setPosition(pos[0] + anchor.getWidth() / 2, pos[1]);
    }

    /** Rows of the app-chooser popup: the app's icon and name. */
    private static class AppChooseAdapter extends android.widget.BaseAdapter {
        private final Context mContext;
        private final ArrayList<AppInfo> mApps;

        AppChooseAdapter(Context context, ArrayList<AppInfo> apps) {
            mContext = context;
            mApps = apps;
        }

        @Override
        public int getCount() {
            return mApps.size();
        }

        @Override
        public Object getItem(int position) {
            return mApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            android.widget.TextView row = convertView instanceof android.widget.TextView
                    ? (android.widget.TextView) convertView : new android.widget.TextView(mContext);
            AppInfo app = mApps.get(position);
            int size = Utilities.pxFromDp(40, mContext.getResources().getDisplayMetrics());
            int pad = Utilities.pxFromDp(8, mContext.getResources().getDisplayMetrics());
            row.setMinHeight(Utilities.pxFromDp(56, mContext.getResources().getDisplayMetrics()));
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setPadding(pad * 2, 0, pad * 2, 0);
            row.setCompoundDrawablePadding(pad * 2);
            row.setTextColor(Color.BLACK);
            row.setText(app.title);
            if (app.iconBitmap != null) {
                Drawable icon = new android.graphics.drawable.BitmapDrawable(mContext.getResources(), app.iconBitmap);
                icon.setBounds(0, 0, size, size);
                row.setCompoundDrawables(icon, null, null, null);
            } else {
                row.setCompoundDrawables(null, null, null, null);
            }
            return row;
        }
    }

    /**
     * Runs an internal "launcher action" shortcut (intent data {@code <package>://<host>}).
     */
    private boolean handleLauncherAction(String host) {
        if (host == null) {
            return false;
        }
        switch (host) {
            case "launcher_setting":
                startSettings();
                return true;
            case "launcher_edit_mode":
                showOverviewMode(true);
                return true;
            case "classify_folder":
                showClassifyFolderDialog();
                return true;
            case "hide_app":
                HideAppsShowActivity.startActivity(this, REQUEST_HIDDEN_APPS);
                return true;
            case "battery":
                return startSystemScreen(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
            case "apps_manager":
                return startSystemScreen(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            case "usage_data":
                // Explains what the usage statistics are.
                new ShowDialogClickListener(this).onClick(mDragLayer);
                return true;
            case "gestures":
                LauncherSetting.startLauncherSetting(this, "gesture");
                return true;
            case "t9_search":
                return startSystemScreen(new Intent(this, com.example.search.SearchActivity.class));
            case "setting_switch":
                return startSystemScreen(new Intent(this, com.welrovan.os14.switchwidget.SettingSwitchActivity.class));
            case "desktop_eye_protection":
                return startSystemScreen(new Intent(this, com.welrovan.sidebar.EyeProtectionActivity.class));
            case "feedback":
                return startSystemScreen(new Intent(this, com.example.feedback_client.MainActivity.class));
            case "desktop_lock_switch":
                android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(
                        "pref_desktop_lock_desktop", !SettingData.getDesktopLockDesktop(this)).apply();
                return true;
            default:
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                return false;
        }
    }

    private boolean startSystemScreen(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Whether the app is one the user locked (app lock on, a pattern set, the app picked).
     */
    private static boolean isLockedApp(Context context, ComponentName componentName) {
        if (!SettingData.getCommonEnableAppLock(context)
                || TextUtils.isEmpty(SettingData.getAppLockUnlockPattern(context))) {
            return false;
        }
        ArrayList<ComponentName> locked = AppUtil.getComponentNameList(context,
                SettingData.getCommonSelectApplication(context));
        return locked != null && locked.contains(componentName);
    }

    /**
     * Opens an app through the app lock: a locked app shows the unlock screen first and starts
     * once it is solved; any other app starts at once.
     *
     * @return true when the unlock screen was shown instead
     */
    public static boolean isAppLock(Context context, ComponentName componentName) {
        if (isLockedApp(context, componentName) && context instanceof Launcher) {
            ((Launcher) context).mPendingLockedComponent = componentName;
            UnlockPatternActivity.startUnlockActivity(context, REQUEST_APP_LOCK, null, null);
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Removes hidden and private-folder apps from the list.
     */
    public static void hideAndPfolderAppIfNeeds(Context context, ArrayList<AppInfo> apps) {
        ArrayList<App> hidden = SettingData.getHideAndPFolderApps(context);
        if (hidden.isEmpty() || apps == null) {
            return;
        }
        for (int i = apps.size() - 1; i >= 0; i--) {
            AppInfo info = apps.get(i);
            for (App app : hidden) {
                if (app.equal(info)) {
                    apps.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Whether this is the launcher's own package (a renamed copy answers false).
     */
    static boolean checkPkg(Context context) {
        return "com.welrovan.os14.launcher".equals(context.getPackageName());
    }

    /**
     * Whether a Galaxy S style build (S10 / S20) runs.
     */
    public static boolean isGalaxySTheme() {
        return Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER;
    }

    /**
     * A colour for text and glyphs drawn with the icon's own colour: its dominant colour, or dark
     * grey when that is too light to read.
     */
    public static int getIconColor(Context context, Bitmap bitmap) {
        int color = ColorExtractor.findDominantColorByHue(bitmap);
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255d;
        if (luminance > 0.8d) {
            return Color.DKGRAY;
        }
        return color | 0xFF000000;
    }

    /**
     * Shows where an app sits on the home screen: closes the drawer and library, goes to its
     * page and makes its icon bounce.
     */
    public void positioningApp(boolean animate, ComponentKey key) {
        if (key == null || key.componentName == null) {
            return;
        }
        if (mLibraryController != null && mLibraryController.isOpen()) {
            mLibraryController.close(animate);
        }
        if (mState == State.APPS_CUSTOMIZE) {
            showWorkspace(animate);
        }
        closeFolder();
        View found = null;
        for (ItemInfo item : LauncherModel.sBgWorkspaceItems) {
            ItemInfo target = null;
            if (item instanceof ShortcutInfo && matches((ShortcutInfo) item, key)) {
                target = item;
            } else if (item instanceof FolderInfo) {
                for (ShortcutInfo s : ((FolderInfo) item).contents) {
                    if (matches(s, key)) {
                        target = item;
                        break;
                    }
                }
            }
            if (target != null) {
                found = mWorkspace.getViewForTag(target);
                if (found != null) {
                    if (target.container == -100) {
                        CellLayout page = mWorkspace.getScreenWithId(target.screenId);
                        int index = page != null ? mWorkspace.indexOfChild(page) : -1;
                        if (index >= 0) {
                            mWorkspace.snapToPage(index);
                        }
                    }
                    break;
                }
            }
        }
        if (found == null) {
            Toast.makeText(this, R.string.app_not_on_home_screen, Toast.LENGTH_SHORT).show();
            return;
        }
        final View icon = found;
        ObjectAnimator bounce = ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, 0f,
                -icon.getHeight() / 5f, 0f, -icon.getHeight() / 10f, 0f);
        bounce.setDuration(700);
        bounce.setStartDelay(animate ? 350 : 0);
        bounce.start();
    }

    private static boolean matches(ShortcutInfo info, ComponentKey key) {
        Intent intent = info.intent;
        return intent != null && key.componentName.equals(intent.getComponent());
    }

    /**
     * Hands the recently started apps to the search screen, newest first.
     */
    public void setRecentAppsToSearchPage() {
        ArrayList<String> recents = new ArrayList<String>();
        for (ComponentName cn : mRecentApps) {
            recents.add(cn.flattenToString());
        }
        getSharedPrefs().edit().putString("search_recent_apps", TextUtils.join(";", recents)).apply();
    }

    /**
     * Starts the system voice search.
     */
    void startVoice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.voice_search_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells that a hidden app stays reachable in the settings' hidden apps list.
     */
    public void showIOSHideAppNotice() {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.hide_app_notice_title);
        dialog.setMessage(R.string.hide_app_notice);
        dialog.setPositiveButton(R.string.settings_button_text, new OpenSettingsDialogListener(this, dialog));
        dialog.setNegativeButton(R.string.ok, new DismissDialogListener(this, dialog));
        dialog.show();
    }

    void startSettings() {
        if (mWorkspace.isInOverviewMode()) {
            // Settings open once the home screen is back from edit mode.
            hideOverviewExtras();
            Launcher$49 openSettings = new Launcher$49(this);
            Animator anim = mWorkspace.getChangeStateAnimation(Workspace.State.NORMAL, true);
            if (anim != null) {
                anim.addListener(openSettings);
                anim.start();
            } else {
                openSettings.onAnimationEnd(null);
            }
        } else {
            LauncherSetting.startLauncherSetting(this);
        }
    }

    // ------------------------------------------------------------------ edit mode, drag, folders

    /**
     * A long press on an icon, a page or the background: enters edit (overview) mode; in edit
     * mode a long press on an icon starts dragging it.
     *
     * @return whether it was handled
     */
    boolean handleLongClick() {
        if (mWorkspaceLoading || mState != State.WORKSPACE || mDragController.isDragging()) {
            return false;
        }
        if (mWorkspace.isInOverviewMode()) {
            View pressed = mPressedItemView;
            mPressedItemView = null;
            return pressed != null && pressed.isAttachedToWindow() && handleLongClick(pressed);
        }
        showOverviewMode(true);
        return true;
    }

    /**
     * A long press on a view of the workspace: in edit mode an icon starts to be dragged,
     * otherwise edit mode starts.
     */
    boolean handleLongClick(View v) {
        if (mWorkspace.isInOverviewMode() && mState == State.WORKSPACE && v != null
                && v.getTag() instanceof ItemInfo && !mDragController.isDragging()) {
            ItemInfo info = (ItemInfo) v.getTag();
            if (info.container == -100 || info.container == -101) {
                mWorkspace.startDrag(v);
                return true;
            }
        }
        return handleLongClick();
    }

    /**
     * Enters edit mode: the pages shrink and the overview panel (wallpaper, widgets, add,
     * settings) shows (the workspace animates both), with the "create folder" and "tidy" tips.
     */
    void showOverviewMode(boolean animated) {
        closeFolder();
        if (animated) {
            mWorkspace.enterOverviewMode();
        } else {
            mWorkspace.getChangeStateAnimation(Workspace.State.OVERVIEW, false);
        }
        mOverviewCreateFolderTip.setVisibility(View.VISIBLE);
        mOverviewDragPageTip.setVisibility(View.VISIBLE);
        leftUp[0] = true;
    }

    /**
     * Edit mode with the add tray open (the overview panel's "+" button).
     */
    void overviewModeWithAddEdit() {
        if (!mWorkspace.isInOverviewMode()) {
            showOverviewMode(true);
        }
        if (mEditModeTray != null) {
            mEditModeTray.setVisibility(View.VISIBLE);
            mEditModeTray.setAlpha(0f);
            mEditModeTray.animate().alpha(1f).setDuration(200).start();
            if (mEditModePagedView != null) {
                mEditModePagedView.setApps(new ArrayList<AppInfo>(mModel.mBgAllAppsList.data));
            }
        }
    }

    /**
     * Leaves edit mode: the workspace restores its scale, the dock and the panel; the tips and
     * the add tray go and the picked icons are unticked.
     */
    private void exitOverviewMode(boolean animated) {
        hideOverviewExtras();
        mWorkspace.exitOverviewMode(animated);
    }

    private void hideOverviewExtras() {
        mOverviewCreateFolderTip.setVisibility(View.GONE);
        mOverviewDragPageTip.setVisibility(View.GONE);
        if (mEditModeTray != null) {
            mEditModeTray.setVisibility(View.GONE);
        }
        clearSelectedIcons();
    }

    /** Unticks the icons picked in edit mode. */
    private void clearSelectedIcons() {
        for (int i = 0; i < mWorkspace.getChildCount(); i++) {
            View page = mWorkspace.getChildAt(i);
            if (page instanceof CellLayout) {
                ViewGroup container = ((CellLayout) page).getShortcutsAndWidgets();
                for (int j = 0; j < container.getChildCount(); j++) {
                    View child = container.getChildAt(j);
                    if (child instanceof BubbleTextView && child.isSelected()) {
                        child.setSelected(false);
                        child.invalidate();
                    }
                }
            }
        }
    }

    /**
     * Dropping from the drawer or the edit tray: the workspace shows, shrunk, to take the icon.
     */
    void enterSpringLoadedDragMode() {
        if (mState == State.APPS_CUSTOMIZE) {
            // The drawer closes; the dragged icon lands on the shrunk home screen.
            mState = State.WORKSPACE;
            hideAppsCustomizeHelper(Workspace.State.SPRING_LOADED, true, null);
        }
        Animator anim = mWorkspace.getChangeStateAnimation(Workspace.State.SPRING_LOADED, true);
        if (anim != null) {
            anim.start();
        }
    }

    void exitSpringLoadedDragMode() {
        if (mWorkspace.mState != Workspace.State.SPRING_LOADED) {
            return;
        }
        Animator anim = mWorkspace.getChangeStateAnimation(Workspace.State.NORMAL, true);
        if (anim != null) {
            anim.start();
        }
    }

    /**
     * Rotation is not locked during drags on this launcher, so there is nothing to undo.
     */
    void unlockScreenOrientation(boolean immediate, boolean force) {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    void openFolder(Folder folder) {
        if (folder == null) {
            return;
        }
        if (mOpenFolder != null && mOpenFolder != folder) {
            closeFolder();
        }
        if (folder.getParent() == null) {
            mDragLayer.addView(folder, new DragLayer.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        folder.setVisibility(View.VISIBLE);
        folder.bringToFront();
        mOpenFolder = folder;
        SettingData.setIsFolderOpen(true);
    }

    void closeFolder() {
        Folder folder = mOpenFolder;
        mOpenFolder = null;
        SettingData.setIsFolderOpen(false);
        if (folder != null && folder.getParent() instanceof ViewGroup) {
            ((ViewGroup) folder.getParent()).removeView(folder);
        }
    }

    Folder getOpenFolder() {
        return mOpenFolder;
    }

    /**
     * Lays a blurred copy of the home screen over it (while a chooser activity is shown on top).
     *
     * @param tintColor the colour laid over the blur
     */
    void addBlurWorkspace(int tintColor) {
        removeBlurWorkspace();
        Bitmap blur = getDragLayerBlur(tintColor, true);
        if (blur == null) {
            return;
        }
        mBlurWorkspaceView = new ImageView(this);
        mBlurWorkspaceView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBlurWorkspaceView.setImageBitmap(blur);
        mDragLayer.addView(mBlurWorkspaceView, new DragLayer.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeBlurWorkspace() {
        if (mBlurWorkspaceView != null) {
            mDragLayer.removeView(mBlurWorkspaceView);
            mBlurWorkspaceView = null;
        }
    }

    /**
     * A blurred picture of the DragLayer (with the wallpaper under it when asked), tinted.
     */
    public Bitmap getDragLayerBlur(int tintColor, boolean withWallpaper) {
        int width = mDragLayer.getWidth();
        int height = mDragLayer.getHeight();
        if (width <= 0 || height <= 0) {
            return getLauncherBlur(tintColor);
        }
        int scale = BlurWallpaperProvider.DOWNSAMPLE;
        Bitmap small = Bitmap.createBitmap(Math.max(1, width / scale), Math.max(1, height / scale),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        if (withWallpaper && mBlurWallpaperProvider != null) {
            Bitmap wallpaper = mBlurWallpaperProvider.getWallpaper();
            if (wallpaper != null) {
                canvas.drawBitmap(wallpaper, null, new Rect(0, 0, small.getWidth(), small.getHeight()), null);
            }
        }
        canvas.save();
        canvas.scale(1f / scale, 1f / scale);
        mDragLayer.draw(canvas);
        canvas.restore();
        // Scaling down and up again with filtering softens the picture like a blur.
        Bitmap tiny = Bitmap.createScaledBitmap(small, Math.max(1, small.getWidth() / 2),
                Math.max(1, small.getHeight() / 2), true);
        Bitmap blurred = Bitmap.createScaledBitmap(tiny, small.getWidth(), small.getHeight(), true);
        new Canvas(blurred).drawColor(tintColor);
        return blurred;
    }

    /**
     * The blurred wallpaper, tinted.
     */
    public Bitmap getLauncherBlur(int tintColor) {
        if (mBlurWallpaperProvider == null) {
            return null;
        }
        Bitmap wallpaper = mBlurWallpaperProvider.getWallpaper();
        if (wallpaper == null) {
            return null;
        }
        Bitmap copy = wallpaper.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(copy).drawColor(tintColor);
        return copy;
    }

    // ------------------------------------------------------------------ workspace <-> drawer

    public boolean isAllAppsVisible() {
        return mState == State.APPS_CUSTOMIZE;
    }

    /**
     * Opens the app drawer with the transition the settings name (circle, pull-up or zoom).
     */
    void showAllApps(boolean animated) {
        if (mState != State.WORKSPACE || mAppsCustomizeTabHost == null) {
            return;
        }
        prepareShowAllApps();
        showAppsCustomizeHelper(animated);
        mState = State.APPS_CUSTOMIZE;
        mHandler.postDelayed(this::checkDrawerLoaded, 1500);
    }

    /**
     * Opens the drawer with a short fade (when the launcher is brought up to show it).
     */
    void showAllAppsFade() {
        if (mState != State.WORKSPACE || mAppsCustomizeTabHost == null) {
            return;
        }
        prepareShowAllApps();
        cancelStateAnimation();
        final View fromView = mWorkspace;
        final AppsCustomizeTabHost toView = mAppsCustomizeTabHost;
        mStateAnimation = LauncherAnimUtils.createAnimatorSet();
        resetDrawerPosition(toView);
        toView.setAlpha(0f);
        toView.setVisibility(View.VISIBLE);
        toView.bringToFront();
        ObjectAnimator fade = ObjectAnimator.ofFloat(toView, View.ALPHA, 0f, 1f);
        fade.setDuration(200);
        mStateAnimation.play(fade);
        mStateAnimation.addListener(new TransitionEndListener(this, fromView, toView));
        dispatchOnLauncherTransitionPrepare(fromView, true, false);
        dispatchOnLauncherTransitionPrepare(toView, true, false);
        toView.post(new TransitionStartRunnable(this, mStateAnimation, fromView, toView));
        mState = State.APPS_CUSTOMIZE;
        mHandler.postDelayed(this::checkDrawerLoaded, 1500);
    }

    private void prepareShowAllApps() {
        closeFolder();
        if (mWorkspace.isInOverviewMode()) {
            allAppsToallApps = false;
            exitOverviewMode(false);
        }
    }

    /**
     * Closes the drawer (or leaves edit mode) and shows the home screen.
     */
    void showWorkspace(boolean animated) {
        showWorkspace(animated, null);
    }

    void showWorkspace(boolean animated, Runnable onCompleteRunnable) {
        if (mState != State.WORKSPACE) {
            mState = State.WORKSPACE;
            hideAppsCustomizeHelper(Workspace.State.NORMAL, animated, onCompleteRunnable);
        } else {
            if (mWorkspace.isInOverviewMode()) {
                exitOverviewMode(animated);
            }
            if (onCompleteRunnable != null) {
                onCompleteRunnable.run();
            }
        }
    }

    private void cancelStateAnimation() {
        if (mStateAnimation != null) {
            mStateAnimation.setDuration(0);
            mStateAnimation.cancel();
            mStateAnimation = null;
        }
    }

    private static void resetDrawerPosition(View toView) {
        toView.setTranslationX(0f);
        toView.setTranslationY(0f);
        toView.setScaleX(1f);
        toView.setScaleY(1f);
        toView.setAlpha(1f);
    }

    /**
     * Zooms from the view's centre.
     */
    void setPivotsForZoom(View view, float scale) {
        view.setPivotX(view.getWidth() / 2.0f);
        view.setPivotY(view.getHeight() / 2.0f);
    }

    private void showAppsCustomizeHelper(final boolean animated) {
        cancelStateAnimation();
        final View fromView = mWorkspace;
        final AppsCustomizeTabHost toView = mAppsCustomizeTabHost;
        final AppsCustomizePagedView content = mAppsCustomizeContent;
        final int duration = 350;

        mStateAnimation = LauncherAnimUtils.createAnimatorSet();
        final AnimatorSet stateAnimation = mStateAnimation;
        resetDrawerPosition(toView);

        boolean laidOut = toView.getMeasuredWidth() > 0 && mWorkspace.getMeasuredWidth() > 0
                && toView.isAttachedToWindow();
        if (!animated) {
            toView.setVisibility(View.VISIBLE);
            toView.bringToFront();
            dispatchOnLauncherTransitionPrepare(fromView, false, false);
            dispatchOnLauncherTransitionStart(fromView, false, false);
            dispatchOnLauncherTransitionEnd(fromView, false, false);
            dispatchOnLauncherTransitionPrepare(toView, false, false);
            dispatchOnLauncherTransitionStart(toView, false, false);
            dispatchOnLauncherTransitionEnd(toView, false, false);
            if (mSearchDropTargetBar != null) {
                mSearchDropTargetBar.hideSearchBar(false);
            }
            return;
        }

        if (isCircle && mRevealView != null && laidOut) {
            // Circle: the drawer grows out of a circle from the bottom centre.
            int cx = toView.getWidth() / 2;
            int cy = toView.getHeight();
            float radius = (float) Math.hypot(cx, cy);
            mRevealView.setVisibility(View.VISIBLE);
            mRevealView.setAlpha(1f);
            toView.setVisibility(View.VISIBLE);
            toView.bringToFront();
            Animator reveal = ViewAnimationUtils.createCircularReveal(toView, cx, cy, 0f, radius);
            reveal.setDuration(duration);
            reveal.setInterpolator(new DecelerateInterpolator(1.5f));
            Animator revealBg = ViewAnimationUtils.createCircularReveal(mRevealView, cx, cy, 0f, radius);
            revealBg.setDuration(duration);
            revealBg.setInterpolator(new DecelerateInterpolator(1.5f));
            mStateAnimation.playTogether(reveal, revealBg);

            View page = content != null ? content.getPageAt(content.mCurrentPage) : null;
            Drawable tabContainerBg = toView.mTabsContainer != null ? toView.mTabsContainer.getBackground() : null;
            mRevealView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (page != null) {
                page.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            mStateAnimation.addListener(new Launcher$76(this, fromView, toView, tabContainerBg, mRevealView,
                    page, toView.mContent, content));
            dispatchOnLauncherTransitionPrepare(fromView, true, false);
            dispatchOnLauncherTransitionPrepare(toView, true, false);
            dispatchOnLauncherTransitionStart(fromView, true, false);
            dispatchOnLauncherTransitionStart(toView, true, false);
            toView.post(new Launcher$77(this, stateAnimation));
            return;
        }

        if (ALL_APPS_PULL_UP) {
            // Pull-up: the drawer slides up from the bottom edge.
            float height = mDragLayer.getHeight() > 0 ? mDragLayer.getHeight() : toView.getHeight();
            toView.setTranslationY(height);
            toView.setVisibility(View.VISIBLE);
            ObjectAnimator slide = ObjectAnimator.ofFloat(toView, View.TRANSLATION_Y, height, 0f);
            slide.setDuration(duration);
            slide.setInterpolator(new DecelerateInterpolator(1.5f));
            ValueAnimator step = ValueAnimator.ofFloat(0f, 1f);
            step.setDuration(duration);
            step.addUpdateListener(new Launcher$78(this, fromView, toView));
            mStateAnimation.playTogether(slide, step);
            mStateAnimation.addListener(new Launcher$79(this, toView, fromView, animated));
            dispatchOnLauncherTransitionPrepare(fromView, animated, false);
            dispatchOnLauncherTransitionPrepare(toView, animated, false);
            Runnable startAnimRunnable = new Launcher$80(this, stateAnimation, fromView, animated, toView);
            if (!laidOut) {
                toView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new Launcher$81(this, startAnimRunnable, toView));
            } else {
                startAnimRunnable.run();
            }
            return;
        }

        // Zoom: the drawer grows from 90% while it fades in.
        final float scale = 0.9f;
        toView.setScaleX(scale);
        toView.setScaleY(scale);
        toView.setAlpha(0f);
        toView.setVisibility(View.VISIBLE);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(toView,
                android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f));
        scaleAnim.setDuration(duration);
        scaleAnim.setInterpolator(new DecelerateInterpolator(1.5f));
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(toView, View.ALPHA, 0f, 1f);
        alphaAnim.setDuration(duration);
        alphaAnim.setInterpolator(new DecelerateInterpolator(1.5f));
        alphaAnim.addUpdateListener(new Launcher$82(this, fromView, toView));
        mStateAnimation.playTogether(scaleAnim, alphaAnim);
        mStateAnimation.addListener(new Launcher$83(this, toView, fromView, animated));
        dispatchOnLauncherTransitionPrepare(fromView, animated, false);
        dispatchOnLauncherTransitionPrepare(toView, animated, false);
        Runnable startAnimRunnable = new Launcher$84(this, stateAnimation, toView, scale, fromView, animated);
        if (!laidOut) {
            toView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new Launcher$85(this, startAnimRunnable, toView));
        } else {
            startAnimRunnable.run();
        }
    }

    /**
     * Closes the drawer towards the home screen in the given workspace state.
     */
    private void hideAppsCustomizeHelper(Workspace.State toState, final boolean animated,
            final Runnable onCompleteRunnable) {
        cancelStateAnimation();
        final View fromView = mAppsCustomizeTabHost;
        final View toView = mWorkspace;
        final AppsCustomizePagedView content = mAppsCustomizeContent;
        final int duration = 300;
        mStateAnimation = LauncherAnimUtils.createAnimatorSet();
        final AnimatorSet stateAnimation = mStateAnimation;

        dispatchOnLauncherTransitionPrepare(fromView, animated, true);
        dispatchOnLauncherTransitionPrepare(toView, animated, true);

        boolean laidOut = fromView.getWidth() > 0 && fromView.isAttachedToWindow();
        if (!animated || !laidOut) {
            fromView.setVisibility(View.GONE);
            dispatchOnLauncherTransitionStart(fromView, animated, true);
            dispatchOnLauncherTransitionEnd(fromView, animated, true);
            dispatchOnLauncherTransitionStart(toView, animated, true);
            dispatchOnLauncherTransitionEnd(toView, animated, true);
            if (mRevealView != null && isCircle) {
                mRevealView.setVisibility(View.GONE);
            }
            if (onCompleteRunnable != null) {
                onCompleteRunnable.run();
            }
            if (toState == Workspace.State.NORMAL) {
                onWorkspaceShown();
            }
            if (content != null) {
                content.updateCurrentPageScroll();
            }
            return;
        }

        if (isCircle && mRevealView != null) {
            int cx = fromView.getWidth() / 2;
            int cy = fromView.getHeight();
            float radius = (float) Math.hypot(cx, cy);
            Animator reveal = ViewAnimationUtils.createCircularReveal(fromView, cx, cy, radius, 0f);
            reveal.setDuration(duration);
            Animator revealBg = ViewAnimationUtils.createCircularReveal(mRevealView, cx, cy, radius, 0f);
            revealBg.setDuration(duration);
            mStateAnimation.playTogether(reveal, revealBg);
            View page = content != null ? content.getPageAt(content.mCurrentPage) : null;
            mRevealView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (page != null) {
                page.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            mStateAnimation.addListener(new Launcher$86(this, mRevealView, fromView, toView,
                    onCompleteRunnable, page, mAppsCustomizeTabHost.mContent, content, toState));
            dispatchOnLauncherTransitionStart(fromView, animated, true);
            dispatchOnLauncherTransitionStart(toView, animated, true);
            fromView.post(new Launcher$87(this, stateAnimation));
            return;
        }

        if (ALL_APPS_PULL_UP) {
            ObjectAnimator slide = ObjectAnimator.ofFloat(fromView, View.TRANSLATION_Y, 0f,
                    (float) fromView.getHeight());
            slide.setDuration(duration);
            slide.setInterpolator(new DecelerateInterpolator(1.5f));
            ValueAnimator step = ValueAnimator.ofFloat(0f, 1f);
            step.setDuration(duration);
            step.addUpdateListener(new Launcher$88(this, fromView, toView));
            mStateAnimation.playTogether(slide, step);
            mStateAnimation.addListener(new Launcher$89(this, fromView, animated, toView,
                    onCompleteRunnable, toState));
        } else {
            ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(fromView,
                    android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f),
                    android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f));
            scaleAnim.setDuration(duration);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(fromView, View.ALPHA, 1f, 0f);
            alphaAnim.setDuration(duration);
            alphaAnim.addUpdateListener(new Launcher$90(this, fromView, toView));
            setPivotsForZoom(fromView, 0.9f);
            mStateAnimation.playTogether(scaleAnim, alphaAnim);
            mStateAnimation.addListener(new Launcher$91(this, fromView, animated, toView,
                    onCompleteRunnable, toState));
        }
        dispatchOnLauncherTransitionStart(fromView, animated, true);
        dispatchOnLauncherTransitionStart(toView, animated, true);
        LauncherAnimUtils.startAnimationAfterNextDraw(mStateAnimation, toView);
    }

    /**
     * Home pressed from another app while the drawer was open: a quick fade back.
     */
    private void hideAppsCustomizeFade() {
        mState = State.WORKSPACE;
        cancelStateAnimation();
        final View fromView = mAppsCustomizeTabHost;
        final View toView = mWorkspace;
        mStateAnimation = LauncherAnimUtils.createAnimatorSet();
        dispatchOnLauncherTransitionPrepare(fromView, true, true);
        dispatchOnLauncherTransitionPrepare(toView, true, true);
        ObjectAnimator fade = ObjectAnimator.ofFloat(fromView, View.ALPHA, 1f, 0f);
        fade.setDuration(150);
        mStateAnimation.play(fade);
        mStateAnimation.addListener(new Launcher$75(this, fromView, toView, null));
        dispatchOnLauncherTransitionStart(fromView, true, true);
        dispatchOnLauncherTransitionStart(toView, true, true);
        mStateAnimation.start();
    }

    /**
     * After the drawer has closed to the normal home screen: the pages and dock show again and
     * take the focus.
     */
    void onWorkspaceShown() {
        mWorkspace.setVisibility(View.VISIBLE);
        mHotseat.setVisibility(View.VISIBLE);
        mWorkspace.requestFocus();
        if (mRevealView != null && !isCircle) {
            mRevealView.setVisibility(View.GONE);
        }
    }

    /**
     * A drawer that stays empty after loading offers to restart the launcher.
     */
    private void checkDrawerLoaded() {
        if (mState != State.APPS_CUSTOMIZE || mWorkspaceLoading || isFinishing()) {
            return;
        }
        if (mModel.mBgAllAppsList.data.isEmpty()) {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle(R.string.load_all_apps_fail_title);
            dialog.setMessage(R.string.restart_launcher_message);
            dialog.setPositiveButton(R.string.restart_launcher, new Launcher$94(this, dialog));
            dialog.setNegativeButton(R.string.cancel, new DismissDialogListener(this, dialog));
            dialog.show();
        } else if (mAppsCustomizeContent != null && mAppsCustomizeContent.getChildCount() == 0) {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle(R.string.drawer_open_blank_title);
            dialog.setMessage(R.string.restart_launcher_message);
            dialog.setPositiveButton(R.string.restart_launcher, new Launcher$93(this, dialog));
            dialog.setNegativeButton(R.string.cancel, new DismissDialogListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Hides the first-run sidebar hint when the user moves between the home screen and the
     * drawer.
     */
    void dismissWorkspaceCling(View v) {
        if (mSidebarGuide != null && mSidebarGuide.getVisibility() == View.VISIBLE) {
            mSidebarGuide.setVisibility(View.GONE);
        }
    }

    void dispatchOnLauncherTransitionPrepare(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionPrepare(this, animated, toWorkspace);
        }
    }

    void dispatchOnLauncherTransitionStart(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionStart(this, animated, toWorkspace);
        }
        // Update the workspace transition step as well
        dispatchOnLauncherTransitionStep(v, 0f);
    }

    void dispatchOnLauncherTransitionStep(View v, float t) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionStep(this, t);
        }
    }

    void dispatchOnLauncherTransitionEnd(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionEnd(this, animated, toWorkspace);
        }
        // Update the workspace transition step as well
        dispatchOnLauncherTransitionStep(v, 1f);
    }

    // ------------------------------------------------------------------ widgets and shortcuts

    /**
     * Puts a saved app widget on its page.
     */
    void bindAppWidget(LauncherAppWidgetInfo item) {
        if (mWorkspace.getViewForTag(item) != null) {
            // Already on its page (a bind posted before a newer one ran).
            return;
        }
        if (item.itemType == 5) {
            View widget = createKKWidgetView(item);
            if (widget != null) {
                widget.setTag(item);
                widget.setOnLongClickListener(new ItemLongClickListener(this));
                widget.setOnTouchListener(mItemTouchRecorder);
                mWorkspace.addInScreen(widget, item.container, item.screenId, item.cellX, item.cellY,
                        item.spanX, item.spanY);
            }
            return;
        }
        if (item.appWidgetId < 0) {
            return;
        }
        AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(item.appWidgetId);
        if (appWidgetInfo == null) {
            return;
        }
        AppWidgetHostView hostView = mAppWidgetHost.createView(this, item.appWidgetId, appWidgetInfo);
        hostView.setAppWidget(item.appWidgetId, appWidgetInfo);
        hostView.setTag(item);
        hostView.setOnLongClickListener(new ItemLongClickListener(this));
        hostView.setOnTouchListener(mItemTouchRecorder);
        mWorkspace.addInScreen(hostView, item.container, item.screenId, item.cellX, item.cellY,
                item.spanX, item.spanY);
    }

    /**
     * The widget list's built-in entries: id, span x, span y and title. -1001 and -1002 open the
     * action picker and the launcher actions (PendingDropRunnable); the others are widgets.
     */
    static final int[][] KK_WIDGETS = {{8090, 4, 2, R.string.widget_clock}, {8091, 4, 2, R.string.widget_free_style},
            {8092, 2, 2, R.string.widget_clear}, {8087, 2, 2, R.string.single_photo}, {8082, 4, 2, R.string.battery},
            {8083, 4, 2, R.string.widget_wifi}, {8084, 4, 2, R.string.weather}, {8085, 4, 2, R.string.widget_weather_clock},
            {8086, 1, 1, R.string.widget_boost_icon}, {-1001, 1, 1, R.string.title_select_shortcut},
            {8081, 4, 1, R.string.search_title}, {-1002, 1, 1, R.string.kk_action_title}};

    /**
     * The view of a built-in (itemType 5) widget, chosen by its id (KK_WIDGETS). Other ids have
     * no view here.
     */
    private View createKKWidgetView(LauncherAppWidgetInfo item) {
        switch (item.appWidgetId) {
            case 8090:
                return new com.welrovan.os14.widget.DigitalClockWidget(this);
            case 8091:
                // Its setup saved the settings under the item's own id.
                return new FreeStyleWidgetView(this, (int) item.id);
            case 8092:
                return new com.welrovan.os14.widget.CleanupWidgetView(this);
            case 8087:
                return new com.welrovan.os14.widget.RandomPhotoWidget(this);
            case 8082:
                return new com.welrovan.os14.widget.battery.BatteryWidget(this);
            case 8083:
                return new com.welrovan.os14.widget.WifiSwitchWidget(this);
            case 8084:
                return new com.welrovan.os14.widget.weather.WeatherWidgetView(this);
            case 8085:
                return new com.welrovan.os14.widget.WeatherClockHostView(this);
            case 8086:
                return new com.welrovan.os14.widget.ClearViewIconCircle(this);
            case 8081:
                // The search bar: a tap opens the search screen.
                android.widget.TextView search = new android.widget.TextView(this);
                search.setText(R.string.search_hint);
                search.setGravity(android.view.Gravity.CENTER);
                search.setTextColor(Color.WHITE);
                search.setBackgroundResource(R.drawable.home_search_bg);
                search.setOnClickListener(v -> com.example.search.SearchActivity.launchSearch(this, false, false));
                return search;
            default:
                return null;
        }
    }

    /**
     * Saves and shows the built-in widget whose setup screen reported back, at the place kept
     * for it; id is the item id its setup saved under, or -1.
     */
    void completeAddKKWidget(int id) {
        PendingAddKKWidgetInfo pending = mWorkspace.mPendingAddKKWidgetInfo;
        mWorkspace.mPendingAddKKWidgetInfo = null;
        if (pending == null) {
            return;
        }
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(pending.widgetInfo.appWidgetId, 5);
        item.id = id;
        item.spanX = pending.spanX;
        item.spanY = pending.spanY;
        LauncherModel.addItemToDatabase(this, item, pending.container, pending.screenId, pending.cellX, pending.cellY);
        bindAppWidget(item);
    }

    /**
     * Deletes a removed widget's id from the host.
     */
    void removeAppWidget(LauncherAppWidgetInfo item) {
        if (item.appWidgetId >= 0) {
            mAppWidgetHost.deleteAppWidgetId(item.appWidgetId);
        }
    }

    /**
     * Shows the widget list: the built-in widgets (KK_WIDGETS), dropped on the current page, and
     * last the system's app widget picker.
     */
    public void showWidgetsView(boolean animated, boolean resetPageToZero) {
        if (mWorkspace.isInOverviewMode()) {
            exitOverviewMode(animated);
        }
        CharSequence[] titles = new CharSequence[KK_WIDGETS.length + 1];
        for (int i = 0; i < KK_WIDGETS.length; i++) {
            titles[i] = getString(KK_WIDGETS[i][3]);
        }
        titles[KK_WIDGETS.length] = getString(R.string.widget_app_widgets);
        Utilities.generateMDBuilder(this).setTitle(R.string.widget_button_text).setItems(titles, (dialog, which) -> {
            if (which == KK_WIDGETS.length) {
                pickAppWidget();
                return;
            }
            LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(KK_WIDGETS[which][0], 5);
            widget.spanX = widget.minSpanX = KK_WIDGETS[which][1];
            widget.spanY = widget.minSpanY = KK_WIDGETS[which][2];
            PendingAddWidgetInfo info = new PendingAddWidgetInfo(widget);
            new PendingDropRunnable(mWorkspace, info, info, -100, -1).run();
        }).show();
    }

    /** The system's app widget picker; the chosen widget goes on the current page. */
    private void pickAppWidget() {
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        mPendingAdd = new PendingAddArguments();
        mPendingAdd.appWidgetId = appWidgetId;
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        try {
            startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
        } catch (ActivityNotFoundException | SecurityException e) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            mPendingAdd = null;
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An app widget dragged onto a page: binds it (asking the user when needed), configures it and
     * adds it at the cell.
     */
    void addAppWidgetFromDrop(PendingAddWidgetInfo info, long container, long screenId, int[] cell,
            int[] span, int[] loc) {
        mPendingAdd = new PendingAddArguments();
        mPendingAdd.container = container;
        mPendingAdd.screenId = screenId;
        if (cell != null) {
            mPendingAdd.cellX = cell[0];
            mPendingAdd.cellY = cell[1];
        }
        if (span != null) {
            mPendingAdd.spanX = span[0];
            mPendingAdd.spanY = span[1];
        }
        ComponentName provider = info.widgetInfo != null ? info.widgetInfo.providerName : info.componentName;
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        mPendingAdd.appWidgetId = appWidgetId;
        if (provider != null && mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, provider)) {
            configureOrAddAppWidget(appWidgetId);
        } else {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
            try {
                startActivityForResult(intent, REQUEST_BIND_APPWIDGET);
            } catch (ActivityNotFoundException | SecurityException e) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                mPendingAdd = null;
            }
        }
    }

    private void configureOrAddAppWidget(int appWidgetId) {
        AppWidgetProviderInfo providerInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        if (providerInfo != null && providerInfo.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(providerInfo.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            try {
                startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                // fall through: add it unconfigured
            }
        }
        completeAddAppWidget(appWidgetId);
    }

    /**
     * Saves and shows a bound widget at the pending cell (the first free cell of the current
     * page when none was given).
     */
    private void completeAddAppWidget(int appWidgetId) {
        PendingAddArguments args = mPendingAdd;
        mPendingAdd = null;
        AppWidgetProviderInfo providerInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        if (args == null || providerInfo == null) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        if (args.cellX < 0 || args.screenId < 0) {
            // The widget takes as many cells as its minimum size needs, within the page.
            DeviceProfile grid = getDeviceProfile();
            int cellWidth = Math.max(1, grid.cellWidthPx);
            int cellHeight = Math.max(1, grid.cellHeightPx);
            int spanX = Math.max(1, (int) Math.ceil(providerInfo.minWidth / (double) cellWidth));
            int spanY = Math.max(1, (int) Math.ceil(providerInfo.minHeight / (double) cellHeight));
            spanX = Math.min(spanX, Math.max(1, (int) grid.numColumns));
            spanY = Math.min(spanY, Math.max(1, (int) grid.numRows));
            int[] cell = new int[2];
            CellLayout layout = findVacantCellOnCurrentPage(cell, spanX, spanY);
            if (layout == null) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                showOutOfSpaceMessage(false);
                return;
            }
            args.container = -100;
            args.screenId = mWorkspace.getIdForScreen(layout);
            args.cellX = cell[0];
            args.cellY = cell[1];
            args.spanX = spanX;
            args.spanY = spanY;
        }
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(appWidgetId, 4);
        item.providerName = providerInfo.provider;
        item.spanX = args.spanX;
        item.spanY = args.spanY;
        LauncherModel.addItemToDatabase(this, item, args.container, args.screenId, args.cellX, args.cellY);
        bindAppWidget(item);
    }

    /**
     * A shortcut-making activity dropped onto a page: starts it, and the shortcut it returns is
     * added at the cell.
     */
    void processShortcutFromDrop(ComponentName componentName, long container, long screenId, int[] cell,
            int[] loc) {
        mPendingAdd = new PendingAddArguments();
        mPendingAdd.container = container;
        mPendingAdd.screenId = screenId;
        if (cell != null) {
            mPendingAdd.cellX = cell[0];
            mPendingAdd.cellY = cell[1];
        }
        Intent createShortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        createShortcutIntent.setComponent(componentName);
        try {
            startActivityForResult(createShortcutIntent, REQUEST_CREATE_SHORTCUT);
        } catch (ActivityNotFoundException | SecurityException e) {
            mPendingAdd = null;
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The "action" widget on old systems: pick any shortcut-making activity.
     */
    void pickActionInLowSdk() {
        mPendingAdd = new PendingAddArguments();
        Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
        pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        pickIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.title_select_shortcut));
        try {
            startActivityForResult(pickIntent, REQUEST_PICK_SHORTCUT);
        } catch (ActivityNotFoundException | SecurityException e) {
            mPendingAdd = null;
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the shortcut an ACTION_CREATE_SHORTCUT activity returned.
     */
    @SuppressWarnings("deprecation")
    private void completeAddShortcut(Intent data) {
        PendingAddArguments args = mPendingAdd;
        mPendingAdd = null;
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        if (intent == null) {
            return;
        }
        Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (icon == null) {
            Intent.ShortcutIconResource iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (iconResource != null) {
                try {
                    android.content.res.Resources res = getPackageManager()
                            .getResourcesForApplication(iconResource.packageName);
                    int id = res.getIdentifier(iconResource.resourceName, null, null);
                    icon = Utilities.createIconBitmap(res.getDrawable(id), this);
                } catch (Exception e) {
                    icon = null;
                }
            }
        } else {
            icon = Utilities.createIconBitmap(new android.graphics.drawable.BitmapDrawable(getResources(), icon), this);
        }
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = 1;
        info.title = name;
        info.intent = intent;
        info.isUriShortcut = true;
        if (icon != null) {
            info.setIcon(icon);
        }
        if (args == null || args.cellX < 0 || args.screenId < 0) {
            int[] cell = new int[2];
            CellLayout layout = findVacantCellOnCurrentPage(cell);
            if (layout == null) {
                showOutOfSpaceMessage(false);
                return;
            }
            addShortcutAt(info, -100, mWorkspace.getIdForScreen(layout), cell[0], cell[1]);
        } else {
            addShortcutAt(info, args.container, args.screenId, args.cellX, args.cellY);
        }
    }

    // ------------------------------------------------------------------ icon menu and editors

    private static final int MENU_SELECT = 1;
    private static final int MENU_EDIT_ICON = 2;
    private static final int MENU_DOCK_GESTURES = 3;
    private static final int MENU_APP_INFO = 101;
    private static final int MENU_REMOVE = 4;

    /**
     * The menu of an icon tapped in edit mode: pick it, edit its name and picture, set the dock
     * swipe gestures, open app info, or remove it from the home screen.
     */
    private void showEditModeMenu(final View v) {
        final ItemInfo info = (ItemInfo) v.getTag();
        v.getGlobalVisibleRect(mTempRect);
        QuickAction action = new QuickAction(this, null, mTempRect, v,
                (source, actionId, view, tag) -> onEditModeMenuClick(v, info, actionId));
        action.addItem(MENU_SELECT, R.drawable.ic_select_item,
                v.isSelected() ? R.string.menu_item_unselect : R.string.menu_item_select);
        action.addItem(MENU_EDIT_ICON, R.drawable.ic_edit_icon, R.string.menu_item_edit_icon);
        if (info.container == -101 && SettingData.getDockAllowDockIconGesture(this)) {
            action.addItem(MENU_DOCK_GESTURES, R.drawable.ic_dock_gestures, R.string.menu_item_dock_gestures);
        }
        if (info instanceof ShortcutInfo && ((ShortcutInfo) info).intent != null
                && ((ShortcutInfo) info).intent.getComponent() != null) {
            action.addItem(MENU_APP_INFO, R.drawable.ic_edit_menu_app_info, R.string.edit_menu_app_info);
        }
        action.addItem(MENU_REMOVE, R.drawable.ic_remove_item, R.string.menu_item_remove);
        action.show();
    }

    private void onEditModeMenuClick(View v, ItemInfo info, int actionId) {
        switch (actionId) {
            case MENU_SELECT:
                v.setSelected(!v.isSelected());
                v.invalidate();
                break;
            case MENU_EDIT_ICON:
                mEditItemInfo = new EditItemInfo(this, v, mIconCache, mState);
                Bitmap bitmap = null;
                if (info instanceof FolderInfo) {
                    bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                            Bitmap.Config.ARGB_8888);
                    v.draw(new Canvas(bitmap));
                }
                mEditItemInfo.showEditIconDialog(info, bitmap);
                break;
            case MENU_DOCK_GESTURES:
                dockGesturesInfo = new DockGesturesInfo(this, info);
                dockGesturesInfo.showDockGesturesDialog();
                break;
            case MENU_APP_INFO:
                Intent intent = ((ShortcutInfo) info).intent;
                FocusHelper.viewAppDetail(this, intent.getComponent().getPackageName());
                break;
            case MENU_REMOVE:
                removeItem(v, info);
                break;
        }
    }

    /**
     * Removes an icon or folder (with its contents) from the home screen and the database.
     */
    private void removeItem(View v, ItemInfo info) {
        CellLayout layout = mWorkspace.getParentCellLayoutForView(v);
        if (layout != null) {
            layout.removeView(v);
        } else if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if (info instanceof FolderInfo) {
            for (ShortcutInfo item : new ArrayList<ShortcutInfo>(((FolderInfo) info).contents)) {
                LauncherModel.deleteItemFromDatabase(this, item);
            }
        }
        LauncherModel.deleteItemFromDatabase(this, info);
    }

    /**
     * Drops the icon editor once its dialog is closed.
     */
    void destoryIconEditor() {
        mEditItemInfo = null;
    }

    // ------------------------------------------------------------------ results

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION_WALLPAPER && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Storage granted: open the built-in wallpaper picker the tap asked for.
            new WallpaperClickListener(this).onClick(mDragLayer);
        } else if (requestCode == REQUEST_WIDGET_PERMISSION) {
            BaseWidget widget = mPermissionReqBaseView;
            mPermissionReqBaseView = null;
            if (widget != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                widget.refresh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final boolean ok = resultCode == Activity.RESULT_OK;

        switch (requestCode) {
            case REQUEST_SETTING_CHOOSER:
                // The blurred cover laid down before the chooser opened goes away in any case.
                removeBlurWorkspace();
                return;
            case REQUEST_HIDDEN_APPS:
                // The drawer content was hidden while the hidden apps screen was shown.
                if (mAppsCustomizeTabHost != null) {
                    mAppsCustomizeTabHost.setContentVisibility(View.VISIBLE);
                }
                if (mAppsCustomizeContent != null) {
                    mAppsCustomizeContent.refreshAppsView();
                }
                return;
            case REQUEST_PICK_WALLPAPER:
                if (ok && mBlurWallpaperProvider != null) {
                    mBlurWallpaperProvider.updateAsync();
                }
                return;
            case LauncherLoadingTermsView_REQUEST_CODE_SELECT_APPS:
                // Back from the first-run guide: the home screen's own gesture guide follows.
                maybeShowGestureGuide();
                return;
            case REQUEST_CREATE_APPWIDGET:
            case REQUEST_BIND_APPWIDGET:
            case REQUEST_PICK_APPWIDGET: {
                int appWidgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
                if (appWidgetId < 0 && mPendingAdd != null) {
                    appWidgetId = mPendingAdd.appWidgetId;
                }
                if (!ok) {
                    if (appWidgetId >= 0) {
                        mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                    }
                    mPendingAdd = null;
                } else if (requestCode == REQUEST_CREATE_APPWIDGET) {
                    completeAddAppWidget(appWidgetId);
                } else {
                    configureOrAddAppWidget(appWidgetId);
                }
                return;
            }
            default:
                break;
        }

        if (!ok) {
            if (requestCode == REQUEST_CREATE_SHORTCUT || requestCode == REQUEST_PICK_SHORTCUT) {
                mPendingAdd = null;
            }
            return;
        }

        switch (requestCode) {
            case REQUEST_UNLOCK_HIDDEN_APPS:
                HideAppsShowActivity.startActivity(this, REQUEST_HIDDEN_APPS);
                break;
            case REQUEST_APP_LOCK:
                if (ok && mPendingLockedComponent != null) {
                    ComponentName component = mPendingLockedComponent;
                    mPendingLockedComponent = null;
                    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setComponent(component);
                    startSystemScreen(launch);
                }
                break;
            case REQUEST_PICK_SHORTCUT:
                if (data != null) {
                    try {
                        startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
                    } catch (ActivityNotFoundException | SecurityException e) {
                        mPendingAdd = null;
                    }
                }
                break;
            case REQUEST_CREATE_SHORTCUT:
                if (data != null) {
                    completeAddShortcut(data);
                }
                break;
            case REQUEST_PICK_ICON_IMAGE:
                if (mEditItemInfo != null && data != null) {
                    mEditItemInfo.changeIconResultFirst(data.getData());
                }
                break;
            case REQUEST_CROP_ICON_IMAGE:
                if (mEditItemInfo != null) {
                    mEditItemInfo.changeIconResultSecond(data != null ? data.getData() : null);
                }
                break;
            case REQUEST_PICK_ICON_FROM_PACK:
                if (mEditItemInfo != null && data != null) {
                    byte[] icon = data.getByteArrayExtra("icon");
                    if (icon != null) {
                        mEditItemInfo.changeIconResult(icon);
                    }
                }
                break;
            case REQUEST_DOCK_GESTURE_UP_APP:
            case REQUEST_DOCK_GESTURE_DOWN_APP:
                onDockGestureAppChosen(requestCode == REQUEST_DOCK_GESTURE_UP_APP, data);
                break;
            case REQUEST_DRAWER_ADD_FOLDER:
                if (data != null) {
                    ArrayList<ComponentName> apps = data.getParcelableArrayListExtra("intent_key_apps");
                    if (apps != null && apps.size() > 0) {
                        data.setAction("com.welrovan.os14.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT");
                        data.setPackage(getPackageName());
                        sendBroadcast(data);
                    }
                }
                SettingData.setDrawerFolderChange(this);
                break;
            case REQUEST_ADD_APPS:
                if (data != null) {
                    ArrayList<ComponentName> apps = data.getParcelableArrayListExtra("intent_key_apps");
                    if (apps != null) {
                        addAppsToCurrentPage(apps);
                    }
                }
                break;
            case REQUEST_SUPER_FOLDER:
                if (data != null) {
                    ArrayList<ComponentName> apps = data.getParcelableArrayListExtra("intent_key_apps");
                    addFolderWithApps(getText(R.string.folder_name), 2, apps);
                }
                break;
            case REQUEST_PRIVATE_FOLDER:
                if (data != null) {
                    String json = data.getStringExtra("intent_key_apps");
                    if (json != null) {
                        SettingData.setPrivateFolderAppsJson(this, json);
                        addFolderWithApps(getText(R.string.edit_mode_private_folder_title), -4,
                                componentsFromJson(json));
                    }
                }
                break;
            case REQUEST_LIBRARY_HIDE_APPS:
                if (data != null) {
                    ArrayList<ComponentName> selected = data.getParcelableArrayListExtra("extra_selected");
                    if (selected != null) {
                        ArrayList<App> list = new ArrayList<App>();
                        for (ComponentName cn : selected) {
                            App app = new App();
                            app.setComponentName(cn.flattenToString());
                            app.setUserHandle(0);
                            list.add(app);
                        }
                        SettingData.setHideAppsJson(this, new Gson().toJson(list), true);
                        sendBroadcast(new Intent("action_refresh_library").setPackage(getPackageName()));
                    }
                }
                break;
            case REQUEST_FREE_STYLE_APPS:
                if (freeStyleWidgetView != null && data != null) {
                    ArrayList<ComponentName> selected = data.getParcelableArrayListExtra("extra_selected");
                    if (selected != null) {
                        freeStyleWidgetView.updateApps(selected);
                    }
                    freeStyleWidgetView = null;
                }
                break;
            default:
                break;
        }
    }

    /** The iOS guide request (LauncherLoadingTermsView.REQUEST_CODE_SELECT_APPS). */
    private static final int LauncherLoadingTermsView_REQUEST_CODE_SELECT_APPS = 1633;

    private static ArrayList<ComponentName> componentsFromJson(String json) {
        ArrayList<ComponentName> components = new ArrayList<ComponentName>();
        try {
            ArrayList<App> apps = new Gson().fromJson(json,
                    TypeToken.getParameterized(ArrayList.class, App.class).getType());
            if (apps != null) {
                for (App app : apps) {
                    ComponentName cn = app.getComponentName() != null
                            ? ComponentName.unflattenFromString(app.getComponentName()) : null;
                    if (cn != null) {
                        components.add(cn);
                    }
                }
            }
        } catch (Exception e) {
            // Unreadable JSON adds no apps.
        }
        return components;
    }

    /**
     * The app picked for a dock swipe gesture: kept in the open gestures dialog, which is shown
     * again with it.
     */
    private void onDockGestureAppChosen(boolean up, Intent data) {
        if (dockGesturesInfo == null || data == null) {
            return;
        }
        ComponentName component = data.getComponent();
        if (component == null) {
            String flat = data.getStringExtra("app_component");
            component = flat != null ? ComponentName.unflattenFromString(flat) : null;
        }
        if (component == null) {
            return;
        }
        CharSequence label = component.getPackageName();
        try {
            label = getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            // keep the package name
        }
        // Stored as "package;class;label;", the form GestureActionUtil.initStringData reads.
        String app = component.getPackageName() + ";" + component.getClassName() + ";" + label + ";";
        if (up) {
            dockGesturesInfo.upSpinnerSwitch = 6;
            dockGesturesInfo.upLauncherApp = app;
        } else {
            dockGesturesInfo.downSpinnerSwitch = 6;
            dockGesturesInfo.downLauncherApp = app;
        }
        dockGesturesInfo.setRestartDockUporDonw();
        dockGesturesInfo.showDockGesturesDialog();
    }
}

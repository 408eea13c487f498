/*
 * Runs three features that are switched on and off independently, each requested through
 * onStartCommand by an intent action plus a numeric command: a custom notification toolbar, a
 * sidebar overlay driven by SidebarManager, and a keep-alive mode. The toolbar's buttons carry
 * PendingIntents that send operation codes back into this same service, so a tap takes the same
 * dispatch path as the request that built the toolbar. The flags notiRunning, switchRunning and
 * liveRunning record which features are on, and the service stops itself once all three are false.
 * The wifi and data icons are redrawn by updataNotification from cached connection flags, which
 * taps and wifiAndDataObserver keep up to date. The sidebar start request must run before
 * RecentsReceiver, updatePrefs or onConfigurationChanged can use mManager and mConfiguration.
 */
package com.welrovan.os14.launcher;

import Utils.AppUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationCompat;

import common.prefs.store.SettingsStore;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.OsUtil;
import com.welrovan.os14.notificationtoolbar.NotificationToolbarMoreActivity;
import com.welrovan.os14.switchwidget.switches.FlashLightSwitch;
import com.welrovan.os14.sidebar.SidebarConfig;
import com.welrovan.os14.sidebar.SidebarManager;
import com.welrovan.os14.sidebar.keepalive.KeepAliveHandler;
import com.welrovan.os14.widget.ClearAdDialogActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class LauncherService extends Service {

    /**
     * Created only by the sidebar start request and null before it. Every overlay broadcast and
     * preference change dereferences it, so that request must come first.
     */
    private SidebarManager mManager;
    private SidebarConfig mConfiguration;

    private SharedPreferences mPrefs;
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefsListener;
    private AssistServiceConnection mConnection;

    /**
     * Static, so the value belongs to the process rather than to one service instance. It is set
     * true on sidebar start, is never reset in this class, and gates the refresh in
     * onConfigurationChanged.
     */
    private static boolean mIsRunning;

    /**
     * Registered for the overlay actions when the sidebar starts and unregistered when it stops.
     */
    private RecentsReceiver mReceiver;

    /**
     * Set up by toolbar operation 100. updataNotification builds a fresh Notification from it on
     * every redraw, so changes to mRemoteView appear on the next notify.
     */
    private NotificationCompat.Builder mNotifyBuilder;

    private NotificationManager mNotificationManager;

    /**
     * Stays null until operation 100 runs. updataNotification returns early while it is null, so
     * taps that arrive before the toolbar exists post nothing.
     */
    private RemoteViews mRemoteView;

    /**
     * Image view ids of the toolbar slots that currently hold the wifi tile and the data tile.
     * Both lists are cleared on each rebuild, so updataNotification swaps icons only in those
     * slots.
     */
    private ArrayList<Integer> mWifiImageViewIdList = new ArrayList<Integer>();
    private ArrayList<Integer> mDataImageViewIdList = new ArrayList<Integer>();

    /**
     * Cached connection states that the toolbar icons show. A tap flips them locally, and
     * wifiAndDataObserver overwrites them when a broadcast arrives.
     */
    private boolean mIsConnectWiFi;
    private boolean mIsConnectMoblie;
    private KeepAliveHandler mKeephandler;
    /**
     * One flag per feature: toolbar, sidebar and keep-alive. onStartCommand calls stopSelf when
     * all three are false.
     */
    private boolean notiRunning = false;
    private boolean switchRunning = false;
    private boolean liveRunning = false;
    /**
     * Process id, used as the notification id for both foreground calls in
     * AssistServiceConnection.
     */
    private final int PID = android.os.Process.myPid();


    /**
     * Maps the sidebar broadcast actions onto SidebarManager calls. The show and hide branches
     * check isShowing first, so a repeated broadcast does not show or hide the overlay twice. The
     * handle actions record the requested visibility even when the configuration has the handle
     * disabled.
     */
    public class RecentsReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.welrovan.os14.launcher.toucher.ACTION_SHOW_OVERLAY".equals(action)) {
                if (!mManager.isShowing()) {
                    mManager.show();
                }
            } else if ("com.welrovan.os14.launcher.toucher.ACTION_HIDE_OVERLAY".equals(action)) {
                if (mManager.isShowing()) {
                    hide();
                }
            } else if ("com.welrovan.os14.launcher.toucher.ACTION_HANDLE_SHOW".equals(action)) {
                LauncherService.this.isShowHandle = true;
                // The handle is shown only when the loaded configuration enables it, but hiding is
                // unconditional.
                if (mConfiguration.handleEnabled) {
                    mManager.getHandle().showHandle();
                }
            } else if ("com.welrovan.os14.launcher.toucher.ACTION_HANDLE_HIDE".equals(action)) {
                LauncherService.this.isShowHandle = false;
                mManager.getHandle().hideHandle();
            } else if ("com.welrovan.os14.launcher.toucher.ACTION_TOGGLE_OVERLAY".equals(action)) {
                // Toggle picks whichever of show or hide is the opposite of the current state.
                if (mManager.isShowing()) {
                    hide();
                } else {
                    mManager.show();
                }
            } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Turns screen-off into the package-scoped hide broadcast, so it goes through the
                // same hide branch as an explicit hide request.
                sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher.ACTION_HIDE_OVERLAY")
                        .setPackage("com.welrovan.os14.launcher"));
            }
        }

        /**
         * Shared hide path, also used by onConfigurationChanged.
         */
        private void hide() {
            mManager.hide();
        }
    }

    /**
     * Collapses the notification shade by calling the status bar system service through
     * reflection. collapsePanels is tried first and collapse is the fallback. A second failure is
     * only printed, so callers always continue with their own action afterwards.
     */
    public static void closeSatusBar(Context context) {
        try {
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Object object = context.getSystemService("statusbar");
            Method collapse = statusBarManager.getMethod("collapsePanels");
            collapse.setAccessible(true);
            collapse.invoke(object);
        } catch (Exception e) {
            // older platforms only offer collapse()
            try {
                Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
                Object object = context.getSystemService("statusbar");
                statusBarManager.getMethod("collapse").invoke(object);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * On a configuration change the overlay is hidden first and then refreshed. Any exception from
     * the hide step is swallowed, including the one thrown when the sidebar was never started and
     * mManager is null, so the refresh check still runs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (mManager.isShowing()) {
                mReceiver.hide();
            }
        } catch (Exception localException) {
        }
        if ((mIsRunning) && (mManager != null)) {
            mManager.refresh();
        }
    }

    /**
     * Returns null, so clients cannot bind; the service is driven only through start requests.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts the keep-alive handler once per service instance. Later start requests reuse it and
     * only call keepAlive again.
     */
    public void onCreate() {
        super.onCreate();

        if (mKeepAliveHandlerIsNull()) {
            mKeephandler = new KeepAliveHandler(this);
            mKeephandler.keepAlive(this);
        }
    }

    private boolean mKeepAliveHandlerIsNull() {
        return mKeephandler == null;
    }

    /**
     * Dispatches on the intent action. Toolbar requests carry their operation in the int extra
     * extra_tools_notify_operation, with -1 when absent, which falls to the default branch.
     * Sidebar and keep-alive requests carry their command in the intent flags. A null intent, such
     * as a sticky restart, returns right away without touching any feature flag or the stop check.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // For the sidebar and keep-alive actions these flags hold command codes (300/301 and
        // 200/201) rather than real launch flags.
        int action = intent.getFlags();
        String intentAction = intent.getAction();
        if ("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR".equals(intentAction)) {
            // These operation numbers are the same values stored as ToolInfo.notify, so a toolbar
            // tap replays here. The codes are 0 boost, 1 more panel, 2 wifi, 3 data, 4 battery, 5
            // all apps, 6 torch, 10 app shortcut, 100 build the toolbar and 101 remove it.
            int intentAction1 = intent.getIntExtra("extra_tools_notify_operation", -1);
            switch (intentAction1) {
                case 0:
                    // Boost collapses the shade and then runs CleanTask, which reports the freed
                    // memory when it finishes.
                    closeSatusBar(getApplicationContext());
                    CleanTask mCleanmanager = new CleanTask();
                    mCleanmanager.execute();
                    break;
                case 1:
                    closeSatusBar(getApplicationContext());
                    NotificationToolbarMoreActivity.openToolbarMore(getApplicationContext());
                    break;
                case 2:
                    // The cached flag is flipped and the icon redrawn at once. wifiAndDataObserver
                    // replaces the flag with the real state when the next connectivity broadcast
                    // arrives.
                    mIsConnectWiFi = !mIsConnectWiFi;
                    WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(mIsConnectWiFi);
                    updataNotification();
                    break;
                case 3:
                    mIsConnectMoblie = !mIsConnectMoblie;
                    boolean isEnabled = mIsConnectMoblie;
                    Context context = getApplicationContext();
                    boolean enabled = isEnabled;

                    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    try {
                        // Mobile data is switched through the hidden setMobileDataEnabled method,
                        // reached by reflection. If that call throws, the cached flag stays
                        // flipped and the icon is still redrawn from it.
                        Method setMobileDataEnabled = mConnectivityManager.getClass().getMethod("setMobileDataEnabled", Boolean.TYPE);
                        setMobileDataEnabled.invoke(mConnectivityManager, enabled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updataNotification();
                    break;
                case 4:
                    Context lastContext = getApplicationContext();
                    try {
                        // Opens the battery usage screen from the application context, so a new
                        // task is needed. A failed launch is ignored and the shade is still
                        // collapsed.
                        Intent powerIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        powerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        lastContext.startActivity(powerIntent);
                    } catch (Exception e) {
                    }
                    closeSatusBar(getApplicationContext());
                    updataNotification();
                    break;
                case 5:
                    Context candyContext = getApplicationContext();
                    // Opens Launcher with EXTRA_IS_START_ALL_APPS and also broadcasts
                    // ACTION_ALL_APPS inside the package, then collapses the shade.
                    Intent nIntent = new Intent(candyContext, Launcher.class);
                    nIntent.addFlags(0x10000000);
                    nIntent.putExtra("EXTRA_IS_START_ALL_APPS", true);
                    startActivity(nIntent);
                    sendBroadcast(new Intent("com.welrovan.os14.launcher.ACTION_ALL_APPS").setPackage("com.welrovan.os14.launcher"));
                    closeSatusBar(getApplicationContext());
                    break;
                case 6:
                    // Torch toggles through FlashLightSwitch. No redraw follows, because torch
                    // slots are not tracked in the icon lists.
                    new FlashLightSwitch(getApplicationContext()).toggle();
                    break;
                case 10:
                    LauncherService.closeSatusBar(getApplicationContext());
                    // Starts the app whose flattened ComponentName was attached as
                    // extra_tools_notify_com when its button was built in operation 100. A failed
                    // launch is ignored.
                    String tabStr = intent.getStringExtra("extra_tools_notify_com");
                    Intent intintt = new Intent(Intent.ACTION_MAIN);
                    intintt.addCategory(Intent.CATEGORY_LAUNCHER);
                    intintt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ComponentName cn = ComponentName.unflattenFromString(tabStr);
                    intintt.setComponent(cn);
                    try {
                        getApplicationContext().startActivity(intintt);
                    } catch (Exception e) {
                    }
                    break;
                case 100:
                    // Builds the toolbar: it creates the channel and builder, reads the tool list
                    // into slots, wires a PendingIntent to each slot, registers the connectivity
                    // observer, then posts notification 110 through updataNotification.
                    this.mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //Android8.0必须添加channel才能显示Notification
                        String channelId = "launcher_notification"; //be used for android 8.0 or higher
                        String channelName = this.getResources().getString(R.string.notification_toolbar_setting_notification);
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                        mNotificationManager.createNotificationChannel(mChannel);
                        mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
                    } else {
                        mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext());
                    }
                    mNotifyBuilder.setAutoCancel(true);
                    // Ongoing keeps the toolbar from being swiped away.
                    mNotifyBuilder.setOngoing(true);
                    mNotifyBuilder.setContentText("Hello");
                    mNotifyBuilder.setContentTitle("Notification");
                    mNotifyBuilder.setChannelId("launcher_notification");
                    // The small icon is chosen by the device brand string.
                    if (Build.BRAND.equals("Xiaomi")) {
                        mNotifyBuilder.setSmallIcon(R.mipmap.ic_launcher);
                    } else {
                        mNotifyBuilder.setSmallIcon(R.drawable.jokerad_icon);
                    }
                    mNotifyBuilder.setWhen(System.currentTimeMillis());

                    // The tool code is a semicolon-separated list, and each entry is either one of
                    // the NotificationToolbarMoreActivity tab constants or a flattened
                    // ComponentName. For example, a list with a wifi tab, a torch tab and
                    // "pkg/.Main" fills slots 0 to 2.
                    String toolCode = SettingData.getNotificationToolbarMore(getApplicationContext());
                    String packName = getPackageName();
                    mRemoteView = new RemoteViews(packName, R.layout.view_notification_toolbar);
                    int resIdImageView0 = R.id.iv_notification_toolbar0;
                    int resIdImageView1 = R.id.iv_notification_toolbar1;
                    int resIdImageView2 = R.id.iv_notification_toolbar2;
                    int resIdImageView3 = R.id.iv_notification_toolbar3;
                    int resIdImageView4 = R.id.iv_notification_toolbar4;
                    int resIdTextView0 = R.id.tv_notification_toolbar0;
                    int resIdTextView1 = R.id.tv_notification_toolbar1;
                    int resIdTextView2 = R.id.tv_notification_toolbar2;
                    int resIdTextView3 = R.id.tv_notification_toolbar3;
                    int resIdTextView4 = R.id.tv_notification_toolbar4;
                    ArrayList<ToolInfo> tabList = new ArrayList<ToolInfo>();
                    String[] toolsInfoArray = toolCode.split(";");
                    ToolInfo info = null;
                    Bitmap defaultBmp = null;
                    String defaultTitle = "";
                    // Both id lists are emptied before the rebuild, so building the toolbar again
                    // does not keep ids from an earlier layout.
                    if (mWifiImageViewIdList == null) {
                        mWifiImageViewIdList = new ArrayList<Integer>();
                    } else {
                        mWifiImageViewIdList.clear();
                    }

                    if (mDataImageViewIdList == null) {
                        mDataImageViewIdList = new ArrayList<Integer>();
                    } else {
                        mDataImageViewIdList.clear();
                    }

                    Resources resources = getApplicationContext().getResources();
                    LauncherAppState mApp = LauncherAppState.getInstance();
                    LauncherModel mModel = mApp.getModel();
                    PackageManager mPackageManager = getApplicationContext().getPackageManager();
                    // The entry index picks the slot: indices 0 to 4 get the matching layout,
                    // image and text ids, and any later entry keeps ids of 0.
                    for (int i = 0; i < toolsInfoArray.length; ++i) {
                        int parentViewId = 0;
                        int imageId = 0;
                        int textId = 0;

                        if (i == 0) {
                            parentViewId = R.id.tool_image_layout0;
                            imageId = resIdImageView0;
                            textId = resIdTextView0;
                        } else if (i == 1) {
                            parentViewId = R.id.tool_image_layout1;
                            imageId = resIdImageView1;
                            textId = resIdTextView1;
                        } else if (i == 2) {
                            parentViewId = R.id.tool_image_layout2;
                            imageId = resIdImageView2;
                            textId = resIdTextView2;
                        } else if (i == 3) {
                            parentViewId = R.id.tool_image_layout3;
                            imageId = resIdImageView3;
                            textId = resIdTextView3;
                        } else if (i == 4) {
                            parentViewId = R.id.tool_image_layout4;
                            imageId = resIdImageView4;
                            textId = resIdTextView4;
                        }

                        // Each built-in tab gets an off-state icon, a label and the operation code
                        // its tap sends. Wifi and data tiles also record their image id so later
                        // state changes can swap the icon.
                        if (TextUtils.equals(toolsInfoArray[i], NotificationToolbarMoreActivity.TAB_ALL_APPS)) {//all apps
                            defaultBmp = ((BitmapDrawable) (resources.getDrawable(R.drawable.notification_allapps_off))).getBitmap();
                            defaultTitle = resources.getString(R.string.all_apps_button_label);
                            info = new ToolInfo(defaultBmp, defaultTitle, 5, toolsInfoArray[i], parentViewId, imageId, textId);
                        } else if (TextUtils.equals(toolsInfoArray[i], NotificationToolbarMoreActivity.TAB_WIFI)) {
                            defaultBmp = ((BitmapDrawable) (resources.getDrawable(R.drawable.notification_wifi_off))).getBitmap();
                            defaultTitle = resources.getString(R.string.setting_title_wlan);
                            info = new ToolInfo(defaultBmp, defaultTitle, 2, toolsInfoArray[i], parentViewId, imageId, textId);
                            mWifiImageViewIdList.add(imageId);
                        } else if (TextUtils.equals(toolsInfoArray[i], NotificationToolbarMoreActivity.TAB_DATA)) {
                            defaultBmp = ((BitmapDrawable) (resources.getDrawable(R.drawable.notification_data_off))).getBitmap();
                            defaultTitle = resources.getString(R.string.setting_title_data);
                            info = new ToolInfo(defaultBmp, defaultTitle, 3, toolsInfoArray[i], parentViewId, imageId, textId);
                            mDataImageViewIdList.add(imageId);
                        } else if (TextUtils.equals(toolsInfoArray[i], NotificationToolbarMoreActivity.TAB_BATTERY)) {
                            defaultBmp = ((BitmapDrawable) (resources.getDrawable(R.drawable.notification_battary_off))).getBitmap();
                            defaultTitle = resources.getString(R.string.setting_title_battery);
                            info = new ToolInfo(defaultBmp, defaultTitle, 4, toolsInfoArray[i], parentViewId, imageId, textId);
                        } else if (TextUtils.equals(toolsInfoArray[i], NotificationToolbarMoreActivity.TAB_TORCH)) {
                            defaultBmp = ((BitmapDrawable) (resources.getDrawable(R.drawable.switch_flashlight))).getBitmap();
                            defaultTitle = resources.getString(R.string.notification_toolbar_torch);
                            info = new ToolInfo(defaultBmp, defaultTitle, 6, toolsInfoArray[i], parentViewId, imageId, textId);
                        } else if (TextUtils.equals(toolsInfoArray[i], NotificationToolbarMoreActivity.TAB_BOOST)) {
                            defaultBmp = ((BitmapDrawable) (resources.getDrawable(2131232186))).getBitmap();
                            defaultTitle = resources.getString(R.string.setting_title_boost);
                            info = new ToolInfo(defaultBmp, defaultTitle, 0, toolsInfoArray[i], parentViewId, imageId, textId);
                        } else {
                            // Any other entry is treated as an app component. Its icon and title
                            // come from an AppInfo built from the resolved activity and the
                            // model's icon cache, with operation 10. Any exception while doing
                            // this leaves info null, and that entry gets no button.
                            try {
                                ComponentName componentName = ComponentName.unflattenFromString(toolsInfoArray[i]);
                                Intent packageActivityIntent = new Intent();
                                packageActivityIntent.setComponent(componentName);
                                ResolveInfo resolveInfo = mPackageManager.resolveActivity(packageActivityIntent, 0);
                                AppInfo mAppinfo = null;
                                Bitmap proprietaryBit;
                                String proprietaryTitle = "";
                                mAppinfo = new AppInfo(resolveInfo, mModel.mIconCache);
                                proprietaryBit = mAppinfo.iconBitmap;
                                proprietaryTitle = mAppinfo.title.toString();

                                info = new ToolInfo(proprietaryBit, proprietaryTitle, 10, toolsInfoArray[i], parentViewId, imageId, textId);

                            } catch (Exception e) {
                                info = null;
                            }

                        }
                        if (info != null) {
                            tabList.add(info);
                        }
                    }
                    // A tap on the panel background sends operation 1 and opens the more-tools
                    // screen.
                    mRemoteView.setOnClickPendingIntent(R.id.panel_layout, PendingIntent.getService(getApplicationContext(), 1,
                            new Intent("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").setPackage(packName).putExtra("extra_tools_notify_operation", 1), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    // Each button uses its parentId as the PendingIntent request code. The intents
                    // differ only in extras, so a shared request code combined with
                    // FLAG_UPDATE_CURRENT would overwrite the extras of earlier buttons.
                    for (ToolInfo tempInfo : tabList) {
                        mRemoteView.setImageViewBitmap(tempInfo.imageId, tempInfo.bitmap);
                        mRemoteView.setTextViewText(tempInfo.textId, tempInfo.title);
                        if (tempInfo.notify != 10) {
                            mRemoteView.setOnClickPendingIntent(tempInfo.parentId, PendingIntent.getService(getApplicationContext(),
                                    tempInfo.parentId, new Intent("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").setPackage(packName).putExtra("extra_tools_notify_operation", tempInfo.notify), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        } else {
                            // App shortcut buttons also carry their component string, which
                            // operation 10 reads back.
                            mRemoteView.setOnClickPendingIntent(tempInfo.parentId, PendingIntent.getService(getApplicationContext(),
                                    tempInfo.parentId, new Intent("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").setPackage(packName).putExtra("extra_tools_notify_operation", tempInfo.notify).putExtra("extra_tools_notify_com", tempInfo.tabStr), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        }
                    }
                    mNotifyBuilder.setContent(mRemoteView);
                    // The observer is registered only when a wifi tile exists. It listens both to
                    // platform connectivity changes and to the package's own mobile-state
                    // broadcast, and registration failures are ignored.
                    if (mWifiImageViewIdList.size() > 0) {
                        try {
                            IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                            registerReceiver(wifiAndDataObserver, connectivityFilter);
                        } catch (Exception e) {
                        }
                        try {
                            IntentFilter connectivityFilter = new IntentFilter("con.kk.launcher.ACTION_MOBILE_STATE");
                            ContextCompat.registerReceiver(this, wifiAndDataObserver, connectivityFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                        } catch (Exception e) {
                        }
                    }
                    // The initial data state comes from a direct query, while wifi keeps its
                    // cached value until the first connectivity broadcast.
                    if (mDataImageViewIdList.size() > 0) {
                        mIsConnectMoblie = isConnectMobile();
                    }
                    updataNotification();
                    // The toolbar counts as running from here until operation 101 clears the flag.
                    notiRunning = true;
                    if (mKeephandler == null) {
                        mKeephandler = new KeepAliveHandler(this);
                    }
                    mKeephandler.keepAlive(this);
                    break;
                case 101:

                    // Operation 101 removes notification 110, and its channel on newer platforms.
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel(110);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //在8.0兼容性允许的地方7.x以下的Notification没有ChannelID一项，所以只能加上判断再移除
                            try {
                                mNotificationManager.deleteNotificationChannel("launcher_notification");
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Unregistering throws when the observer was never registered, for example
                    // when no wifi tile existed, so the exception is swallowed.
                    if (wifiAndDataObserver != null) {
                        try {
                            unregisterReceiver(wifiAndDataObserver);
                        } catch (Exception e) {
                        }
                    }
                    // Both lists are cleared together. They are created at declaration, so
                    // checking one of them is enough.
                    if (mWifiImageViewIdList != null) {
                        mWifiImageViewIdList.clear();
                        mDataImageViewIdList.clear();
                    }
                    notiRunning = false;
                    if (mKeephandler == null) {
                        mKeephandler = new KeepAliveHandler(this);
                    }
                    mKeephandler.keepAlive(this);
                    break;
                default:
                    break;
            }
        } else if ("com.welrovan.os14.launcher.LauncherService.ACTION_SIDEBAR".equals(intentAction)) {
            // Sidebar start happens once, guarded by switchRunning. It loads the configuration,
            // creates the manager, registers the not-exported receiver, applies the current
            // preferences to both, and only then listens for preference changes, so the listener
            // never runs against a half-built manager.
            if (action == 300) {
                if (!switchRunning) {
                    mConfiguration = SidebarConfig.load(this);
                    mManager = new SidebarManager(this);
                    mReceiver = new RecentsReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.welrovan.os14.launcher.toucher.ACTION_SHOW_OVERLAY");
                    filter.addAction("com.welrovan.os14.launcher.toucher.ACTION_HIDE_OVERLAY");
                    filter.addAction("com.welrovan.os14.launcher.toucher.ACTION_HANDLE_HIDE");
                    filter.addAction("com.welrovan.os14.launcher.toucher.ACTION_HANDLE_SHOW");
                    filter.addAction("com.welrovan.os14.launcher.toucher.ACTION_TOGGLE_OVERLAY");
                    filter.addAction(Intent.ACTION_SHUTDOWN);
                    try {
                        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                    } catch (Exception e) {
                    }
                    mPrefs = PreferenceManager.getDefaultSharedPreferences(LauncherService.this);
                    mConfiguration.apply(LauncherService.this, mPrefs);
                    mManager.applyPrefs(mPrefs, null);
                    mPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                        @Override
                        public void onSharedPreferenceChanged(
                                SharedPreferences prefs, String key) {
                            updatePrefs(LauncherService.this, prefs, key);
                        }
                    };
                    mPrefs.registerOnSharedPreferenceChangeListener(mPrefsListener);
                    mIsRunning = true;
                    switchRunning = true;
                }
                // keepAlive is refreshed on every sidebar request, even when nothing changed.
                if (mKeephandler == null) {
                    mKeephandler = new KeepAliveHandler(this);
                }
                mKeephandler.keepAlive(this);
            } else if (action == 301) {
                // Sidebar stop unregisters the receiver, hides and releases the manager and
                // removes the preference listener. The objects are not nulled; the next start
                // request builds fresh ones, and mIsRunning stays true.
                if (switchRunning) {
                    if (mReceiver != null) {
                        try {
                            unregisterReceiver(mReceiver);
                        } catch (Exception e) {
                        }
                    }
                    if (mManager != null) {
                        mManager.hide();
                        mManager.release();
                        mPrefs.unregisterOnSharedPreferenceChangeListener(mPrefsListener);
                    }
                    switchRunning = false;
                }
                if (mKeephandler == null) {
                    mKeephandler = new KeepAliveHandler(this);
                }
                mKeephandler.keepAlive(this);
            }
        } else if ("com.welrovan.os14.launcher.LauncherService.ACTION_NOT_BE_KILL".equals(intentAction)) {
            // Keep-alive start binds AssistService only on platforms older than Oreo and not on
            // one device brand. It returns START_STICKY immediately, so this path skips the stop
            // check below.
            if (action == 200) {
                if (!Utilities.ATLEAST_OREO && !"LG".equals(Build.BRAND)) {
                    if (mConnection == null)
                        mConnection = new AssistServiceConnection();
                    bindService(new Intent(this, AssistService.class), mConnection, Context.BIND_AUTO_CREATE);
                }
                liveRunning = true;
                return START_STICKY;
            } else if (action == 201) {
                // Keep-alive stop leaves the foreground state and removes its notification.
                stopForeground(true);
                liveRunning = false;
            }
        }

       Log.e(">>>>>>>>>>>>>>>>>>" + intentAction, "laucherservice的个数" + notiRunning + switchRunning + liveRunning);
        // The service stops itself once no feature is on. For example, operation 101 stops it when
        // the sidebar was stopped earlier and keep-alive is off.
        if (!notiRunning && !switchRunning && !liveRunning) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sets every tracked data and wifi image to its on or off drawable according to the cached
     * flags, then posts notification 110 again from the builder. Failures while posting are
     * swallowed, so a tap that changes state never throws here.
     */
    public void updataNotification() {

        if (mRemoteView == null) {
            return;
        }
        for (int i = 0; i < mDataImageViewIdList.size(); i++) {
            if (mIsConnectMoblie) {
                mRemoteView.setImageViewResource(mDataImageViewIdList.get(i), R.drawable.notification_data_on);
            } else {
                mRemoteView.setImageViewResource(mDataImageViewIdList.get(i), R.drawable.notification_data_off);
            }
        }
        for (int i = 0; i < mWifiImageViewIdList.size(); i++) {
            if (mIsConnectWiFi) {
                mRemoteView.setImageViewResource(mWifiImageViewIdList.get(i), R.drawable.notification_wifi_on);
            } else {
                mRemoteView.setImageViewResource(mWifiImageViewIdList.get(i), R.drawable.notification_wifi_off);
            }
        }

        try {
            mNotificationManager.notify(110, mNotifyBuilder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Updates the cached states from two sources. The package's mobile-state broadcast carries the
     * data state in the extra mobile_state, which defaults to false. A connectivity change
     * re-reads wifi as connected-or-connecting and queries mobile data again. Any exception, such
     * as missing network info, keeps the previous states and skips the redraw.
     */
    private BroadcastReceiver wifiAndDataObserver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if ("con.kk.launcher.ACTION_MOBILE_STATE".equals(action)) {
                mIsConnectMoblie = intent.getBooleanExtra("mobile_state", false);
                updataNotification();
            } else {
                try {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    mIsConnectWiFi = networkInfo.isConnectedOrConnecting();
                    mIsConnectMoblie = isConnectMobile();
                    updataNotification();
                } catch (Exception e) {
                }
            }
        }
    };


    /**
     * Returns false when the operator name is empty, which covers a device with no network
     * operator. Otherwise it reads the hidden getMobileDataEnabled method through reflection and
     * parses its string form, so only "true" (in any case) gives true. Null or any reflection
     * failure gives false.
     */
    public boolean isConnectMobile() {
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String iNodStrSub = mTelephonyManager.getNetworkOperatorName();
        if (iNodStrSub == null || iNodStrSub.length() == 0) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method method = null;
            method = connectivityManager.getClass().getMethod("getMobileDataEnabled");
            Object state = method.invoke(connectivityManager);
            if (state == null) {
                return false;
            }
            return Boolean.valueOf(state.toString()).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies the whole preference set to the configuration, then passes the changed key on to the
     * manager. Both need the sidebar start to have run.
     */
    public void updatePrefs(Context context, SharedPreferences prefs, String key) {
        mConfiguration.apply(context, prefs);
        mManager.applyPrefs(prefs, key);
    }

    /**
     * Memory clean-up run by the boost button. onPreExecute reads the used-memory figure stored by
     * the previous run, with 0 when there is none. doInBackground kills background processes and
     * computes the used memory now. onPostExecute reports the difference and stores the new figure
     * for the next run.
     */
    class CleanTask extends AsyncTask<Integer, Integer, Integer> {
        long AvailMemorySize = 0;
        long RemainMemorySize = 0;
        long mOldRemain;
        Context mContext;

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Both byte counts are shifted right by 20 to whole MiB before subtracting. For
            // example, 3,221,225,472 bytes before (3072) and 2,952,790,016 after (2816) gives 256.
            // With no stored figure the old value is 0, so the result is at most 0 and the
            // "nothing cleaned" text is shown.
            int cleansize = (int) ((mOldRemain >> 20) - (RemainMemorySize >> 20));
            if (cleansize <= 0) {
                // When this app is in front, the message is shown in ClearAdDialogActivity;
                // otherwise it appears as a toast.
                if (OsUtil.isSelfFrontProcess(getApplicationContext())) {
                    String text = getString(R.string.clean_toast);
                    Intent i = new Intent(getBaseContext(), ClearAdDialogActivity.class);
                    i.putExtra("message", text);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(i);
                } else {
                    Toast.makeText(mContext, R.string.clean_toast, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (OsUtil.isSelfFrontProcess(getApplicationContext())) {
                    String text = getString(R.string.cleaned_toast, cleansize);
                    Intent i = new Intent(getBaseContext(), ClearAdDialogActivity.class);
                    i.putExtra("message", text);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(i);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.cleaned_toast, cleansize), Toast.LENGTH_SHORT).show();
                }
            }
            // Stores the new figure under the same name and key that onPreExecute reads, so the
            // next run compares against this one.
            SettingsStore.getInstance(mContext).putLong("cleanup_widget_pref", "RemainMemorySize", RemainMemorySize);
        }

        @Override
        protected void onPreExecute() {
            mContext = getApplicationContext();
            SharedPreferences mPreferences = mContext.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
            mOldRemain = mPreferences.getLong("RemainMemorySize", 0l);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... number) {
            AppUtils.killBackgroundProcesses(getApplicationContext());
            AvailMemorySize = AppUtils.getTotalMemoryBytes();
            // Used memory is total memory minus available memory.
            RemainMemorySize = AvailMemorySize - AppUtils.getAvailableMemory(mContext);
            AppUtils.formatFileSize(RemainMemorySize);
            AppUtils.getFreeMemoryText(mContext);
            return 0;
        }
    }


    /**
     * Last handle visibility requested through the RecentsReceiver handle broadcasts.
     */
    private boolean isShowHandle;

    /**
     * Holds one toolbar slot: its icon, its label, the operation code its tap sends, its tab or
     * component string, and the parent, image and text view ids in the toolbar layout.
     */
    class ToolInfo {
        private Bitmap bitmap;
        private String title;
        private String tabStr;
        private int notify;
        int parentId, imageId, textId;

        public ToolInfo(Bitmap bitmap, String title, int notify, String tabStr,
                        int parentId, int imageId, int textId) {
            this.bitmap = bitmap;
            this.title = title;
            this.tabStr = tabStr;
            this.notify = notify;

            this.parentId = parentId;
            this.imageId = imageId;
            this.textId = textId;
        }
    }

    /**
     * Completes the keep-alive bind. Once AssistService is connected, this service and
     * AssistService each call startForeground with the same id (the PID) and a notification that
     * opens Launcher. AssistService then stops foreground with removal. The connection is unbound
     * and cleared afterwards, so the next keep-alive start binds again. The cast to LocalBinder
     * assumes AssistService runs in this process.
     */
    private class AssistServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            AssistService assistService = ((AssistService.LocalBinder) service).getService();
            if (Utilities.ATLEAST_JB) {
                LauncherService.this.startForeground(PID, new Notification.Builder(getApplicationContext())
                        .setContentIntent(PendingIntent.getActivity(LauncherService.this, 0, new Intent(LauncherService.this, Launcher.class), 0))
                        .build());
                assistService.startForeground(PID, new Notification.Builder(getApplicationContext())
                        .setContentIntent(PendingIntent.getActivity(LauncherService.this, 0, new Intent(LauncherService.this, Launcher.class), 0))
                        .build());
                assistService.stopForeground(true);
            }
            unbindService(mConnection);
            mConnection = null;

        }

        @Override
        public void onServiceDisconnected(ComponentName arg) {
        }
    }
}

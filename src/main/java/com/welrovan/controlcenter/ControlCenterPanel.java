/*
 * Builds a full-screen quick-settings panel that is either added to the window manager as its own
 * overlay window or hosted inside another view, and wires its toggles, brightness and volume
 * sliders, quick-app shortcuts and media controls to system settings and helper classes. Each
 * constructor inflates the layout and runs initViews once. onAttachedToWindow then starts a
 * one-second refresh timer, calls refreshLayout to bind the music notification-listener service,
 * and registers a broadcast receiver and a brightness-mode observer, all of which
 * onDetachedFromWindow releases. Track data and play state arrive through the
 * RemoteController.OnClientUpdateListener callbacks once the bound service registers this panel.
 * Closing goes through sendClosePanelBroadcast, which either slides the panel away in
 * swipe-dismiss mode or broadcasts a package-scoped close action, while animateIn runs through
 * startAnimator, which keeps a single running animator in currentAnimator.
 */
package com.welrovan.controlcenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.example.search.AppProvider;
import com.example.search.model.AppInfo2;
import com.welrovan.sidebar.view.ScreenFilterOverlay;
import com.welrovan.sidebar.view.ToastFilterOverlay;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.midelor.util.LauncherUtilities;
import com.midelor.util.LauncherUtils;

import Utils.AppUtils;
import Utils.FlagSettings;
import Utils.PercentSettings;
import Utils.PermissionUtil;

import controlbar.BrightnessControlView;
import controlbar.BrightnessTotalView;
import controlbar.ControlBarComponentArea;
import controlbar.VolumeAlarmView;
import controlbar.VolumeControlView;
import controlbar.VolumeMediaView;
import controlbar.VolumeRingtoneView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import music.MusicMetadata;

import musicplayer.MusicControlView;
import musicplayer.MusicPlayComponentView;

import services.MusicNotificationListenerService;

import settings.AllSupportAudioAppActivity;

import switchbutton.SwitchViewImageView;

/**
 * Implements View.OnClickListener for its own buttons and quick-app icons, and
 * RemoteController.OnClientUpdateListener so the bound music service can push track metadata and
 * play state into it. The two boolean modes fixed at construction, overlayMode and
 * swipeDismissMode, decide how the panel is shown, animated and closed.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ControlCenterPanel extends FrameLayout implements View.OnClickListener, RemoteController.OnClientUpdateListener {

    /**
     * When set before the panel attaches with notification-listener access, refreshLayout binds to
     * this class instead of MusicNotificationListenerService; the bound service must still hand
     * back a MusicNotificationListenerService.LocalBinder, because onServiceConnected casts to
     * that type.
     */
    public static Class musicServiceClass = null;
    private View settingHint;
    ConstraintLayout mainPage;
    ConstraintLayout presetsPage;
    ConstraintLayout appsPage;
    WindowManager windowManager;
    private View backgroundScrim;
    private LayoutInflater inflater;
    private Intent musicServiceIntent = null;
    CheckBox doNotDisturbCheck;
    CheckBox eyeProtectionCheck;
    private SwitchViewImageView quickToggleOne, quickToggleTwo, quickToggleThree, quickToggleFour,quickToggleFive;
    private ControlBarComponentArea controlBarArea;
    /**
     * True when initViews picked the ToastFilterOverlay variant; exactly one of sidebarController
     * and sidebarLiteController is non-null, and toggleSidebar reads this flag to pick which one
     * to hide.
     */
    boolean useLiteSidebar;
    TextView statusText;
    ScreenFilterOverlay sidebarController;
    ToastFilterOverlay sidebarLiteController;
    View dividerView;
    ImageView mediaVolumeIcon, ringVolumeIcon, alarmVolumeIcon;
    VolumeControlView volumeControl;
    BrightnessControlView brightnessControl;
    BrightnessTotalView brightnessTotal;
    MusicControlView musicControl;
    private VolumeRingtoneView ringtoneVolume;
    VolumeMediaView mediaVolume;
    private VolumeAlarmView alarmVolume;
    AppProvider searchApp;
    /**
     * Raw screen Y of the last ACTION_DOWN in swipe-dismiss mode; onTouchEvent measures drag
     * distance from it.
     */
    float touchDownRawY;
    ImageView[] quickAppIcons;
    private ImageView brightnessIcon;
    private ImageView musicIcon;
    private BroadcastReceiver statusReceiver;
    private ServiceConnection musicServiceConnection = null;
    private CheckBox nightModeCheck;
    MusicNotificationListenerService musicService;
    private CheckBox autoBrightnessCheck;
    /**
     * Launchable apps from the AppProvider plus up to four pseudo entries; reloadShortcuts
     * rebuilds it only when the application context is an AppProvider, otherwise it keeps its
     * previous contents, which start out empty.
     */
    private ArrayList<AppInfo2> allAppItems = new ArrayList<>();
    /**
     * Apps chosen for the quick-app rows, in the order of the saved component list; index i backs
     * quick_app_icon_(i+1), which both handleQuickApp and onClick rely on.
     */
    private ArrayList<AppInfo2> shortcutItems = new ArrayList<>();
    RemoteController remoteController;
    private Timer refreshTimer;
    SeekBar musicProgressBar;
    SeekBar brightnessSeekBar;
    TextView durationText;
    private ConstraintLayout panelContentLayout;
    /**
     * Last track duration in milliseconds from onClientMetadataUpdate, or -1 when the player
     * supplied none.
     */
    Long trackDuration;
    private RelativeLayout settingsEntry;
    private TextView deviceModelText;
    private ImageView nextButton;
    private TextView trackTitle;
    TextView positionText;
    private TextView durationText2;
    /**
     * Mirrors the last PAUSED or PLAYING state seen in onClientPlaybackStateUpdate, and is reset
     * to false when the player client goes away.
     */
    boolean isPlaying;
    private ImageView previousButton;
    private ImageView playPauseButton;
    private ImageView settingsButton;
    private Handler refreshHandler;
    /**
     * Read only in onDetachedFromWindow: when true, a dark-mode change broadcast is sent as the
     * panel leaves the window.
     */
    boolean darkModeChanged = false;
    ConstraintLayout musicPlayerContainer;
    private ConstraintLayout headerContainer;
    /**
     * True when the panel is its own window added through windowManager; it selects the window
     * layout params, the horizontal slide animations, the blurred background and the service-close
     * broadcast.
     */
    private boolean overlayMode = false;
    Context context;
    private ConstraintLayout quickAppRowTopContainer;
    private ConstraintLayout container2;
    private ImageView icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8;
    private ImageButton musicMoreButton;
    private ConstraintLayout toastAnchor;
    /**
     * When true the panel closes by sliding up through slidePanel and handles drags itself in
     * onTouchEvent, rather than broadcasting a close action.
     */
    public boolean swipeDismissMode = false;

    /**
     * Keeps autoBrightnessCheck in step with the system brightness mode while the panel is
     * attached; it is registered in onAttachedToWindow and removed in onDetachedFromWindow. The
     * no-argument Handler binds to the constructing thread's Looper, so the panel must be built on
     * a Looper thread.
     */
    private ContentObserver brightnessModeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            try {
                // Below API 23, or without write-settings permission, the checkbox is left
                // unchanged; mode 1 is the automatic brightness mode.
                if (Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(ControlCenterPanel.this.getContext())) {
                    int mode = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                    if (mode == 1) {
                        autoBrightnessCheck.setChecked(true);
                    } else {
                        autoBrightnessCheck.setChecked(false);
                    }
                }
            } catch (Settings.SettingNotFoundException e) {
                // A missing brightness-mode setting is shown as manual brightness.
                e.printStackTrace();
                autoBrightnessCheck.setChecked(false);
            }
        }
    };

    /**
     * overlayMode must be assigned before initViews, which reads it to decide whether to give the
     * panel window layout params; swipeDismissMode keeps its default false here, so initViews
     * installs TouchDismissListener on the content layout.
     */
    public ControlCenterPanel(@NonNull Context context, boolean isOverlay) {
        super(context);
        this.overlayMode = isOverlay;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_center_panel, this);
        initViews();
    }

    /**
     * Same as the two-argument constructor but also sets swipeDismissMode before initViews; when
     * it is true no TouchDismissListener is installed and closing goes through slidePanel.
     */
    public ControlCenterPanel(@NonNull Context context, boolean isOverlay, boolean swipeDismissMode) {
        super(context);
        this.swipeDismissMode = swipeDismissMode;
        this.overlayMode = isOverlay;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_center_panel, this);
        initViews();
    }

    /**
     * Returns true when write-settings permission is missing on API 23 and above, after showing a
     * hint toast, opening the system write-settings screen for this package and closing the panel,
     * so the caller knows to stop. It returns false with no side effects when the permission is
     * held or the API level is lower. If the settings screen cannot be resolved, one specific
     * device brand gets the app-details screen instead, other brands only log the exception, and
     * the panel is closed either way.
     */
    static boolean requestWriteSettingsPermission(ControlCenterPanel controlCenterPanel) {
        boolean requestPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(controlCenterPanel.getContext())) {
            requestPermission = true;
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + controlCenterPanel.getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Toast.makeText(controlCenterPanel.getContext(), com.midelor.iconpack.R.string.control_center_desc_enable_write_permission, Toast.LENGTH_LONG).show();
                PermissionUtil.startActivity(controlCenterPanel.getContext(), intent);
            } catch (ActivityNotFoundException e) {
                if (TextUtils.equals("Meizu", Build.BRAND)) {
                    Intent intent2 = new Intent();
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent2.setData(Uri.fromParts("package", controlCenterPanel.getContext().getPackageName(), null));
                    PermissionUtil.startActivity(controlCenterPanel.getContext(), intent2);
                }
                e.printStackTrace();
            }
            controlCenterPanel.sendClosePanelBroadcast();
        }
        return requestPermission;
    }

    /**
     * The int-code checkOp method is hidden from the public SDK, so it is reached through
     * reflection; any reflection or invocation failure, and every mode other than MODE_ALLOWED,
     * gives false.
     */
    public static boolean hasOverlayPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // 24 is the app-op code for drawing over other apps
            int res = (int) method.invoke(appOps, 24, Binder.getCallingUid(), context.getPackageName());
            if (res == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Handles five pseudo entries, identified by component names inside this package whose class
     * parts are fixed tags rather than activities. It returns true when the entry at position is
     * one of them and false for ordinary apps, so reloadShortcuts calls it with shouldLaunch false
     * purely to classify, and onClick calls it with true and starts the entry's own intent when it
     * returns false. position must be a valid index into shortcutItems.
     */
    private boolean handleQuickApp(int position, boolean shouldLaunch) {
        ComponentName currentApp = shortcutItems.get(position).intent.getComponent();
        // Gallery uses a selector intent, so the system picks whichever app handles
        // CATEGORY_APP_GALLERY.
        if (currentApp.equals(new ComponentName(getContext().getPackageName(), "controlCenterGallery"))) {
            if (shouldLaunch) {
                Intent intent2 = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
                LauncherUtilities.startIntentSafely(getContext(), intent2);
                sendClosePanelBroadcast();
            }
            return true;
        } else if (currentApp.equals(new ComponentName(getContext().getPackageName(), "controlCenterClock"))) {
            // Clock opens the system alarms screen.
            if (shouldLaunch) {
                Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LauncherUtilities.startIntentSafely(getContext(), intent);
                sendClosePanelBroadcast();
            }
            return true;
        } else if (currentApp.equals(new ComponentName(getContext().getPackageName(), "controlCenterCalculator"))) {
            // Calculator scans installed packages in the order PackageManager returns them; the
            // first whose lower-cased name contains "calcul" and has a launch intent wins, and
            // matches without a launcher activity are skipped. If nothing matches, nothing is
            // launched but the panel is still closed.
            if (shouldLaunch) {
                Intent intent3 = null;
                PackageManager packageManager = getContext().getPackageManager();
                List<PackageInfo> packList = packageManager
                        .getInstalledPackages(0);
                for (int i = 0; i < packList.size(); i++) {
                    PackageInfo packInfo = packList.get(i);
                    String packName1 = packInfo.packageName.toString();
                    // Locale.ENGLISH keeps the lower-casing independent of the device locale.
                    String packName2 = packName1.toLowerCase(Locale.ENGLISH);
                    if (packName2.contains("calcul")) {
                        intent3 = packageManager.getLaunchIntentForPackage(packInfo.packageName.toString());
                        if (intent3 != null) {
                            intent3.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        if (intent3 == null) {
                            continue;
                        } else {
                            break;
                        }
                    }
                }
                if (intent3 != null) {
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LauncherUtilities.startIntentSafely(getContext(), intent3);
                }
                sendClosePanelBroadcast();
            }
            return true;
        } else if (currentApp.equals(new ComponentName(getContext().getPackageName(), "controlCenterCamera"))) {
            // Camera opens the still-image camera.
            if (shouldLaunch) {
                Intent intent4 = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LauncherUtilities.startIntentSafely(getContext(), intent4);
                sendClosePanelBroadcast();
            }
            return true;
        } else if (currentApp.equals(new ComponentName(getContext().getPackageName(), "controlCenterScreenShots"))) {
            // Screenshot only broadcasts a package-scoped request and, unlike the other pseudo
            // entries, leaves the panel open.
            if (shouldLaunch) {
                Intent intent4 = new Intent(getContext().getPackageName() + ".open_screen_capture_service");
                intent4.setPackage(context.getPackageName());
                getContext().sendBroadcast(intent4);
            }
            return true;
        } else return false;
    }

    /**
     * Reports whether the current hour and minute fall inside the protection window stored as
     * "H:M" strings; each string must split on ':' into two integers or parsing throws. When end
     * is later than start the window is [start, end); equal times mean an empty window; otherwise
     * it wraps past midnight. Example 22:00 to 06:00 at 23:15: isTimeAfter(23,15,22,0) is false,
     * so the first test of the OR is true and so is the result; at 07:00 both tests fail.
     */
    static boolean isNightModeTime(ControlCenterPanel controlCenterPanel) {
        String start = AppUtils.getProtectionStartTime(controlCenterPanel.getContext());
        String end = AppUtils.getProtectionEndTime(controlCenterPanel.getContext());
        int ch, cm, sh, sm, eh, em;
        Calendar calendar = Calendar.getInstance();
        ch = calendar.get(Calendar.HOUR_OF_DAY);
        cm = calendar.get(Calendar.MINUTE);
        String[] startParts = start.split(":");
        sh = Integer.valueOf(startParts[0]);
        sm = Integer.valueOf(startParts[1]);
        String[] endParts = end.split(":");
        eh = Integer.valueOf(endParts[0]);
        em = Integer.valueOf(endParts[1]);
        // Example 08:00 to 20:00 at 12:30: the start is not later than now and 20:00 is later than
        // 12:30, so true; at exactly 20:00 the end is not later, so false.
        if (controlCenterPanel.isTimeAfter(sh, sm, eh, em)) {
            return !controlCenterPanel.isTimeAfter(ch, cm, sh, sm) && controlCenterPanel.isTimeAfter(ch, cm, eh, em);
        } else if (sh == eh && sm == em) {
            return false;
        } else {
            // the range spans midnight
            return !controlCenterPanel.isTimeAfter(ch, cm, sh, sm) || controlCenterPanel.isTimeAfter(ch, cm, eh, em);
        }
    }

    /**
     * Scales the bitmap uniformly by ratio through a matrix with filtering, leaving origin
     * unmodified; with 1.5 a 40×40 thumb becomes 60×60.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    /**
     * Runs once from each constructor after inflation: it finds every child view, installs
     * listeners, loads the initial toggle, volume and brightness states from settings and
     * preferences, picks the sidebar overlay variant, then builds the quick-app rows and
     * background. It depends on overlayMode and swipeDismissMode already being set.
     */
    private void initViews() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Only the overlay panel gets window layout params; show2 later passes getLayoutParams()
        // to windowManager.addView, so they must exist before that call. The window type differs
        // above and below API 26.
        if (this.overlayMode) {
            WindowManager.LayoutParams params = null;
            if (Build.VERSION.SDK_INT >= 26) {
                params = new WindowManager.LayoutParams(-1,
                        -1,
                        2038,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, -3);
            } else {
                params = new WindowManager.LayoutParams(-1, -1, WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, -3);
            }
            // From API 28 the window may extend into display-cutout areas on the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // Lays content out as if the status and navigation bars were absent; refreshLayout
            // then pads the content by the navigation-bar height.
            ControlCenterPanel.this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            ControlCenterPanel.this.setLayoutParams(params);
        }
        headerContainer = findViewById(R.id.header_container);
        panelContentLayout = findViewById(R.id.panel_content_layout);
        mainPage = findViewById(R.id.main_page);
        settingsButton = findViewById(R.id.play_pause_button);
        settingHint = findViewById(R.id.tv_guide_to_setting);
        presetsPage = findViewById(R.id.presets_page);
        appsPage = findViewById(R.id.apps_container);
        quickToggleOne = findViewById(R.id.one);
        quickToggleTwo = findViewById(R.id.two);
        quickToggleThree = findViewById(R.id.three);
        quickToggleFour = findViewById(R.id.four);
        quickToggleFive=findViewById(R.id.five);
        // backgroundScrim and headerContainer are the same view, so the scrim fades in the
        // animations and the blurred background from updateBackground both apply to the header
        // container.
        backgroundScrim = findViewById(R.id.header_container);
        doNotDisturbCheck = findViewById(R.id.do_not_disturb_button);
        toastAnchor = findViewById(R.id.control_center_panel_anchor);
        // The setup hint appears only in portrait, while the tip preference is still true and the
        // control-center preference is off; once that preference is on, the tip flag is cleared
        // through FlagSettings instead.
        SharedPreferences tipPreference2 = PreferenceManager.getDefaultSharedPreferences(this.context);
        boolean isCustomed2 = tipPreference2.getBoolean("pref_enable_control_center", false);
        SharedPreferences tipPreference = context.getSharedPreferences("pref_control_center_prefernce",
                Context.MODE_PRIVATE);
        boolean isShow = tipPreference.getBoolean("pref_is_show_setting_text", true);
        if (isShow && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isCustomed2) {
                FlagSettings.setShowSettingTip(context, false);
            } else {
                settingHint.setVisibility(View.VISIBLE);
            }
        }

        quickAppRowTopContainer = findViewById(R.id.quick_apps_row_container);
        container2 = findViewById(R.id.quick_apps_row_container_2);
        icon1 = findViewById(R.id.quick_app_icon_1);
        icon2 = findViewById(R.id.quick_app_icon_2);
        icon3 = findViewById(R.id.quick_app_icon_3);
        icon4 = findViewById(R.id.quick_app_icon_4);
        icon5 = findViewById(R.id.quick_app_icon_5);
        icon6 = findViewById(R.id.quick_app_icon_6);
        icon7 = findViewById(R.id.quick_app_icon_7);
        icon8 = findViewById(R.id.quick_app_icon_8);
        settingsButton.setOnClickListener(this);
        musicControl = findViewById(R.id.media_play_controls);
        musicControl.setControlListener(new MusicControlListener(this));
        musicMoreButton = musicControl.findViewById(R.id.music_control_more_button);

        AnimationUtils.loadAnimation(context, R.anim.control_center_tip_show);
        toastAnchor.setOnClickListener(this);
        controlBarArea = findViewById(R.id.controlbar_component_area);
        volumeControl = controlBarArea.findViewById(R.id.full_volume_control_view);
        volumeControl.setOnPanelListener(new PanelShowListener(this));
        volumeControl.setOnValueChangeListener(new VolumeSeekListener(this));
        volumeControl.setOnTouchListener(new PanelTouchListener(this));
        brightnessControl = controlBarArea.findViewById(R.id.full_brightness_control_view);
        brightnessControl.setOnValueChangeListener(new ControlBarListener(this));
        brightnessControl.setOnPanelListener(new PanelHideListener(this));
        brightnessControl.setOnTouchListener(new ScreenTouchListener(this));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The do-not-disturb box takes its saved state only on API 24+ with notification-policy
        // access; otherwise it keeps its layout default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                SharedPreferences shared = context.getSharedPreferences("pref_control_center_prefernce",
                        Context.MODE_PRIVATE);
                doNotDisturbCheck.setChecked(
                        shared.getBoolean("pref_not_disturb_ios", false));
            }
        }
        doNotDisturbCheck.setOnCheckedChangeListener(new RingerCheckListener(this));
        quickToggleOne.setOnSwitchListener(new AirplaneModeSwitch(this, context));
        quickToggleTwo.setOnSwitchListener(new DataRoamingSwitch(this, context));
        quickToggleThree.setOnSwitchListener(new NetworkSwitch(this, context));
        quickToggleFour.setOnSwitchListener(new BluetoothSwitch(this, context));
        quickToggleFive.setOnSwitchListener(new CollapsingSwitch(this,context));

        // In swipe-dismiss mode the panel's own onTouchEvent handles drags, so the content layout
        // gets no dismiss listener.
        if (!swipeDismissMode) {
            panelContentLayout.setOnTouchListener(new TouchDismissListener(this));
        }

        ringtoneVolume = findViewById(R.id.ringtone_volume_control_view);
        mediaVolume = findViewById(R.id.media_volume_control_view);
        alarmVolume = findViewById(R.id.alarm_volume_control_view);
        ringVolumeIcon = findViewById(R.id.ringtone_volume_icon);
        mediaVolumeIcon = findViewById(R.id.media_volume_icon);
        alarmVolumeIcon = findViewById(R.id.alarm_volume_icon);
        // Raw levels become a percentage with integer math before an icon is chosen: a level of
        // 128 gives 12800 / 255 = 50, which selects volume_zone_2. Keys 3, 4 and 5 are the same
        // ones the VOLUME_CHANGE handler reads for the ringtone, media and alarm rows.
        updateVolumeIcon(PercentSettings.getVolumeLevel(context, 3) * 100 / 255,
                ringVolumeIcon);
        updateVolumeIcon(PercentSettings.getVolumeLevel(context, 4) * 100 / 255,
                mediaVolumeIcon);
        updateVolumeIcon(PercentSettings.getVolumeLevel(context, 5) * 100 / 255,
                alarmVolumeIcon);
        ringtoneVolume.setOnValueChangeListener(new ColorBarListener(this));
        mediaVolume.setOnValueChangeListener(new SecondaryBarListener(this));
        alarmVolume.setOnValueChangeListener(new TertiaryBarListener(this));
        // On one device brand, with a vendor system version check equal to 8 and API below 25, the
        // ToastFilterOverlay variant is used; every other device uses ScreenFilterOverlay. Both
        // come from static getInstance calls.
        if (TextUtils.equals("Xiaomi", Build.BRAND) && PermissionUtil.getMiuiVersion() == 8
                && Build.VERSION.SDK_INT < 25) {
            sidebarLiteController = ToastFilterOverlay.getInstance(context);
            sidebarController = null;
            useLiteSidebar = true;
        } else {
            sidebarController = ScreenFilterOverlay.getInstance(context);
            sidebarLiteController = null;
            useLiteSidebar = false;
        }

        brightnessIcon = findViewById(R.id.brightness_icon);
        brightnessTotal = findViewById(R.id.brightness_total_control_view);
        updateBrightnessIcon(PercentSettings.getBrightness(context));
        nightModeCheck = findViewById(R.id.night_mode_button);
        // The checkboxes are set before their listeners are attached, so loading the initial state
        // does not fire the listeners; the same order holds for the auto-brightness box below.
        boolean isNightMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_night_mode_enable", false);
        nightModeCheck.setChecked(isNightMode);
        nightModeCheck.setOnCheckedChangeListener(new FlagCheckListener(this));
        eyeProtectionCheck = findViewById(R.id.eye_protection_button);
        boolean isEyeNotificationMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_eye_protection", false);
        eyeProtectionCheck.setChecked(isEyeNotificationMode);
        eyeProtectionCheck.setOnCheckedChangeListener(new EyeProtectionCheckListener(this));
        autoBrightnessCheck = findViewById(R.id.auto_brightness);
        // Seeds the auto-brightness box from the system setting like the observer does, but
        // without the write-permission check; mode 1 is automatic.
        try {
            int mode = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == 1) {
                autoBrightnessCheck.setChecked(true);
            } else {
                autoBrightnessCheck.setChecked(false);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            autoBrightnessCheck.setChecked(false);
        }
        autoBrightnessCheck.setOnCheckedChangeListener(new AutoBrightnessCheckListener(this));
        brightnessTotal.setOnValueChangeListener(new VolumeBarListener(this));
        settingsEntry = findViewById(R.id.container_settings_entry);
        settingsEntry.setOnClickListener(new EyeProtectionClickListener(this));
        statusText = findViewById(R.id.status_text);
        dividerView = findViewById(R.id.status_text_divider);
        // Deferred with post, so LayoutWidthRunnable runs on a later UI-thread turn instead of
        // inside the constructor.
        statusText.post(new LayoutWidthRunnable(this));

        musicPlayerContainer = findViewById(R.id.music_play_component_container);
        musicIcon = findViewById(R.id.music_icon);
        deviceModelText = findViewById(R.id.music_title);
        trackTitle = findViewById(R.id.music_artist);
        positionText = findViewById(R.id.music_status);
        musicProgressBar = findViewById(R.id.music_progress_bar);
        brightnessSeekBar = findViewById(R.id.brightness_progress_bar);
        durationText = findViewById(R.id.music_position);
        durationText2 = findViewById(R.id.music_duration);
        previousButton = findViewById(R.id.music_pre);
        playPauseButton = findViewById(R.id.music_next);
        nextButton = findViewById(R.id.music_play);

        deviceModelText.setText(android.os.Build.MODEL);
        musicPlayerContainer.setOnClickListener(new MusicPlayerClickListener(this));
        musicIcon.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Both seek bars use a 0 to 255 range, and each decodes and scales its own 1.5× thumb
        // bitmap.
        brightnessSeekBar.setMax(255);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cc_seek_thumb);
        Bitmap bitmap1 = scaleBitmap(bitmap, 1.5f);
        Drawable drawable = new BitmapDrawable(bitmap1);
        brightnessSeekBar.setThumb(drawable);
        brightnessSeekBar.setProgress(PercentSettings.getBrightnessProgress(context));
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSliderListener(this));

        musicProgressBar.setMax(255);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.cc_seek_thumb);
        Bitmap bitmap3 = scaleBitmap(bitmap2, 1.5f);
        Drawable drawable1 = new BitmapDrawable(bitmap3);
        musicProgressBar.setThumb(drawable1);
        musicProgressBar.setOnSeekBarChangeListener(new MediaSeekBarListener(this));

        // Receives the what=0 messages that the timer started in onAttachedToWindow posts every
        // second.
        refreshHandler = new PlaybackProgressHandler(this);

        // Uses the icon and row container fields found above, so it comes last.
        reloadShortcuts();
        updateBackground();
    }

    /**
     * Returns true only when the second time (eh:em) is strictly later than the first (sh:sm)
     * within one day; equal times give false. Examples: (12,30,20,0) is true, (12,30,12,45) is
     * true, (12,30,8,45) is false.
     */
    private boolean isTimeAfter(int sh, int sm, int eh, int em) {
        if (eh > sh) {
            return true;
        }
        if (sh == eh && em > sm) {
            return true;
        }
        return false;
    }

    /**
     * True when this package is among the enabled notification listeners; refreshLayout binds the
     * music service only then, and requestNotificationAccess uses it to decide whether to open
     * settings.
     */
    final boolean isNotificationListenerEnabled(Context context) {
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Only hides, never shows, whichever sidebar overlay initViews created.
     */
    static void toggleSidebar(ControlCenterPanel controlCenterPanel) {
        if (controlCenterPanel.useLiteSidebar) {
            controlCenterPanel.sidebarLiteController.hide();
        } else {
            controlCenterPanel.sidebarController.hide();
        }
    }

    /**
     * If none of the apps, presets or music sub-pages is visible (0 is View.VISIBLE) the panel
     * closes; otherwise every sub-page is set to 8, View.GONE, and the main page is shown, so one
     * back press returns to the main page and the next one closes.
     */
    final void handleBack() {
        if (appsPage.getVisibility() != 0 && presetsPage.getVisibility() != 0 && musicPlayerContainer.getVisibility()
                != 0) {
            sendClosePanelBroadcast();
        } else {
            mainPage.setVisibility(0);
            presetsPage.setVisibility(8);
            appsPage.setVisibility(8);
            musicPlayerContainer.setVisibility(8);
        }
    }

    /**
     * Called on every attach and from show2. It pads the content clear of the navigation bar,
     * binds the music service when listener access exists, applies the chosen player to
     * musicControl, and resyncs the brightness slider, its icon and the eye-protection box from
     * current settings.
     */
    private void refreshLayout() {
        if (PermissionUtil.hasNavigationBar(getResources())) {
            Resources res = getResources();
            int NavBarHeight = 0;
            try {
                // On one device brand the navigation-bar height is never read, so the padding
                // stays 0 there.
                if (!TextUtils.equals("Meizu", Build.BRAND)) {
                    int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (id > 0 && PermissionUtil.hasNavigationBar(res)) {
                        NavBarHeight = res.getDimensionPixelSize(id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The right edge is padded in landscape and the bottom edge otherwise; a navigation
            // bar of 126 px in portrait gives bottom padding 126.
            if (ControlCenterPanel.this.getResources()
                    .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                panelContentLayout.setPadding(0, 0, NavBarHeight, 0);
            } else {
                panelContentLayout.setPadding(0, 0, 0, NavBarHeight);
            }
        } else {
            panelContentLayout.setPadding(0, 0, 0, 0);
        }
        if (isNotificationListenerEnabled(context)) {
            if (musicServiceClass != null) {
                musicServiceIntent = new Intent(context, musicServiceClass);
            } else {
                musicServiceIntent = new Intent(context, MusicNotificationListenerService.class);
            }
            // The connection is created once per attach, and only when notification-listener
            // access exists. Without that access, no remote controller or metadata callbacks
            // arrive.
            if (musicServiceConnection == null) {
                musicServiceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        MusicNotificationListenerService.LocalBinder binder = (MusicNotificationListenerService.LocalBinder) service;
                        musicService = binder.getService();
                        remoteController = musicService.registerRemoteController();
                        musicService.addExternalClientUpdateListener(ControlCenterPanel.this);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                };
                context.bindService(musicServiceIntent, musicServiceConnection, Context.BIND_AUTO_CREATE);
            }

        }
        // An empty or missing player preference shows the default player; a package that is no
        // longer installed leaves musicControl unchanged and is only logged.
        final String pref_music_player = AppUtils.getPrefString(
                context, "control_center_music_player", null);
        if (TextUtils.isEmpty(pref_music_player)) {
            musicControl.showDefaultPlayer();
        } else {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(pref_music_player, 0);
                musicControl.setPlayerApp(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Brightness is read as 0 to 255 and scaled to a percentage: 200 gives 200 * 100 / 255 =
        // 78, which is above 75 and selects brightness_zone_4.
        brightnessControl.setValue(PercentSettings.getBrightness(getContext()) * 100 / 255);
        updateBrightnessIcon(PercentSettings.getBrightness(getContext()) * 100 / 255);
        eyeProtectionCheck.setChecked(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_eye_protection", false));

    }

    /**
     * Shared exit path for the panel. In swipe-dismiss mode it only slides the panel up locally;
     * otherwise it broadcasts, limited to this package by setPackage, either the service-close
     * action when the panel is an overlay and the control-center preference is on, or the
     * remove-panel action in every other case.
     */
    final void sendClosePanelBroadcast() {
        if (swipeDismissMode) {
            slidePanel(false);
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isCustomed = preferences.getBoolean("pref_enable_control_center", false);
            if (ControlCenterPanel.this.overlayMode && isCustomed) {
                Intent intent = new Intent(context.getPackageName() + ".service_close_control_center");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } else {
                Intent intent = new Intent(context.getPackageName() + ".remove_control_center_panel");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Picks one of four icons by quarter bands: 76 to 100 zone 4, 51 to 75 zone 3, 26 to 50 zone
     * 2, and anything else, including 0 and negatives, zone 1. A value over 100 fails the first
     * test but passes percent > 50, so it shows zone 3.
     */
    final void updateBrightnessIcon(int percent) {
        if (percent > 75 & percent <= 100) {
            brightnessIcon.setImageDrawable(getResources().getDrawable(R.drawable.brightness_zone_4));
        } else if (percent > 50) {
            brightnessIcon.setImageDrawable(getResources().getDrawable(R.drawable.brightness_zone_3));
        } else if (percent > 25) {
            brightnessIcon.setImageDrawable(getResources().getDrawable(R.drawable.brightness_zone_2));
        } else {
            brightnessIcon.setImageDrawable(getResources().getDrawable(R.drawable.brightness_zone_1));
        }
    }

    /**
     * Same bands as the brightness icon with an extra mute icon: 76 to 100 zone 4, 51 to 75 zone
     * 3, 26 to 50 zone 2, 1 to 25 zone 1, and 0 or below muted. Values over 100 fall to zone 3.
     */
    final void updateVolumeIcon(int percent, ImageView imageView) {
        if (percent > 75 & percent <= 100) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.volume_zone_4));
        } else if (percent > 50) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.volume_zone_3));
        } else if (percent > 25) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.volume_zone_2));
        } else if (percent > 0) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.volume_zone_1));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.volume_mute));
        }
    }

    /**
     * Starts the package's launcher intent and closes the panel. The toast appears only when
     * something here throws; getLaunchIntentForPackage returns null rather than throwing for an
     * unknown package, so that case is left to startIntentSafely.
     */
    final void launchApp(String pack_name) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pack_name);
            LauncherUtilities.startIntentSafely(context, intent);
            sendClosePanelBroadcast();
        } catch (Exception e) {
            Toast.makeText(context, "App not installed, failed to start", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Formats milliseconds as MM:SS with each part padded to two digits; minutes never roll over
     * into hours. Example: 125000 ms is 125 s, giving "02:05"; 3725000 ms gives "62:05". The
     * caller shown passes only positive durations.
     */
    final String formatTime(long time) {
        long seconds = time / 1000;
        String strS = (int) (seconds % 60) + "";
        String strM = (int) (seconds / 60) + "";
        if (strM.length() == 1) {
            strM = "0" + strM;
        }
        if (strS.length() == 1) {
            strS = "0" + strS;
        }
        return strM + ":" + strS;
    }

    /**
     * Shows a short white-text tip in a PopupWindow anchored to toastAnchor and dismisses it after
     * 2000 ms. With fullWidth true the text is fixed at 200 dp wide and placed at the top;
     * otherwise it wraps its content at the bottom, both with a 100 px vertical offset. Any
     * exception during setup or dismissal is swallowed.
     */
    final void showPopupMessage(int stringResId, boolean fullWidth) {
        try {

            final PopupWindow popUpWindow = new PopupWindow(context);

            LayoutInflater inflater1 = LayoutInflater.from(context);

            final TextView tview = (TextView) inflater1.inflate(R.layout.toast_tip, toastAnchor, false);
            if (fullWidth) {
                tview.setWidth(PermissionUtil.dpToPx(200F, getResources().getDisplayMetrics()));
            }
            tview.setText(stringResId);
            tview.setTextColor(Color.WHITE);
            popUpWindow.setContentView(tview);
            if (fullWidth) {
                popUpWindow.showAtLocation(toastAnchor, Gravity.TOP, 0, 100);
            } else {
                popUpWindow.showAtLocation(toastAnchor, Gravity.BOTTOM, 0, 100);
            }

            // Posted on the anchor view, so the dismissal runs on the UI thread.
            toastAnchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        popUpWindow.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, 2000);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing when listener access is already granted; otherwise it opens the
     * notification-listener settings screen, closes the panel and shows a toast explaining the
     * request.
     */
    static void requestNotificationAccess(ControlCenterPanel controlCenterPanel) {
        if (!controlCenterPanel.isNotificationListenerEnabled(controlCenterPanel.context)) {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PermissionUtil.startActivity(controlCenterPanel.context, intent);

            controlCenterPanel.sendClosePanelBroadcast();

            Toast.makeText(controlCenterPanel.context, R.string.control_center_permission_request_desc,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Re-adds the overlay panel to the window: removal is tried first so a panel that is still
     * attached is not added twice, and failures of either call are ignored. The panel stays
     * INVISIBLE; the posted step reads getHeight() on a later turn, parks the panel one full
     * height above the screen, from where slidePanel(true) brings it down to 0, and then refreshes
     * the layout.
     */
    public void show2() {
        try {
            windowManager.removeView(this);
        } catch (Exception ignored) {
        }
        ControlCenterPanel.this.setVisibility(View.INVISIBLE);
        try {
            windowManager.addView(this, getLayoutParams());
        } catch (Exception ignored) {
        }
        ControlCenterPanel.this.post(new Runnable() {
            @Override
            public void run() {
                ControlCenterPanel.this.setTranslationY(-ControlCenterPanel.this.getHeight());
                ControlCenterPanel.this.refreshLayout();
            }
        });
    }

    /**
     * The animator started through startAnimator that has not finished yet, or null.
     */
    private Animator currentAnimator;

    /**
     * Marks the panel as showing and slides the content in over 400 ms with a decelerating curve.
     * Overlay mode slides from the right by the screen width while the scrim fades from 0 to 1;
     * other modes slide up from below by the screen height. Hardware layers are used only while
     * animating; end and cancel both drop them and snap the views to their final state.
     */
    public void animateIn() {
        isShowing = true;

        if (overlayMode) {
            int deltaX = getContext().getResources().getDisplayMetrics().widthPixels;
            panelContentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            backgroundScrim.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelContentLayout, View.TRANSLATION_X,
                    deltaX, 0);
            animator.setDuration(400);
            animator.setInterpolator(new LinearOutSlowInInterpolator());

            ObjectAnimator fadeUpAnimator = ObjectAnimator.ofFloat(backgroundScrim, View.ALPHA, 0f, 1f);
            fadeUpAnimator.setDuration(400);
            fadeUpAnimator.setInterpolator(new LinearOutSlowInInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator);
            animatorSet.play(fadeUpAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Restores full panel alpha, since animateOut leaves the panel at 0.
                    setAlpha(1f);
                    panelContentLayout.setTranslationX(deltaX);

                    backgroundScrim.setAlpha(0f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    panelContentLayout.setTranslationX(0f);
                    panelContentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                    backgroundScrim.setAlpha(1f);
                    backgroundScrim.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    panelContentLayout.setTranslationX(0f);
                    panelContentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                    backgroundScrim.setAlpha(1f);
                    backgroundScrim.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            startAnimator(animatorSet);
        } else {
            int deltaY = getContext().getResources().getDisplayMetrics().heightPixels;
            panelContentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelContentLayout, View.TRANSLATION_Y,
                    deltaY, 0);
            animator.setDuration(400);
            animator.setInterpolator(new LinearOutSlowInInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    panelContentLayout.setTranslationY(deltaY);
                    setAlpha(1f);

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    panelContentLayout.setTranslationY(0f);
                    panelContentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    panelContentLayout.setTranslationY(0f);
                    panelContentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            startAnimator(animator);
        }
    }

    /**
     * Only an overlay panel was added to the window manager, so only then is removal tried; an
     * exception from a view that is not attached is ignored.
     */
    public void removeFromWindow() {
        if (overlayMode) {
            try {
                windowManager.removeView(this);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Home and menu close the panel on every event with that key code, both down and up; back acts
     * only on ACTION_DOWN, so one press is handled once. Every event still goes on to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                sendClosePanelBroadcast();
                break;
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleBack();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                sendClosePanelBroadcast();
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds but does not start the hide animation: isShowing is cleared at once and the animator
     * is returned, so the caller must start it, for example through startAnimator. It mirrors
     * animateIn, moving the content out to the right or downward over 400 ms, and end or cancel
     * leaves the whole panel at alpha 0 with the content parked off screen.
     */
    public Animator animateOut() {
        isShowing = false;
        if (overlayMode) {
            int deltaX = getContext().getResources().getDisplayMetrics().widthPixels;
            panelContentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            backgroundScrim.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelContentLayout, View.TRANSLATION_X,
                    0, deltaX);
            animator.setDuration(400);
            animator.setInterpolator(new LinearOutSlowInInterpolator());

            ObjectAnimator fadeDownAnimator = ObjectAnimator.ofFloat(backgroundScrim, View.ALPHA, 1f, 0f);
            fadeDownAnimator.setDuration(400);
            fadeDownAnimator.setInterpolator(new LinearOutSlowInInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator);
            animatorSet.play(fadeDownAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Alpha 0 hides the whole panel while it stays attached; animateIn sets it
                    // back to 1.
                    setAlpha(0f);
                    backgroundScrim.setAlpha(0f);
                    backgroundScrim.setLayerType(View.LAYER_TYPE_NONE, null);
                    panelContentLayout.setTranslationX(deltaX);
                    panelContentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setAlpha(0f);
                    backgroundScrim.setAlpha(0f);
                    backgroundScrim.setLayerType(View.LAYER_TYPE_NONE, null);
                    panelContentLayout.setTranslationX(deltaX);
                    panelContentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            return animatorSet;
        } else {
            int deltaY = getContext().getResources().getDisplayMetrics().heightPixels;
            panelContentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelContentLayout, View.TRANSLATION_Y,
                    0, deltaY);
            animator.setDuration(400);
            animator.setInterpolator(new LinearOutSlowInInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setAlpha(0f);
                    panelContentLayout.setTranslationY(deltaY);
                    panelContentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setAlpha(0f);
                    panelContentLayout.setTranslationY(deltaY);
                    panelContentLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            return animator;
        }
    }

    /**
     * Rebuilds shortcutItems from the saved quick-app list and updates the two icon rows. When the
     * application context is an AppProvider, allAppItems is replaced with a copy of its app list,
     * and the gallery, calculator, camera and clock pseudo entries are inserted at indexes 0 to 3
     * unless contains, using AppInfo2's equality, already finds them.
     */
    public void reloadShortcuts() {
        shortcutItems.clear();
        if (getContext().getApplicationContext() instanceof AppProvider) {
            if (!allAppItems.isEmpty()) {
                allAppItems.clear();
            }
            searchApp = (AppProvider) getContext().getApplicationContext();
            // ArrayList.clone copies the list but not its AppInfo2 objects, so inserting pseudo
            // entries leaves the provider's own list unchanged.
            allAppItems = (ArrayList<AppInfo2>) searchApp.getAllApps().clone();
            AppInfo2 app1 = new AppInfo2();
            app1.intent = new Intent();
            app1.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterGallery"));
            app1.title = getResources().getString(R.string.open_gallery);
            app1.icon = getResources().getDrawable(R.drawable.ic_gallery);
            if (!allAppItems.contains(app1)) {
                allAppItems.add(0, app1);
            }
            AppInfo2 app2 = new AppInfo2();
            app2.intent = new Intent();
            app2.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterCalculator"));
            app2.title = getResources().getString(R.string.open_calc);
            app2.icon = getResources().getDrawable(R.drawable.ic_calculator);
            if (!allAppItems.contains(app2)) {
                allAppItems.add(1, app2);
            }
            AppInfo2 app3 = new AppInfo2();
            app3.intent = new Intent();
            app3.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterCamera"));
            app3.title = getResources().getString(R.string.open_camera);
            app3.icon = getResources().getDrawable(R.drawable.ic_camera);
            if (!allAppItems.contains(app3)) {
                allAppItems.add(2, app3);
            }
            AppInfo2 app4 = new AppInfo2();
            app4.intent = new Intent();
            app4.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterClock"));
            app4.title = getResources().getString(R.string.open_alarm);
            app4.icon = getResources().getDrawable(R.drawable.ic_clock);
            if (!allAppItems.contains(app4)) {
                allAppItems.add(3, app4);
            }

        }
        String[] names;
        String ns;
        // The saved value is a ';'-separated list compared with ComponentName.toString(), which
        // has the form ComponentInfo{package/class}. Order follows the saved list; a saved name
        // matching no app is skipped, and a name listed twice adds its app twice.
        String str = FlagSettings.getQuickAppComponents(getContext());
        names = str.split(";");
        for (String name : names) {
            for (AppInfo2 app : allAppItems) {
                ns = app.intent.getComponent().toString();
                if (ns.equals(name)) {
                    shortcutItems.add(app);
                }
            }
        }
        // No shortcuts hides both rows, one to four shows only the top row, and five or more shows
        // both; six saved apps, for example, fill icons 1 to 6 across the two rows.
        if (shortcutItems.size() <= 0) {
            quickAppRowTopContainer.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
        } else if (shortcutItems.size() > 4) {
            if (shortcutItems.size() > 8) {

            }
            quickAppRowTopContainer.setVisibility(View.VISIBLE);
            container2.setVisibility(View.VISIBLE);
        } else {
            quickAppRowTopContainer.setVisibility(View.VISIBLE);
            container2.setVisibility(View.GONE);
        }

        // At most eight icons are filled; the loop returns at the ninth entry. Pseudo entries draw
        // their icon as the background, while ordinary apps show their icon as the image over the
        // shared icon_btn_bg background. Icons beyond the shortcut count keep what they showed
        // before and gain no new listener.
        quickAppIcons = new ImageView[]{icon1, icon2, icon3, icon4,icon5,icon6,icon7,icon8};
        for (int a = 0; a < shortcutItems.size(); a++) {
            if (a > 7) {
                return;
            }
            quickAppIcons[a].setOnClickListener(this);
            if (handleQuickApp(a, false)) {
                quickAppIcons[a].setBackgroundDrawable(shortcutItems.get(a).icon);
            } else {
                quickAppIcons[a].setImageDrawable(shortcutItems.get(a).icon);
                quickAppIcons[a].setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_btn_bg));
            }
        }
    }

    /**
     * Set by animateIn and cleared by animateOut; no other code shown changes it.
     */
    private boolean isShowing;

    public boolean isPanelShowing() {
        return isShowing;
    }

    /**
     * Each attach starts from the main page and then sets up everything onDetachedFromWindow tears
     * down: the one-second refresh timer, the music service binding through refreshLayout, the
     * status receiver and the brightness-mode observer.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mainPage.setVisibility(View.VISIBLE);
        presetsPage.setVisibility(View.GONE);
        appsPage.setVisibility(View.GONE);
        musicPlayerContainer.setVisibility(View.GONE);
        // The Timer runs on its own thread, so each tick only sends a what=0 message and leaves
        // the work to refreshHandler instead of touching views from the timer thread. The first
        // tick fires immediately, then one every 1000 ms.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;

                refreshHandler.sendMessage(message);
            }
        }, 0, 1000);
        refreshLayout();
        // One receiver serves volume and ringer-mode changes, the package-scoped close and
        // state-change actions, system-dialog closing and background-change requests.
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String reason = intent.getStringExtra("reason");
                // A volume change resyncs every volume slider and icon, plus the brightness
                // slider, from PercentSettings; on API 24+ with policy access the do-not-disturb
                // box is checked exactly when the ringer mode is 0, silent.
                if (TextUtils.equals(action, "VOLUME_CHANGE")) {
                    NotificationManager notificationManager = (NotificationManager) ControlCenterPanel.this.context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    AudioManager audioManager = (AudioManager) ControlCenterPanel.this.context.getSystemService(
                            Context.AUDIO_SERVICE);
                    volumeControl.setValue(PercentSettings.getVolumeLevel(ControlCenterPanel.this.getContext(), 4) * 100
                            / 255);
                    brightnessSeekBar.setProgress(PercentSettings.getBrightnessProgress(ControlCenterPanel.this.getContext()));
                    mediaVolume.setValue(PercentSettings.getVolumeLevel(ControlCenterPanel.this.getContext(),
                            4) * 100 / 255);
                    updateVolumeIcon(
                            PercentSettings.getVolumeLevel(ControlCenterPanel.this.getContext(), 4) * 100 / 255,
                            mediaVolumeIcon);
                    ringtoneVolume.setValue(
                            PercentSettings.getVolumeLevel(ControlCenterPanel.this.getContext(), 3) * 100 / 255);
                    updateVolumeIcon(
                            PercentSettings.getVolumeLevel(ControlCenterPanel.this.getContext(), 3) * 100 / 255,
                            ringVolumeIcon);
                    alarmVolume.setValue(PercentSettings.getVolumeLevel(ControlCenterPanel.this.getContext(), 5) * 100
                            / 255);
                    updateVolumeIcon(
                            PercentSettings.getVolumeLevel(ControlCenterPanel.this.getContext(), 5) * 100 / 255,
                            alarmVolumeIcon);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (notificationManager.isNotificationPolicyAccessGranted()) {
                            if (audioManager.getRingerMode() != 0) {
                                doNotDisturbCheck.setChecked(false);
                            } else {
                                doNotDisturbCheck.setChecked(true);
                            }
                        }
                    }
                } else if (TextUtils.equals(action, AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                    NotificationManager notificationManager = (NotificationManager) ControlCenterPanel.this.context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    AudioManager audioManager = (AudioManager) ControlCenterPanel.this.context.getSystemService(
                            Context.AUDIO_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (notificationManager.isNotificationPolicyAccessGranted()) {
                            if (audioManager.getRingerMode() != 0) {
                                doNotDisturbCheck.setChecked(false);
                            } else {
                                doNotDisturbCheck.setChecked(true);
                            }
                        }
                    }
                } else if (TextUtils.equals(action, context.getPackageName()
                        + ".close_control_center_panel")) {
                    try {
                        ControlCenterPanel.this.handleBack();
                    } catch (Exception ignored) {
                    }
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && ("homekey".equals(reason)
                        || "recentapps".equals(reason))) {
                    // Only the home-key and recent-apps reasons close the panel; other reasons for
                    // closing system dialogs are ignored.
                    ControlCenterPanel.this.sendClosePanelBroadcast();
                } else if (TextUtils.equals(action, context.getPackageName() + ".state_change")) {
                    // The type extra must be present because equals is called on it; state 0
                    // selects the open tip and any other value the close tip, each shown at the
                    // top.
                    String changeType = intent.getStringExtra("type");
                    int state = intent.getIntExtra("state", 0);
                    if (changeType.equals("lock")) {
                        if (state == 0) {
                            showPopupMessage(R.string.open_auto_rotate_tip, true);
                        } else {
                            showPopupMessage(R.string.close_auto_rotate_tip, true);
                        }
                    } else if (changeType.equals("bluetooth")) {
                        if (state == 0) {
                            showPopupMessage(R.string.open_blue_tooth, true);
                        } else {
                            showPopupMessage(R.string.close_blue_tooth, true);
                        }
                    } else if (changeType.equals("wifi")) {
                        if (state == 0) {
                            showPopupMessage(R.string.open_wifi_tip, true);
                        } else {
                            showPopupMessage(R.string.close_wifi_tip, true);
                        }
                    }
                } else if (TextUtils.equals(action, "action_change_control_center_background")) {
                    updateBackground();
                }
            }
        };
        // The filter lists exactly the actions onReceive checks; registered as not exported, so
        // other apps cannot deliver the package-scoped or bare custom actions to it.
        IntentFilter filter = new IntentFilter("VOLUME_CHANGE");
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);

        filter.addAction(context.getPackageName() + ".close_control_center_panel");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(context.getPackageName() + ".state_change");
        filter.addAction("action_change_control_center_background");

        ContextCompat.registerReceiver(getContext(), statusReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Passing true also reports changes on descendant URIs; the observer keeps the
        // auto-brightness box in step while attached.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor
                (Settings.System.SCREEN_BRIGHTNESS_MODE), true, brightnessModeObserver);
    }

    /**
     * Handles clicks for the settings button, toast anchor, eight quick-app icons and music
     * controls. First, on one device brand with a vendor version above 10, it reads a vendor app
     * op by reflection; when that is denied or the check fails and this app is not the top task,
     * it only shows a permission toast and still handles the click. Exceptions from the dispatch
     * are swallowed.
     */
    @Override
    public void onClick(View v) {
        boolean isEnable = true;
        if (TextUtils.equals("Xiaomi", Build.BRAND) && PermissionUtil.getMiuiVersion() > 10) {
            AppOpsManager ops = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
            try {
                // MIUI-only app op, checked through reflection
                int permissionState = (int) ops.getClass().getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class)
                        .invoke(ops, 10021, android.os.Process.myUid(), getContext().getPackageName());
                isEnable = permissionState == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e("controlCenterPanel", "not support");
                isEnable = false;
            }
        }
        if (!isEnable) {
            String topPackageName;
            String currentPackageName = getContext().getPackageName();
            ActivityManager manager = (ActivityManager) getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            topPackageName = manager.getRunningTasks(1).get(0).topActivity.getPackageName();
            boolean isCurrentPackage = false;
            if (!TextUtils.isEmpty(topPackageName) && topPackageName.equals(currentPackageName)) {
                isCurrentPackage = true;
            }
            if (!isCurrentPackage) {
                Toast.makeText(getContext(), R.string.need_show_window_permission, Toast.LENGTH_LONG).show();
            }
        }
        int id = v.getId();
        try {
           // The view stored in settingsButton carries the play_pause_button id; it opens this
           // app's settings through a URI with this package as scheme and launcher_setting as
           // authority, with extras selecting the control-center page, then clears the setup tip
           // and closes the panel.
           if (R.id.play_pause_button == id) {
                Intent intent = new Intent();
                Uri.Builder builder = new Uri.Builder();
                builder.authority("launcher_setting").scheme(getContext().getPackageName());
                intent.setData(builder.build());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(getContext().getPackageName());
                intent.putExtra("extra_goto_key", "pref_control_center");
                intent.putExtra("extra_is_control_setting", true);
                PermissionUtil.startActivity(getContext(), intent);
                FlagSettings.setShowSettingTip(context, false);
                sendClosePanelBroadcast();
            } else if (R.id.control_center_panel_anchor == id) {
                showPopupMessage(R.string.control_center_desc, false);
            } else if (R.id.quick_app_icon_1 == id) {
                if (!handleQuickApp(0, true)) {
                    PermissionUtil.startActivity(getContext(), shortcutItems.get(0).intent);
                    sendClosePanelBroadcast();
                }
            } else if (R.id.quick_app_icon_2 == id) {
                if (!handleQuickApp(1, true)) {
                    PermissionUtil.startActivity(getContext(), shortcutItems.get(1).intent);
                    sendClosePanelBroadcast();
                }
            } else if (R.id.quick_app_icon_3 == id) {
                if (!handleQuickApp(2, true)) {
                    PermissionUtil.startActivity(getContext(), shortcutItems.get(2).intent);
                    sendClosePanelBroadcast();
                }
            } else if (R.id.quick_app_icon_4 == id) {
                if (!handleQuickApp(3, true)) {
                    PermissionUtil.startActivity(getContext(), shortcutItems.get(3).intent);
                    sendClosePanelBroadcast();
                }
            } else if (R.id.quick_app_icon_5 == id) {
                if (!handleQuickApp(4, true)) {
                    PermissionUtil.startActivity(getContext(), shortcutItems.get(4).intent);
                    sendClosePanelBroadcast();
                }
            }else if (R.id.quick_app_icon_6 == id) {
                if (!handleQuickApp(5, true)) {
                    PermissionUtil.startActivity(getContext(), shortcutItems.get(5).intent);
                    sendClosePanelBroadcast();
                }
            }else if (R.id.quick_app_icon_7 == id) {
                if (!handleQuickApp(6, true)) {
                    PermissionUtil.startActivity(getContext(), shortcutItems.get(6).intent);
                    sendClosePanelBroadcast();
                }
            }else if (R.id.quick_app_icon_8 == id) {
                if (!handleQuickApp(7, true)) {
                    PermissionUtil.startActivity(getContext(), shortcutItems.get(7).intent);
                    sendClosePanelBroadcast();
                }
            }else if (R.id.music_pre == id) {
                String playerPackage = AppUtils.getPrefString(context, "control_center_music_player", null);
                if (playerPackage == null) {
                    Intent intent = new Intent(context, AllSupportAudioAppActivity.class);
                    intent.putExtra("isOpenByCenter", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    sendClosePanelBroadcast();
                } else {
                    MusicPlayComponentView.sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                }
            } else if (R.id.music_next == id) {
                String playPackage = AppUtils.getPrefString(context, "control_center_music_player", null);
                if (playPackage == null) {
                    Intent intent = new Intent(context, AllSupportAudioAppActivity.class);
                    intent.putExtra("isOpenByCenter", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    sendClosePanelBroadcast();
                } else {
                    MusicPlayComponentView.sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                }
            } else if (R.id.music_play == id) {
                String playPackage = AppUtils.getPrefString(context, "control_center_music_player", null);
                if (playPackage == null) {
                    Intent intent = new Intent(context, AllSupportAudioAppActivity.class);
                    intent.putExtra("isOpenByCenter", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    sendClosePanelBroadcast();
                } else {
                    MusicPlayComponentView.sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
                }
            } else if (R.id.music_icon == id) {
                // The music icon launches the stored player through launchApp, or opens the
                // chooser when none is stored.
                String playerPackage = AppUtils.getPrefString(context, "control_center_music_player", null);
                if (playerPackage != null) {
                    this.launchApp(playerPackage);
                } else {
                    Intent intent = new Intent(context, AllSupportAudioAppActivity.class);
                    intent.putExtra("isOpenByCenter", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    sendClosePanelBroadcast();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * True means the current player client is gone, so musicControl and the panel's own music
     * views go back to the default player, placeholder title, artist and duration, zero progress
     * and the paused icon, and isPlaying becomes false. False changes nothing.
     */
    @Override
    public void onClientChange(boolean b) {
        if (b) {
            musicControl.reset();
            String pref_music_player = AppUtils.getPrefString(
                    context, "control_center_music_player", null);
            if (TextUtils.isEmpty(pref_music_player)) {
                musicControl.showDefaultPlayer();
            } else {
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager()
                            .getApplicationInfo(pref_music_player, 0);
                    musicControl.setPlayerApp(applicationInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            musicIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_av_music_note));
            durationText2.setText("--:--");
            trackTitle.setText("Music Title");
            positionText.setText("Artist");
            musicProgressBar.setProgress(0);
            playPauseButton.setBackgroundResource(R.drawable.pre_play_play_new);
            isPlaying = false;
        }
    }

    /**
     * Copies the new track's title, artist and artwork into musicControl and the panel's own
     * views. Missing strings come back as the text "null" and a missing duration as -1, which
     * shows "--:--". Artwork falls back to the bundled default icon both when the player sends
     * none and when reading it throws.
     */
    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "null");
        metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "null");
        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "null");
        Long duration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1L);
        // Kept in the field so the duration outlives this callback; the local copy drives the text
        // below.
        trackDuration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1L);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cc_music_player_default_icon);
        MusicMetadata metadata = new MusicMetadata();
        Bitmap albumArtBitmap = null;
        try {
            albumArtBitmap = metadataEditor.getBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, bitmap);
            metadata.setAlbumArt(albumArtBitmap);
        } catch (Exception e) {
         metadata.setAlbumArt(bitmap);
        }
        metadata.setTitle(title);
        metadata.setArtist(artist);
        musicControl.setMetadata(metadata);

        if (albumArtBitmap != null) {
            musicIcon.setImageBitmap(albumArtBitmap);
        } else {
            musicIcon.setImageBitmap(bitmap);
        }
        // Example: 215000 ms shows "03:35".
        durationText2.setText(duration > 0 ? formatTime(duration) : "--:--");
        trackTitle.setText(title);
        positionText.setText(artist);
    }

    @Override
    public void onClientPlaybackStateUpdate(int i) {
    }

    /**
     * Every state is forwarded to musicControl, but only PAUSED and PLAYING change the panel's
     * button and isPlaying. Both give the play/pause view a short press pulse: scale down to 0.9
     * over 200 ms, then after 180 ms back to 1.0 over 100 ms, so the grow-back starts slightly
     * before the shrink ends.
     */
    @Override
    public void onClientPlaybackStateUpdate(int state, long l1, long l2, float v) {
        musicControl.setPlaybackState(state);

        switch (state) {
            case RemoteControlClient.PLAYSTATE_PAUSED:
                playPauseButton.setBackgroundResource(R.drawable.pre_play_play_new);
                isPlaying = false;
                musicControl.playPauseView.animate()
                        .scaleX(0.9f)
                        .scaleY(0.9f)
                        .setDuration(200)
                        .start();
                // The no-argument Handler binds to the calling thread's Looper, so this callback
                // must arrive on a Looper thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        musicControl.playPauseView.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(100)
                                .start();
                    }
                }, 180);
                return;
            case RemoteControlClient.PLAYSTATE_PLAYING:
                playPauseButton.setBackgroundResource(R.drawable.pre_play_pause_new);
                isPlaying = true;
                musicControl.playPauseView.animate()
                        .scaleX(0.9f)
                        .scaleY(0.9f)
                        .setDuration(200)
                        .start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        musicControl.playPauseView.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(100)
                                .start();
                    }
                }, 180);
                return;
        }
    }

    @Keep
    public void onClientSessionEvent(String s, Bundle bundle) {
    }

    @Override
    public void onClientTransportControlUpdate(int i) {
    }

    /**
     * Undoes onAttachedToWindow: it leaves the music service's listener list, unregisters the
     * receiver, unbinds the service and clears the connection so the next attach binds again,
     * cancels the timer and removes the brightness observer. The receiver and unbind steps share
     * one try, and their failures are only logged.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (musicService != null) {
            musicService.removeExternalClientUpdateListener(this);
        }
        if (darkModeChanged) {
            Intent intent = new Intent(context.getPackageName() + ".control_center_change_dark_mode");
            context.sendBroadcast(intent);
        }
        try {
            if (statusReceiver != null) {
                getContext().unregisterReceiver(statusReceiver);
            }
            if (musicServiceConnection != null) {
                context.unbindService(musicServiceConnection);
                musicServiceConnection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        getContext().getContentResolver().unregisterContentObserver(brightnessModeObserver);
    }

    /**
     * Only in swipe-dismiss mode: the panel follows upward drags, ignores downward ones, and any
     * lift closes it through slidePanel(false) whatever the distance. Example: down at y=900 and a
     * move to 700 gives translationY -200, while a move to 1000 gives 0. Returning true consumes
     * every event in this mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeDismissMode) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownRawY = event.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float delta = event.getRawY() - touchDownRawY;
            setTranslationY(delta > 0 ? 0 : delta);
        } else if (action == MotionEvent.ACTION_UP) {
            slidePanel(false);
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }

    /**
     * Only overlay panels get a blurred screen bitmap from WallpaperUtils as the scrim background;
     * a failure is logged and leaves the previous background. It runs from initViews and on the
     * background-change broadcast.
     */
    public void updateBackground() {
        if (overlayMode) {
            try {
                backgroundScrim.setBackgroundDrawable(new BitmapDrawable(WallpaperUtils.getScreenBitmapBlur(context,
                        0, -1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps one animator in currentAnimator: passing the running one again does nothing, and a
     * different one cancels the previous, which runs its cancel and end listeners and snaps its
     * views to their end state. The end listener added here removes every listener from the
     * finished animator, the caller's included, so rerunning that animator would run without its
     * callbacks.
     */
    public void startAnimator(Animator animator) {
        if (currentAnimator == animator) {
            return;
        }
        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator = null;
        }
        currentAnimator = animator;
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator.removeAllListeners();
                currentAnimator = null;
            }
        });
        currentAnimator.start();
    }
    /**
     * Moves the whole panel, not just its content, with the view's property animator. With true it
     * logs an event through LauncherUtils and, only in portrait, slides the panel to translationY
     * 0; in landscape nothing moves. With false it slides up by its own height and turns INVISIBLE
     * at the end, unless it is already INVISIBLE.
     */
    public void slidePanel(boolean animate) {
        if (animate) {
            LauncherUtils.logEvent(getContext(), "open_control_center_from_status_right");
            boolean isPortrait = getContext()
                    .getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                ControlCenterPanel.this.animate().translationY(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        })
                        .start();
            }
        } else {
            if (getVisibility() != View.INVISIBLE) {
                ControlCenterPanel.this.animate().translationY(-getHeight())
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        })
                        .start();
            }
        }
    }
}

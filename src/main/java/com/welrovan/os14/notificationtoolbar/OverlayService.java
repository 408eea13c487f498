/*
 * Runs as a started service that adds two full-size overlay windows, the notification centre and
 * the control centre, plus an optional edge button. ensurePanels creates each panel once the
 * overlay permission exists, adds it hidden and passing touches through, and shifts it up by its
 * own height. From then on each panel's setVisibility toggles its window's touch and focus flags
 * through setWindowTouchable. Callers reach the service through its static fields and open the
 * panels with isNotificationShowing and isControlCenterShowing, which first call ensurePanels
 * again. onDestroy removes every window and clears the static fields.
 */
package com.welrovan.os14.notificationtoolbar;

import androidx.core.content.ContextCompat;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.welrovan.controlcenter.ControlCenterPanel;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.setting.data.SettingData;

import Utils.PermissionUtil;

/**
 * Keeps the notification centre and the control centre as overlay windows, so the launcher's
 * status bar (and the battery widget) can pull them down over anything. Both panels stay in their
 * windows while hidden, letting touches through until shown. When the control centre is enabled
 * for everywhere ("pref_enable_control_center") a small edge button opens it from any app; its
 * side, size and height come from the control centre's button settings.
 */
public class OverlayService extends Service {

    /** The running service, or null. Both names are read by callers. */
    public static OverlayService instance;
    /**
     * Set in onCreate and cleared in onDestroy, together with instance.
     */
    public static OverlayService sInstance;

    /**
     * Both panel fields stay null until the overlay permission allows their windows to be added.
     */
    public ControlCenterPanel controlCenterView;
    public NotificationCenterView notificationCenterView;
    public PanelController panelController;

    private WindowManager windowManager;
    private BlurWallpaperProvider blurProvider;
    private View edgeButton;
    private BroadcastReceiver closeReceiver;

    /** Shows or hides the notification centre. */
    public class PanelController {
        /**
         * Does nothing while the notification centre has no window yet.
         */
        public void setPanelVisible(boolean visible) {
            if (notificationCenterView != null) {
                notificationCenterView.animateShow(visible);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sInstance = this;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        panelController = new PanelController();
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (controlCenterView != null) {
                    controlCenterView.slidePanel(false);
                }
            }
        };
        // Not exported, so broadcasts sent by other apps do not reach it.
        ContextCompat.registerReceiver(this, closeReceiver, new IntentFilter(getPackageName() + ".service_close_control_center"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // Panels are created here and again on each start command, because the overlay permission
        // may be granted after the service starts.
        ensurePanels();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ensurePanels();
        updateEdgeButton();
        // START_STICKY has the system restart the service after it is killed, possibly with a null
        // intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static int overlayType() {
        // Apps cannot use TYPE_PHONE on Android O and later and must use TYPE_APPLICATION_OVERLAY
        // there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /** Adds both panels, hidden, to their overlay windows once the overlay grant exists. */
    void ensurePanels() {
        // Without the permission nothing is added and the fields stay null; the open methods below
        // then return false.
        if (!PermissionUtil.hasOverlayPermission(this)) {
            return;
        }
        // One blur provider serves the notification centre's rows and is destroyed in onDestroy.
        if (blurProvider == null) {
            blurProvider = new BlurWallpaperProvider(this);
        }
        if (notificationCenterView == null) {
            NotificationCenterView view = new NotificationCenterView(this, blurProvider);
            // Starts not touchable and not focusable, so the hidden full-screen window does not
            // block the apps below it.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    overlayType(),
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // The field is set only after a successful add, so a failed add is tried again on the
            // next call.
            if (addWindow(view, lp)) {
                notificationCenterView = view;
                view.setVisibility(View.INVISIBLE);
                // Posted so that the height is known after layout; the panel then sits just above
                // the screen, ready to slide down.
                view.post(() -> view.setTranslationY(-view.getHeight()));
            }
        }
        if (controlCenterView == null) {
            ControlCenterPanel panel = new OverlayControlCenter(this);
            // Uses the layout params the panel already carries and only adds the pass-through
            // flags.
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) panel.getLayoutParams();
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (addWindow(panel, lp)) {
                controlCenterView = panel;
                panel.setVisibility(View.INVISIBLE);
                panel.post(() -> panel.setTranslationY(-panel.getHeight()));
            }
        }
    }

    private boolean addWindow(View view, WindowManager.LayoutParams lp) {
        try {
            windowManager.addView(view, lp);
            return true;
        } catch (RuntimeException e) {
            // Adding a window can fail, for example with a bad window token when the permission is
            // gone; false leaves the panel field unset.
            return false;
        }
    }

    /**
     * Opens the notification centre; false when it cannot be shown (no overlay grant).
     */
    public boolean isNotificationShowing() {
        ensurePanels();
        if (notificationCenterView == null) {
            return false;
        }
        // animateShow makes the panel visible, which reloads the notifications and makes its
        // window touchable.
        notificationCenterView.animateShow(true);
        return true;
    }

    /**
     * Opens the control centre; false when it cannot be shown (no overlay grant).
     */
    public boolean isControlCenterShowing() {
        ensurePanels();
        if (controlCenterView == null) {
            return false;
        }
        // setVisibility on OverlayControlCenter makes its window touchable before the slide
        // starts.
        controlCenterView.setVisibility(View.VISIBLE);
        controlCenterView.animate().translationY(0).setListener(null).start();
        return true;
    }

    /** Lets touches through the panel's window while it is hidden. */
    static void setWindowTouchable(View view, boolean touchable) {
        // Returns early unless the view is attached to a window and carries WindowManager layout
        // params.
        if (!(view.getLayoutParams() instanceof WindowManager.LayoutParams) || !view.isAttachedToWindow()) {
            return;
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        int passThrough = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Being touchable clears both flags and being hidden sets both; when the flags are already
        // right, the window is not updated.
        int flags = touchable ? lp.flags & ~passThrough : lp.flags | passThrough;
        if (flags != lp.flags) {
            lp.flags = flags;
            WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            try {
                // The view may already have left the window manager; that exception is ignored.
                wm.updateViewLayout(view, lp);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /** The overlay control centre: its window takes touches only while it shows. */
    static class OverlayControlCenter extends ControlCenterPanel {
        OverlayControlCenter(Context context) {
            super(context, true, true);
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            setWindowTouchable(this, visibility == VISIBLE);
        }
    }

    /** Shows, moves or removes the edge button that opens the control centre from any app. */
    void updateEdgeButton() {
        // When the setting is off or the overlay permission is missing, any existing button is
        // removed.
        boolean wanted = SettingData.getControlCenterEnable(this) && PermissionUtil.hasOverlayPermission(this);
        if (!wanted) {
            if (edgeButton != null) {
                try {
                    windowManager.removeView(edgeButton);
                } catch (RuntimeException ignored) {
                }
                edgeButton = null;
            }
            return;
        }
        SharedPreferences prefs = getSharedPreferences("pref_control_center_prefernce", MODE_PRIVATE);
        boolean left = prefs.getBoolean("pref_cc_button_left", false);
        float density = getResources().getDisplayMetrics().density;
        // Example: a size of 120 at density 3 gives a button 360 pixels tall; the width is always
        // 12 dp.
        int height = (int) (prefs.getInt("pref_cc_button_size", 120) * density);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The position is a percentage of the screen height: 40 on a 2400-pixel screen puts the
        // button's top at 960 pixels.
        int y = screenHeight * prefs.getInt("pref_cc_button_position", 40) / 100;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams((int) (12 * density), height,
                overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // TOP gravity makes lp.y count from the top of the screen, on the chosen side.
        lp.gravity = Gravity.TOP | (left ? Gravity.LEFT : Gravity.RIGHT);
        lp.y = y;
        if (edgeButton == null) {
            View button = new View(this);
            button.setBackgroundColor(0x33FFFFFF);
            button.setContentDescription("Control centre");
            // Takes every event of the gesture and opens the control centre when the finger lifts.
            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        isControlCenterShowing();
                    }
                    return true;
                }
            });
            if (addWindow(button, lp)) {
                edgeButton = button;
            }
        } else {
            // An existing button is moved and resized in place and keeps its touch listener.
            windowManager.updateViewLayout(edgeButton, lp);
        }
    }

    @Override
    public void onDestroy() {
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        // Removes each window that was added; removal errors are ignored so the remaining windows
        // are still removed.
        for (View v : new View[]{controlCenterView, notificationCenterView, edgeButton}) {
            if (v != null) {
                try {
                    windowManager.removeView(v);
                } catch (RuntimeException ignored) {
                }
            }
        }
        if (blurProvider != null) {
            blurProvider.destroy();
        }
        // Cleared so that callers no longer reach a destroyed service.
        instance = null;
        sInstance = null;
        super.onDestroy();
    }
}

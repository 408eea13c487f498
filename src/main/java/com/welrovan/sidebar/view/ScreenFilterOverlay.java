/*
 * Shows a tinted, full-screen window over other apps as a screen filter, and decides from stored
 * preferences when it should be visible. One instance, built on the application context, owns a
 * WindowManager, its LayoutParams and a FrameLayout whose background carries the tint.
 * createOverlay fills all three, updateLayoutParams resizes them for the current orientation, and
 * callers use applySchedule, showIfEnabled, hide, setDimLevel and setDimAmount. isShowing records
 * whether the view was added, and suppressed stops applySchedule from hiding and disabling the
 * filter while it is set. The tint comes from a color level and a separate FLAG_DIM_BEHIND amount,
 * both read through AppUtils.
 */
package com.welrovan.sidebar.view;

import Utils.AppUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.welrovan.sidebar.compat.SystemBarUtils;

import java.lang.reflect.Method;
import java.util.Calendar;

public class ScreenFilterOverlay {
    public static ScreenFilterOverlay instance;
    /**
     * Holds the last portrait height, which landscape sizing reuses as a fallback width. It is
     * static, so every instance shares it.
     */
    static int lastWidth;
    /**
     * While true, applySchedule's outside-window branches neither hide the filter nor store it as
     * disabled. It is cleared only when applySchedule runs to its end.
     */
    public boolean suppressed;
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FrameLayout overlayView;
    private boolean isShowing = false;

    public ScreenFilterOverlay(Context context) {
        this.context = context;
    }

    /**
     * Clamps the level to 10..80. Alpha then rises to 180 at the top of the range and the blue
     * channel falls with the level, so level 40 gives argb(90, 200, 180, 36).
     */
    private int getDimColor(int dimLevel) {
        // 暗度调整
        if (dimLevel < 10)
            dimLevel = 10;
        else if (dimLevel > 80)
            dimLevel = 80;
        return Color.argb((int) (dimLevel / 80f * 180), 200, 180, (int) (60 - dimLevel / 100f * 60));
    }

    /**
     * Lazily creates the shared instance on the application context. Context arguments on later
     * calls are ignored, and the check is not synchronized.
     */
    public static ScreenFilterOverlay getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenFilterOverlay(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Gives the bottom offset to add to app-area metrics when the real display size is
     * unavailable. It uses the same config and qemu.hw.mainkeys logic as
     * SystemBarUtils.hasNavigationBar, but without the Meizu case.
     */
    private int getNavigationBarOffset(Resources resources) {
        int navigationBarHeight = 0;
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            boolean hasNavigationBar = false;
            int id2 = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id2 > 0) {
                hasNavigationBar = resources.getBoolean(id2);
            }

            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            } catch (Exception e) {

            }

            // On tall Xiaomi screens the force_fsg_nav_bar global setting decides instead, and 0
            // means a bar is shown.
            if (android.text.TextUtils.equals("Xiaomi", android.os.Build.BRAND) && checkTallScreen(context)) {
                int useFsgNavBar = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
                hasNavigationBar = useFsgNavBar == 0 ? true : false;
            }

            if (hasNavigationBar) {
                navigationBarHeight = resources.getDimensionPixelSize(id);
            }
        }

        // On those screens the measured gap wins: real height minus app height, such as 2340 -
        // 2210 = 130 px, or 0 when the app area is not shorter. This needs windowManager to be set
        // already, which createOverlay does first.
        if (android.text.TextUtils.equals("Xiaomi", android.os.Build.BRAND) && checkTallScreen(context)) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int heightPixels1 = displayMetrics.heightPixels;
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            int heightPixels2 = displayMetrics.heightPixels;
            if (heightPixels2 > heightPixels1) {
                navigationBarHeight = heightPixels2 - heightPixels1;
            } else {
                navigationBarHeight = 0;
            }
        }

        return navigationBarHeight;
    }

    private void createOverlay() {
        // Must be assigned before updateLayoutParams below, which reads the default display
        // through it.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 根据系统版本选择悬浮窗类型
        int layoutFlag;
        // API 25 gets TYPE_SYSTEM_OVERLAY, API 26 and up get TYPE_APPLICATION_OVERLAY, and
        // anything below 25 gets TYPE_TOAST.
        if (SystemBarUtils.isNougatOrLater) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            } else {
                layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        } else
            layoutFlag = WindowManager.LayoutParams.TYPE_TOAST;

        // The window is neither focusable nor touchable, so input reaches the apps underneath. The
        // layout-in-screen and no-limits flags let it extend over the system bar areas.
        layoutParams = new WindowManager.LayoutParams(
                layoutFlag,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);

        if (SystemBarUtils.useFullscreenFlags) {
            layoutParams.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added just above
        // while useFullscreenFlags is true.
        float dimAmount = AppUtils.getEyeProtectionBrightness(context);
        layoutParams.dimAmount = dimAmount;
        updateLayoutParams();

        overlayView = new FrameLayout(context);
        int dimLevel = AppUtils.getEyeProtectionColor(context);
        // The stored color level is divided by 2.55 before clamping, so 102 becomes 40.
        overlayView.setBackgroundColor(getDimColor((int) (dimLevel / 2.55)));
    }

    /**
     * True only when hour:minute is strictly later than sourceHour:sourceMinute, so (8,0,8,30) is
     * true and (8,30,8,30) is false.
     */
    private boolean isTimeAfter(int sourceHour, int sourceMinute, int hour, int minute) {
        if (hour > sourceHour) {
            return true;
        } else if (sourceHour == hour && minute > sourceMinute) {
            return true;
        }

        return false;
    }

    private void updateLayoutParams() {
        // getRealSize includes the system bars. When it reports zero, the size falls back to app
        // metrics plus bar offsets.
        boolean orientationLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        DisplayMetrics metrics = new DisplayMetrics();
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (orientationLandscape) {
            layoutParams.gravity = Gravity.TOP;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            if (point.x != 0) {
                layoutParams.width = point.x;
            } else {
                int w = lastWidth;
                // Reuses the remembered portrait height unless none is stored or the current app
                // width already exceeds it. In that case the width plus the navigation offset is
                // used instead.
                if (w == 0 || metrics.widthPixels > lastWidth) {
                    w = metrics.widthPixels + getNavigationBarOffset(context.getResources());
                }
                layoutParams.width = w;
            }
        } else {
            layoutParams.gravity = Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            if (point.y != 0) {
                layoutParams.height = point.y;
            } else {
                int h = metrics.heightPixels + getNavigationBarOffset(context.getResources()) + SystemBarUtils.getStatusBarHeight(context);
                layoutParams.height = h;
            }
            // Stores the portrait height so a later landscape layout can use it as the width.
            lastWidth = layoutParams.height;
        }
    }

    /**
     * Start and end times must split on ':' into at least two integer parts, or an exception
     * propagates from this method.
     */
    public void applySchedule() {
        boolean isProtectionTimingEnabled = AppUtils.isProtectionTimingEnabled(context);
        String startTime = AppUtils.getProtectionStartTime(context);
        String endTime = AppUtils.getProtectionEndTime(context);

        if (isProtectionTimingEnabled) {
            Calendar calendar = Calendar.getInstance();

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            String[] startTimeStr = startTime.split(":");
            int startHour = Integer.valueOf(startTimeStr[0]);
            int startMinute = Integer.valueOf(startTimeStr[1]);

            String[] endTimeStr = endTime.split(":");
            int endHour = Integer.valueOf(endTimeStr[0]);
            int endMinute = Integer.valueOf(endTimeStr[1]);

            // Same-day window (end later than start): the filter shows from start up to but not
            // including end. With 08:00 to 18:00 it hides at 07:59 and at 18:00.
            if (isTimeAfter(startHour, startMinute, endHour, endMinute)) {
                // 开始时间早于结束时间
                // 如果当前时间早于开始时间就隐藏屏显
                if (isTimeAfter(hour, minute, startHour, startMinute)) {
                    if (!suppressed) {
                        hide();
                        AppUtils.setEyeProtectionEnabled(context, false);
                    }
                    return;
                }

                // 如果当前时间不早于结束时间，就隐藏屏显
                if (isTimeAfter(hour, minute, endHour, endMinute)) {

                } else {
                    if (!suppressed) {
                        hide();
                        AppUtils.setEyeProtectionEnabled(context, false);
                    }
                    return;
                }
            } else if (startHour == endHour && startMinute == endMinute) {
                // 开始结束时间相等，隐藏
                if (!suppressed) {
                    hide();
                    AppUtils.setEyeProtectionEnabled(context, false);
                }
                return;
            } else if (isTimeAfter(hour, minute, startHour, startMinute) && !isTimeAfter(hour, minute, endHour, endMinute)) {
                // 当前时间处于结束时间与开始时间之间，隐藏
                if (!suppressed) {
                    hide();
                    AppUtils.setEyeProtectionEnabled(context, false);
                }
                return;
            }

            // Reaching this point means the current time falls inside the window.
            if (!isShowing) {
                if (overlayView == null || windowManager == null || layoutParams == null) {
                    createOverlay();
                } else {
                    updateLayoutParams();
                }

                // The parent check avoids adding the same view twice.
                if (overlayView.getParent() == null) {
                    isShowing = true;
                    windowManager.addView(overlayView, layoutParams);
                }

                // Persists the enabled state so other readers of the preference see the filter as
                // on.
                AppUtils.setEyeProtectionEnabled(context, true);
            } else {
                if (overlayView == null || windowManager == null || layoutParams == null) {
                    createOverlay();
                } else {
                    updateLayoutParams();
                    windowManager.updateViewLayout(overlayView, layoutParams);
                }

                AppUtils.setEyeProtectionEnabled(context, true);
            }
        }
        // Only paths that do not return early get here: timing switched off, or the time inside
        // the window.
        suppressed = false;
    }

    /**
     * Unlike applySchedule, this ignores the timing window and checks only the stored enabled
     * flag. While the filter is showing, it refreshes the size, which covers rotation.
     */
    public void showIfEnabled() {
        if (AppUtils.isEyeProtectionEnabled(context)) {
            if (!isShowing) {
                if (overlayView == null || windowManager == null || layoutParams == null) {
                    createOverlay();
                } else {
                    updateLayoutParams();
                }

                if (overlayView.getParent() == null) {
                    isShowing = true;
                    windowManager.addView(overlayView, layoutParams);
                }
            } else if (isShowing) {
                if (overlayView == null || windowManager == null || layoutParams == null) {
                    createOverlay();
                } else {
                    updateLayoutParams();
                    windowManager.updateViewLayout(overlayView, layoutParams);
                }
            }
        }
    }

    private volatile boolean tallScreenChecked;
    private volatile boolean tallScreen;

    /**
     * The first call decides the answer and caches it for the object's lifetime, including the
     * false answer below Lollipop. 1080x2160 gives 2.0 and counts as tall, while 1080x1920 gives
     * about 1.78 and does not.
     */
    public boolean checkTallScreen(Context context) {
        if (tallScreenChecked)
            return tallScreen;
        tallScreenChecked = true;
        tallScreen = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int w, h;
            if (point.x < point.y) {
                w = point.x;
                h = point.y;
            } else {
                w = point.y;
                h = point.x;
            }

            // Uses the long side over the short side, so the answer does not depend on
            // orientation.
            float aspect = h / (float) w;
            if (aspect >= 1.97f)
                tallScreen = true;
        }
        return tallScreen;
    }

    /**
     * If the parts are missing they are rebuilt, but a new view has no parent, so nothing is
     * removed and isShowing stays true.
     */
    public void hide() {
        if (isShowing) {
            if (overlayView == null || windowManager == null || layoutParams == null) {
                createOverlay();
            }

            if (overlayView.getParent() != null) {
                windowManager.removeView(overlayView);
                isShowing = false;
            }
        }
    }

    /**
     * Rebuilds the overlay when needed and recolors it at once. The level is not stored here, so
     * createOverlay later reads it from AppUtils again.
     */
    public void setDimLevel(int dimLevel) {
        if (overlayView == null || windowManager == null || layoutParams == null) {
            createOverlay();
        }
        overlayView.setBackgroundColor(getDimColor((int) (dimLevel / 2.55)));
    }

    /**
     * Before createOverlay has run, the value is dropped. Otherwise it is applied to the live
     * window only while the filter is showing.
     */
    public void setDimAmount(float dimAmount) {
        if (layoutParams != null) {
            layoutParams.dimAmount = dimAmount;
            if (overlayView != null && isShowing) {
                windowManager.updateViewLayout(overlayView, layoutParams);
            }
        }
    }
}

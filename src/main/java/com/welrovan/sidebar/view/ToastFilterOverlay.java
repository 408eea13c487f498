/*
 * Shows the same tinted screen filter as ScreenFilterOverlay, but through a Toast: the overlay
 * FrameLayout becomes the toast's view, and the toast's private TN object is driven by reflection.
 * hookToastTn looks up TN's show and hide methods and its mParams LayoutParams, rewrites their
 * flags, dim amount and size, and sets mNextView; showToast, updateToast and hide then invoke
 * those methods. showIfEnabled applies the stored enabled flag and timing window, and isShowing
 * records the last requested state.
 */
package com.welrovan.sidebar.view;

import Utils.AppUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public class ToastFilterOverlay {
    public static ToastFilterOverlay instance;
    private Context context;
    private Toast toast;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FrameLayout overlayView;
    private boolean isShowing = false;

    private Object toastTn;
    private Method showMethod;
    private Method hideMethod;

    private ToastFilterOverlay(Context context) {
        this.context = context;
    }

    private int getDimColor(int dimLevel) {
        // 暗度调整
        if (dimLevel < 10)
            dimLevel = 10;
        else if (dimLevel > 80)
            dimLevel = 80;
        // Same clamp-and-tint formula as ScreenFilterOverlay, so level 80 gives argb(180, 200,
        // 180, 12).
        return Color.argb((int) (dimLevel / 80f * 180), 200, 180, (int) (60 - dimLevel / 100f * 60));
    }

    /**
     * The constructor is private, so this lazy, application-context instance is the only way in.
     */
    public static ToastFilterOverlay getInstance(Context context) {
        if (instance == null) {
            instance = new ToastFilterOverlay(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Unlike ScreenFilterOverlay, this builds only the view. The window params come later from the
     * toast in hookToastTn.
     */
    private void createOverlay() {
        overlayView = new FrameLayout(context);
        int dimLevel = AppUtils.getEyeProtectionColor(context);
        overlayView.setBackgroundColor(getDimColor((int) (dimLevel / 2.55)));
    }

    /**
     * Separate from ScreenFilterOverlay.lastWidth, and holds the last portrait height computed
     * here.
     */
    static int lastWidth;

    private void updateLayoutParams() {
        boolean orientationLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (orientationLandscape) {
            layoutParams.gravity = Gravity.START;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            // Reuses the remembered portrait height unless none is stored or the app width already
            // exceeds it. Otherwise the width is the app width plus both bar heights.
            int w = lastWidth;
            if (w == 0 || metrics.widthPixels > lastWidth) {
                w = metrics.widthPixels + com.welrovan.sidebar.compat.SystemBarUtils.getNavigationBarHeight(context.getResources())
                            + com.welrovan.sidebar.compat.SystemBarUtils.getStatusBarHeight(context);
            }

            layoutParams.width = w;
        } else {
            layoutParams.gravity = Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            // The portrait height is the app height plus both bar heights, so the window covers
            // the whole screen.
            int h = metrics.heightPixels + com.welrovan.sidebar.compat.SystemBarUtils.getStatusBarHeight(context)
                        + com.welrovan.sidebar.compat.SystemBarUtils.getNavigationBarHeight(context.getResources());
            layoutParams.height = h;
            lastWidth = layoutParams.height;
        }
    }

    // Uses the Toast's internal TN object to show and hide the overlay view
    private void hookToastTn() {
        try {
            // Each reflective lookup can throw. A failure is only printed and leaves later fields
            // unset, so showMethod and hideMethod stay null until a hook succeeds.
            Field f = toast.getClass().getDeclaredField("mTN");
            f.setAccessible(true);
            toastTn = f.get(toast);

            showMethod = toastTn.getClass().getMethod("show");
            hideMethod = toastTn.getClass().getMethod("hide");

            // Must be set before updateLayoutParams below, which reads the display through it.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            Field paramsField = toastTn.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);

            // This is the toast's own params object, so changes made here are visible through TN's
            // field without being copied back.
            layoutParams = (WindowManager.LayoutParams) paramsField.get(toastTn);
            // The flags are replaced rather than combined, dropping whatever the toast had set.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (com.welrovan.sidebar.compat.SystemBarUtils.useFullscreenFlags)
                layoutParams.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                                                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            float dimAmount = AppUtils.getEyeProtectionBrightness(context);
            layoutParams.dimAmount = dimAmount;

            updateLayoutParams();

            Field nextViewField = toastTn.getClass().getDeclaredField("mNextView");
            nextViewField.setAccessible(true);
            // Points mNextView at the toast's view, which showToast set to the overlay just before
            // hooking.
            nextViewField.set(toastTn, toast.getView());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isTimeAfter(int sourceHour, int sourceMinute, int hour, int minute) {
        if (hour > sourceHour) {
            return true;
        } else if (sourceHour == hour && minute > sourceMinute) {
            return true;
        }

        return false;
    }

    /**
     * Re-hooks on every show because the toast's view is set afresh. The overlay view must already
     * exist.
     */
    private void showToast() {
        if (isShowing) {
            return;
        }

        if (toast == null) {
            toast = new Toast(context);
        }

        toast.setView(overlayView);
        hookToastTn();

        try {
            showMethod.invoke(toastTn);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        // isShowing is set after the invoke whatever its outcome, since every exception is caught
        // above.
        isShowing = true;
    }

    /**
     * Hooks only when the params or the manager are missing, then recomputes the size for the
     * current orientation and invokes show again with the params changed in place.
     */
    private void updateToast() {
        if (toast == null) {
            toast = new Toast(context);
            toast.setView(overlayView);
        }

        if (layoutParams == null || windowManager == null) {
            hookToastTn();
        }

        if (layoutParams != null && windowManager != null) {
            updateLayoutParams();
        }

        try {
            showMethod.invoke(toastTn);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing while the enabled flag is off. Unlike ScreenFilterOverlay.applySchedule, it
     * never writes the enabled preference and has no suppression.
     */
    public void showIfEnabled() {
        if (AppUtils.isEyeProtectionEnabled(context)) {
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

                // Same window logic as applySchedule: a same-day window shows on [start, end),
                // equal times always hide, and an overnight window hides on [end, start).
                if (isTimeAfter(startHour, startMinute, endHour, endMinute)) {
                    // 开始时间早于结束时间
                    // 如果当前时间早于开始时间就隐藏屏显
                    if (isTimeAfter(hour, minute, startHour, startMinute)) {
                        hide();
                        return;
                    }

                    // 如果当前时间不早于结束时间，就隐藏屏显
                    if (isTimeAfter(hour, minute, endHour, endMinute)) {

                    } else {
                        hide();
                        return;
                    }
                } else if (startHour == endHour && startMinute == endMinute) {
                    // 开始结束时间相等，隐藏
                    hide();
                    return;
                } else if (isTimeAfter(hour, minute, startHour, startMinute) && !isTimeAfter(hour, minute, endHour, endMinute)) {
                    // 当前时间处于结束时间与开始时间之间，隐藏
                    hide();
                    return;
                }


                if (!isShowing) {
                    if (overlayView == null) {
                        createOverlay();
                    }
                    showToast();
                } else
                    updateToast();
            } else {
                // With timing off, the enabled flag alone decides between a first show and a
                // refresh.
                if (!isShowing) {
                    if (overlayView == null) {
                        createOverlay();
                    }
                    showToast();
                } else if (isShowing)
                    updateToast();
            }
        }
    }

    /**
     * If the view was lost it is rebuilt, but showToast then returns at once because isShowing is
     * already true.
     */
    public void hide() {
        if (isShowing) {
            if (overlayView == null) {
                createOverlay();
                showToast();
            }

            if (isShowing) {
                try {
                    hideMethod.invoke(toastTn);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                }
                // Cleared whether or not the hide invoke succeeded.
                isShowing = false;
            }
        }
    }

    /**
     * On first use this builds the overlay and shows it, so setting a level also turns the filter
     * on.
     */
    public void setDimLevel(int dimLevel) {
        if (overlayView == null) {
            createOverlay();
            showToast();
        }
        overlayView.setBackgroundColor(getDimColor((int) (dimLevel / 2.55)));
    }

    /**
     * Does nothing until hookToastTn has supplied params. The value then reaches the window at
     * once only while the filter is showing.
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

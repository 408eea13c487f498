/*
 * Builds the notification centre panel: a RecyclerView fed by two lists, recent and groups, which
 * reload refills from the notification listener service and hands to NotificationAdapter. The
 * panel slides vertically through its translation. animateShow drives the slide, and the
 * setVisibility override reloads the lists when the panel becomes visible and switches the overlay
 * window between taking and passing touches. Rows call back through the NotificationCenterListener
 * methods. Back, a close-system-dialogs broadcast for Home or Recents, a tapped notification and
 * an upward drag near the bottom handle all end in animateShow(false).
 */
package com.welrovan.os14.notificationtoolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.blur.BlurView;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.sidebar.compat.SystemBarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The notification centre: a full-screen panel, pulled down from the left of the status bar, that
 * lists the posted notifications (those of the last 15 minutes on their own, older ones grouped
 * by app) through {@link NotificationAdapter}. Tapping one opens it; swiping a row dismisses it;
 * an upward swipe on the bottom handle, Back or Home closes the panel.
 */
public class NotificationCenterView extends FrameLayout implements NotificationCenterListener {

    public static final String TAG = "NotificationCenterView";

    /** Notifications newer than this stay out of the app groups. */
    static final long RECENT_MS = 15 * 60 * 1000L;

    private final RecyclerView list;
    private final NotificationAdapter adapter;
    /**
     * These two lists are shared with the adapter by reference: reload clears and refills these
     * same lists, then resets the adapter.
     */
    private final ArrayList<StatusBarNotification> recent = new ArrayList<>();
    private final ArrayList<NotificationGroup> groups = new ArrayList<>();
    private final BlurWallpaperProvider blurProvider;
    private final View handle;
    private BroadcastReceiver homeReceiver;
    /**
     * Y of the touch-down that started a handle drag, or -1 when the current gesture is not a
     * handle drag.
     */
    private float handleDownY;

    public NotificationCenterView(Context context, BlurWallpaperProvider blurProvider) {
        super(context);
        this.blurProvider = blurProvider;
        setFocusableInTouchMode(true);
        setBackgroundColor(SettingData.getNightModeEnable(context) ? 0xE6000000 : 0xCC202020);

        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Top padding equal to the status bar height, with clipping off, keeps the first row below
        // the status bar while rows can still scroll under it.
        list.setPadding(0, SystemBarUtils.getStatusBarHeight(context), 0, 0);
        list.setClipToPadding(false);
        adapter = new NotificationAdapter(context, recent, groups, this);
        list.setAdapter(adapter);
        // No drag directions and swipes to the left or right: onMove refuses reordering, and a
        // finished swipe removes the row through the adapter.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                adapter.removeItem(viewHolder);
            }
        }).attachToRecyclerView(list);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        handle = new View(context);
        handle.setBackgroundColor(Color.WHITE);
        handle.setAlpha(0.6f);
        handle.setContentDescription(context.getString(R.string.notification_center_close));
        // Density is cut to a whole number, so at 2.75 the handle is 96 by 10 pixels with a
        // 32-pixel bottom margin.
        int density = (int) getResources().getDisplayMetrics().density;
        LayoutParams handleLp = new LayoutParams(48 * density, 5 * density, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        handleLp.bottomMargin = 16 * density;
        addView(handle, handleLp);
    }

    /** Reads the posted notifications again and rebinds the list. */
    public void reload() {
        recent.clear();
        groups.clear();
        // The service's static instance may be null; then both lists stay empty and the adapter is
        // still reset, so it shows nothing.
        ShowBadgeListenerService service = ShowBadgeListenerService.myService;
        StatusBarNotification[] active = null;
        if (service != null) {
            try {
                active = service.getActiveNotifications();
            } catch (RuntimeException e) {
                Log.w(TAG, "notifications unavailable", e);
            }
        }
        if (active != null) {
            ArrayList<StatusBarNotification> all = new ArrayList<>();
            for (StatusBarNotification sbn : active) {
                // Skips notifications posted by this app's own package.
                if (!getContext().getPackageName().equals(sbn.getPackageName())) {
                    all.add(sbn);
                }
            }
            // Sorted newest first, so recent holds the newest first and each group lists its
            // notifications newest first.
            Collections.sort(all, (a, b) -> Long.compare(b.getPostTime(), a.getPostTime()));
            long now = System.currentTimeMillis();
            // LinkedHashMap keeps the order in which apps first appear, so groups are ordered by
            // each app's newest notification that is older than 15 minutes.
            Map<String, NotificationGroup> byApp = new LinkedHashMap<>();
            for (StatusBarNotification sbn : all) {
                // Example: a notification posted 10 minutes ago (600000 ms) is under 900000 ms and
                // goes to recent; one posted 20 minutes ago goes to its app's group.
                if (now - sbn.getPostTime() < RECENT_MS) {
                    recent.add(sbn);
                } else {
                    NotificationGroup group = byApp.get(sbn.getPackageName());
                    if (group == null) {
                        group = new NotificationGroup(sbn.getPackageName());
                        byApp.put(sbn.getPackageName(), group);
                    }
                    group.getNotifications().add(sbn);
                }
            }
            groups.addAll(byApp.values());
        }
        adapter.reset(true);
    }

    /** Slides the panel fully in (true) or out of view (false); once out it hides. */
    public void animateShow(boolean show) {
        // Stops any running slide before a new one starts.
        animate().cancel();
        if (show) {
            // When the panel was hidden, becoming visible reloads through setVisibility; when it
            // is already visible, reload runs here, so each show reads the notifications once.
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            } else {
                reload();
            }
            // Clears the hide listener so that it does not hide the panel at the end of this
            // slide.
            animate().translationY(0).setDuration(250).setListener(null).start();
            // Focus lets the panel receive Back through dispatchKeyEvent.
            requestFocus();
        } else {
            adapter.hideAndStopTimers();
            // Slides up by the full height; the max with 1 keeps a non-zero distance before the
            // first layout.
            animate().translationY(-Math.max(getHeight(), 1)).setDuration(250)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Drops the listener so that the panel is hidden only once, at the end
                            // of this slide.
                            animation.removeAllListeners();
                            setVisibility(INVISIBLE);
                        }
                    }).start();
        }
    }

    /**
     * While hidden the panel's window lets touches and keys through to the apps below; while
     * shown it takes them.
     */
    @Override
    public void setVisibility(int visibility) {
        // Computed before super changes the visibility, so reload runs only on a real change to
        // VISIBLE.
        boolean changed = getVisibility() != visibility;
        super.setVisibility(visibility);
        if (changed && visibility == VISIBLE) {
            reload();
        }
        // Runs on every call; setWindowTouchable returns early while the view is not attached to a
        // window.
        OverlayService.setWindowTouchable(this, visibility == VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on key release and only while the panel is shown; any other key event is
        // dispatched as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && getVisibility() == VISIBLE) {
            animateShow(false);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch-down counts as a handle drag when it lands no higher than six handle heights
            // above the handle's top: with a 15-pixel handle, that is up to 90 pixels above it.
            handleDownY = ev.getY() >= handle.getTop() - handle.getHeight() * 6 ? ev.getY() : -1;
        }
        // Takes the gesture from the list only once a handle-started touch moves, so a tap without
        // movement still reaches the rows.
        return handleDownY >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Other touches that reach the panel itself get the default handling.
        if (handleDownY < 0) {
            return super.onTouchEvent(ev);
        }
        // Only upward movement counts; a downward drag is clamped to 0, so the panel never moves
        // below its open position.
        float dy = Math.min(0, ev.getY() - handleDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Closes when the panel was dragged up more than an eighth of its height: on a
                // 2000-pixel panel, a 300-pixel drag (dy -300) closes it, while a 200-pixel drag
                // springs back open.
                animateShow(-dy < getHeight() / 8f);
                handleDownY = -1;
                return true;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach.
        homeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The system sends the close-system-dialogs broadcast with a "reason" extra; only
                // Home and Recents close the panel.
                String reason = intent.getStringExtra("reason");
                if (getVisibility() == VISIBLE && ("homekey".equals(reason) || "recentapps".equals(reason))) {
                    animateShow(false);
                }
            }
        };
        getContext().registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the adapter's timers so nothing keeps running once the panel leaves its window.
        adapter.hideAndStopTimers();
        if (homeReceiver != null) {
            try {
                // IllegalArgumentException means the receiver was not registered; it is ignored.
                getContext().unregisterReceiver(homeReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            homeReceiver = null;
        }
    }

    @Override
    public void setupBlur(BlurView blurView) {
        // Without a provider, the row's blur view is left as it is.
        if (blurProvider != null) {
            blurView.createBlurDrawable(blurProvider,
                    getResources().getDimensionPixelSize(R.dimen.blur_window_rounded_size));
        }
    }

    @Override
    public void onNotificationClick(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        // contentIntent may be null; then nothing is opened, but auto-cancel and closing still
        // happen.
        PendingIntent intent = notification.contentIntent;
        if (intent != null) {
            try {
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                Log.w(TAG, "content intent cancelled", e);
            }
        }
        // Auto-cancel notifications are removed, as a tap on them would do: by key on API 21 and
        // later, otherwise by package, tag and id. Any failure is ignored.
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0 && ShowBadgeListenerService.myService != null) {
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    ShowBadgeListenerService.myService.cancelNotification(sbn.getKey());
                } else {
                    ShowBadgeListenerService.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                }
            } catch (RuntimeException ignored) {
            }
        }
        // The panel closes after every tap, whether or not an intent was sent.
        animateShow(false);
    }

    @Override
    public void scrollToPosition(int position) {
        list.smoothScrollToPosition(position);
    }
}

package com.welrovan.os14.launcher.notificationbadge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Notification listener of the launcher. It keeps the number of notifications of each package for
 * the icon badges and reports every change to the badge listener (the launcher's badge data
 * provider) on the main thread. It also holds the active media session for the notification
 * centre's music controls.
 */
public class ShowBadgeListenerService extends NotificationListenerService {
    private static final String TAG = "ShowBadgeListener";

    /** Receives per-package notification counts on the main thread. */
    public interface BadgeListener {
        void onBadgeCountChanged(String packageName, int count);
    }

    /** The connected service, or null while the listener is not connected. */
    public static ShowBadgeListenerService myService;
    /** True after the music controls were closed, until the media callback is registered again. */
    public static boolean isGoneMpController;

    /**
     * Only packages with a count above 0 are kept. Being static, getNotificationCount works
     * without a service instance.
     */
    private static final Map<String, Integer> sCounts = new ConcurrentHashMap<>();
    private static BadgeListener sBadgeListener;
    /**
     * Posting through this handler means BadgeListener always runs on the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private MediaController mMediaController;
    private final MediaController.Callback mMediaCallback = new MediaController.Callback() {
        @Override
        public void onSessionDestroyed() {
            mMediaController = null;
        }
    };
    private final MediaSessionManager.OnActiveSessionsChangedListener mSessionsListener =
            new MediaSessionManager.OnActiveSessionsChangedListener() {
                @Override
                public void onActiveSessionsChanged(List<MediaController> controllers) {
                    // A callback arriving after closeMpController is ignored, so the controls stay
                    // closed.
                    if (!isGoneMpController) {
                        // Only the first active session is used.
                        setMediaController(controllers != null && !controllers.isEmpty() ? controllers.get(0) : null);
                    }
                }
            };

    public static void setBadgeListener(BadgeListener listener) {
        sBadgeListener = listener;
    }

    /** The current count of the package, 0 when it has none or the listener is not connected. */
    public static int getNotificationCount(String packageName) {
        Integer count = packageName == null ? null : sCounts.get(packageName);
        return count == null ? 0 : count;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        myService = this;
        HashSet<String> packages = new HashSet<>(sCounts.keySet());
        // After the clear every old count reads as 0. Each package that still has notifications
        // therefore posts a change, and all current badges are sent to the listener again.
        sCounts.clear();
        StatusBarNotification[] active = getActiveNotificationsSafely();
        for (StatusBarNotification sbn : active) {
            packages.add(sbn.getPackageName());
        }
        for (String pkg : packages) {
            updateCount(pkg, active);
        }
        // Media tracking restarts on every connect, which also clears isGoneMpController.
        registerCallbackAgain();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        unregisterMedia();
        // Only the instance that is stored clears the reference, so another connected instance
        // keeps it.
        if (myService == this) {
            myService = null;
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The whole package is recounted from the active list instead of adding or subtracting 1.
        // An updated notification with the same id therefore does not change the count.
        updateCount(sbn.getPackageName(), getActiveNotificationsSafely());
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        updateCount(sbn.getPackageName(), getActiveNotificationsSafely());
    }

    private StatusBarNotification[] getActiveNotificationsSafely() {
        try {
            StatusBarNotification[] active = getActiveNotifications();
            return active != null ? active : new StatusBarNotification[0];
        } catch (RuntimeException e) {
            // Thrown when the listener is not (or no longer) bound.
            return new StatusBarNotification[0];
        }
    }

    /**
     * Recounts the package: each clearable notification counts once, or by its number when it
     * carries one; group summaries and ongoing notifications do not count. Packages left out of
     * the badge-apps setting (when it lists any) count 0.
     */
    private void updateCount(String packageName, StatusBarNotification[] active) {
        int count = 0;
        String badgeApps = SettingData.getShowBadgeApps(this);
        // An empty setting counts every package; otherwise the package name must occur in the
        // saved value.
        if (TextUtils.isEmpty(badgeApps) || badgeApps.contains(packageName)) {
            for (StatusBarNotification sbn : active) {
                if (!packageName.equals(sbn.getPackageName()) || sbn.isOngoing()) continue;
                Notification n = sbn.getNotification();
                if ((n.flags & Notification.FLAG_GROUP_SUMMARY) != 0) continue;
                // e.g. a notification carrying number 5 plus one without a number counts 6.
                count += n.number > 0 ? n.number : 1;
            }
        }
        Integer old = sCounts.get(packageName);
        if (count > 0) {
            sCounts.put(packageName, count);
        } else {
            sCounts.remove(packageName);
        }
        // Only real changes are posted, so reposting the same notification causes no badge work.
        if ((old == null ? 0 : old) != count) {
            final int newCount = count;
            // The listener is read when the runnable runs, so a listener set or cleared in the
            // meantime is honoured.
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sBadgeListener != null) {
                        sBadgeListener.onBadgeCountChanged(packageName, newCount);
                    }
                }
            });
        }
    }

    /** The controller of the current media session, or null when nothing plays or controls are closed. */
    public MediaController getMediaController() {
        return mMediaController;
    }

    /** Closes the music controls: the session callback is dropped until registerCallbackAgain. */
    public void closeMpController() {
        isGoneMpController = true;
        unregisterMedia();
    }

    /** Takes the current media session again and listens for session changes. */
    public void registerCallbackAgain() {
        isGoneMpController = false;
        try {
            MediaSessionManager manager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
            ComponentName me = new ComponentName(this, ShowBadgeListenerService.class);
            // Removing before adding keeps repeated calls from registering the listener twice.
            manager.removeOnActiveSessionsChangedListener(mSessionsListener);
            manager.addOnActiveSessionsChangedListener(mSessionsListener, me);
            List<MediaController> controllers = manager.getActiveSessions(me);
            setMediaController(controllers != null && !controllers.isEmpty() ? controllers.get(0) : null);
        } catch (SecurityException | NullPointerException e) {
            Log.w(TAG, "Media sessions not available", e);
        }
    }

    private void setMediaController(MediaController controller) {
        // The old controller's callback is dropped first, so its onSessionDestroyed cannot clear
        // the new controller.
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mMediaCallback);
        }
        mMediaController = controller;
        if (controller != null) {
            // Session callbacks arrive on the main thread.
            controller.registerCallback(mMediaCallback, sMainHandler);
        }
    }

    private void unregisterMedia() {
        setMediaController(null);
        try {
            MediaSessionManager manager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
            manager.removeOnActiveSessionsChangedListener(mSessionsListener);
        } catch (RuntimeException ignored) {
        }
    }

    /** Sends a media key press (down and up) to the current session, or to the system when there is none. */
    public void sendMusicKeyEvent(int keyCode) {
        // Down and up share one timestamp and form a single press.
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0);
        if (mMediaController != null) {
            mMediaController.dispatchMediaButtonEvent(down);
            mMediaController.dispatchMediaButtonEvent(up);
        } else {
            // With no session, the system chooses which app receives the key.
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audio.dispatchMediaKeyEvent(down);
            audio.dispatchMediaKeyEvent(up);
        }
    }
}

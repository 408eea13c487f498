package com.welrovan.os14.notificationtoolbar;

import android.service.notification.StatusBarNotification;

import com.welrovan.os14.launcher.blur.BlurView;

/**
 * What the notification list asks of the panel that shows it.
 */
public interface NotificationCenterListener {

    /** Gives a row's blur background the panel's wallpaper blur. */
    void setupBlur(BlurView blurView);

    /** The user tapped a notification: open it. */
    void onNotificationClick(StatusBarNotification notification);

    /** Scrolls the list so the row at position shows. */
    void scrollToPosition(int position);
}

package com.welrovan.os14.notificationtoolbar;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

/**
 * The notifications of one app, shown as one row of the notification centre that expands.
 */
public class NotificationGroup {
    private final String packageName;
    private final ArrayList<StatusBarNotification> notifications = new ArrayList<>();

    public NotificationGroup(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The live list, not a copy. Callers add to it directly and keep their own order.
     */
    public ArrayList<StatusBarNotification> getNotifications() {
        return notifications;
    }

    public int getCount() {
        return notifications.size();
    }
}

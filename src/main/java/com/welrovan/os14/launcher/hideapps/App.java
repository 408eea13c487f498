package com.welrovan.os14.launcher.hideapps;

import android.content.ComponentName;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.ShortcutInfo;

/**
 * A hidden app as stored (with Gson) in the hidden-apps list: its flattened component name and
 * the hash of its user.
 */
public class App {
    private String componentName;
    /**
     * The hashCode of the app's UserHandle; 0 stands for a null user.
     */
    private int userHandle;

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setUserHandle(int userHandle) {
        this.userHandle = userHandle;
    }

    /** The package part of the stored component, or null when it cannot be read. */
    public String getPackageName() {
        // unflattenFromString gives null for a string it cannot split into package and class.
        ComponentName component = componentName == null ? null : ComponentName.unflattenFromString(componentName);
        return component == null ? null : component.getPackageName();
    }

    /** True when info is this app: the same component for the same user. */
    public boolean equal(AppInfo info) {
        // A null user compares as 0, the same value stored for it.
        return info.componentName != null && matches(info.componentName, info.user == null ? 0 : info.user.hashCode());
    }

    /** True when the shortcut starts this app for the same user. */
    public boolean equal(ShortcutInfo info) {
        return info.intent != null && info.intent.getComponent() != null
                && matches(info.intent.getComponent(), info.user == null ? 0 : info.user.hashCode());
    }

    private boolean matches(ComponentName component, int user) {
        // Compares flattened strings, so the stored value must be in flattenToString form.
        return component.flattenToString().equals(componentName) && user == userHandle;
    }
}

package com.example.search.model;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.Objects;

/**
 * An app as the search screen and the control centre list it: its label, the intent that starts
 * it and its icon. Two entries are the same app when their intents name the same component.
 */
public class AppInfo2 {
    public CharSequence title;
    /**
     * Its component is the identity used by equals and hashCode. Changing it while the entry sits
     * in a hash set loses the entry.
     */
    public Intent intent;
    public Drawable icon;

    private ComponentName component() {
        return intent == null ? null : intent.getComponent();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppInfo2)) {
            return false;
        }
        ComponentName component = component();
        // An entry without a component equals only itself.
        return component != null && component.equals(((AppInfo2) o).component());
    }

    @Override
    public int hashCode() {
        // Gives 0 when there is no component, which agrees with equals.
        return Objects.hashCode(component());
    }
}

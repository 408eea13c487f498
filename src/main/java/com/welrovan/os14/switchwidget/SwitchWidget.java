package com.welrovan.os14.switchwidget;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

/**
 * One quick switch of the switch widget (Wi-Fi, sound, brightness ...): it reads its state, flips
 * or steps it on {@link #toggle()}, and shows itself on a bound ImageView (its icon, dimmed while
 * off). Switches the system does not let apps change open the matching settings screen instead.
 */
public abstract class SwitchWidget {

    protected final Context context;
    private ImageView view;

    public SwitchWidget(Context context) {
        this.context = context;
    }

    /** The switch's name, for lists. */
    public abstract int getLabel();

    /** The icon for the current state. */
    public abstract int getIcon();

    /** Whether the feature is on. */
    public abstract boolean isOn();

    /** Flips (or steps) the feature. */
    public abstract void toggle();

    /** Shows this switch on the view and keeps it current after each toggle. */
    public void bindView(ImageView imageView) {
        // Only one view is kept. Binding again replaces the earlier view, which then stops being
        // updated.
        view = imageView;
        refresh();
    }

    /** Redraws the bound view. */
    public void refresh() {
        if (view != null) {
            view.setImageResource(getIcon());
            // Off is shown by 45% opacity on the same icon, not by a separate image.
            view.setAlpha(isOn() ? 1f : 0.45f);
            view.setContentDescription(context.getString(getLabel()));
        }
    }

    /** Opens a settings screen, from any context. */
    protected void openSettings(String action) {
        // NEW_TASK lets this start from a context that is not an activity, such as a widget or a
        // service.
        Intent intent = new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If this device has no such screen, the failure is swallowed and the tap does nothing.
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
        }
    }
}

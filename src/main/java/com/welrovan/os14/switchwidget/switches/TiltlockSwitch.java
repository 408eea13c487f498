/*
 * Rotation-lock switch that hands its icon, its state and the toggle itself to a SimpleToggle made
 * with the same context, and redraws after each toggle.
 */
package com.welrovan.os14.switchwidget.switches;

import android.content.Context;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

import switchbutton.SimpleToggle;

/** Rotation lock: the control centre's toggle (auto-rotate off), as a switch of the switch widget. */
public class TiltlockSwitch extends SwitchWidget {

    private final SimpleToggle toggle;

    public TiltlockSwitch(Context context) {
        super(context);
        // Each switch creates its own SimpleToggle.
        toggle = new SimpleToggle(context);
    }

    @Override
    public int getLabel() {
        return R.string.switch_tiltlock;
    }

    @Override
    public int getIcon() {
        return toggle.getIconResource();
    }

    @Override
    public boolean isOn() {
        return toggle.isOn();
    }

    @Override
    public void toggle() {
        toggle.toggle();
        refresh();
    }
}

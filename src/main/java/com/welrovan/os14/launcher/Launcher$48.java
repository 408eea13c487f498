package com.welrovan.os14.launcher;

import android.view.View;

/**
 * The overview panel's "add" button. Like the other overview buttons it acts after the press
 * animation: OverviewModeRunnable then opens the edit-mode add tray.
 */
class Launcher$48 implements View.OnClickListener {
    final Launcher launcher;

    Launcher$48(Launcher arg1) {
        super();
        this.launcher = arg1;
    }

    @Override
    public void onClick(View v) {
        v.postDelayed(new OverviewModeRunnable(this), Launcher.SCALE_ANIMATION_DELAYED);
    }
}

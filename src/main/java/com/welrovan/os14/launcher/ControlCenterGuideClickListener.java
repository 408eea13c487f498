package com.welrovan.os14.launcher;

import android.view.View;
import android.view.ViewGroup;

/**
 * Closes the guide overlay by taking it out of the settings view that holds it.
 */
class ControlCenterGuideClickListener implements View.OnClickListener {
    final LauncherSetting this$0;
    /**
     * Both views are captured at creation; a second click finds the guide already gone and leaves
     * the settings view unchanged.
     */
    final ViewGroup val$settingView;
    final CenterSettingGuide val$guideView;

    ControlCenterGuideClickListener(LauncherSetting launcherSetting, ViewGroup viewGroup, CenterSettingGuide centerSettingGuide) {
        this.this$0 = launcherSetting;
        this.val$settingView = viewGroup;
        this.val$guideView = centerSettingGuide;
    }

    public void onClick(View view) {
        // The guide view is removed from the parent it was added to.
        this.val$settingView.removeView(this.val$guideView);
    }
}

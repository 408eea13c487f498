/*
 * Dismisses the control-center guide when it is clicked, by taking the CenterSettingGuide view out
 * of the settings ViewGroup that holds it.
 */
package com.welrovan.os14.launcher;

import android.view.View;
import android.view.ViewGroup;

class ControlCenterGuideClickListener implements View.OnClickListener {
    final LauncherSetting launcherSetting;
    final ViewGroup settingView;
    final CenterSettingGuide guideView;

    ControlCenterGuideClickListener(LauncherSetting launcherSetting, ViewGroup viewGroup, CenterSettingGuide centerSettingGuide) {
        this.launcherSetting = launcherSetting;
        this.settingView = viewGroup;
        this.guideView = centerSettingGuide;
    }

    public void onClick(View view) {
        // Once removed, the guide is no longer drawn; showing it again means adding it back to
        // this group.
        this.settingView.removeView(this.guideView);
    }
}

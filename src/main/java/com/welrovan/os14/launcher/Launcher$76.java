/*
 * Finishes the transition into the app drawer. When the animation ends it reports the end to both
 * views and sets the tab background alpha. It then reads the drawer background style once and uses
 * it to set both the reveal view and the page backgrounds, so the two agree on the "Blur
 * wallpaper" case. Last, it drops the animation layers and hides the search bar if there is one.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.reveal.widget.RevealBackgroundView;

class Launcher$76 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final AppsCustomizeTabHost toView;
    final Drawable tabContainerBg;
    final RevealBackgroundView revealView;
    final View page;
    final View mContent;
    final AppsCustomizePagedView pagedViewContent;

    Launcher$76(Launcher arg1, View arg2, AppsCustomizeTabHost arg3, Drawable arg4, RevealBackgroundView arg5, View arg6, View arg7, AppsCustomizePagedView arg8) {
        super();
        this.launcher = arg1;
        this.fromView = arg2;
        this.toView = arg3;
        this.tabContainerBg = arg4;
        this.revealView = arg5;
        this.page = arg6;
        this.mContent = arg7;
        this.pagedViewContent = arg8;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, true, false);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, true, false);
        if(this.tabContainerBg != null) {
            // Only the gsl build keeps the tab background transparent
            if(TextUtils.equals("com.welrovan.gsl", "com.welrovan.os14.launcher")) {
                this.tabContainerBg.setAlpha(0);
            }
            else {
                // 255 is the top of the Drawable alpha range, so on this branch the tab background
                // is fully opaque.
                this.tabContainerBg.setAlpha(0xFF);
            }
        }

        String s = SettingData.getDrawerBgColorStyle(this.launcher);
        // Reveal visibility changes only while Launcher.isCircle is set: with the blur style it is
        // shown (0 is VISIBLE), otherwise it keeps its layout space but is not drawn (4 is
        // INVISIBLE).
        if(Launcher.isCircle) {
            if(s.equals("Blur wallpaper")) {
                this.revealView.setVisibility(0);
            }
            else {
                this.revealView.setVisibility(4);
            }
        }

        // Layer type 0 is LAYER_TYPE_NONE, which releases the layer used during the animation;
        // page and content can be null and are checked first.
        this.revealView.setLayerType(0, null);

        if(this.page != null) {
            this.page.setLayerType(0, null);
        }

        if(this.mContent != null) {
            this.mContent.setLayerType(0, null);
        }

        if(this.mContent != null) {
            this.mContent.setLayerType(0, null);
        }

        if(s.equals("Blur wallpaper")) {
            this.pagedViewContent.setPageBackgroundsVisible(false);
        }
        else {
            this.pagedViewContent.setPageBackgroundsVisible(true);
        }

        if(this.launcher.mSearchDropTargetBar != null) {
            this.launcher.mSearchDropTargetBar.hideSearchBar(false);
        }
    }
}

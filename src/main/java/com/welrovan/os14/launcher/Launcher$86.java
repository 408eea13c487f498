/*
 * Finishes a transition out of the app drawer. On end it settles the reveal view by style, hides
 * the source view and reports the end to both views, then runs an optional callback. After that it
 * resets the drawer: it drops the animation layers, shows page backgrounds and every page,
 * restores the page's position and alpha, and snaps to the pending page. The workspace is
 * announced only when the target state is NORMAL.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.reveal.widget.RevealBackgroundView;

class Launcher$86 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final RevealBackgroundView revealView;
    final View fromView;
    final View toView;
    final Runnable onCompleteRunnable;
    final View page;
    final View mContent;
    final AppsCustomizePagedView content;
    final Workspace.State toState;

    Launcher$86(Launcher arg1, RevealBackgroundView arg2, View arg3, View arg4, Runnable arg5, View arg6, View arg7, AppsCustomizePagedView arg8, Workspace.State arg9) {
        super();
        this.launcher = arg1;
        this.revealView = arg2;
        this.fromView = arg3;
        this.toView = arg4;
        this.onCompleteRunnable = arg5;
        this.page = arg6;
        this.mContent = arg7;
        this.content = arg8;
        this.toState = arg9;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only with Launcher.isCircle set: the blur style removes the reveal view (8 is GONE,
        // alpha 0), any other style keeps it visible and fully opaque.
        if(Launcher.isCircle) {
            if("Blur wallpaper".equals(SettingData.getDrawerBgColorStyle(this.launcher))) {
                this.revealView.setVisibility(8);
                this.revealView.setAlpha(0f);
            }
            else {
                this.revealView.setVisibility(0);
                this.revealView.setAlpha(1f);
            }
        }

        this.fromView.setVisibility(View.GONE);
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, true, true);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, true, true);
        if(this.onCompleteRunnable != null) {
            this.onCompleteRunnable.run();
        }

        this.revealView.setLayerType(0, null);

        if(this.page != null) {
            this.page.setLayerType(0, null);
        }

        if(this.mContent != null) {
            this.mContent.setLayerType(0, null);
        }

        // Page backgrounds are turned back on here whatever the style, and each child page is made
        // visible, so the next opening starts from a fully shown drawer.
        this.content.setPageBackgroundsVisible(true);
        int pageCount = this.content.getChildCount();
        int i;
        for(i = 0; i < pageCount; ++i) {
            View child = this.content.getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }

        // Undoes any offset or fade left on the page, e.g. a page at translation (120, 40) and
        // alpha 0.3 returns to (0, 0) and 1.
        if(this.page != null) {
            this.page.setTranslationX(0f);
            this.page.setTranslationY(0f);
            this.page.setAlpha(1f);
        }

        // Snaps the current page to the page the drawer was scrolling toward, so no scroll is left
        // in progress.
        this.content.setCurrentPage(this.content.getNextPage());
        if(this.toState == Workspace.State.NORMAL) {
            this.launcher.onWorkspaceShown();
        }

        this.launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }
}

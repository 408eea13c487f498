/*
 * Puts a view's scale back to 1 when its animation is cancelled, so a cancelled animation does not
 * leave the view at a partial scale.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MenuAnimatorListener extends AnimatorListenerAdapter {
	final  LauncherSetting setting;
	final  View view;

	MenuAnimatorListener( LauncherSetting setting,  View view) {
		this.setting = setting;
		this.view = view;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		super.onAnimationCancel(animator);
		this.view.setScaleX(1.0F);
		this.view.setScaleY(1.0F);
	}
}

/*
 * Copies one animator's current value into the owner's scale slot for its bar index, then asks for
 * a redraw so draw uses the new value.
 */
package com.welrovan.os14.animation;

import android.animation.ValueAnimator;

class BarUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final BarLoadingDrawable owner;
    final int index;

    BarUpdateListener(BarLoadingDrawable owner, int index){
        this.owner=owner;
        this.index=index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        owner.barScales[index]=value;
        owner.invalidateSelf();
    }

}

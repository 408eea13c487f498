/*
 * Carries the spinning ring from one animation cycle to the next: each repeat snaps the ring to
 * its end pose and stores it as the next cycle's starting point.
 */
package com.welrovan.theme.store.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorCycleListener extends AnimatorListenerAdapter {

  final CircularProgressDrawable owner;
  final CircularProgressDrawable.RingState ring;



  AnimatorCycleListener(CircularProgressDrawable owner, CircularProgressDrawable.RingState ring) {
    super();
    this.owner = owner;
    this.ring = ring;
  }

  @Override public void onAnimationRepeat(Animator animation) {
    super.onAnimationRepeat(animation);

    owner.applyTransformation(1f, ring, true);
    ring.storeCurrentValues();

    // After the 666 ms shrink pass set up by start(), restart as a normal 1332 ms cycle; otherwise
    // advance the whole-drawable rotation by one cycle.
    if (owner.restarting) {
      owner.restarting = false;
      animation.cancel();
      animation.setDuration(1332L);
      animation.start();
    } else {
      owner.rotationOffset += 1f;
    }
  }

  @Override public void onAnimationStart(Animator animation) {
    super.onAnimationStart(animation);
    owner.rotationOffset = 0;
  }

}

package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashSet;

/**
 * Creates the launcher's animators and keeps the running ones, so the Launcher can cancel them all
 * when it is destroyed.
 */
public class LauncherAnimUtils {
    /**
     * Holds the animators that carry sEndAnimListener from their start until they end or are
     * cancelled. An animator that is never started never enters the set.
     */
    static final HashSet<Animator> sAnimators = new HashSet<Animator>();

    static final Animator.AnimatorListener sEndAnimListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            sAnimators.add(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            sAnimators.remove(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            sAnimators.remove(animation);
        }
    };

    /**
     * The animator is tracked only while it runs, so onDestroyActivity cancels it only if it is
     * running then. The HashSet holds each animator once, even if this is called twice for it.
     */
    public static void cancelOnDestroyActivity(Animator a) {
        a.addListener(sEndAnimListener);
    }

    /**
     * Starts the animation once the view has drawn its next frame, so its first frame is not
     * skipped by the layout work that comes before it. A view that is not attached starts at once.
     */
    public static void startAnimationAfterNextDraw(final Animator animator, final View view) {
        if (animator == null) {
            return;
        }
        if (view == null || !view.isAttachedToWindow()) {
            animator.start();
            return;
        }
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            // More draw passes can come before the posted removal runs, so this flag keeps the
            // animator from starting twice.
            private boolean mStarted = false;

            @Override
            public void onDraw() {
                if (mStarted) {
                    return;
                }
                mStarted = true;
                // Animators other than ValueAnimators might not have a duration to start at once.
                if (animator.getDuration() == 0) {
                    return;
                }
                animator.start();
                // The listener cannot be removed while the draw pass iterates, so it goes later.
                final ViewTreeObserver.OnDrawListener listener = this;
                // Posted to the view's queue, so the removal runs after this draw pass has
                // finished.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getViewTreeObserver().isAlive()) {
                            view.getViewTreeObserver().removeOnDrawListener(listener);
                        }
                    }
                });
            }
        });
        // Asks for a draw pass, so onDraw runs even when nothing else on screen would redraw.
        view.invalidate();
    }

    public static void onDestroyActivity() {
        // Iterates a copy: cancel() calls onAnimationCancel, which removes from sAnimators and
        // would break iteration over the set itself.
        HashSet<Animator> animators = new HashSet<Animator>(sAnimators);
        for (Animator a : animators) {
            if (a.isRunning()) {
                a.cancel();
            } else {
                // Only running animators are cancelled; any other member is dropped from the set
                // directly.
                sAnimators.remove(a);
            }
        }
    }

    /**
     * The new set is already registered, so onDestroyActivity cancels it while it runs.
     */
    public static AnimatorSet createAnimatorSet() {
        AnimatorSet anim = new AnimatorSet();
        cancelOnDestroyActivity(anim);
        return anim;
    }
}

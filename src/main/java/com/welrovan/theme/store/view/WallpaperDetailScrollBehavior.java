/*
 * Slides a RecyclerView up by translationY within a scroll range. It is driven by vertical nested
 * scrolls from a staggered grid at its top, and when a scroll stops part way it animates with an
 * OverScroller. On each finger-down with no animation running, onInterceptTouchEvent records a
 * target state, enables or disables paging on the ViewPager2 in viewPagerRef, and cancels any
 * pending settle. onStopNestedScroll starts a SettleRunnable that re-posts itself each frame until
 * the scroller finishes. viewPagerRef must be assigned before the first finger-down reaches the
 * behavior.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.welrovan.theme.R;
import com.welrovan.theme.store.WallpaperDetailPagerActivity;
import com.welrovan.theme.store.util.DisplayUtils;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperDetailScrollBehavior extends CoordinatorLayout.Behavior<RecyclerView> {

   private final Context context;
   /**
    * Shared by every SettleRunnable through getScroller. It uses a PathInterpolator curve when
    * DisplayUtils.supportsPathInterpolator is set, otherwise the default interpolator.
    */
   private final OverScroller scroller;
   /**
    * Must be set from outside before a finger-down is intercepted; a null reference throws there.
    */
   public WeakReference<ViewPager2> viewPagerRef;
   /**
    * 折叠状态
    */
   private final int collapsedState;

   /**
    * Either 0 or collapsedState. It is chosen on each finger-down and read in onStopNestedScroll
    * to pick the settle direction.
    */
   private int targetState;
   /**
    * The settle animation posted on the child, or null; it is removed on finger-down and before a
    * new one is created.
    */
   private @Nullable SettleRunnable pendingSettle;

   public WallpaperDetailScrollBehavior(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      Intrinsics.checkNotNullParameter(context, "context");
      this.collapsedState = 2;
      this.context = context;
      if (DisplayUtils.supportsPathInterpolator) {
         PathInterpolator interpolator = new PathInterpolator(0.3f, 0, 0.1f, 1);
         scroller = new OverScroller(context, interpolator);
      } else {
         scroller = new OverScroller(context);
      }
   }

   /**
    * Static accessor that lets SettleRunnable reach the private computeScrollRange.
    */
   public static int getScrollRange(WallpaperDetailScrollBehavior behavior) {
      return behavior.computeScrollRange();
   }

   public final OverScroller getScroller() {
      return scroller;
   }

   @Override
   public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                      RecyclerView child, View directTargetChild, View target, int axes, int type) {
      Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
      Intrinsics.checkNotNullParameter(child, "child");
      Intrinsics.checkNotNullParameter(directTargetChild, "directTargetChild");
      Intrinsics.checkNotNullParameter(target, "target");
      Intrinsics.stringPlus("WallpaperDetailScrollBehavior onStartNestedScroll: ", axes);
      boolean res = (axes & View.SCROLL_AXIS_VERTICAL) != 0;
      return res;
   }

   @Override
   public boolean onInterceptTouchEvent(CoordinatorLayout parent, RecyclerView child, MotionEvent ev) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(child, "child");
      Intrinsics.checkNotNullParameter(ev, "ev");
      // While the scroller is still running, every touch event is intercepted by returning true,
      // so the list gets no touches mid-animation.
      if (scroller.isFinished()) {
         if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // At or beyond the full range the state becomes collapsedState; at any other
            // translation it becomes 0.
            if (child.getTranslationY() <= -computeScrollRange()) {
               targetState = collapsedState;
            } else if (child.getTranslationY() >= 0) {
               targetState = 0;
            } else {
               targetState = 0;
            }
            if (viewPagerRef == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewPagerWeak");
               throw null;
            }
            ViewPager2 viewPager2 = viewPagerRef.get();
            if (viewPager2 != null)
               viewPager2.setUserInputEnabled(targetState == 0);
            // Cancels any queued settle frame, so the finger takes over from the animation.
            child.removeCallbacks(pendingSettle);
            pendingSettle = null;
         }
         return super.onInterceptTouchEvent(parent, child, ev);
      }
      return true;
   }

   @Override
   public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout,
                                   RecyclerView child, View target, float velocityX, float velocityY) {
      Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
      Intrinsics.checkNotNullParameter(child, "child");
      Intrinsics.checkNotNullParameter(target, "target");
      // Defers to the base class only when the translation is at or past -range and no animation
      // runs; otherwise it returns true and claims the fling.
      if (!(child.getTranslationY() > -computeScrollRange()) && scroller.isFinished()) {
         return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
      }
      return true;
   }

   @Override
   public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                 RecyclerView child, View target, int dx, int dy, int[] consumed, int type) {
      Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
      Intrinsics.checkNotNullParameter(child, "child");
      Intrinsics.checkNotNullParameter(target, "target");
      Intrinsics.checkNotNullParameter(consumed, "consumed");
      Intrinsics.stringPlus("WallpaperDetailScrollBehavior onNestedPreScroll: ", dy);
      // Movement requires a StaggeredGridLayoutManager whose first child is adapter position 0 and
      // flush with the top padding, or that has no children.
      if (target instanceof RecyclerView) {
         RecyclerView.LayoutManager layoutManager = ((RecyclerView) target).getLayoutManager();
         if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager =
               (StaggeredGridLayoutManager)layoutManager;
            View item = gridLayoutManager.getChildAt(0);
            int firstVisiblePosition =
               gridLayoutManager.getChildCount() > 0 && item != null ? gridLayoutManager.getPosition(item) : 0;
            if (firstVisiblePosition == 0 && (item == null || item.getTop() == target.getPaddingTop())) {
               // Three cases move the child: partly moved (either direction), at rest with dy > 0,
               // or at or past -range with dy < 0.
               if ((child.getTranslationY() < 0 && child.getTranslationY() > -computeScrollRange())
                  || child.getTranslationY() == 0 && dy > 0
                  || child.getTranslationY() <= -computeScrollRange() && dy < 0) {
                  // For example, translation -30 with dy 50 gives -80, which is then clamped into
                  // the range from -range to 0.
                  float newTransY = child.getTranslationY() - dy;
                  if (newTransY > 0)
                     newTransY = 0;
                  if (newTransY < -computeScrollRange())
                     newTransY = -computeScrollRange();
                  child.setTranslationY(newTransY);
                  // All of dy is claimed even when clamping shortened the move.
                  consumed[1] = dy;
               }
            }
         }
      }
   }

   @Override
   public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int type) {
      Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
      Intrinsics.checkNotNullParameter(child, "child");
      Intrinsics.checkNotNullParameter(target, "target");
      // Settles only when the child rests strictly between 0 and -range; at either end nothing
      // starts and the base class is not called.
      if ((child.getTranslationY() != 0) && (child.getTranslationY() > -computeScrollRange())) {
         if (pendingSettle != null) {
            child.removeCallbacks(pendingSettle);
            pendingSettle = null;
         }
         // Any earlier settle is removed first, so two runnables never drive the shared scroller
         // at once.
         pendingSettle = new SettleRunnable(child);
         // targetState 0 calls animateToCollapsed and any other state calls animateToExpanded,
         // each lasting 300 ms.
         if (targetState == 0) {
            pendingSettle.animateToCollapsed(300);
         } else
            pendingSettle.animateToExpanded(300);
         super.onStopNestedScroll(coordinatorLayout, child, target, type);
      }
   }

   /**
    * Inside WallpaperDetailPagerActivity the range is detail_head_height + content top padding -
    * top bar height + 4 + 220, e.g. 600 + 40 - 150 + 224 = 714. Otherwise it is detail_head_height
    * plus 6dp in pixels.
    */
   private int computeScrollRange() {
      if (context instanceof WallpaperDetailPagerActivity) {
         int height = (int) (
            ((WallpaperDetailPagerActivity)context).getResources().
               getDimension(R.dimen.detail_head_height) +
               ((WallpaperDetailPagerActivity)context).getBinding().contentLayout.getPaddingTop() -
               (((WallpaperDetailPagerActivity)context).getBinding().topBar.getHeight()) + 4 + 220);
         return height;
      } else {
         int height = (int)(context.getResources().getDimension(R.dimen.detail_head_height));
         return height + DisplayUtils.dpToPx(context, 6.0f);
      }
   }

   /**
    * Drives the child's translationY from the shared OverScroller, one step per posted frame.
    */
   public final class SettleRunnable implements Runnable {
      private final View view;

      public SettleRunnable(View view) {
         Intrinsics.checkNotNullParameter(WallpaperDetailScrollBehavior.this, "this$0");
         Intrinsics.checkNotNullParameter(view, "view");
         this.view = view;
      }

      /**
       * Advances the scroller once and, if it is still running, posts this runnable; when
       * DisplayUtils.supportsPostOnAnimation is false it uses a plain post.
       */
      public final void continueAnimation() {
         if (getScroller().computeScrollOffset()) {
            if (DisplayUtils.supportsPostOnAnimation) {
               view.postOnAnimation(this);
            } else {
               view.post(this);
            }
         }
      }

      /**
       * Scrolls from the current translation to -range, e.g. start -100 with range 714 gives a
       * delta of -614 and ends at -714.
       */
      public final void animateToCollapsed(int duration) {
         // The start is truncated to whole pixels, because startScroll takes int coordinates.
         int startY = (int) view.getTranslationY();
         getScroller().startScroll(0, startY, 0,
            -getScrollRange(WallpaperDetailScrollBehavior.this) - startY, duration);
         continueAnimation();
      }

      /**
       * Scrolls from the current translation back to 0, e.g. start -100 gives a delta of +100.
       */
      public final void animateToExpanded(int duration) {
         int startY = (int) view.getTranslationY();
         getScroller().startScroll(0, startY, 0, -startY, duration);
         continueAnimation();
      }

      @Override
      public void run() {
         // Once computeScrollOffset returns false the animation has ended, and the runnable stops
         // re-posting itself.
         if (getScroller().computeScrollOffset()) {
            // The translation follows the scroller's current y on every frame.
            view.setTranslationY(getScroller().getCurrY());
            if (DisplayUtils.supportsPostOnAnimation) {
               view.postOnAnimation(this);
            } else {
               view.post(this);
            }
         }
      }
   }
}

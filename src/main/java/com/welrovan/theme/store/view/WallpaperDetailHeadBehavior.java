/*
 * Tracks a ThemeAppBarLayout header on the wallpaper detail screen and sizes its inner header_view
 * from a scroll distance. The first qualifying onStartNestedScroll call records the header's
 * measured size. It then installs a ScrollListenerProxy on the scrolling CustomRecyclerView,
 * giving a previously proxied list back its original listener. applyScrollProgress widens the
 * header view and fades it in as the distance grows. The proxy forwards each scroll callback to
 * its ScrollOffsetTracker base and then to the list's original listener. onStartNestedScroll
 * always returns false, so the behavior never takes part in the nested scroll itself.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.DisplayUtils;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class WallpaperDetailHeadBehavior extends CoordinatorLayout.Behavior<ThemeAppBarLayout> {

   /**
    * Measured header height minus half of collapseDistance; it is set together with the header
    * size during first setup.
    */
   private int collapseThreshold;
   /**
    * Pixel size of wallpaper_detail_head_height; half of it is the distance over which
    * applyScrollProgress reaches full width and full alpha.
    */
   private float collapseDistance;
   /**
    * Pixel value of detail_head_banner_width_max; at zero progress the header view is narrower
    * than headWidth by twice this.
    */
   private float maxWidthDelta;
   /**
    * Stays zero until first setup in onStartNestedScroll; a positive value marks setup as done, so
    * setup runs at most once while the height is positive.
    */
   private int headHeight;
   private int headWidth;
   /**
    * A weak reference, so the behavior does not by itself keep the proxy alive.
    */
   private WeakReference<ScrollListenerProxy> listenerRef;
   private View headerView;
   /**
    * The same LayoutParams object headerView holds; applyScrollProgress changes its width in place
    * and assigns it back.
    */
   private ViewGroup.LayoutParams headerLayoutParams;

   public WallpaperDetailHeadBehavior(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      Intrinsics.checkNotNullParameter(context, "context");
      maxWidthDelta = context.getResources().getDimension(R.dimen.detail_head_banner_width_max);
      collapseDistance = context.getResources().getDimension(R.dimen.wallpaper_detail_head_height);
      context.getResources().getDimensionPixelOffset(R.dimen.detail_head_banner_width_max);
      context.getResources().getDimensionPixelOffset(R.dimen.wallpaper_detail_head_height);
   }

   @Override
   public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                      ThemeAppBarLayout child, View directTargetChild, View target, int axes, int type) {
      Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
      Intrinsics.checkNotNullParameter(child, "child");
      Intrinsics.checkNotNullParameter(directTargetChild, "directTargetChild");
      Intrinsics.checkNotNullParameter(target, "target");
      // Setup runs only while headHeight is still zero or less, and only if the scroll is not
      // vertical or the coordinator's height minus the direct target child's height exceeds the
      // header height.
      if (((axes & View.SCROLL_AXIS_VERTICAL) == 0
            || coordinatorLayout.getHeight() - directTargetChild.getHeight() > child.getHeight())
            && headHeight <= 0) {
         headHeight = child.getMeasuredHeight();
         collapseThreshold = child.getMeasuredHeight() - (int) (collapseDistance / 2);
         headerView = child.findViewById(R.id.header_view);
         headerLayoutParams = headerView == null ? null : headerView.getLayoutParams();
         headWidth = child.getMeasuredWidth();
         // Listener swapping happens only for CustomRecyclerView targets.
         if (target instanceof CustomRecyclerView) {
            ScrollListenerProxy proxy = listenerRef == null ? null : listenerRef.get();
            if (proxy != null) {
               proxy = listenerRef == null ? null : listenerRef.get();
               RecyclerView rv = proxy == null ? null : proxy.getRecyclerView();
               // If the existing proxy already wraps this target, the method returns false without
               // installing another proxy.
               if (Intrinsics.areEqual(rv, target)) {
                  return false;
               } else {
                  // A proxy on a different list is replaced: that list gets back the listener it
                  // had before the proxy was installed, when there was one.
                  RecyclerView.OnScrollListener listener = proxy == null ? null : proxy.getOriginalListener();
                  if (listener != null) {
                     rv = proxy.getRecyclerView();
                     if (rv != null) {
                        rv.setOnScrollListener(proxy == null ? null : proxy.getOriginalListener());
                     }
                  }
               }
            }
            // A new proxy is installed only when DisplayUtils.scrollProxyEnabled is set. It is
            // built before setOnScrollListener, so it captures the target's current listener as
            // its original.
            if (DisplayUtils.scrollProxyEnabled) {
               proxy = new ScrollListenerProxy((RecyclerView) target);
               ((CustomRecyclerView) target).setOnScrollListener(proxy);
               listenerRef = new WeakReference<>(proxy);
            }
         }
      }
      return false;
   }
   /**
    * Static entry point that takes the behavior explicitly; it does nothing until setup has found
    * a header view.
    */
   public static void applyScrollProgress(WallpaperDetailHeadBehavior wallpaperDetailHeadBehavior, int dy) {
      if (wallpaperDetailHeadBehavior.headerView == null) {
         return;
      }
      if (dy >= wallpaperDetailHeadBehavior.collapseThreshold) {
         if (dy > wallpaperDetailHeadBehavior.headHeight) {
            int threshold = (int) wallpaperDetailHeadBehavior.collapseDistance / 2;
         }
      }
      // Fraction of half the collapse distance, e.g. distance 400 and dy 100 gives t = 0.5. It is
      // capped at 1 once dy reaches that half.
      float t = Math.min(1f, Math.abs(dy) / (wallpaperDetailHeadBehavior.collapseDistance - wallpaperDetailHeadBehavior.collapseDistance / 2));
      // Throws if headerLayoutParams is null; it is filled at the same time as headerView.
      Intrinsics.checkNotNull(wallpaperDetailHeadBehavior.headerLayoutParams);
      // Width grows from headWidth - 2 * maxWidthDelta at t = 0 to headWidth at t = 1, e.g.
      // headWidth 1080, delta 60 and t 0.5 give 1080 - 120 * 0.5 = 1020.
      wallpaperDetailHeadBehavior.headerLayoutParams.width = (int)(wallpaperDetailHeadBehavior.headWidth - wallpaperDetailHeadBehavior.maxWidthDelta * 2 * (1 - t));
      wallpaperDetailHeadBehavior.headerView.setLayoutParams(wallpaperDetailHeadBehavior.headerLayoutParams);
      // The alpha fraction equals t, so the header view is fully opaque once |dy| reaches half of
      // collapseDistance.
      wallpaperDetailHeadBehavior.headerView.setAlpha(Math.min(1f, Math.abs(dy) / (wallpaperDetailHeadBehavior.collapseDistance / 2)));
   }

    /**
     * Wraps a RecyclerView's scroll listener: the ScrollOffsetTracker base receives each event
     * first, then the listener the list had before the proxy.
     */
    public final class ScrollListenerProxy extends ScrollOffsetTracker {

       private RecyclerView recyclerView;
       private RecyclerView.OnScrollListener originalListener;

        public ScrollListenerProxy(RecyclerView rv) {
            Intrinsics.checkNotNullParameter(rv, "rv");
            Intrinsics.checkNotNullParameter(WallpaperDetailHeadBehavior.this, "this$0");
            this.recyclerView = rv;
            if (rv instanceof CustomRecyclerView) {
                // Only a CustomRecyclerView exposes its current listener; for other lists
                // originalListener stays null and only the base class receives events.
                originalListener = ((CustomRecyclerView) rv).getScrollListener();
            }
        }

        public final RecyclerView getRecyclerView() {
            return recyclerView;
        }

        /** The behaviour this proxy reports scroll offsets to. */
        public final WallpaperDetailHeadBehavior getBehavior() {
            return WallpaperDetailHeadBehavior.this;
        }

        public final RecyclerView.OnScrollListener getOriginalListener() {
            return originalListener;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            // Base handling runs first, then the original listener, so the list keeps its earlier
            // scroll handling.
            super.onScrollStateChanged(recyclerView, newState);
            if (originalListener != null) {
                originalListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            super.onScrolled(recyclerView, dx, dy);
            if (originalListener != null)
                originalListener.onScrolled(recyclerView, dx, dy);
        }
    }
}

/*
 * Lays out and draws the small icons a folder icon shows for its contents. There is one provider
 * per preview style, and createStyleProvider picks it from an integer. Each provider derives a
 * layout from a reference icon drawable and the icon's width and caches sizes and offsets in its
 * own fields; drawPreviewItems recomputes that layout at the start of every draw.
 * computePreviewItemDrawingParams fills a reusable PreviewItemDrawingParams for each item, which
 * is then applied with a canvas translate and scale. animateFirstItem runs a ValueAnimator and
 * sets an mAnimating flag that switches drawing to one moving item. animateDragView turns an
 * item's slot into the end rect and scale of a DragLayer animation, and the grid styles slide the
 * previous page out through the shared static mCurrentPageView list, mCurrentPageItemsTransX and
 * ITEM_SLIDE_OUT_DISTANCE_PX.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.welrovan.os14.launcher.setting.data.SettingData;

import app.util.CommonUtils;

import java.util.ArrayList;

/**
 * Base class for the folder icon preview styles. Each style computes where and how large the
 * icons of the folder's items are drawn inside the folder icon, and animates items into it.
 */
public abstract class FolderPreviewStyleProvider {

    /**
     * Placement of one preview item. transX and transY are offsets inside the preview area, scale
     * multiplies the canvas before the drawable is drawn at the provider's icon size, and
     * overlayAlpha sets the tint. Most providers keep one instance and refill it for each item
     * instead of allocating while drawing, so values must be read before the next compute call
     * overwrites them.
     */
    protected static class PreviewItemDrawingParams {
        PreviewItemDrawingParams(float transX, float transY, float scale, int overlayAlpha) {
            this.transX = transX;
            this.transY = transY;
            this.scale = scale;
            this.overlayAlpha = overlayAlpha;
        }
        /**
         * Horizontal offset within the preview. The drawing code adds the provider's preview
         * offset to it, and the grid styles also add the paging shift during a page slide.
         */
        float transX;
        float transY;
        float scale;
        /**
         * Alpha of the tint laid over the icon. The stack, line, cover and fan styles use it as
         * 0..255 in Color.argb. The clipped style multiplies it by 255 or passes it to
         * setBrightness, and every clipped layout sets it to 0.
         */
        int overlayAlpha;
        /**
         * Icon to draw; drawing skips the item when this is null. The compute methods never touch
         * it, so callers assign it after computing placement.
         */
        Drawable drawable;
        /**
         * Per-item animation used by the clipped style; updateItemDrawingParams keeps and starts a
         * new one only while this is null.
         */
        public FolderIcon.FolderPreviewItemAnim anim;
        /**
         * Read only by the clipped style's drawPreviewItems, which skips entries that have this
         * flag set.
         */
        boolean hidden;

        @Override
        public String toString() {
            return "transX:" + transX + " transY:" + transY + " scale:" + scale;
        }

        /**
         * Sets position and scale in one call but leaves overlayAlpha, drawable and anim as they
         * were, so a caller that needs a known tint sets it itself, as the clipped style does.
         */
        protected void update(final float offsetX, final float offsetY, final float scale) {
            transX = offsetX;
            transY = offsetY;
            this.scale = scale;
        }
    }

    /**
     * Distance the grid styles slide a page of preview items. It is private but static, so the
     * latest grid layout computed by any folder icon sets the value every icon sees; 200 only
     * lasts until the first such computation.
     */
    private static int ITEM_SLIDE_OUT_DISTANCE_PX = 200;

    /**
     * Views of the page being slid out, shared by every folder icon as one static list. The grid
     * styles draw it only while isFirstPage is false and the folder has a paged view; a null or
     * empty list draws nothing.
     */
    public static ArrayList<View> mCurrentPageView = null;
    /**
     * Owning icon; providers read its folder, sizes, background views and padding from it and call
     * invalidate on it to redraw.
     */
    protected FolderIcon mFolderIcon;

    /**
     * Current horizontal shift of the paging slide, driven from 0 to ITEM_SLIDE_OUT_DISTANCE_PX by
     * animateSlideAwayCurrent. The old page is drawn at this shift and the current page at this
     * shift minus the distance, so both pages move right together.
     */
    public float mCurrentPageItemsTransX = 0F;
    /**
     * False only during a page slide. While it is false the grid styles add the slide shift and
     * clip items at the preview's edges, and the slide animator sets it back to true when it ends.
     */
    public boolean isFirstPage = true;
    /**
     * Fraction of the folder icon scale that the fan and grid styles use for preview icons; the
     * launcher_advertured_skil flag replaces it with 0.6. It is public, static and not final, so a
     * change affects every provider at its next layout.
     */
    public static float ADJUST_SCALE_SIZE = 0.62f;

    protected FolderPreviewStyleProvider(FolderIcon icon) {
        mFolderIcon = icon;
    }

    /**
     * Creates the provider for a style as SettingData.getFolderPreviewStyle gives it (0 stack,
     * 1 fan, 2 grid2, 3 grid2x3, 4 grid3, 5 line, 6 clip) or -1 for the make-cover style. Any
     * other value gives the stack style.
     */
    public static FolderPreviewStyleProvider createStyleProvider(FolderIcon icon, int style) {
        switch (style) {
            case -1:
                return new FolderPreviewStyleMakeCoverProvider(icon);
            case 1:
                return new FolderPreviewStyleFanProvider(icon);
            case 2:
                return new FolderPreviewStyleGrid2Provider(icon);
            case 3:
                return new FolderPreviewStyleGrid2x3Provider(icon);
            case 4:
                return new FolderPreviewStyleGrid3Provider(icon);
            case 5:
                return new FolderPreviewStyleLineProvider(icon);
            case 6:
                return new FolderPreviewStyleClippedProvider(icon);
            default:
                return new FolderPreviewStyleStackProvider(icon);
        }
    }

    /**
     * Returns the drawable resource for the preview background. Every shown style returns
     * R.drawable.portal_ring_rest2, except the clipped style, which returns 0 and draws its
     * background through the folder icon's mBackground.
     */
    public abstract int getPreviewBackground();

    /**
     * Moves a dropped drag view into one item's preview slot. Every shown implementation uses the
     * fifth argument as a scale relative to the drag layer and the sixth as the item's index. Each
     * offsets finalRect in place so its centre lands on that slot, then runs a 400 ms drag layer
     * animation that ends with onCompleteRunnable.
     */
    public abstract void animateDragView(DragLayer dragLayer, DragView view,
            Rect toRect, Rect finalRect,
            float finalScale, int numItemsInPreview, Runnable onCompleteRunnable);

    /**
     * Animates a newly added icon into the slot of item 0. The listener always receives the
     * animation's end; in every style except the clipped one it also receives the start.
     */
    public abstract void animateFirstItem(final Drawable drawable, int duration,
                final AnimatorListenerAdapter onCompleteRunnable);

    /**
     * Recomputes the cached layout for an icon of drawableSize inside a view totalSize wide.
     * Implementations skip the work while their cache key is unchanged; the grid styles rewrite
     * ITEM_SLIDE_OUT_DISTANCE_PX before that check.
     */
    public abstract void computePreviewDrawingParams(int drawableSize, int totalSize);

    /**
     * Draws the folder's items into the icon's canvas. Each implementation refreshes its layout
     * first, so no separate layout call is needed before drawing.
     */
    public abstract void drawPreviewItems(Canvas canvas);

    /**
     * Returns the integer that createStyleProvider maps back to this class.
     */
    public abstract int getStyle();

    /**
     * Picks the icon width used for layout from a reference drawable, which must not be null, and
     * forwards it with the icon's measured width. It uses the bounds width, or the intrinsic width
     * when the bounds are empty.
     */
    protected void computePreviewDrawingParams(Drawable d) {
        int drawableSize = d.getBounds().width() == 0 ? d.getIntrinsicWidth() :d.getBounds().width();
        // With this resource flag set, the larger of the intrinsic and bounds widths wins instead;
        // for example intrinsic 144 and bounds 120 give 144.
        boolean isAdvencedSkil = LauncherApplication.getContext().getResources().getBoolean(
                R.bool.launcher_advertured_skil);
        if (isAdvencedSkil) {
        	if (d.getIntrinsicWidth() < d.getBounds().width()) {
        		drawableSize = d.getBounds().width();
        	} else {
        		drawableSize = d.getIntrinsicWidth();
        	}
        }
        // Divides the chosen width by the folder icon scale from SettingData and truncates to int,
        // so 144 at scale 1.2 gives 120. The subclasses then multiply by the icon's own
        // getFolderIconScale value.
        computePreviewDrawingParams((int) (drawableSize / SettingData
                .getFolderIconScale(mFolderIcon.getContext())), mFolderIcon.getMeasuredWidth());
    }

    /**
     * Stack style: up to three items drawn from last to first, each shifted, scaled and tinted
     * toward white by a depth value derived from its index. Layout values stay cached in the
     * fields below until the scaled icon size or the view width changes.
     */
    private static class FolderPreviewStyleStackProvider extends FolderPreviewStyleProvider {
        /**
         * Side of the square area the items are laid out in, in pixels, already scaled by the
         * folder icon scale.
         */
        private int mAvailableSpaceInPreview;
        /**
         * Size the drawable's bounds are set to while drawing, before the canvas scale; it is also
         * one half of the layout cache key.
         */
        private int mIntrinsicIconSize;
        /**
         * Width the layout was computed for; -1 forces the first computation to run.
         */
        private int mTotalWidth = -1;
        /**
         * Scale that fits an icon into the baseline slot; each item's final scale is this times
         * its own depth factor.
         */
        private float mBaselineIconScale;
        private int mBaselineIconSize;
        /**
         * Largest sideways and upward shift from depth, 24% of the baseline icon size.
         */
        private float mMaxPerspectiveShift;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        /**
         * Adds Paint flags 1 and 2, anti-aliasing and bitmap filtering, to whatever is drawn on
         * the canvas while it is set.
         */
        private static final DrawFilter sPreviewFilter = new PaintFlagsDrawFilter(0, 3);
        /**
         * Scratch rect holding a drawable's own bounds so they can be put back after it is drawn
         * at preview size.
         */
        Rect mOldBounds = new Rect();
        /**
         * True between the start and end of animateFirstItem's animator; while set,
         * drawPreviewItems draws only mAnimParams.
         */
        boolean mAnimating = false;
        /**
         * Reused for every drawn item and for drag targets, so drawing does not allocate.
         */
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        /**
         * Holds the moving first item during animateFirstItem; while mAnimating is true its
         * drawable is also the layout reference.
         */
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0, 0);

        FolderPreviewStyleStackProvider(FolderIcon icon) {
            super(icon);
        }

        @Override
        public int getStyle() {
            return 0;
        }

        @Override
        public void animateFirstItem(final Drawable drawable, int duration,
                final AnimatorListenerAdapter onCompleteRunnable) {
            // Lays out for the incoming drawable first, so the target slot of item 0 matches that
            // drawable's size.
            computePreviewDrawingParams(drawable);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);

            // Start point: the drawable centred in the available space at full size. The
            // subtraction and halving are int arithmetic, so available 100 and a 120 wide drawable
            // start at -10. The Y start adds the folder name's top padding, as the item slots do.
            float scalePx = (mAvailableSpaceInPreview - drawable.getIntrinsicWidth()) / 2;
            int offset = (mAvailableSpaceInPreview - drawable.getIntrinsicHeight()) / 2;
            final float transY0 = offset + mFolderIcon.mFolderName.getPaddingTop();
            final float transX0 = scalePx;
            mAnimParams.drawable = drawable;
            // Progress runs from 0 to 1. Each frame passes the target value, the start value and
            // the progress to CommonUtils.scaleOffsetFloat for X, Y and scale, with scale starting
            // at 1, then invalidates the icon so it redraws.
            final ValueAnimator va = ValueAnimator.ofFloat(0,1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float progress = (Float) animation.getAnimatedValue();
                    mAnimParams.transX =
                        CommonUtils.scaleOffsetFloat(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY =
                        CommonUtils.scaleOffsetFloat(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale =
                        CommonUtils.scaleOffsetFloat(finalParams.scale, 1F, progress, 1F);
                    mFolderIcon.invalidate();
                }
            });
            // Sets mAnimating for the animator's lifetime and forwards start and end to the
            // caller's listener, which must not be null. A cancelled ValueAnimator also reports
            // onAnimationEnd, so mAnimating is cleared either way.
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteRunnable.onAnimationStart(animation);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteRunnable.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        /**
         * Recomputes only when the scaled icon size or the width differs from the cached pair.
         * Example: available 100 and icon 100 give baselineSize 90, cellSize 124, a baseline scale
         * near 0.726, a baseline icon of 72 and a perspective shift near 17.3.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float scale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),
                    mFolderIcon.getFolderInfo());
            int scaleSize = (int) (drawableSize * scale);
            if (mIntrinsicIconSize != scaleSize || mTotalWidth != totalSize) {
                // Read only inside this branch, to choose between the portrait and landscape
                // offsets.
                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

                mIntrinsicIconSize = scaleSize;

                mTotalWidth = totalSize;

                // Preview size less its padding on both sides, scaled by the folder icon scale and
                // truncated.
                mAvailableSpaceInPreview = (int) (scale * (FolderIcon.FolderRingAnimator.sPreviewSize
                        - 2 * FolderIcon.FolderRingAnimator.sPreviewPadding));

                // mAvailableSpaceInPreview / 2 is integer division, so an odd size loses half a
                // pixel before the 1.8 factor is applied.
                int baselineSize = (int) (mAvailableSpaceInPreview / 2 * 1.8f);
                int cellSize = (int) (mIntrinsicIconSize * 1.24F);
                mBaselineIconScale = baselineSize * 1.0f / cellSize;
                mBaselineIconSize = (int)(mIntrinsicIconSize * mBaselineIconScale);
                mMaxPerspectiveShift = mBaselineIconSize * 0.24F;

                // Portrait centres the available square across the view's width and puts its top
                // at the scaled preview padding plus the device's folder background offset.
                if (!grid.isLandscape) {
                    mPreviewOffsetX = (totalSize - mAvailableSpaceInPreview) / 2;
                    mPreviewOffsetY = (int) ((FolderIcon.FolderRingAnimator.sPreviewPadding
                            + grid.folderBackgroundOffset) * scale);
                } else {
                    // Landscape aligns with the preview background view instead. Its Y counts only
                    // for container -100, otherwise the vertical start is 0, and the cell height
                    // is then centred in the background's measured height.
                    float y = 0;
                    if (mFolderIcon.getFolderInfo().container == -100L) {
                        y = mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop();
                    }
                    mPreviewOffsetX = (int) (mFolderIcon.mPreviewBackground.getX()
                            + (mFolderIcon.mPreviewBackground.getMeasuredWidth() - mAvailableSpaceInPreview) / 2);
                    mPreviewOffsetY = (int) (y + (mFolderIcon.mPreviewBackground.getMeasuredHeight() - cellSize) / 2);
                }
            }
        }

        /**
         * Places one stack item from a depth value px that CommonUtils derives from 2 - index.
         * Each unit of px shrinks the item by 0.35, moves it right and up by the perspective shift
         * plus the space freed by shrinking, and adds 80 alpha of white. With available 100,
         * baseline 72, shift 17.28 and px 0.5: factor 0.825, transX about 21.2, transY about 19.4
         * plus the name padding, alpha 40. A null params allocates a new object; otherwise params
         * is filled and returned.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(
                int index, PreviewItemDrawingParams params) {
        	float px = CommonUtils.subtractQuotientFloat(2 - index, 1f, 2f, 1f);

            float scale = (1 - 0.35F * px);
            float offset =  mMaxPerspectiveShift * px;
            float scaleOffset = (1 - scale) * mBaselineIconSize;
            // Bottom-aligns the item: its bottom edge sits at the available size less the depth
            // offset and the space freed by shrinking, counted from the folder name's top padding.
            float transY = mAvailableSpaceInPreview
                    - (mBaselineIconSize * scale + offset + scaleOffset)
                    + mFolderIcon.mFolderName.getPaddingTop();
            float transX = offset + scaleOffset;
            float totalScale = mBaselineIconScale * scale;

            // The cast truncates toward zero, so px 0 gives no tint at all.
            int overlayAlpha = (int) (px * 80);

            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, totalScale, overlayAlpha);
            } else {
                params.transX = transX;
                params.transY = transY;
                params.scale = totalScale;
                params.overlayAlpha = overlayAlpha;
            }
            return params;
        }

        @Override
        public void drawPreviewItems(Canvas canvas) {
            // Nothing is drawn for folders with a custom icon, for an icon without a folder, or
            // for an empty folder that is not animating.
            if (mFolderIcon.getFolderInfo().customIcon) {
                return;
            }
            Folder folder = mFolderIcon.mFolder;
            if (folder == null) return;
            if (folder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = folder.getItemsInReadingOrder();

            // Lays out from the animating drawable, or else from the first item's top compound
            // drawable. Either one must be non-null, and the first view must be a TextView.
            if (mAnimating) {
                computePreviewDrawingParams(mAnimParams.drawable);
            } else {
                computePreviewDrawingParams(
                        ((TextView) items.get(0)).getCompoundDrawables()[1]);
            }

            if (!mAnimating) {
                // Draws at most three items from the last to the first, so item 0 ends up on top.
                // Items in the icon's hidden set are left out but keep their slots.
                int numItems = Math.min(items.size(), 3);
                for (int i = numItems - 1; i >= 0; i--) {
                    TextView v = (TextView) items.get(i);
                    if (mFolderIcon.mHiddenItems.contains(v.getTag())) continue;
                    Drawable d = v.getCompoundDrawables()[1];

                    // Assigning the result keeps mParams as the same object, since a non-null
                    // argument is filled and returned.
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * Draws one item at its offset plus the preview offset. The drawable's bounds are set to
         * the cached icon size for the draw and restored afterwards, and the white SRC_ATOP tint
         * colours only the pixels the icon already covers.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);
            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                d.setColorFilter(Color.argb(params.overlayAlpha, 255, 255, 255),
                        PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }

        /**
         * The slot index is clamped to at most 3. The returned params are shifted by the preview
         * offset, and the slot's centre is that offset plus half of the icon size times the item
         * scale.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView view,
                Rect toRect, Rect finalRect, float scaleRelativeToDragLayer, int index,
                Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1f;

            mParams = computePreviewItemDrawingParams(Math.min(3, index), mParams);
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            center[0] = Math.round(mParams.transX + ((mIntrinsicIconSize * mParams.scale) / 2));
            center[1] = Math.round(mParams.transY + ((mIntrinsicIconSize * mParams.scale) / 2));
            scale = mParams.scale;

            // Scales the centre into drag layer coordinates: with a factor of 2, a centre at (40,
            // 60) becomes (80, 120), and the end scale is twice the item scale.
            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);

            finalRect.offset(center[0] - view.getMeasuredWidth() / 2,
                    center[1] - view.getMeasuredHeight() / 2);

            float finalScale = scale * scaleRelativeToDragLayer;
            // Passes 0.5 as the fourth argument for indices below 3 and 0 otherwise, with a 400 ms
            // duration and decelerate then accelerate interpolators.
            dragLayer.animateView(view, toRect, finalRect, (index < 3 ? 0.5f : 0f),
                    1f, 1f, finalScale, finalScale, 400,
                    new DecelerateInterpolator(2f), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_rest2;
        }

    }

    /**
     * Line style: up to three items of differing size, all centred on one vertical axis and
     * bottom-aligned by depth. The layout repeats the stack style's steps with other factors: 1.7,
     * 1.045, 0.18, and 0.4 of shrink per unit of depth.
     */
    private static class FolderPreviewStyleLineProvider extends FolderPreviewStyleProvider {
        private int mAvailableSpaceInPreview;
        private int mIntrinsicIconSize;
        private int mTotalWidth = -1;
        private float mBaselineIconScale;
        private int mBaselineIconSize;
        private float mMaxPerspectiveShift;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private static final DrawFilter sPreviewFilter = new PaintFlagsDrawFilter(0, 3);
        Rect mOldBounds = new Rect();

        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0, 0);

        FolderPreviewStyleLineProvider(FolderIcon icon) {
            super(icon);
        }

        @Override
        public int getStyle() {
            return 5;
        }

        /**
         * Same flow as the stack style's version: lay out for the drawable, target the slot of
         * item 0, start centred at full size, and set mAnimating around the animator.
         */
        @Override
        public void animateFirstItem(final Drawable drawable, int duration,
                final AnimatorListenerAdapter onCompleteRunnable) {
            computePreviewDrawingParams(drawable);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);

            float scalePx = (mAvailableSpaceInPreview - drawable.getIntrinsicWidth()) / 2;
            int offset = (mAvailableSpaceInPreview - drawable.getIntrinsicHeight()) / 2;
            final float transY0 = offset + mFolderIcon.mFolderName.getPaddingTop();
            final float transX0 = scalePx;
            mAnimParams.drawable = drawable;
            final ValueAnimator va = ValueAnimator.ofFloat(0,1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float progress = (Float) animation.getAnimatedValue();
                    mAnimParams.transX =
                        CommonUtils.scaleOffsetFloat(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY =
                        CommonUtils.scaleOffsetFloat(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale =
                        CommonUtils.scaleOffsetFloat(finalParams.scale, 1F, progress, 1F);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteRunnable.onAnimationStart(animation);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteRunnable.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        /**
         * Cached on the scaled icon size and the width; transXset is rebuilt only inside the cache
         * branch, so it stays fixed between layout changes.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float scale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),
                    mFolderIcon.getFolderInfo());
            int scaleSize = (int) (drawableSize * scale);
            if (mIntrinsicIconSize != scaleSize || mTotalWidth != totalSize) {
                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

                mIntrinsicIconSize = scaleSize;
                mTotalWidth = totalSize;

                mAvailableSpaceInPreview = (int) (scale * (FolderIcon.FolderRingAnimator.sPreviewSize
                        - 2 * FolderIcon.FolderRingAnimator.sPreviewPadding));

                // With available 100 this gives (int)(50 * 1.7) = 85. An icon of 100 gives a cell
                // of 104, a baseline scale near 0.817, a baseline icon of 81 and a shift near
                // 14.6.
                int baselineSize = (int) (mAvailableSpaceInPreview / 2 * 1.7f);
                int cellSize = (int) (mIntrinsicIconSize * 1.045F);
                mBaselineIconScale = baselineSize * 1.0f / cellSize;
                mBaselineIconSize = (int)(mIntrinsicIconSize * mBaselineIconScale);
                mMaxPerspectiveShift = mBaselineIconSize * 0.18F;

                if (!grid.isLandscape) {
                    // Portrait X comes from a CommonUtils helper fed with 0.35 of the baseline
                    // icon size and the width left around the available area. The landscape branch
                    // writes a similar sum out directly: half of the background width less the
                    // available space and 0.35 of the baseline size, plus the background's X.
                    mPreviewOffsetX = (int) CommonUtils.divideDifferenceFloat(
                            mBaselineIconSize, 0.35F,
                            totalSize-mAvailableSpaceInPreview, 2.0F);
                    mPreviewOffsetY = (int) ((FolderIcon.FolderRingAnimator.sPreviewPadding * 1.7f * scale
                            + grid.folderBackgroundOffset) * scale);
                } else {
                    float y = 0;
                    if (mFolderIcon.getFolderInfo().container == -100L) {
                        y = mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop();
                    }

                    float x = mFolderIcon.mPreviewBackground.getX();
                    mPreviewOffsetX = (int) ((mFolderIcon.mPreviewBackground.getMeasuredWidth()
                            - mAvailableSpaceInPreview - mBaselineIconSize * 0.35F) / 2 + x);
                    // Landscape Y is not halved: it puts the cell at the bottom of the
                    // background's measured height, starting from the background's Y for container
                    // -100 and from 0 otherwise.
                    mPreviewOffsetY = (int) (y + (mFolderIcon.mPreviewBackground.getMeasuredHeight() - cellSize));
                }
                // 1 - (1 - 0.4t) reduces to 0.4t, so transXset is 0.4t times the baseline icon
                // size plus t times the perspective shift, where t is the helper's value.
                float transX = CommonUtils.subtractQuotientFloat(1, 1f, 2f, 1f);
                transX = (1f - (1f - 0.4F * transX)) * mBaselineIconSize + transX * mMaxPerspectiveShift;
                transXset = transX;
            }
        }
        /**
         * Shared horizontal start of every line item; it is 0 until the first layout runs.
         */
        private float transXset;

        /**
         * Each item's X is transXset plus half the width it loses by shrinking, which centres
         * every item on the same vertical line; only Y, size and tint depend on px. With baseline
         * 81 and factor 0.8 the item is 64.8 wide and sits 8.1 right of transXset.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(
                int index, PreviewItemDrawingParams params) {
            float px = CommonUtils.subtractQuotientFloat(2 - index, 1f, 2f, 1f);

            float scale = (1 - 0.4F * px);
            float offset = mMaxPerspectiveShift * px;
            float scaledSize = mBaselineIconSize * scale;
            // Same bottom alignment as the stack style, with 0.4 instead of 0.35 as the shrink per
            // unit of px.
            float transY = mAvailableSpaceInPreview
                    - (offset + scaledSize
                    + (1 - scale) * mBaselineIconSize)
                    + mFolderIcon.mFolderName.getPaddingTop();

            float availableSpace = (mBaselineIconSize - scaledSize) / 2;
            float transX = transXset + availableSpace;
            float totalScale = mBaselineIconScale * scale;

            int overlayAlpha = (int) (px * 80);

            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, totalScale, overlayAlpha);
            } else {
                params.transX = transX;
                params.transY = transY;
                params.scale = totalScale;
                params.overlayAlpha = overlayAlpha;
            }
            return params;
        }

        /**
         * Same draw path as the stack style: at most three items, drawn from the last to the
         * first, hidden items skipped.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {
            if (mFolderIcon.getFolderInfo().customIcon) {
                return;
            }
            Folder folder = mFolderIcon.mFolder;
            if (folder == null) return;
            if (folder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = folder.getItemsInReadingOrder();

            if (mAnimating) {
                computePreviewDrawingParams(mAnimParams.drawable);
            } else {
                computePreviewDrawingParams(
                        ((TextView) items.get(0)).getCompoundDrawables()[1]);
            }

            if (!mAnimating) {
                int numItems = Math.min(items.size(), 3);
                for (int i = numItems - 1; i >= 0; i--) {
                    TextView v = (TextView) items.get(i);
                    if (mFolderIcon.mHiddenItems.contains(v.getTag())) continue;
                    Drawable d = v.getCompoundDrawables()[1];

                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * Same drawing as the stack style, white overlay included; bounds use the cached icon
         * size.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);
            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                d.setColorFilter(Color.argb(params.overlayAlpha, 255, 255, 255),
                        PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }

        /**
         * Same target computation as the stack style, with the line layout's slots and the index
         * clamped to 3.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView view,
                Rect toRect, Rect finalRect, float scaleRelativeToDragLayer, int index,
                Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1f;

            mParams = computePreviewItemDrawingParams(Math.min(3, index), mParams);
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            center[0] = Math.round(mParams.transX + ((mIntrinsicIconSize * mParams.scale) / 2));
            center[1] = Math.round(mParams.transY + ((mIntrinsicIconSize * mParams.scale) / 2));
            scale = mParams.scale;

            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);

            finalRect.offset(center[0] - view.getMeasuredWidth() / 2,
                    center[1] - view.getMeasuredHeight() / 2);

            float finalScale = scale * scaleRelativeToDragLayer;
            dragLayer.animateView(view, toRect, finalRect, (index < 3 ? 0.5f : 0f),
                    1f, 1f, finalScale, finalScale, 400,
                    new DecelerateInterpolator(2f), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_rest2;
        }

    }

    /**
     * Cover style: draws one folder_cover drawable in the slot of item 0 in place of the items'
     * icons. Its layout follows the line style's formulas with a smaller baseline and no landscape
     * branch.
     */
    private static class FolderPreviewStyleMakeCoverProvider extends FolderPreviewStyleProvider {
        private int mAvailableSpaceInPreview;
        private int mIntrinsicIconSize;
        private int mTotalWidth = -1;
        private float mBaselineIconScale;
        private int mBaselineIconSize;
        private float mMaxPerspectiveShift;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private static final DrawFilter sPreviewFilter = new PaintFlagsDrawFilter(0, 3);
        Rect mOldBounds = new Rect();
        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0, 0);

        FolderPreviewStyleMakeCoverProvider(FolderIcon icon) {
            super(icon);
        }

        @Override
        public int getStyle() {
            return -1;
        }

        @Override
        public void animateFirstItem(final Drawable drawable, int duration,
                final AnimatorListenerAdapter onCompleteRunnable) {
            computePreviewDrawingParams(drawable);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);

            float scalePx = (mAvailableSpaceInPreview - drawable.getIntrinsicWidth()) / 2;
            int offset = (mAvailableSpaceInPreview - drawable.getIntrinsicHeight()) / 2;
            final float transY0 = offset + mFolderIcon.mFolderName.getPaddingTop();
            final float transX0 = scalePx;
            mAnimParams.drawable = drawable;
            final ValueAnimator va = ValueAnimator.ofFloat(0,1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float progress = (Float) animation.getAnimatedValue();
                    mAnimParams.transX =
                        CommonUtils.scaleOffsetFloat(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY =
                        CommonUtils.scaleOffsetFloat(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale =
                        CommonUtils.scaleOffsetFloat(finalParams.scale, 1F, progress, 1F);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteRunnable.onAnimationStart(animation);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteRunnable.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float scale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),
                    mFolderIcon.getFolderInfo());
            int scaleSize = (int) (drawableSize * scale);
            if (mIntrinsicIconSize != scaleSize || mTotalWidth != totalSize) {
                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

                mIntrinsicIconSize = scaleSize;

                mTotalWidth = totalSize;

                int previewSize = FolderIcon.FolderRingAnimator.sPreviewSize;
                int sumOfDimens = 2 * FolderIcon.FolderRingAnimator.sPreviewPadding;
                previewSize -= sumOfDimens;
                mAvailableSpaceInPreview = (int) (previewSize * scale);

                // Both parts are truncated before dividing. Available 100 gives (int)(50 * 0.5) =
                // 25 and an icon of 100 gives (int)104.5 = 104, so the scale is about 0.24 and the
                // baseline icon 24.
                mBaselineIconScale = (1.0f * (int) (mAvailableSpaceInPreview / 2 * 0.5f)) /
                        (int) (mIntrinsicIconSize * 1.045F);
                mBaselineIconSize = (int)(mIntrinsicIconSize * mBaselineIconScale);
                mMaxPerspectiveShift = mBaselineIconSize * 0.18F;

                mPreviewOffsetX = (int) CommonUtils.divideDifferenceFloat(
                        mBaselineIconSize, 0.35F,
                        totalSize-mAvailableSpaceInPreview, 2.0F);
                // Y uses 0.2 of the padding, scaled twice by the folder icon scale, plus the
                // folder background offset scaled once.
                mPreviewOffsetY = (int) ((FolderIcon.FolderRingAnimator.sPreviewPadding * 0.2F * scale
                        + grid.folderBackgroundOffset) * scale);
                // Same reduction as in the line style, but the perspective term is multiplied by
                // 34.5.
                float transX = CommonUtils.subtractQuotientFloat(1, 1f, 2f, 1f);
                transX = (1f - (1f - 0.4F * transX))
                        * mBaselineIconSize + transX * mMaxPerspectiveShift * 34.5F;
                transXset = transX;
            }
        }
        private float transXset;

        public PreviewItemDrawingParams computePreviewItemDrawingParams(
                int index, PreviewItemDrawingParams params) {
            float px = CommonUtils.subtractQuotientFloat(2 - index, 1f, 2f, 1f);

            float scale = (1 - 0.4F * px);
            float offset = mMaxPerspectiveShift * px;
            float scaledSize = mBaselineIconSize * scale;
            float transY = mAvailableSpaceInPreview
                    - (offset + scaledSize
                    + (1 - scale) * mBaselineIconSize)
                    + mFolderIcon.mFolderName.getPaddingTop();

            float availableSpace = (mBaselineIconSize - scaledSize) / 2;
            float transX = transXset + availableSpace;
            float totalScale = mBaselineIconScale * scale;

            int overlayAlpha = (int) (px * 80);

            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, totalScale, overlayAlpha);
            } else {
                params.transX = transX;
                params.transY = transY;
                params.scale = totalScale;
                params.overlayAlpha = overlayAlpha;
            }
            return params;
        }

        @Override
        public void drawPreviewItems(Canvas canvas) {
            if (mFolderIcon.getFolderInfo().customIcon) {
                return;
            }
            Folder folder = mFolderIcon.mFolder;
            if (folder == null) return;
            if (folder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = folder.getItemsInReadingOrder();

            if (mAnimating) {
                computePreviewDrawingParams(mAnimParams.drawable);
            } else {
				// Refreshes the icon's preview background on every non-animating draw, before the
				// layout is recomputed from the first item.
				mFolderIcon.setPreviewBackground(
						mFolderIcon.getFolderInfo(), false);
                computePreviewDrawingParams(
                        ((TextView) items.get(0)).getCompoundDrawables()[1]);
            }

            // Only item 0 decides whether the cover is drawn: if it is in the hidden set, nothing
            // is drawn. The first view must still be a TextView, although its icon is replaced.
            if (!mAnimating) {
                int numItems = Math.min(items.size(), 3);
                TextView v = (TextView) items.get(0);
                if (!mFolderIcon.mHiddenItems.contains(v.getTag())) {
                    Drawable icon = v.getCompoundDrawables()[1];
                    // This style always shows the cover drawable instead of the first item's icon
                    icon = mFolderIcon.mFolder.mLauncher.getResources().getDrawable(R.drawable.folder_cover);
                    mParams = computePreviewItemDrawingParams(0, mParams);
                    mParams.drawable = icon;
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * Draws like the stack style. The bounds come from the layout's icon size, so the cover is
         * drawn at the size of the first item's icon times the slot scale.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);
            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                d.setColorFilter(Color.argb(params.overlayAlpha, 255, 255, 255),
                        PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }

        /**
         * Same target computation as the line style, with the index clamped to 3.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView view,
                Rect toRect, Rect finalRect, float scaleRelativeToDragLayer, int index,
                Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1f;

            mParams = computePreviewItemDrawingParams(Math.min(3, index), mParams);
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            center[0] = Math.round(mParams.transX + ((mIntrinsicIconSize * mParams.scale) / 2));
            center[1] = Math.round(mParams.transY + ((mIntrinsicIconSize * mParams.scale) / 2));
            scale = mParams.scale;

            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);

            finalRect.offset(center[0] - view.getMeasuredWidth() / 2,
                    center[1] - view.getMeasuredHeight() / 2);

            float finalScale = scale * scaleRelativeToDragLayer;
            dragLayer.animateView(view, toRect, finalRect, (index < 3 ? 0.5f : 0f),
                    1f, 1f, finalScale, finalScale, 400,
                    new DecelerateInterpolator(2f), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_rest2;
        }

    }

    /**
     * Fan style: up to three items side by side. The first sits in the middle at full size; the
     * second and third sit to its left and right, smaller and darkened by a black overlay. Icons
     * are shrunk by ADJUST_SCALE_SIZE before layout.
     */
    private static class FolderPreviewStyleFanProvider extends FolderPreviewStyleProvider {
        private int mAvailableSpaceInPreview;
        private int mIntrinsicIconSize;
        private int mTotalWidth = -1;
        private float mBaselineIconScale;
        private int mBaselineIconSize;
        private float mMaxPerspectiveShift;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private static final DrawFilter sPreviewFilter = new PaintFlagsDrawFilter(0, 3);
        Rect mOldBounds = new Rect();
        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        /**
         * Folder icon scale before the ADJUST_SCALE_SIZE factor; the landscape branch of the item
         * layout uses it to move Y.
         */
        private float iconOtherScale = 1F;

        FolderPreviewStyleFanProvider(FolderIcon icon) {
            super(icon);
        }

        @Override
        public int getStyle() {
            return 1;
        }

        @Override
        public void animateFirstItem(final Drawable drawable, int duration,
                final AnimatorListenerAdapter onCompleteRunnable) {
            computePreviewDrawingParams(drawable);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);

            float scalePx = (mAvailableSpaceInPreview - drawable.getIntrinsicWidth()) / 2;
            int offset = (mAvailableSpaceInPreview - drawable.getIntrinsicHeight()) / 2;
            // The Y start adds only half of the folder name's top padding, unlike the stack style.
            final float transY0 = offset + mFolderIcon.mFolderName.getPaddingTop() / 2;
            final float transX0 = scalePx;
            mAnimParams.drawable = drawable;
            final ValueAnimator va = ValueAnimator.ofFloat(0,1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float progress = (Float) animation.getAnimatedValue();
                    mAnimParams.transX =
                        CommonUtils.scaleOffsetFloat(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY =
                        CommonUtils.scaleOffsetFloat(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale =
                        CommonUtils.scaleOffsetFloat(finalParams.scale, 1F, progress, 1F);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteRunnable.onAnimationStart(animation);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteRunnable.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float scale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),
                    mFolderIcon.getFolderInfo());
            iconOtherScale = scale;
            boolean isAdvencedSkil = LauncherApplication.getContext().getResources().getBoolean(
                    R.bool.launcher_advertured_skil);
            // With the default 0.62 and a folder icon scale of 1, a 160 px drawable gives a cached
            // icon size of (int)99.2 = 99.
            float sacleSize = FolderPreviewStyleProvider.ADJUST_SCALE_SIZE;
            if (isAdvencedSkil) {
            	sacleSize = 0.6f;
            }
            scale *= sacleSize;
            int scaleSize = (int) (drawableSize * scale);
            if (mIntrinsicIconSize != scaleSize || mTotalWidth != totalSize) {
                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

                mIntrinsicIconSize = scaleSize;
                mTotalWidth = totalSize;

                int previewSize = FolderIcon.FolderRingAnimator.sPreviewSize;//xml文件的预览框尺寸
                int sumOfDimens = 2 * FolderIcon.FolderRingAnimator.sPreviewPadding;//预览框的上下左右边距和
                previewSize -= sumOfDimens;//预览框可用的尺寸
                // Unlike the stack style, the reduced scale also applies to the available space,
                // so it shrinks with ADJUST_SCALE_SIZE as well.
                mAvailableSpaceInPreview = (int) (previewSize * scale);//放大后，对应的预览框可用的尺寸

                float iconSize = mIntrinsicIconSize;
                // The front item spans 80% of the available space, truncated: available 124 gives
                // (int)99.2 = 99 px, which is then divided by the icon size.
                mBaselineIconScale = (1.0f * (int) (mAvailableSpaceInPreview * 0.8f )) / iconSize;
                mBaselineIconSize = (int)(mIntrinsicIconSize * mBaselineIconScale);
                mMaxPerspectiveShift = mBaselineIconSize * 0.24F;
                float densisize = mFolderIcon.getResources().getDisplayMetrics().density;
                // Portrait, and landscape in container -100, set Y from the background's Y and
                // measured height and a CommonUtils sum built from density, 4, the icon size and
                // 0.5, scaled by ADJUST_SCALE_SIZE. Other landscape containers put the top at the
                // scaled padding.
                if (!grid.isLandscape) {
                    mPreviewOffsetX = (mTotalWidth - mAvailableSpaceInPreview) / 2;
                    float y = mFolderIcon.mPreviewBackground.getY();
                    mPreviewOffsetY = (int) ((mFolderIcon.mPreviewBackground.getMeasuredHeight()
                            - CommonUtils.sumOfProductsFloat(densisize, 4F, iconSize, 0.5F)
                            * FolderPreviewStyleProvider.ADJUST_SCALE_SIZE) / 2 + y);
                } else {
                	mPreviewOffsetX = (int) (mFolderIcon.mPreviewBackground.getX()+(mFolderIcon.mPreviewBackground.getMeasuredWidth() - mAvailableSpaceInPreview)/2);
                	if (mFolderIcon.getFolderInfo().container == -100L) {
                        float y = mFolderIcon.mPreviewBackground.getY();
                        mPreviewOffsetY = (int) ((mFolderIcon.mPreviewBackground.getMeasuredHeight()
                                - CommonUtils.sumOfProductsFloat(densisize, 4F, iconSize, 0.5F)
                                * FolderPreviewStyleProvider.ADJUST_SCALE_SIZE) / 2 + y);
                    } else {
                    	 mPreviewOffsetY = (int) (FolderIcon.FolderRingAnimator.sPreviewPadding * scale);
                    }
                }
            }
        }

        /**
         * Maps index to a slot: 0 to the middle, 1 to the left, 2 to the right, 3 or more to the
         * middle, and negatives one step lower. px = (slot - 1) / 3 is then -1/3, 0 or 1/3. Side
         * items get a factor of 1 - 0.35/3, about 0.883, and an overlay alpha of (int)(80/3) = 26.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(
                int index, PreviewItemDrawingParams params) {
            if (index == 0) {
                index = 1;
            } else if (index <= 1) {
                index--;
            } else if (index >= 3) {
                index = 1;
            }

            float px = (index - 1)  / 3f;
            float scale = 1f - Math.abs(px) * 0.35F;
            float transX;
            float transY = 0;

            // leftOver pushes side items outward by a third of the perspective shift; scaleOffset
            // adds the width lost by shrinking.
            float leftOver = Math.abs(px) * mMaxPerspectiveShift;
            float scaledSize = mBaselineIconSize * scale;
            float scaleOffset = (1 - scale) * mBaselineIconSize;

            // Y stays 0, except in landscape with Utilities.IS_IOS_LAUNCHER false and the folder
            // in container -101. There the item is centred in the available height and moved down
            // by the padding times (1.58 * iconOtherScale - 0.5).
            if (LauncherAppState.getInstance().getDynamicGrid()
                    .getDeviceProfile().isLandscape && !Utilities.IS_IOS_LAUNCHER
                    && mFolderIcon.getFolderInfo().container == -101L) {
            	transY = (mAvailableSpaceInPreview - scaledSize) / 2
            			+ mFolderIcon.mFolderName.getPaddingTop();
            	float padding = FolderIcon.FolderRingAnimator.sPreviewPadding;
            	transY = transY - (0.5F - iconOtherScale * 1.58F) * padding;
            }

            // The side slots mirror each other about available / 2. With available 124, baseline
            // 99 and shift 23.76, a side item is 87.45 wide, leftOver is 7.92 and scaleOffset
            // 11.55. The left item starts at -6.47 and the right one at 43.02, so both outer edges
            // lie 68.47 from 62.
            if (px < 0) {
                transX = (mAvailableSpaceInPreview / 2) - (mBaselineIconSize / 2 + leftOver + scaleOffset);
            } else if (px > 0) {
                transX = mBaselineIconSize / 2 + leftOver + scaleOffset + (mAvailableSpaceInPreview / 2) - scaledSize;
            } else {
                // The middle item is centred with integer halves: 62 - 49 = 13 in the example
                // above.
                transX = (mAvailableSpaceInPreview / 2) - (mBaselineIconSize / 2);
            }
            int overlayAlpha = (int) (Math.abs(px) * 80);

            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, mBaselineIconScale * scale, overlayAlpha);
            } else {
                params.transX = transX;
                params.transY = transY;
                params.scale = mBaselineIconScale * scale;
                params.overlayAlpha = overlayAlpha;
            }
            return params;
        }

        /**
         * Draws the side items before item 0, so the middle one covers them. The hidden set is not
         * consulted here, and every drawn view must be a TextView.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {
            if (mFolderIcon.getFolderInfo().customIcon) {
                return;
            }
            Folder folder = mFolderIcon.mFolder;
            if (folder == null) return;
            if (folder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = folder.getItemsInReadingOrder();
            if (mAnimating) {
                computePreviewDrawingParams(mAnimParams.drawable);
            } else {
                computePreviewDrawingParams(
                        ((TextView) items.get(0)).getCompoundDrawables()[1]);
            }

            if (!mAnimating) {
                int numItems = Math.min(items.size(), 3);

                // Draw the side items first and the first item last, so it lies on top
                int i = numItems - 1;
                // With three items this loop draws item 1 and the next loop item 2. With two items
                // only the next loop runs, for item 1. With one item both loops are empty.
                for (int j = 1; j < (i / 2) + 1; j++) {
                    Drawable d = ((TextView) items.get(j)).getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(j, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }

                for (int j = i; j >= (i / 2) + 1; j--) {
                    Drawable d = ((TextView) items.get(j)).getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(j, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }
                if (numItems > 0) {
                    Drawable d = ((TextView) items.get(0)).getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(0, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * Same as the stack style's drawing, but the overlay is black, so side items get darker
         * rather than lighter.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);
            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                d.setColorFilter(Color.argb(params.overlayAlpha, 0, 0, 0),
                        PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }

        /**
         * The index is passed on without clamping; computePreviewItemDrawingParams maps 3 and
         * above to the middle slot.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView view,
                Rect toRect, Rect finalRect, float scaleRelativeToDragLayer, int index,
                Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1f;

            mParams = computePreviewItemDrawingParams(index, mParams);
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            center[0] = Math.round(mParams.transX + ((mIntrinsicIconSize * mParams.scale) / 2));
            center[1] = Math.round(mParams.transY + ((mIntrinsicIconSize * mParams.scale) / 2));
            scale = mParams.scale;

            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);

            finalRect.offset(center[0] - view.getMeasuredWidth() / 2,
                    center[1] - view.getMeasuredHeight() / 2);

            float finalScale = scale * scaleRelativeToDragLayer;
            dragLayer.animateView(view, toRect, finalRect, (index < 3 ? 0.5f : 0f),
                    1f, 1f, finalScale, finalScale, 400,
                    new DecelerateInterpolator(2f), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_rest2;
        }

    }
    /**
     * Two-by-two grid style: the first four items of the current page fill a 2x2 grid with gaps of
     * 5% of the icon size. A page change slides the old page out while the new page follows it in,
     * with both clipped at the grid's edges.
     */
    public static class FolderPreviewStyleGrid2Provider extends FolderPreviewStyleProvider {
        private int mAvailableSpaceInPreview;
        private int mIntrinsicIconSize;
        private int mTotalWidth = -1;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private static final DrawFilter sPreviewFilter = new PaintFlagsDrawFilter(0, 3);

        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0, 0);

        /**
         * Folder icon scale before the ADJUST_SCALE_SIZE factor, recorded at each layout call.
         */
        private float iconOtherScale = 1F;
        private Rect mOldBounds = new Rect();
        FolderPreviewStyleGrid2Provider(FolderIcon icon) {
            super(icon);
        }

        @Override
        public int getStyle() {
            return 2;
        }

        @Override
        public void animateFirstItem(final Drawable drawable, int duration,
                final AnimatorListenerAdapter onCompleteRunnable) {
            computePreviewDrawingParams(drawable);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);

            // The start offsets are int before conversion, and the Y start adds only half of the
            // name padding.
            int scalePx = (mAvailableSpaceInPreview - drawable.getIntrinsicWidth()) / 2;
            int offset = (mAvailableSpaceInPreview - drawable.getIntrinsicHeight()) / 2;
            final float transY0 = offset + mFolderIcon.mFolderName.getPaddingTop() / 2;
            final float transX0 = scalePx;
            mAnimParams.drawable = drawable;
            final ValueAnimator va = ValueAnimator.ofFloat(0,1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float progress = (Float) animation.getAnimatedValue();
                    mAnimParams.transX =
                        CommonUtils.scaleOffsetFloat(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY =
                        CommonUtils.scaleOffsetFloat(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale =
                        CommonUtils.scaleOffsetFloat(finalParams.scale, 1F, progress, 1F);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteRunnable.onAnimationStart(animation);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteRunnable.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        /**
         * Two sizes come from the scale: scaledIconSize uses the full folder icon scale and feeds
         * only the vertical offset. The cached mIntrinsicIconSize uses that scale times 0.62, or
         * times 0.6 when the resource flag is set.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float scale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),
                    mFolderIcon.getFolderInfo());
            iconOtherScale = scale;
            int scaledIconSize = (int) (drawableSize * scale);
            float sacleSize = scale * FolderPreviewStyleProvider.ADJUST_SCALE_SIZE;
            if (LauncherApplication.getContext().getResources().getBoolean(
                    R.bool.launcher_advertured_skil)) {
            	sacleSize = iconOtherScale * 0.6F;
            }
            int scaleSize = (int) (drawableSize * sacleSize);
            // Runs before the cache check, so every layout call rewrites the static slide
            // distance: a preview size of 100 with sacleSize 0.62 gives (int)74.4 = 74.
            FolderPreviewStyleProvider.ITEM_SLIDE_OUT_DISTANCE_PX = (int) (FolderIcon.FolderRingAnimator.sPreviewSize
            								*sacleSize*1.2F);
            if (mIntrinsicIconSize != scaleSize || mTotalWidth != totalSize) {
                mIntrinsicIconSize = scaleSize;
                mTotalWidth = totalSize;
                int previewSize = FolderIcon.FolderRingAnimator.sPreviewSize;
                int sumOfDimens = 2 * FolderIcon.FolderRingAnimator.sPreviewPadding;
                previewSize -= sumOfDimens;
                // The available space shrinks with sacleSize too, which keeps the ratio available
                // / (2 * icon), and so the item scale, close to independent of the folder icon
                // scale apart from truncation.
                mAvailableSpaceInPreview = (int) (previewSize * sacleSize);
                // In landscape with the folder in container -100, the offsets come from the
                // preview background view. The early return skips the formulas below, after the
                // cache fields have already been updated.
                if (LauncherAppState.getInstance().getDynamicGrid()
                        .getDeviceProfile().isLandscape) {
                	if (mFolderIcon.mFolder.mInfo.container == -100L) {
                		float availableSpace = mAvailableSpaceInPreview*1F;
                		float x = mFolderIcon.mPreviewBackground.getX();
                		// X comes from CommonUtils.divideOffsetFloat, fed with the background
                		// width, the width of two icons plus two 5% gaps scaled to the available
                		// space, 2, and the background's X.
                		mPreviewOffsetX = (int) CommonUtils.divideOffsetFloat(mFolderIcon.mPreviewBackground.getWidth(),
                                (mIntrinsicIconSize * 2 * 0.05F + mIntrinsicIconSize * 2)
                                * (availableSpace / (mIntrinsicIconSize * 2)), 2F, x);
                        float y = mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop();
                        // Y starts from the background's Y less the icon's top padding. It then
                        // adds half of the difference between the full-scale icon size and the
                        // available space, less half a gap.
                        mPreviewOffsetY = (int)((scaledIconSize - mAvailableSpaceInPreview) / 2 - mIntrinsicIconSize * 0.05F / 2F + y);
                        return;
                	}
                }
                // Otherwise X starts from half the width left around the available area, computed
                // in int before conversion. Both offsets then go through
                // CommonUtils.subtractQuotientFloat with the 0.05 gap factor.
                float offsetX = (mTotalWidth - mAvailableSpaceInPreview) / 2;
                mPreviewOffsetX = (int) CommonUtils.subtractQuotientFloat(mIntrinsicIconSize, 0.05F, 2F, offsetX);
                mPreviewOffsetY = (int) CommonUtils.subtractQuotientFloat(mIntrinsicIconSize, 0.05F, 2F,
                        (scaledIconSize - mAvailableSpaceInPreview) / 2);
            }
        }

        /**
         * Grid cell for one index. The scale makes two icons span the available width, and each
         * column or row adds one scaled icon plus a gap of 5% of the icon size. With icon 100 and
         * available 124 the scale is 0.62, so index 3 (column 1, row 1) lands at X 67 and Y 67
         * plus the name padding. Indices from 4 up share one centred position.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(
                int index, PreviewItemDrawingParams params) {
            float localtransX;
            float localtransY;
            float scale = mAvailableSpaceInPreview * 1F / (mIntrinsicIconSize * 2);
            if (index < 4) {
                float column = index % 2;
                // index / 2 is integer division before the conversion to float, so rows are whole
                // numbers.
                float row = index / 2;
                localtransX = column * 0.05F * mIntrinsicIconSize + mIntrinsicIconSize * scale * column;
                float rowTop = mIntrinsicIconSize * scale * row + mFolderIcon.mFolderName.getPaddingTop();
                localtransY = row * 0.05F * mIntrinsicIconSize + rowTop;
            } else {
                localtransX = CommonUtils.divideDifferenceFloat(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2F);
                localtransY = CommonUtils.divideDifferenceFloat(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2F)
                        + mFolderIcon.mFolderName.getPaddingTop() / 2;
            }
            if (params == null) {
                params = new PreviewItemDrawingParams(localtransX, localtransY, scale, 255);
            } else {
                params.transX = localtransX;
                params.transY = localtransY;
                params.scale = scale;
                params.overlayAlpha = 255;
            }
            return params;
        }

        /**
         * During a page slide this draws two layers: first the views in mCurrentPageView at the
         * current shift, then the folder's reading-order items at the shift minus the slide
         * distance. Outside a slide only the second layer is drawn, with no shift.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {
            if (mFolderIcon.getFolderInfo().customIcon) {
                return;
            }
            Folder folder = mFolderIcon.mFolder;
            if (folder == null) return;
            if (folder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = new ArrayList<View>();

            // While switching pages, the previous page's items slide out first
            if (folder.mFolderPagedView != null && !isFirstPage) {
                items = mCurrentPageView;
                if (items != null && items.size() > 0) {
                    int numItems = Math.min(items.size(), 4);
                    // The old page is laid out from its own first icon; the current page is laid
                    // out again below before it is drawn.
                    computePreviewDrawingParams(
                            ((TextView) items.get(0)).getCompoundDrawables()[1]);
                    for (int i = 0; i < numItems ; i++) {
                        Drawable d = ((TextView) items.get(i)).getCompoundDrawables()[1];//获取icon的图标
                        mParams = computePreviewItemDrawingParams(i, mParams);
                        mParams.drawable = d;
                        // Old-page items move by the shift alone, so as it grows they leave their
                        // slots toward the right.
                        mParams.transX += mCurrentPageItemsTransX;
                        drawPreviewItem(canvas, mParams);
                    }
                }
                items = folder.getItemsInReadingOrder();
            } else {
                items = folder.getItemsInReadingOrder();
            }


            // An empty current page keeps whatever layout was last computed and draws nothing
            // more.
            if (mAnimating) {
                computePreviewDrawingParams(mAnimParams.drawable);
            } else if (items.size() > 0) {
                computePreviewDrawingParams(
                        ((TextView) items.get(0)).getCompoundDrawables()[1]);
            }

            if (!mAnimating) {
                int numItems = Math.min(items.size(), 4);
                for (int i = 0; i < numItems ; i++) {
                    Drawable d = ((TextView) items.get(i)).getCompoundDrawables()[1];//获取icon的图标

                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;

                    // At shift 0 the new page sits one full slide distance to the left of its
                    // slots, and it reaches them when the shift equals that distance.
                    mParams.transX += isFirstPage ? 0 : mCurrentPageItemsTransX - ITEM_SLIDE_OUT_DISTANCE_PX;
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * During a slide each item is clipped so nothing shows past the grid. The threshold is
         * where the second column starts; an item beyond it loses its right part and one left of 0
         * loses its left part. The test uses params.transX, without mPreviewOffsetX, and dividing
         * by scale converts to the drawable's own units. Example, icon 100 and scale 0.62:
         * threshold 67; at transX 87 the clip keeps 0..68, and at -31 it starts at 50. At least
         * one pixel column always stays.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(
                params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);
            if (d != null) {
                mOldBounds.set(d.getBounds());

                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                if (!isFirstPage) {
                	int left = 0;
                	int right = mIntrinsicIconSize;
                	int threthold = (int) (mIntrinsicIconSize * 0.05F) * 1
                			 + (int) (mIntrinsicIconSize * params.scale) * 1;
                    if (params.transX > threthold) {
                        // past the right edge of the preview -- clip the right part
                        right = Math.max(1, mIntrinsicIconSize -
                                (int) ((params.transX - threthold) / params.scale));
                    } else if (params.transX < 0) {
                        // at the beginning of the canvas
                        left = Math.min(mIntrinsicIconSize - 1, (int) (-params.transX / params.scale));
                        left = Math.max(0, left);
                    }
                    canvas.clipRect(left, 0, right, mIntrinsicIconSize);
                }
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }

        /**
         * No clamping here: indices 4 and above end at the centred position from
         * computePreviewItemDrawingParams, and the fourth animateView argument is always 0.5.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView view,
                Rect toRect, Rect finalRect, float scaleRelativeToDragLayer, int index,
                Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1f;

            PreviewItemDrawingParams currentParam = computePreviewItemDrawingParams(index, mParams);
            mParams = currentParam;
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            center[0] = Math.round(mParams.transX + ((mIntrinsicIconSize * mParams.scale) / 2));
            center[1] = Math.round(mParams.transY + ((mIntrinsicIconSize * mParams.scale) / 2));
            scale = mParams.scale;

            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);

            finalRect.offset(center[0] - view.getMeasuredWidth() / 2,
                    center[1] - view.getMeasuredHeight() / 2);

            float finalScale = scale * scaleRelativeToDragLayer;
            dragLayer.animateView(view, toRect, finalRect, 0.5f,
                    1f, 1f, finalScale, finalScale, 400,
                    new DecelerateInterpolator(2f), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_rest2;
        }

        /**
         * Runs the page slide: mCurrentPageItemsTransX goes from 0 to ITEM_SLIDE_OUT_DISTANCE_PX
         * over 500 ms, and isFirstPage is set back to true at the end. With mDeleteItem true, a
         * 100 ms animator first holds the shift at 0 and then starts the slide from its end
         * listener. This method neither clears isFirstPage nor fills mCurrentPageView, and drawing
         * shows the slide only when both are already set.
         */
        public void animateSlideAwayCurrent(boolean mDeleteItem) {
            if (mDeleteItem) {
                ValueAnimator va = ValueAnimator.ofFloat(0, 0);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });

                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateSlideAwayCurrent(false);
                    }
                });

                va.setDuration(100L);
                va.start();
            } else {
                // The end value is read when this line runs, so it is the distance left by the
                // latest grid layout from any icon.
                ValueAnimator va = ValueAnimator.ofFloat(0, ITEM_SLIDE_OUT_DISTANCE_PX);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });

                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isFirstPage = true;
                    }
                });

                va.setDuration(500L);
                va.start();
            }
        }
    }

    /**
     * Grid style with three columns and two rows: the first six items fill the grid with gaps of
     * 3% of the icon size. Page changes slide and clip as in the two-by-two style.
     */
    public static class FolderPreviewStyleGrid2x3Provider extends FolderPreviewStyleProvider {
        private int mAvailableSpaceInPreview;
        private int mIntrinsicIconSize;
        private int mTotalWidth = -1;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private static final DrawFilter sPreviewFilter = new PaintFlagsDrawFilter(0, 3);

        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0, 0);

        private float iconOtherScale = 1F;
        private Rect mOldBounds = new Rect();
        FolderPreviewStyleGrid2x3Provider(FolderIcon icon) {
            super(icon);
        }

        @Override
        public int getStyle() {
            return 3;
        }

        @Override
        public void animateFirstItem(final Drawable drawable, int duration,
                final AnimatorListenerAdapter onCompleteRunnable) {
            computePreviewDrawingParams(drawable);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);

            int scalePx = (mAvailableSpaceInPreview - drawable.getIntrinsicWidth()) / 2;
            int offset = (mAvailableSpaceInPreview - drawable.getIntrinsicHeight()) / 2;
            final float transY0 = offset + mFolderIcon.mFolderName.getPaddingTop() / 2;
            final float transX0 = scalePx;
            mAnimParams.drawable = drawable;
            final ValueAnimator va = ValueAnimator.ofFloat(0,1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float progress = (Float) animation.getAnimatedValue();
                    mAnimParams.transX =
                        CommonUtils.scaleOffsetFloat(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY =
                        CommonUtils.scaleOffsetFloat(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale =
                        CommonUtils.scaleOffsetFloat(finalParams.scale, 1F, progress, 1F);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteRunnable.onAnimationStart(animation);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteRunnable.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float scale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),
                    mFolderIcon.getFolderInfo());
            iconOtherScale = scale;
            int scaledIconSize = (int) (drawableSize * scale);
            float sacleSize = scale * FolderPreviewStyleProvider.ADJUST_SCALE_SIZE;
            if (LauncherApplication.getContext().getResources().getBoolean(
                    R.bool.launcher_advertured_skil)) {
            	sacleSize = iconOtherScale * 0.6F;
            }
            int scaleSize = (int) (drawableSize * sacleSize);
            FolderPreviewStyleProvider.ITEM_SLIDE_OUT_DISTANCE_PX = (int) (FolderIcon.FolderRingAnimator.sPreviewSize
							*sacleSize*1.2F);
            // The cached icon size shrinks with sacleSize, but the available space uses only the
            // folder icon scale, and the grid math below then uses 72% of it.
            if (mIntrinsicIconSize != scaleSize || mTotalWidth != totalSize) {
                mIntrinsicIconSize = scaleSize;
                mTotalWidth = totalSize;
                mAvailableSpaceInPreview = (int) ((FolderIcon.FolderRingAnimator.sPreviewSize
                				- 2 * FolderIcon.FolderRingAnimator.sPreviewPadding) * iconOtherScale);
                // In landscape with the folder in container -100, the offsets come from the
                // preview background's position and size, and the early return skips the formulas
                // below.
                if (LauncherAppState.getInstance().getDynamicGrid()
                        .getDeviceProfile().isLandscape) {
                	if (mFolderIcon.mFolder.mInfo.container == -100L) {
                		float availableSpace = mAvailableSpaceInPreview*0.72F;
                		float x = mFolderIcon.mPreviewBackground.getX();
                		mPreviewOffsetX = (int) CommonUtils.divideOffsetFloat(mFolderIcon.mPreviewBackground.getWidth(),
                                (mIntrinsicIconSize * 3 * 0.03F + mIntrinsicIconSize * 3)
                                * (availableSpace / (mIntrinsicIconSize * 3)), 2F, x);
                        float y = mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop();
                        mPreviewOffsetY = (int)((scaledIconSize - mAvailableSpaceInPreview*0.72F/3F*2F
                                - mIntrinsicIconSize*0.03F)/2F + y);
                        return;
                	}
                }
                // Otherwise both offsets come from CommonUtils.divideDifferenceFloat, fed with the
                // icon size, a gap factor, and the space left around the three-column width or the
                // two-row height.
                float totalWidth = mTotalWidth;
                mPreviewOffsetX = (int) CommonUtils.divideDifferenceFloat(mIntrinsicIconSize, 0.06F,
                        totalWidth - mAvailableSpaceInPreview*0.72F/3F*3F, 2F);
                mPreviewOffsetY = (int) CommonUtils.divideDifferenceFloat(mIntrinsicIconSize, 0.03F,
                        scaledIconSize - mAvailableSpaceInPreview*0.72F/3F*2F, 2F);
            }
        }

        public PreviewItemDrawingParams computePreviewItemDrawingParams(
                int index, PreviewItemDrawingParams params) {
            float localtransX;
            float localtransY;
            // Three icons at this scale span 72% of the available width. With icon 100 and
            // available 150 the scale is 0.36, so index 4 (column 1, row 1) lands at X 3 + 36 = 39
            // and Y 39 plus the name padding. Indices from 6 up share one centred position.
            float scale = mAvailableSpaceInPreview*0.72F/(mIntrinsicIconSize * 3);
            if (index < 6) {
                float column = index % 3;
                float row = index / 3;
                localtransX = column * 0.03F * mIntrinsicIconSize + mIntrinsicIconSize * scale * column;
                float rowTop = mIntrinsicIconSize * scale * row + mFolderIcon.mFolderName.getPaddingTop();
                localtransY = row * 0.03F * mIntrinsicIconSize + rowTop;
            } else {
            	localtransX = CommonUtils.divideDifferenceFloat(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2F);
            	localtransY = CommonUtils.divideDifferenceFloat(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2F)
            	        + mFolderIcon.mFolderName.getPaddingTop() / 2;
            }
            if (params == null) {
                params = new PreviewItemDrawingParams(localtransX, localtransY, scale, 255);
            } else {
                params.transX = localtransX;
                params.transY = localtransY;
                params.scale = scale;
                params.overlayAlpha = 255;
            }
            return params;
        }

        @Override
        public void drawPreviewItems(Canvas canvas) {
            if (mFolderIcon.getFolderInfo().customIcon) {
                return;
            }
            Folder folder = mFolderIcon.mFolder;
            if (folder == null) return;
            if (folder.getItemCount() == 0 && !mAnimating) return;

            // Holds either the old page's views or the current reading order, whichever layer is
            // being drawn.
            ArrayList<View> items = new ArrayList<View>();

            // While switching pages, the previous page's items slide out first
            if (folder.mFolderPagedView != null && !isFirstPage) {
                items = mCurrentPageView;
                if (items != null && items.size() > 0) {
                    int numItems = Math.min(items.size(), 6);
                    computePreviewDrawingParams(
                            ((TextView) items.get(0)).getCompoundDrawables()[1]);//获取icon图标的宽
                    for (int i = 0; i < numItems ; i++) {
                        Drawable d = ((TextView) items.get(i)).getCompoundDrawables()[1];//获取icon的图标
                        mParams = computePreviewItemDrawingParams(i, mParams);
                        mParams.drawable = d;
                        mParams.transX += mCurrentPageItemsTransX;
                        drawPreviewItem(canvas, mParams);
                    }
                }
                items = folder.getItemsInReadingOrder();
            } else {
                items = folder.getItemsInReadingOrder();
            }


            if (mAnimating) {
                computePreviewDrawingParams(mAnimParams.drawable);
            } else if (items.size() > 0) {
                computePreviewDrawingParams(
                        ((TextView) items.get(0)).getCompoundDrawables()[1]);
            }

            if (!mAnimating) {
                int numItems = Math.min(items.size(), 6);
                for (int i = 0; i < numItems ; i++) {
                    Drawable d = ((TextView) items.get(i)).getCompoundDrawables()[1];//获取icon的图标

                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    mParams.transX += isFirstPage ? 0 : (mCurrentPageItemsTransX  - ITEM_SLIDE_OUT_DISTANCE_PX);
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * Clips like the two-by-two style, but the threshold is the start of the third column, two
         * gaps plus two cells: with icon 100 and scale 0.36 that is 6 + 72 = 78.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
        	float localtransX = params.transX + mPreviewOffsetX;
            float localtransY = params.transY + mPreviewOffsetY;
            canvas.save();
            canvas.translate(localtransX, localtransY);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);
            if (d != null) {
            	mOldBounds.set(d.getBounds());
            	d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
            	d.setFilterBitmap(true);
                if (!isFirstPage) {
                	int left = 0;
                	int right = mIntrinsicIconSize;
                	int threthold = (int) (mIntrinsicIconSize * 0.03F) * 2
                			+ (int) (mIntrinsicIconSize * params.scale) * 2;
                    if (params.transX > threthold) {
                        // past the right edge of the preview -- clip the right part
                        right = Math.max(1, mIntrinsicIconSize -
                                (int) ((params.transX - threthold)/ params.scale));
                    } else if (params.transX < 0) {
                        // at the beginning of the canvas
                        left = Math.min(mIntrinsicIconSize - 1, (int) (-params.transX / params.scale));
                        left = Math.max(0, left);
                    }
                    canvas.clipRect(left, 0, right, mIntrinsicIconSize);
                }
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }

            canvas.restore();
        }

        /**
         * Same target computation as the two-by-two style; indices from 6 up end at the centred
         * position.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView view,
                Rect toRect, Rect finalRect, float scaleRelativeToDragLayer, int index,
                Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1f;
            PreviewItemDrawingParams currentParam = computePreviewItemDrawingParams(index, mParams);
            mParams = currentParam;
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            center[0] = Math.round(mParams.transX + ((mIntrinsicIconSize * mParams.scale) / 2));
            center[1] = Math.round(mParams.transY + ((mIntrinsicIconSize * mParams.scale) / 2));
            scale = mParams.scale;

            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);

            finalRect.offset(center[0] - view.getMeasuredWidth() / 2,
                    center[1] - view.getMeasuredHeight() / 2);

            float finalScale = scale * scaleRelativeToDragLayer;
            dragLayer.animateView(view, toRect, finalRect, 0.5f,
                    1f, 1f, finalScale, finalScale, 400,
                    new DecelerateInterpolator(2f), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_rest2;
        }

        /**
         * Same slide sequence as the two-by-two style: an optional 100 ms hold at 0, then a 500 ms
         * slide that ends by setting isFirstPage.
         */
        public void animateSlideAwayCurrent(boolean mDeleteItem) {
            if (mDeleteItem) {
                ValueAnimator va = ValueAnimator.ofFloat(0, 0);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });

                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateSlideAwayCurrent(false);
                    }
                });

                va.setDuration(100L);
                va.start();
            } else {
                ValueAnimator va = ValueAnimator.ofFloat(0, ITEM_SLIDE_OUT_DISTANCE_PX);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });

                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isFirstPage = true;
                    }
                });

                va.setDuration(500L);
                va.start();
            }
        }
    }

    /**
     * Three-by-three grid style: the first nine items fill the grid with gaps of 6% of the icon
     * size, using the same paging slide and clipping as the other grids.
     */
    public static class FolderPreviewStyleGrid3Provider extends FolderPreviewStyleProvider {
        private int mAvailableSpaceInPreview;
        private int mIntrinsicIconSize;
        private int mTotalWidth = -1;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private static final DrawFilter sPreviewFilter = new PaintFlagsDrawFilter(0, 3);

        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0, 0);

        private float iconOtherScale = 1F;
        private Rect mOldBounds = new Rect();
        FolderPreviewStyleGrid3Provider(FolderIcon icon) {
            super(icon);
        }

        @Override
        public int getStyle() {
            return 4;
        }

        @Override
        public void animateFirstItem(final Drawable drawable, int duration,
                final AnimatorListenerAdapter onCompleteRunnable) {
            computePreviewDrawingParams(drawable);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);

            int scalePx = (mAvailableSpaceInPreview - drawable.getIntrinsicWidth()) / 2;
            int offset = (mAvailableSpaceInPreview - drawable.getIntrinsicHeight()) / 2;
            final float transY0 = offset + mFolderIcon.mFolderName.getPaddingTop() / 2;
            final float transX0 = scalePx;
            mAnimParams.drawable = drawable;
            final ValueAnimator va = ValueAnimator.ofFloat(0,1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float progress = (Float) animation.getAnimatedValue();
                    mAnimParams.transX =
                        CommonUtils.scaleOffsetFloat(finalParams.transX, transX0, progress, transX0);
                    mAnimParams.transY =
                        CommonUtils.scaleOffsetFloat(finalParams.transY, transY0, progress, transY0);
                    mAnimParams.scale =
                        CommonUtils.scaleOffsetFloat(finalParams.scale, 1F, progress, 1F);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    onCompleteRunnable.onAnimationStart(animation);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    onCompleteRunnable.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            float scale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(),
                    mFolderIcon.getFolderInfo());
            iconOtherScale = scale;
            float sacleSize = iconOtherScale * FolderPreviewStyleProvider.ADJUST_SCALE_SIZE;
            if (LauncherApplication.getContext().getResources().getBoolean(
                    R.bool.launcher_advertured_skil)) {
            	sacleSize = iconOtherScale * 0.6F;
            }
            // scaledIconSize uses the plain folder icon scale and feeds only the vertical offsets;
            // the cached icon size and the available space both use sacleSize.
            int scaledIconSize = (int) (iconOtherScale * drawableSize);
            int scaleSize = (int) (drawableSize * sacleSize);
            FolderPreviewStyleProvider.ITEM_SLIDE_OUT_DISTANCE_PX = (int) (FolderIcon.FolderRingAnimator.sPreviewSize
							*sacleSize*1.2F);
            if (mIntrinsicIconSize != scaleSize || mTotalWidth != totalSize) {
                mIntrinsicIconSize = scaleSize;
                mTotalWidth = totalSize;
                mAvailableSpaceInPreview = (int) ((FolderIcon.FolderRingAnimator.sPreviewSize
                				- 2 * FolderIcon.FolderRingAnimator.sPreviewPadding) * sacleSize);
                if (LauncherAppState.getInstance().getDynamicGrid()
                        .getDeviceProfile().isLandscape) {
                	if (mFolderIcon.mFolder.mInfo.container == -100L) {
                		float availableSpace = mAvailableSpaceInPreview*1F;
                		float x = mFolderIcon.mPreviewBackground.getX();
                		// The landscape X is fed with four 6% gaps plus three icons, scaled by
                		// available / (3 * icon), along with the background width and its X.
                		mPreviewOffsetX = (int) CommonUtils.divideOffsetFloat(mFolderIcon.mPreviewBackground.getWidth(),
                                (mIntrinsicIconSize * 4 * 0.06F + mIntrinsicIconSize * 3)
                                * (availableSpace / (mIntrinsicIconSize * 3)), 2F, x);
                        float y = mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop();
                        mPreviewOffsetY = (int)((scaledIconSize - mAvailableSpaceInPreview
                                - mIntrinsicIconSize * 0.24F) / 2F + y);
                        return;
                	}
                }
                mPreviewOffsetX = (mTotalWidth - mAvailableSpaceInPreview) / 2;
                mPreviewOffsetX = (int) CommonUtils.divideDifferenceFloat(mIntrinsicIconSize, 0.12F, mTotalWidth - mAvailableSpaceInPreview, 2F);
                mPreviewOffsetY = (int) CommonUtils.divideDifferenceFloat(mIntrinsicIconSize, 0.12F, scaledIconSize - mAvailableSpaceInPreview, 2F);

            }
        }

        public PreviewItemDrawingParams computePreviewItemDrawingParams(
                int index, PreviewItemDrawingParams params) {
            float localtransX;
            float localtransY;
            // Three icons at this scale span the whole available width. With icon 100 and
            // available 120 the scale is 0.4, so index 5 (column 2, row 1) lands at X 12 + 80 = 92
            // and Y 46 plus the name padding. Indices from 9 up share one centred position.
            float scale = mAvailableSpaceInPreview*1F/(mIntrinsicIconSize * 3);
            if (index < 9) {
                float column = index % 3;
                float row = index / 3;
                localtransX = column * 0.06F * mIntrinsicIconSize + mIntrinsicIconSize * scale * column;
                float rowTop = mIntrinsicIconSize * scale * row + mFolderIcon.mFolderName.getPaddingTop();
                localtransY = row * 0.06F * mIntrinsicIconSize + rowTop;
            } else {
            	localtransX = CommonUtils.divideDifferenceFloat(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2F);
                localtransY = CommonUtils.divideDifferenceFloat(mIntrinsicIconSize, scale, mAvailableSpaceInPreview, 2F)
                        + mFolderIcon.mFolderName.getPaddingTop() / 2;
            }
            if (params == null) {
                params = new PreviewItemDrawingParams(localtransX, localtransY, scale, 255);
            } else {
                params.transX = localtransX;
                params.transY = localtransY;
                params.scale = scale;
                params.overlayAlpha = 255;
            }
            return params;
        }

        @Override
        public void drawPreviewItems(Canvas canvas) {
            if (mFolderIcon.getFolderInfo().customIcon) {
                return;
            }
            Folder folder = mFolderIcon.mFolder;
            if (folder == null) return;
            if (folder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = new ArrayList<View>();
            // While switching pages, the previous page's items slide out first
            if (folder.mFolderPagedView != null && !isFirstPage) {
                items = mCurrentPageView;
                if (items != null && items.size() > 0) {
                    int numItems = Math.min(items.size(), 9);
                    // A ClassCastException from a view that is not a TextView in the old page list
                    // is printed and ends the old-page layer early; the current page is still
                    // drawn afterwards.
                    try {
                        computePreviewDrawingParams(
                                ((TextView) items.get(0)).getCompoundDrawables()[1]);//获取icon图标的宽
                        for (int i = 0; i < numItems ; i++) {
                            Drawable d = ((TextView) items.get(i)).getCompoundDrawables()[1];//获取icon的图标
                            mParams = computePreviewItemDrawingParams(i, mParams);
                            mParams.drawable = d;
                            mParams.transX += mCurrentPageItemsTransX;
                            drawPreviewItem(canvas, mParams);
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
                items = folder.getItemsInReadingOrder();
            } else {
                items = folder.getItemsInReadingOrder();
            }


            if (mAnimating) {
                computePreviewDrawingParams(mAnimParams.drawable);
            } else if (items.size() > 0) {
                computePreviewDrawingParams(
                        ((TextView) items.get(0)).getCompoundDrawables()[1]);
            }

            if (!mAnimating) {
                int numItems = Math.min(items.size(), 9);
                for (int i = 0; i < numItems ; i++) {
                    Drawable d = ((TextView) items.get(i)).getCompoundDrawables()[1];//获取icon的图标

                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    mParams.transX += isFirstPage ? 0 : (mCurrentPageItemsTransX  - ITEM_SLIDE_OUT_DISTANCE_PX);
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }


        /**
         * An item whose offset is greater than two thirds of the preview background's width, in
         * int arithmetic, is skipped before any canvas state is saved. Otherwise it draws and
         * clips like the other grids, with the threshold at the third column: icon 100 and scale
         * 0.4 give 6 * 2 + 40 * 2 = 92.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            float localtransX = params.transX + mPreviewOffsetX;
            float localtransY = params.transY + mPreviewOffsetY;
            if (params.transX > mFolderIcon.mPreviewBackground.getWidth() * 2 / 3) {
            	return;
            }
            canvas.save();
            canvas.translate(localtransX, localtransY);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);
            if (d != null) {
            	mOldBounds.set(d.getBounds());
            	d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
            	d.setFilterBitmap(true);
                if (!isFirstPage) {
                	int left = 0;
                	int right = mIntrinsicIconSize;
                	int threthold = (int) (mIntrinsicIconSize * 0.06F) * 2
                			+ (int) (mIntrinsicIconSize * params.scale) * 2;
                    if (params.transX > threthold) {
                        // past the right edge of the preview -- clip the right part
                        right = Math.max(1, mIntrinsicIconSize -
                                (int) ((params.transX - threthold) / params.scale));
                    } else if (params.transX < 0) {
                        // at the beginning of the canvas
                        left = Math.min(mIntrinsicIconSize - 1, (int) (-params.transX / params.scale));
                        left = Math.max(0, left);
                    }
                    canvas.clipRect(left, 0, right, mIntrinsicIconSize);
                }
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }

            canvas.restore();
        }

        /**
         * Same target computation as the other grids; indices from 9 up end at the centred
         * position.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView view,
                Rect toRect, Rect finalRect, float scaleRelativeToDragLayer, int index,
                Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1f;

            PreviewItemDrawingParams currentParam = computePreviewItemDrawingParams(index, mParams);
            mParams = currentParam;
            mParams.transX += mPreviewOffsetX;
            mParams.transY += mPreviewOffsetY;
            center[0] = Math.round(mParams.transX + ((mIntrinsicIconSize * mParams.scale) / 2));
            center[1] = Math.round(mParams.transY + ((mIntrinsicIconSize * mParams.scale) / 2));
            scale = mParams.scale;

            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);

            finalRect.offset(center[0] - view.getMeasuredWidth() / 2,
                    center[1] - view.getMeasuredHeight() / 2);

            float finalScale = scale * scaleRelativeToDragLayer;
            dragLayer.animateView(view, toRect, finalRect, 0.5f,
                    1f, 1f, finalScale, finalScale, 400,
                    new DecelerateInterpolator(2f), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public int getPreviewBackground() {
            return R.drawable.portal_ring_rest2;
        }

        /**
         * Same slide sequence as the two-by-two style, driven from the current static slide
         * distance.
         */
        public void animateSlideAwayCurrent(boolean mDeleteItem) {
            if (mDeleteItem) {
                ValueAnimator va = ValueAnimator.ofFloat(0, 0);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });

                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateSlideAwayCurrent(false);
                    }
                });

                va.setDuration(100L);
                va.start();
            } else {
                ValueAnimator va = ValueAnimator.ofFloat(0, ITEM_SLIDE_OUT_DISTANCE_PX);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });

                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isFirstPage = true;
                    }
                });

                va.setDuration(500L);
                va.start();
            }
        }
    }
    /**
     * Clipped style: up to four items placed around a circle inside the folder icon's background
     * shape, using a list of per-item params and animations. The background, its clipping and its
     * stroke are handled by mFolderIcon.mBackground.
     */
    protected static class FolderPreviewStyleClippedProvider extends FolderPreviewStyleProvider {
        private Rect mOldBounds = new Rect();
        private int mIntrinsicIconSize;
        private int mTotalWidth;
        /**
         * Orbit radius, 1.33 times half the available space; getPosition uses half of it, enlarged
         * for three or four items.
         */
        private float mRadius;
        /**
         * Side of the background's preview area, taken from mBackground.previewSize after setup.
         */
        private float mAvailableSpace;
        private float mIconSize;
        private boolean mIsRtl;
        private float mBaselineIconScale;
        /**
         * Output buffer for getPosition, reused so no array is allocated per item.
         */
        private float[] mTmpPoint = new float[2];
        /**
         * First item drawable seen, or a cell-sized FastBitmapDrawable fallback. drawPreviewItems
         * lays out from it, and only while it is non-null.
         */
        private Drawable mReferenceDrawable;
        /**
         * Set between the start and end of the first-item animation; while set, drawPreviewItems
         * does not rebuild the item list.
         */
        public boolean mAnimating;
        Paint mBgPaint = new Paint();

        /**
         * One entry per drawn item in reading order, at most four; updateItemDrawingParams resizes
         * the list to the item count.
         */
        private ArrayList<PreviewItemDrawingParams> mDrawingParams =
                new ArrayList<PreviewItemDrawingParams>();

        FolderPreviewStyleClippedProvider(FolderIcon icon) {
            super(icon);
        }

        @Override
        public int getStyle() {
            return 6;
        }

        @Override
        public void animateFirstItem(final Drawable drawable, int duration,
                final AnimatorListenerAdapter onCompleteRunnable) {
            // If entries already exist, item 0 is described as moving from index 0 of two items to
            // index -1, and otherwise the reverse. Index -1 is what the three-argument
            // computePreviewItemDrawingParams treats as the drawable centred at its intrinsic size
            // with scale 1.
            int prevIndex;
            int prevNumItems;
            int newIndex;
            int newNumItems;
            if (mDrawingParams.size() > 0) {
                prevIndex = 0;
                prevNumItems = 2;
                newIndex = -1;
                newNumItems = -1;
            } else {
                prevIndex = -1;
                prevNumItems = -1;
                newIndex = 0;
                newNumItems = 2;
            }

            // Reuses the first entry when there is one; a newly created entry is appended so the
            // draw loop includes it.
            PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0,
                    mDrawingParams.size() > 0 ? mDrawingParams.get(0) : null);

            if (!mDrawingParams.contains(finalParams)) {
                mDrawingParams.add(finalParams);
            }

            finalParams.drawable = drawable;
            // The listener sets mAnimating while running and forwards only the end to
            // onCompleteRunnable, which may be null here. The animation starts at once through its
            // mValueAnimator.
            finalParams.anim = new FolderIcon.FolderPreviewItemAnim(mFolderIcon, finalParams, prevIndex, prevNumItems,
                    newIndex, newNumItems, duration, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mAnimating = false;
                            if (onCompleteRunnable != null) {
                                onCompleteRunnable.onAnimationEnd(animation);
                            }
                        }
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mAnimating = true;
                        }
                    });
            finalParams.anim.mValueAnimator.start();
        }

        /**
         * Caches on the raw drawable size and the width, with no folder icon scale applied. The
         * background is set up before its previewSize is read, and the refresh ends with
         * updateItemDrawingParams(false) so every entry gets its new position. The base scale maps
         * an icon onto the whole preview: preview 120 and icon 96 give 1.25.
         */
        @Override
        public void computePreviewDrawingParams(int drawableSize, int totalSize) {
            if (mIntrinsicIconSize != drawableSize || mTotalWidth != totalSize) {
                DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

                mIntrinsicIconSize = drawableSize;
                mTotalWidth = totalSize;
                mFolderIcon.mFolderName.getPaddingTop();
                DisplayMetrics displayMetrics = mFolderIcon.getResources().getDisplayMetrics();
                mFolderIcon.mBackground.setup(displayMetrics,
                        grid, mFolderIcon, mTotalWidth, mFolderIcon.mFolderName.getPaddingTop());

                int previewSize = mFolderIcon.mBackground.previewSize;
                mAvailableSpace = previewSize;
                mRadius = 1.33F * mAvailableSpace / 2;
                mIconSize = mIntrinsicIconSize;
                mIsRtl = Utilities.isRtl(mFolderIcon.getResources());

                mBaselineIconScale = (previewSize / (float) (mIconSize * 1f));

                updateItemDrawingParams(false);
            }
        }

        /**
         * Computes the top-left corner of item j for a count clamped to 2..4; Y is flipped, so
         * positive sines move up. Three items sit at 150, 30 and -90 degrees: upper left, upper
         * right, bottom centre. Four sit at 135, 45, -45 and -135 degrees, and items 2 and 3 then
         * take the X of the opposite side, giving top left, top right, bottom left and bottom
         * right. The radius grows by 7.5% for three items and by 15% for four.
         */
        private void getPosition(int j, int numOfItems, float[] result) {
            numOfItems = Math.max(Math.min(numOfItems, 4), 2);
            int direction = -1;
            double baseAngle = 0.0;
            double dir;

            if (numOfItems == 2) {//icon的个数为2的情况
                dir = 0.0;
                // With two items, LTR uses direction 1, so the angles are pi and 2pi. RTL uses
                // direction -1, so the angles are pi and 0.
                direction = !mIsRtl ? 1 : -1;
                baseAngle = Math.PI;
            } else if (numOfItems == 3) {//icon的个数为3的情况
                dir = (Math.PI / 6); // 30 degree
                baseAngle = Math.PI;
            } else if (numOfItems != 4) {
                dir = 0.0;
                direction = 0;
            } else {//icon的个数为4的情况
                dir = (Math.PI / 4); // 45 degree
                baseAngle = Math.PI;
            }

            float scaledRadius = ((numOfItems - 2) * 0.15F / 2 + 1) * mRadius;
            double angle = 2 * Math.PI / numOfItems * j * direction + (dir * direction + baseAngle);

            // Subtracting half the scaled icon size turns the computed centre into the item's
            // top-left corner.
            float halfSize = mIconSize * scaleForNumItems(numOfItems) / 2;
            result[0] = mAvailableSpace / 2 + (float) (Math.cos(angle) * scaledRadius / 2.0) - halfSize;
            result[1] = mAvailableSpace / 2 + (float) (Math.sin(angle) * -scaledRadius / 2.0) - halfSize;

            if (numOfItems == 4 && (j == 2 || j == 3)) {
                // The last two items take the opposite horizontal side
                angle += Math.PI;
                result[0] = mAvailableSpace / 2 + (float) (Math.cos(angle) * scaledRadius / 2.0) - halfSize;
            }
        }

        /**
         * Icons shrink as more items share the preview: 0.58, 0.53 or 0.48 of the base scale for
         * two or fewer, for three, and for four or more items.
         */
        private float scaleForNumItems(int numItems) {
            float iconSize1;
            if (numItems <= 2) {//根据文件夹里面icon的数量调整icon的大小
                iconSize1 = 0.58F;
            } else if (numItems == 3) {
                iconSize1 = 0.53F;
            } else {
                iconSize1 = 0.48F;
            }
            return iconSize1 * mBaselineIconScale;
        }

        /**
         * Variant with an explicit item count, used for drag targets. Index -1 needs a non-null
         * recycle with a drawable and returns it centred at scale 1 with its tint untouched.
         * Indices from 4 up go to one central position, and other indices use getPosition. A null
         * recycle returns a new object.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int numItem,
                PreviewItemDrawingParams recycle) {

            if (index == -1) {
                recycle.update((mAvailableSpace - recycle.drawable.getIntrinsicWidth()) / 2,
                        (mAvailableSpace - recycle.drawable.getIntrinsicHeight()) / 2,
                        1.0F);
                return recycle;
            }

            float scale = scaleForNumItems(numItem);

            float x;
            float y;

            if (index >= 4) {
                x = y = CommonUtils.subtractQuotientFloat(mIconSize, scale, 2, mAvailableSpace / 2);
            } else {
                getPosition(index, numItem, mTmpPoint);
                x = mTmpPoint[0];
                y = mTmpPoint[1];
            }

            if (recycle == null) {
                return new PreviewItemDrawingParams(x, y, scale, 0);
            } else {
                recycle.update(x, y, scale);
                recycle.overlayAlpha = 0;
                return recycle;
            }
        }

        /**
         * Uses the folder's full item count: getPosition clamps it to 2..4, and the scale uses
         * 0.48 for any count above 3. A single item is placed like the first of two and scaled
         * with the 0.58 factor.
         */
        public PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
                PreviewItemDrawingParams recycle) {
            int numItems = mFolderIcon.mFolder.getItemCount();
            float scale = scaleForNumItems(numItems);

            float x;
            float y;

            if (index >= 4) {
                x = y = CommonUtils.subtractQuotientFloat(mIconSize, scale, 2, mAvailableSpace / 2);
            } else {
                getPosition(index, numItems, mTmpPoint);
                x = mTmpPoint[0];
                y = mTmpPoint[1];
            }

            if (recycle == null) {
                recycle = new PreviewItemDrawingParams(x, y, scale, 0);
            }
            recycle.update(x, y, scale);
            recycle.overlayAlpha = 0;

            return recycle;
        }

        /**
         * Brings mDrawingParams to one entry per item, up to four, by trimming from the end or
         * appending blank entries, then gives each entry its view's top compound drawable; each
         * view must be a TextView. With animate false, positions are recomputed now, and the first
         * drawable becomes the reference if none is set.
         */
        public void updateItemDrawingParams(boolean animate) {
            ArrayList<View> items = mFolderIcon.mFolder.getItemsInReadingOrder();
            int curNumItems = Math.min(items.size(), 4);

            // Adjust current size
            int prevNumItems = mDrawingParams.size();
            while (curNumItems < mDrawingParams.size()) {
                mDrawingParams.remove(mDrawingParams.size() - 1);
            }

            while (curNumItems > mDrawingParams.size()) {
                mDrawingParams.add(new PreviewItemDrawingParams(0, 0, 0, 0));
            }

            for (int i = 0; i < mDrawingParams.size(); i++) {
                PreviewItemDrawingParams p = mDrawingParams.get(i);

                TextView v = ((TextView) items.get(i));
                p.drawable = v.getCompoundDrawables()[1];

                if (!animate) {
                    computePreviewItemDrawingParams(i, p);
                    if (mReferenceDrawable == null) {
                        mReferenceDrawable = p.drawable;
                    }
                }

                // A new animation object is built for every entry, but only an entry without one
                // keeps and starts it, so an entry's first animation stays attached afterwards.
                FolderIcon.FolderPreviewItemAnim anim = new FolderIcon.FolderPreviewItemAnim(mFolderIcon, p,
                        i, prevNumItems, i, curNumItems, 400,
                        null);
                if (p.anim == null) {
                    p.anim = anim;
                    p.anim.mValueAnimator.start();
                }
            }
            // When no item supplied a drawable, a FastBitmapDrawable of the device's cell size
            // becomes the reference so later draws can still lay out. Any exception in this step
            // is ignored.
            try {
                if (mReferenceDrawable == null) {
                    LauncherAppState app = LauncherAppState.getInstance();
                    if (app != null && app.getDynamicGrid() != null) {
                        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
                        mReferenceDrawable = new FastBitmapDrawable(grid.cellWidthPx, grid.cellHeightPx);
                        mFolderIcon.invalidate();
                    }
                }
            } catch (Exception ex) {}
        }

        /**
         * Draws the background, then the items inside a saved layer or a clipped canvas, then the
         * stroke on top. Each background step runs only when the background does not delegate
         * drawing.
         */
        @Override
        public void drawPreviewItems(Canvas canvas) {
            // Recompute the layout from the reference drawable, if there is one
            if (mReferenceDrawable != null) {
                computePreviewDrawingParams(mReferenceDrawable);
            }

            if (!mFolderIcon.mBackground.drawingDelegated()) {
                mFolderIcon.mBackground.drawBackground(canvas, mBgPaint);
            }

            Folder folder = mFolderIcon.mFolder;
            if (folder == null) return;

            int restoreTo = canvas.save();
            int numItems;
            // With no items while animating, only the plain save above applies and no offset is
            // added. Otherwise, when Utilities.ATLEAST_JB holds and the canvas is
            // hardware-accelerated, an offscreen layer of the icon's size is used and clipped
            // later by clipCanvasHardware; other canvases are clipped before drawing.
            if (folder.getItemCount() == 0 && mAnimating) {
                numItems = 0;
            } else {
                if (Utilities.ATLEAST_JB && canvas.isHardwareAccelerated()) {
                    restoreTo = canvas.saveLayer(0, 0, mFolderIcon.getWidth(), mFolderIcon.getHeight(),
                            null, Canvas.ALL_SAVE_FLAG);
                } else {
                    restoreTo = canvas.save();
                    mFolderIcon.mBackground.clipCanvas(canvas);
                }

                canvas.translate(mFolderIcon.mBackground.getBaseOffsetX(),
                        mFolderIcon.mBackground.getBaseOffsetY());
                // Highest index to draw; the loop runs down to 0, so item 0 is drawn last and
                // appears on top.
                numItems = mDrawingParams.size() - 1;
            }

            // While not animating, the list is rebuilt from the folder on every frame, so each
            // draw reflects the current items.
            if (!mAnimating) {
                updateItemDrawingParams(false);
            }

            for (int i = numItems; i >= 0; i--) {
                if (i < mDrawingParams.size()) {
                    PreviewItemDrawingParams params = mDrawingParams.get(i);
                    if (params.hidden) {
                        continue;
                    }

                    canvas.save();
                    canvas.translate(params.transX, params.transY);
                    canvas.scale(params.scale, params.scale);
                    Drawable d = params.drawable;
                    if (d != null) {
                        mOldBounds.set(d.getBounds());
                        d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                        // A FastBitmapDrawable is tinted through its brightness, which is put back
                        // after drawing. Other drawables get a white SRC_ATOP filter whose alpha
                        // is overlayAlpha times 255; every layout here sets overlayAlpha to 0,
                        // which makes that filter fully transparent.
                        if (d instanceof FastBitmapDrawable) {
                            FastBitmapDrawable fd = (FastBitmapDrawable) d;
                            int oldAlpha = fd.getBrightness();
                            fd.setBrightness(params.overlayAlpha);
                            d.draw(canvas);
                            fd.setBrightness(oldAlpha);
                        } else {
                            d.setColorFilter(Color.argb((int) (params.overlayAlpha * 255.0F),
                                    255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                            d.draw(canvas);
                            d.clearColorFilter();
                        }
                        d.setBounds(mOldBounds);
                        // This restore runs only for non-null drawables; the restoreToCount below
                        // unwinds any save left over, along with the layer or clip.
                        canvas.restore();
                    }
                }
            }

            if (Utilities.ATLEAST_JB && canvas.isHardwareAccelerated()) {
                mFolderIcon.mBackground.clipCanvasHardware(canvas);
            }

            canvas.restoreToCount(restoreTo);
            if (!mFolderIcon.mBackground.drawingDelegated()) {
                mFolderIcon.mBackground.drawBackgroundStroke(canvas, mBgPaint);
            }
        }

        /**
         * Targets the slot index would have in a preview holding index + 1 items, shifted by the
         * background's offsets, so a drop at index 2 is placed as the last of three. Indices 4 and
         * up go to the centre and get 0 as the fourth animateView argument.
         */
        @Override
        public void animateDragView(DragLayer dragLayer, DragView view, Rect toRect, Rect finalRect,
                float scaleRelativeToDragLayer, int index, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = 1f;

            PreviewItemDrawingParams currentParam =
                    computePreviewItemDrawingParams(index, index + 1, mTmpParams);
            mTmpParams = currentParam;
            mTmpParams.transX += mFolderIcon.mBackground.getOffsetX();
            mTmpParams.transY += mFolderIcon.mBackground.getOffsetY();
            center[0] = Math.round(mTmpParams.transX + ((mIntrinsicIconSize * mTmpParams.scale) / 2));
            center[1] = Math.round(mTmpParams.transY + ((mIntrinsicIconSize * mTmpParams.scale) / 2));
            scale = mTmpParams.scale;

            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);

            finalRect.offset(center[0] - view.getMeasuredWidth() / 2,
                    center[1] - view.getMeasuredHeight() / 2);

            float finalScale = scale * scaleRelativeToDragLayer;
            dragLayer.animateView(view, toRect, finalRect, (index < 4 ? 0.5f : 0f),
                    1f, 1f, finalScale, finalScale, 400,
                    new DecelerateInterpolator(2f), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        /**
         * Scratch params for drag targets, kept apart from mDrawingParams so computing a drop
         * target does not move a drawn item.
         */
        protected PreviewItemDrawingParams mTmpParams = new PreviewItemDrawingParams(0, 0, 0, 255);

        @Override
        public int getPreviewBackground() {
            return 0;
        }
    }
}

/*
 * Renders a launcher icon cell: a TextView whose top or left compound drawable is the icon and
 * whose text is the label, with extra layers painted in draw(). Those layers are a two-pass text
 * shadow, a live clock face, a corner marker, a notification badge and a selection check mark. The
 * apply methods bind an AppInfo, ShortcutInfo or PackageItemInfo: they size and set the icon
 * through setIcon, cut the label with substringForWidth and set the tag. They then call
 * verifyHighRes, whose background icon load comes back through reapplyItemInfo. Pressed, focused
 * and stay-pressed state flow through onTouchEvent, setStayPressed and drawableStateChanged, which
 * also swaps the all-apps shortcut icon. Badge scale, fast-scroll focus and the static dimmedColor
 * are state that the draw code and the animators share.
 */
package com.welrovan.os14.launcher;

import Utils.AppUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Property;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.welrovan.os14.launcher.data.NewInstallAppHelper;
import com.welrovan.os14.launcher.graphics.IconPalette;
import com.welrovan.os14.launcher.mode.PackageItemInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeRenderer;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.FileUtil;

import java.text.SimpleDateFormat;

/**
 * TextView that draws a bubble behind the text. We cannot use a LineBackgroundSpan
 * because we want to make the bubble taller than the text and TextView's bounds are
 * fixed to the text.
 */
public class BubbleTextView extends TextView  implements IconCache.ReapplyItemInfo, BaseRecyclerViewFastScrollBar.FastScrollFocusableView {

    public static final String TAG = BubbleTextView.class.getSimpleName();

    /**
     * Implemented by the container two levels up (the parent's parent); setStayPressed hands it
     * this view and the current pressed background, which is null once the stay-pressed state
     * ends.
     */
    public static interface BubbleTextShadowHandler {
        public void setPressedIcon(BubbleTextView icon, Bitmap background);
    };

    /**
     * ARGB text color shared by every instance for fast-scroll dimming; updateDimmedColor replaces
     * it from the drawer style setting, and setFastScrollDimmed reads it only at the moment of
     * dimming, so views already dimmed keep the older value.
     */
    public static int dimmedColor = 0xFF65FA6B;

    /**
     * Animator hook for the badge scale: each frame writes mBadgeScale and invalidates, so
     * drawBadgeIfNecessary redraws at the new size; a scale above 0 keeps the badge drawn even
     * after mBadgeInfo has become null, which lets it shrink away.
     */
    private static final Property<BubbleTextView, Float> BADGE_SCALE_PROPERTY
            = new Property<BubbleTextView, Float>(Float.TYPE, "badgeScale") {
        @Override
        public Float get(BubbleTextView v) {
            return v.mBadgeScale;
        }

        @Override
        public void set(BubbleTextView v, Float value) {
            v.mBadgeScale = value;
            v.invalidate();
        }
    };

    private boolean mShadowsEnabled = true;
    private boolean mIsTextVisible = true;
    private boolean mStayPressed;
    private boolean mDidInvalidateForPressedState;
    /**
     * Starts at -1, which no real alpha from 0 to 255 equals, so the first onSetAlpha call always
     * reaches the superclass.
     */
    private int mPrevAlpha = -1;
    /**
     * Check-mark bitmaps decoded lazily by draw(); whichever draw branch runs first decides
     * whether the cached bitmap is the 1.2x scaled one or the plain decode, because later calls
     * reuse the cached value.
     */
    Bitmap mSelectedBitmap, mUnSelectedBitmap;
    /**
     * Window position buffer and one-shot flag, read and written by PrimeShowRunnable so the icon
     * bounces only once per visit on screen.
     */
    int[] mLocation = new int[2];
    boolean primeShow = false;
    /**
     * All-apps shortcut icons for the released and pressed states; drawableStateChanged builds
     * each one lazily from the theme folder or the built-in resources and swaps it into the
     * compound drawable slot.
     */
    public Drawable mAllAppsDrawable;
    private Drawable mAllAppsDrawablePressed;
    private boolean isAd;
    private Bitmap mPressedOrFocusedBackground;

    // Badge Private Attributes
    private BadgeInfo mBadgeInfo;
    private IconPalette mBadgePalette;
    private BadgeRenderer mBadgeRenderer;
    /**
     * 0 hides the badge and 1 draws it at full size; values in between come only from the
     * BADGE_SCALE_PROPERTY animator.
     */
    private float mBadgeScale;
    /**
     * Scratch objects reused by each drawBadgeIfNecessary call, so drawing a frame does not
     * allocate them.
     */
    private Point mTempSpaceForBadgeOffset = new Point();
    private Rect mTempIconBounds = new Rect();

    //// End Badge Private Attributes

    private boolean isClock = false;

    /**
     * Clock face and hand bitmaps, decoded and scaled to the icon bounds on the first clock draw
     * and cached afterwards; a later change of the icon bounds does not rescale them.
     */
    private Bitmap clockMinute;
    private Bitmap clockHour;
    private Bitmap emptyClock;
    /**
     * One-shot flag: the next drawableStateChanged call clears it and returns at once, skipping
     * the icon swaps, the background state and the superclass update for that call.
     */
    public boolean allAppsAdaptLandscape = false;

    /**
     * Resources captured when the field initializer runs, after the superclass constructor;
     * setTextColor and setTextVisibility use them to fetch the transparent color.
     */
    Resources res = getResources();

    private HolographicOutlineHelper mOutlineHelper;

    /**
     * Looks up the badge for itemInfo and targets a scale of 1 when one exists or 0 when none
     * does. The icon is taken from the top compound drawable if mIcon is unset, and nothing
     * happens unless it is a FastBitmapDrawable. When neither the old nor the new badge exists,
     * the palette and the scale stay untouched. The renderer is read from mLauncher's device
     * profile on every call, so the context must be a Launcher.
     */
    public void applyBadgeState(ItemInfo itemInfo, boolean animate) {

        if (mIcon == null) {
            mIcon = getCompoundDrawables()[1];
        }

        if (mIcon instanceof FastBitmapDrawable) {
            FastBitmapDrawable fastBitmapDrawable = (FastBitmapDrawable) mIcon;
            boolean oldBadgeExists = mBadgeInfo != null;
            mBadgeInfo = mLauncher.getBadgeDataProvider().getBadgeInfoForItem(itemInfo);
            boolean newBadgeExists = mBadgeInfo != null;

            // The palette is only resolved if the new or previous mBadgeInfo exists.
            float newBadgeScale = newBadgeExists ? 1 : 0;

            mBadgeRenderer = mLauncher.getDeviceProfile().mBadgeRenderer;
            if (oldBadgeExists || newBadgeExists) {
                mBadgePalette = IconPalette.getBadgePalette(getResources());
                if (mBadgePalette == null) {
                    // fall back to embedded colors.
                    mBadgePalette = fastBitmapDrawable.getIconPalette();
                }

                // The XOR is true only when a badge appears or disappears; for example, old absent
                // and new present animates the scale from its current value to 1. A change where
                // both exist, a call with animate false, or a hidden view just assigns the scale
                // and invalidates.
                if (animate && oldBadgeExists ^ newBadgeExists && isShown()) {
                    ObjectAnimator.ofFloat(this, BADGE_SCALE_PROPERTY, newBadgeScale).start();
                } else {
                    mBadgeScale = newBadgeScale;
                    invalidate();
                }
            }
        }
    }

    private int mIconSize;
    private Drawable mBackground;
    private boolean mBackgroundSizeChanged;
    private int mDefaultTextColor;
    private int mTextColor;
    private Drawable mIcon;
    private IconCache.IconLoadRequest mIconLoadRequest;

    private boolean mDimmed = false;
    private Bitmap mTopLeftCornerBitmap;
    private boolean isAllAppsShortcut;
    private final boolean mLayoutHorizontal;
    private boolean mIgnorePressedStateChange;

    private CheckLongPressHelper mLongPressHelper;
    private final StylusEventHelper mStylusEventHelper;
    Animator mCurrentAnimator;


    private Launcher mLauncher;

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mLauncher is set only when the context is a Launcher; otherwise it stays null, and the
     * overview-state checks in draw() test for that before reading the workspace.
     */
    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (context instanceof Launcher) {
            mLauncher= (Launcher) context;
        }

        mStylusEventHelper = new StylusEventHelper(this);

        // The layoutHorizontal style attribute is read once here into a final field; setIcon uses
        // it to decide whether the icon goes to the start slot or the top slot.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, defStyle, 0);
        mLayoutHorizontal = a.getBoolean(R.styleable.BubbleTextView_layoutHorizontal, false);
        a.recycle();

        mLongPressHelper = new CheckLongPressHelper(this);

        mBackground = getBackground();
        mOutlineHelper = HolographicOutlineHelper.obtain(getContext());
        getContext().getResources().getColor(R.color.icon_outline_width);

        // Default label shadow; setShadowsEnabled clears it, and the shadowed draw path sets its
        // own layers again on every frame.
        setShadowLayer(4f, 0.0f, 2.0f, 0xaa000000);
    }

    private Canvas mHoverPressStateCanvas = new Canvas();
    private Rect mOldRect = new Rect();

    /**
     * Draws the badge if there is one or it is still scaling.
     */
    private void drawBadgeIfNecessary(Canvas canvas) {
        if (mBadgeInfo != null || mBadgeScale > 0) {
            Rect iconBounds = mTempIconBounds;
            int top = getPaddingTop();

            int width = 0;
            int offset = 0;
            int iconSize;
            // The icon size is chosen by the tag's container and item type, and it is written to
            // mIconSize as a side effect that the badge offset below and applyFromPackageItemInfo
            // later read. The icon is centred horizontally: with a width of 200 and an iconSize of
            // 120, offset is (200 - 120) / 2 = 40, and the bounds run from x 40 to 160.
            if (getTag() != null && getTag() instanceof ItemInfo) {
                long containerId = ((ItemInfo) getTag()).container;
                int itemType = ((ItemInfo) getTag()).itemType;
                if (containerId == -100L) {
                    if (itemType == 2) {
                        mIconSize = Utilities.getIconSize(getContext(), 4);
                    } else {
                        mIconSize = Utilities.getIconSize(getContext(), 1);
                    }
                } else if (containerId == -101L) {
                    mIconSize = Utilities.getIconSize(getContext(), 3);
                } else {
                    mIconSize = Utilities.getIconSize(getContext(), 2);
                }

                iconSize = mIconSize;
                width = getWidth();
                offset = (width - iconSize) / 2;
                width = offset + iconSize;
            } else {
                iconSize = mIconSize * 2;
                width = getWidth();
                offset = (width - iconSize) / 2;
                width = offset + iconSize;
            }

            iconBounds.set(offset, top, width, top + iconSize);

            // The offset uses mIconSize rather than the local iconSize, so for tags that are not
            // ItemInfo it differs from the left edge of iconBounds.
            mTempSpaceForBadgeOffset.set((getWidth() - mIconSize) / 2, getPaddingTop());

            int scrollX = getScrollX();
            int scrollY = getScrollY();
            // The canvas is shifted by the scroll position so the renderer works in view-relative
            // coordinates, then shifted back so later drawing is unaffected.
            canvas.translate(scrollX, scrollY);
            mBadgeRenderer.draw(canvas, mBadgePalette, mBadgeInfo, iconBounds, mBadgeScale, mTempSpaceForBadgeOffset);
            canvas.translate(-scrollX, -scrollY);
        }
    }

    /**
     * Getter paired with setFastScrollFocus; ObjectAnimator finds both through the property name
     * fastScrollFocus, so renaming either one breaks the focus animation.
     */
    public float getFastScrollFocus() {
        return mFastScrollFocusFraction;
    }

    private float mFastScrollFocusFraction;
    private ObjectAnimator mFastScrollFocusAnimator;
    private boolean mFastScrollFocused;

    /**
     * Does nothing if the focus state is unchanged. With changeNextDraw, any running focus
     * animation is cancelled, and the fraction then animates to 1 over 175 ms with deceleration,
     * or to 0 over 125 ms with acceleration. Otherwise only the fraction field is set, and the
     * view scale is not touched.
     */
    @Override
    public void setFastScrollFocused(boolean focused, boolean changeNextDraw) {
        if (mFastScrollFocused != focused) {
            mFastScrollFocused = focused;

            if (changeNextDraw) {
                if (mFastScrollFocusAnimator != null) {
                    mFastScrollFocusAnimator.cancel();
                }
                mFastScrollFocusAnimator = ObjectAnimator.ofFloat(this,
                        "fastScrollFocus", focused ? 1 : 0);
                mFastScrollFocusAnimator.setInterpolator(focused
                        ? new DecelerateInterpolator() : new AccelerateInterpolator());
                mFastScrollFocusAnimator.setDuration(focused ? 175 : 125);
                mFastScrollFocusAnimator.start();
            } else {
                mFastScrollFocusFraction = focused ? 1 : 0;
            }
        }
    }

    /**
     * Scales the view uniformly by 1 + 0.15 times the fraction (as a rounded float): fraction 0
     * gives 1.0, 0.5 gives about 1.075, and 1 gives about 1.15.
     */
    public void setFastScrollFocus(float currentFocus) {
        mFastScrollFocusFraction = currentFocus;
        float scale = 1 + .14999998f * mFastScrollFocusFraction;
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Saves the current text color only when the view is not already dimmed, so dimming twice in a
     * row does not overwrite the saved color with dimmedColor; undimming restores that saved
     * color.
     */
    @Override
    public void setFastScrollDimmed(boolean isSelected) {
        if (!mDimmed) {
            mDefaultTextColor = getCurrentTextColor();
        }

        mDimmed = isSelected;

        if (mDimmed) {
            setTextColor(dimmedColor);
        } else {
            setTextColor(mDefaultTextColor);
        }
    }

    private boolean mSelected = false; // When this value is true, the selected bitmap is drawn.
    /**
     * Registered for time ticks only while the view is attached and only for clock icons; each
     * tick invalidates the view so draw() recomputes the hand angles.
     */
    private final BroadcastReceiver mTimeIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context intentContext, Intent intent) {
            invalidate();
        }
    };

    protected boolean isProVersionItem;

    /**
     * Stores the flag without calling the superclass, so the platform selected state does not
     * change; draw() reads mSelected to choose the check-mark bitmap.
     */
    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        invalidate();
    }

    /**
     * When true, draw() skips the selection marks on both of its paths.
     */
    public boolean mNoSelectedState = false;

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    /**
     * Takes one of two paths depending on mShadowsEnabled. Without shadows, the superclass draws
     * first, then the clock, corner marker, badge and selection mark are painted on top. With
     * shadows, the background is drawn here, then the text is drawn with a soft offset shadow, and
     * drawn again with a tight shadow inside a clip before the same overlays. On both paths the
     * badge is drawn only when no explicit corner bitmap is set.
     */
    @Override
    public void draw(Canvas canvas) {
        if (!mShadowsEnabled) {
            super.draw(canvas);
            // The clock is drawn only for views marked by setIsClock while the IS_IOS_LAUNCHER
            // flag is on, and only when a top icon exists; its bitmaps cover the top drawable's
            // area.
            if (Utilities.IS_IOS_LAUNCHER && isClock) {
                ////draw clock icon
                canvas.save();

                Drawable[] drawables = this.getCompoundDrawables();
                Drawable topDrawable = drawables[1];
                if (topDrawable != null) {
                    final Rect bounds = topDrawable.getBounds();
                    final int actualWidth = bounds.width();
                    final int actualHeight = bounds.height();

                    int width = getWidth();

                    // Each bitmap is scaled by the ratio of the icon bounds to its own size; for
                    // example, a 192-pixel source on a 144-pixel icon gets a factor of 0.75 on
                    // that axis. The scaled copy then replaces the decoded original in the cache
                    // field.
                    if (emptyClock == null) {
                        emptyClock = BitmapFactory.decodeResource(getResources(), R.drawable.ic_clock_ios,
                                null);
                        int emptyClockWidth = emptyClock.getWidth();
                        int emptyClockHeight = emptyClock.getHeight();

                        Matrix matrix = new Matrix();

                        float sw = ((float) actualWidth / emptyClockWidth);
                        float sh = ((float) actualHeight / emptyClockHeight);
                        matrix.postScale(sw, sh);

                        emptyClock = Bitmap.createBitmap(emptyClock, 0, 0, emptyClockWidth, emptyClockHeight, matrix, true);
                    }

                    if (clockHour == null) {
                        clockHour = BitmapFactory.decodeResource(getResources(), R.drawable.ic_hour_ios,
                                null);
                        int clockHourWidth = clockHour.getWidth();
                        int clockHourHeight = clockHour.getHeight();

                        Matrix matrix = new Matrix();


                        float sw = ((float) actualWidth / clockHourWidth);
                        float sh = ((float) actualHeight / clockHourHeight);
                        matrix.postScale(sw, sh);

                        clockHour = Bitmap.createBitmap(clockHour, 0, 0, clockHourWidth, clockHourHeight, matrix, true);
                    }

                    if (clockMinute == null) {
                        clockMinute = BitmapFactory.decodeResource(getResources(), R.drawable.ic_minute_ios,
                                null);
                        int clockMinuteWidth = clockMinute.getWidth();
                        int clockMinuteHeight = clockMinute.getHeight();

                        Matrix matrix = new Matrix();

                        float sw = ((float) actualWidth / clockMinuteWidth);
                        float sh = ((float) actualHeight / clockMinuteHeight);
                        matrix.postScale(sw, sh);

                        clockMinute = Bitmap.createBitmap(clockMinute, 0, 0, clockMinuteWidth, clockMinuteHeight, matrix, true);
                    }

                    //draw empty watch bitmap
                    Paint bitmapPaint = new Paint();
                    Bitmap plate = emptyClock;

                    // The plate's left edge is the view centre minus half the icon width. Its top
                    // is the compound top padding minus the drawable padding minus the icon
                    // height, which is where TextView places the top drawable.
                    canvas.drawBitmap(plate,
                            getScrollX() + width / 2 - actualWidth / 2,
                            getCompoundPaddingTop() + getScrollY() - getCompoundDrawablePadding() - actualHeight,
                            bitmapPaint);

                    //draw minute pin
                    int cmint = Integer.parseInt(new SimpleDateFormat("mm").format(new Long(System.currentTimeMillis())));

                    // The minute hand angle is the minute times 6 degrees, so minute 15 gives 90.
                    // The rotation is about the hand bitmap's centre, which lines up with the
                    // plate because both bitmaps were scaled to the same icon size.
                    Matrix clockMinuteMatrix = new Matrix();
                    clockMinuteMatrix.reset();
                    clockMinuteMatrix.postTranslate(getScrollX() + width / 2 - actualWidth / 2,
                            getCompoundPaddingTop() + getScrollY() - getCompoundDrawablePadding() - actualHeight);

                    clockMinuteMatrix.preRotate(cmint * 6, clockMinute.getWidth() / 2, clockMinute.getHeight() / 2);
                    bitmapPaint.setAntiAlias(true);
                    canvas.drawBitmap(clockMinute, clockMinuteMatrix, bitmapPaint);

                    //draw hour pin
                    int chint = Integer.parseInt(new SimpleDateFormat("HH").format(new Long(System.currentTimeMillis())));
                    // The hour angle is the hour (0 to 23) times 30, plus half the minutes in
                    // whole degrees; at 14:31 that is 420 + 15 = 435, one full turn plus 75. Both
                    // fields are formatted in the default time zone.
                    int degree = chint * 30;
                    degree += cmint / 2;
                    Matrix clockHourMatrix = new Matrix();
                    clockHourMatrix.reset();
                    clockHourMatrix.postTranslate(getScrollX() + width / 2 - actualWidth / 2,
                            getCompoundPaddingTop() + getScrollY() - getCompoundDrawablePadding() - actualHeight);

                    clockHourMatrix.preRotate(degree, clockHour.getWidth() / 2, clockHour.getHeight() / 2);
                    bitmapPaint.setAntiAlias(true);
                    canvas.drawBitmap(clockHour, clockHourMatrix, bitmapPaint);

                    canvas.restore();
                }
            } //// end ios clock icon
            // Overlay order on this path is corner marker, then badge, then selection mark, so
            // later layers cover earlier ones where they overlap.
            onDrawCorner(canvas);
            if (mTopLeftCornerBitmap == null)
                drawBadgeIfNecessary(canvas);

            // Hotseat icons skip the selection mark on this path; the shadowed path below does not
            // test mIsHotseat.
            if (!mNoSelectedState && !mIsHotseat) {
                if (mSelected) {
                    if (mSelectedBitmap == null) {
                        // Decoded once and scaled by 1.2 with AppUtils.getScaleBitmap; the cached
                        // result is also what the shadowed path uses if it runs later.
                        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_check_off);
                        mSelectedBitmap = AppUtils.getScaleBitmap(temp, 1.2f);
                    }
                    drawSelect(canvas, mSelectedBitmap);
                } else if (mLauncher != null && mLauncher.mWorkspace != null && mLauncher.mWorkspace.mState == Workspace.State.OVERVIEW) { // in overview mode show unselected circles
                    if (mUnSelectedBitmap == null) {
                        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_check_on);
                        mUnSelectedBitmap = AppUtils.getScaleBitmap(temp, 1.2f);
                    }
                    drawSelect(canvas, mUnSelectedBitmap);
                }
            }
            return;
        }

        final int scrollX = getScrollX();
        final int scrollY = getScrollY();

        // The background bounds are reset to the view size only after setFrame has flagged a
        // change, and the flag then clears, so later frames skip the reset.
        if (mBackground != null) {
            if (mBackgroundSizeChanged) {
                mBackground.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
                mBackgroundSizeChanged = false;
            }
            // The OR of both scroll offsets is zero only when both are zero, which skips the
            // translate pair in the unscrolled case.
            if ((scrollX | scrollY) == 0) {
                mBackground.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                mBackground.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }
        // A transparent text color means the label is hidden (see setTextVisibility). The shadow
        // is therefore cleared so no shadow is drawn without visible text, and only the badge is
        // added; the corner and selection marks are not drawn on this branch.
        if (getCurrentTextColor() == getResources().getColor(android.R.color.transparent)) {
            getPaint().clearShadowLayer();
            super.draw(canvas);
            drawBadgeIfNecessary(canvas);
        } else {
            getPaint().setShadowLayer(4f, 0.0f, 2.0f, 0xaa000000);  //// draw first normal shadow
            super.draw(canvas);

            //// draw second shadow
            canvas.save();

            // A failure of getExtendedPaddingTop is ignored and treated as 0, in which case the
            // clip below removes nothing from the top.
            int extendedPaddingTop = 0;
            try {
                extendedPaddingTop = getExtendedPaddingTop();
            } catch (Exception e) {

            }
            float clippedLeft = getScrollX();
            float clippedTop = getScrollY() + extendedPaddingTop;
            float clippedRight = getScrollX() + getWidth();
            float clippedBottom = getScrollY() + getHeight();
            // The extended top padding covers the top icon and its drawable padding, so clipping
            // from there down lets the second pass with the tight shadow repaint only the label
            // area.
            canvas.clipRect(clippedLeft, clippedTop, clippedRight, clippedBottom, Region.Op.INTERSECT);

            getPaint().setShadowLayer(1.75f, 0.0f, 0.0f, 0xcc000000);  //// draw second small shadow
            super.draw(canvas);

            // restore drops the clip before the overlays, so the corner marker, badge and
            // selection mark can draw over the icon.
            canvas.restore();

            onDrawCorner(canvas);
            if (mTopLeftCornerBitmap == null)
                drawBadgeIfNecessary(canvas);

            if (!mNoSelectedState) {
                if (mSelected) {
                    if (mSelectedBitmap == null) {
                        // On this path the marker bitmaps are cached unscaled.
                        mSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_check_off);
                    }
                    drawSelect(canvas, mSelectedBitmap);
                } else if (mLauncher != null && mLauncher.mWorkspace != null && mLauncher.mWorkspace.mState == Workspace.State.OVERVIEW) { // in overview mode show unselected circles
                    if (mUnSelectedBitmap == null) {
                        mUnSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_check_on);
                    }
                    drawSelect(canvas, mUnSelectedBitmap);
                }
            }
        }
    }

    /**
     * Uses the explicit corner bitmap or, for a ShortcutInfo tag without one, whatever
     * NewInstallAppHelper returns for the component and its first install time; a null result
     * draws nothing. The bitmap's right edge is aligned with the icon's right edge.
     */
    private void onDrawCorner(Canvas canvas) {
        Object tag = getTag();
        Bitmap corner = mTopLeftCornerBitmap;
        if (tag instanceof ShortcutInfo && corner == null) {
            ShortcutInfo info = (ShortcutInfo) tag;
            ComponentName createComponentName = new ComponentName(info.getPackageName(), info.getClassName());
            //// Pass first install time to determine what to show
            corner = NewInstallAppHelper.getInstance().isNewInstallApp(createComponentName, info.firstInstallTime);
        }
        if (corner != null) {
            canvas.save();

            Drawable[] drawables = this.getCompoundDrawables();

            /*
             * drawables[0], drawables[1], drawables[2], drawables[3] represent left,
             * top, right and bottom; respectively
             */
            Drawable topDrawable = drawables[1];
            if (topDrawable == null) {
                // no icon
                return;
            }

            final Rect bounds = topDrawable.getBounds();
            final int actualWidth = bounds.width();
            final int actualHeight = bounds.height();
            final int width = getWidth();

            // Both cases share the same x. For ad items the bitmap's bottom lines up with the
            // icon's bottom edge; otherwise its top lines up with the icon's top edge.
            if (isAd) {
                canvas.drawBitmap(corner, getScrollX() + width / 2 + actualWidth/2 - corner.getWidth(), getCompoundPaddingTop() + getScrollY()
                                - getCompoundDrawablePadding() - corner.getHeight(), null);
            } else {
                canvas.drawBitmap(corner, getScrollX() + width / 2 + actualWidth/2 - corner.getWidth(), getCompoundPaddingTop() + getScrollY()
                                - getCompoundDrawablePadding() - actualHeight, null);

            }
            canvas.restore();
        }
    }

    /**
     * Landscape uses the left drawable and sets the mark's x to the icon's right edge minus a
     * third of the bitmap width. Portrait uses the top drawable and starts the mark a third of its
     * width left of the icon, clamped to 0; with a width of 200, an icon of 120 and a 60-pixel
     * mark, c = 100 - 60 - 20 = 20. Reads mLauncher, so the context must be a Launcher.
     */
    private void drawSelect(Canvas canvas, Bitmap selectBitmap) {
        // not drawn inside folder icons or widget host views
        if (getParent() instanceof FolderIcon)
            return;

        if (getParent() instanceof LauncherKKWidgetHostView) {
            return;
        }


        canvas.save();

        Drawable[] drawables = this.getCompoundDrawables();

        /*
         * drawables[0], drawables[1], drawables[2], drawables[3] represent left,
         * top, right and bottom; respectively
         */
        Drawable topDrawable = drawables[1];
        if (topDrawable == null && drawables[0] == null) {
            // no icon
            return;
        }

        final int width = getWidth();
        int actualWidth, actualHeight;
        int cornerX, cornerY;

        int cornerWidth = selectBitmap.getWidth() / 3;
        if (mLauncher.getDeviceProfile().isLandscape) {
            // In landscape, PackageItemInfo tags and views without a left icon get no mark.
            if (getTag() instanceof PackageItemInfo || drawables[0] == null) {
                return;
            }
            final Rect left = drawables[0].getBounds();
            actualWidth = left.width();
            actualHeight = left.height();
            cornerX = getScrollX() + actualWidth - cornerWidth;
        } else {
            if (drawables[1] == null) {
                return;
            }
            final Rect top = drawables[1].getBounds();
            actualWidth = top.width();
            actualHeight = top.height();
            int c = (width / 2 - actualWidth / 2) - cornerWidth;
            if (c < 0) {
                c = 0;
            }
            cornerX = getScrollX() + c;
        }

        // y places the mark a third of its width above the icon's top edge; for example, compound
        // top 160, drawable padding 10 and icon 120 give 30 - 20 = 10. Results above the view top
        // are raised to scrollY.
        cornerY = Math.max(getScrollY(), getCompoundPaddingTop() + getScrollY()
                - getCompoundDrawablePadding() - actualHeight - cornerWidth);

        canvas.drawBitmap(selectBitmap, cornerX, cornerY, null);
        canvas.restore();
    }

    /**
     * Stops the settings-shortcut pulse started in applyFromShortcutInfo; that animator's cancel
     * listener resets the scale to 1.
     */
    public void cancelAnimation() {
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
            mCurrentAnimator = null;
        }

    }

    /**
     * Also clears the helper's pending long-press check, so a cancelled press cannot fire a long
     * press later.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();

        mLongPressHelper.cancelLongPress();
    }

    /**
     * Drops the cached pressed background and runs the cell layout hook.
     */
    void clearPressedOrFocusedBackground() {
        mPressedOrFocusedBackground = null;
        setCellLayoutPressedOrFocusedIcon();
    }

    /**
     * Runs on each drawable state change. When pressed, the all-apps shortcut builds its pressed
     * icon once and places it on the left in landscape and on top otherwise. When released, the
     * pressed background is dropped unless stay-pressed is on, focus ends stay-pressed, and the
     * all-apps icon is built once and restored. The stateful background then receives the new
     * state before the superclass update.
     */
    @Override
    protected void drawableStateChanged() {
        if(allAppsAdaptLandscape) {
            allAppsAdaptLandscape = false;
            return;
        }

        // The device profile is read through the dynamic grid without a null check, so the grid
        // must exist before the first state change.
        DeviceProfile deviceProfile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();


        if (isPressed()) {
            if (!mDidInvalidateForPressedState) {
                setCellLayoutPressedOrFocusedIcon();
            }

            // The pressed icon is built only while mAllAppsDrawable is unset, that is, for
            // shortcuts that got no drawable from setAllAppsShortcut.
            if (isAllAppsShortcut && mAllAppsDrawable == null) {
                if (mAllAppsDrawablePressed == null) {
                    /// Allapps icon click
                    String themePackage = SettingData.getThemePackageName(getContext());
                    String themeFileName = SettingData.getThemeFileName(getContext());

                    Drawable tempShortcutIcon = null;
                    // A theme file is looked up only when the theme package is not installed and a
                    // theme file name is set; the path is the theme folder, then the file name,
                    // then allapps_pressed.png.
                    if (!AppUtil.isInstalledPackage(getContext(), themePackage) && !TextUtils.isEmpty(themeFileName)) {

                        String allAppsIconPath = FileUtil.getThemePath() + themeFileName + "/allapps_pressed.png";

                        if (FileUtil.isExistsFile(allAppsIconPath)) {
                            Resources res = getContext().getResources();
                            Bitmap srcBitmap = Utilities.createIconBitmap(new BitmapDrawable(res,allAppsIconPath), getContext());

                            tempShortcutIcon = new BitmapDrawable(res,srcBitmap);

                            Utilities.resizeIconDrawable(getContext(), tempShortcutIcon, 3);
                        } else {
                            // mAllAppsDrawable is null inside this branch, so tempShortcutIcon
                            // stays null and the built-in icon below is used.
                            tempShortcutIcon = mAllAppsDrawable;
                        }
                    }

                    if (tempShortcutIcon == null) {
                        Drawable shortcutIcon;
                        // Built-in fallback: the regular or the pure default icon, chosen by the
                        // theme package name. In dark mode it is replaced by a dark icon chosen by
                        // the launcher model; model names not in the switch keep the light choice.
                        if (!TextUtils.equals("com.welrovan.os14.launcher.s8", SettingData.getThemePackageName(getContext()))
                                && !TextUtils.equals("com.welrovan.os14.launcher.s8.unity", SettingData.getThemePackageName(getContext()))) {
                            shortcutIcon = getContext().getResources().getDrawable(R.drawable.ic_allapps_default);
                        } else {
                            shortcutIcon = getContext().getResources().getDrawable(R.drawable.ic_allapps_default_pure);
                        }
                        if (Utilities.getDarkMode(getContext())) {
                            switch (SettingData.getLauncherModel(getContext())) {
                                case "launcher_model_s10":
                                    shortcutIcon = getContext().getResources().getDrawable(R.drawable.ic_dark_allapps_s10_default);
                                    break;
                                case "launcher_model_ios":
                                    shortcutIcon = getContext().getResources().getDrawable(R.drawable.ic_dark_allapps_default);
                                    break;
                                case "launcher_model_normal":
                                    shortcutIcon = getContext().getResources().getDrawable(R.drawable.ic_dark_allapps_default);
                                    break;
                            }
                        }
                        // The chosen drawable is rendered to an icon bitmap and resized with type
                        // 3, the same treatment as a theme file.
                        tempShortcutIcon = new BitmapDrawable(Utilities.createIconBitmap(shortcutIcon, getContext()));

                        Utilities.resizeIconDrawable(getContext(), tempShortcutIcon, 3);
                    }


                    mAllAppsDrawablePressed = tempShortcutIcon;
                }

                if (deviceProfile.isLandscape) {
                    setCompoundDrawables(mAllAppsDrawablePressed, null, null, null);

                } else {
                    setCompoundDrawables(null, mAllAppsDrawablePressed, null, null);
                }

            }
        } else {
            // oldValue and newValue record whether the pressed background is absent before and
            // after this pass; the hook runs again only when the background goes from present to
            // absent.
            boolean oldValue = mPressedOrFocusedBackground == null;
            if (!mStayPressed) {
                mPressedOrFocusedBackground = null;
            }

            // A focused view whose text has no layout yet loses its background, and focus always
            // ends stay-pressed.
            if (isFocused()) {
                if (getLayout() == null) {
                    mPressedOrFocusedBackground = null;
                }
                mStayPressed = false;
                setCellLayoutPressedOrFocusedIcon();
            }

            boolean newValue = mPressedOrFocusedBackground == null;
            if (!oldValue && newValue) {
                setCellLayoutPressedOrFocusedIcon();
            }

            // The released icon repeats the same theme-then-built-in lookup, with allapps.png as
            // the theme file.
            if (isAllAppsShortcut) {
                if (mAllAppsDrawable == null) {
                    String themePackage = SettingData.getThemePackageName(getContext());
                    String themeFileName = SettingData.getThemeFileName(getContext());

                    Drawable tempShortcutIcon = null;
                    if (!AppUtil.isInstalledPackage(getContext(), themePackage) && !TextUtils.isEmpty(themeFileName)) {
                        String allAppsIconPath = FileUtil.getThemePath() + themeFileName + "/allapps.png";
                        if (FileUtil.isExistsFile(allAppsIconPath)) {
                            Resources res = getContext().getResources();
                            Bitmap srcBitmap = Utilities.createIconBitmap(new BitmapDrawable(res,allAppsIconPath), getContext());

                            tempShortcutIcon = new BitmapDrawable(res,srcBitmap);

                            Utilities.resizeIconDrawable(getContext(), tempShortcutIcon, 3);
                        }

                    }

                    if (tempShortcutIcon == null) {
                        Drawable shortcutIcon;
                        if (!TextUtils.equals("com.welrovan.os14.launcher.s8", SettingData.getThemePackageName(getContext()))
                                && !TextUtils.equals("com.welrovan.os14.launcher.s8.unity", SettingData.getThemePackageName(getContext()))) {
                            shortcutIcon = getContext().getResources().getDrawable(R.drawable.ic_allapps_default);
                        } else {
                            shortcutIcon = getContext().getResources().getDrawable(R.drawable.ic_allapps_default_pure);
                        }
                        if (Utilities.getDarkMode(getContext())) {
                            switch (SettingData.getLauncherModel(getContext())) {
                                case "launcher_model_s10":
                                    shortcutIcon = getContext().getResources().getDrawable(R.drawable.ic_dark_allapps_s10_default);
                                    break;
                                case "launcher_model_ios":
                                    shortcutIcon = getContext().getResources().getDrawable(R.drawable.ic_dark_allapps_default);
                                    break;
                                case "launcher_model_normal":
                                    shortcutIcon = getContext().getResources().getDrawable(R.drawable.ic_dark_allapps_default);
                                    break;
                            }
                        }

                        tempShortcutIcon = new BitmapDrawable(Utilities.createIconBitmap(shortcutIcon, getContext()));

                        Utilities.resizeIconDrawable(getContext(), tempShortcutIcon, 3);
                    }

                    mAllAppsDrawable = tempShortcutIcon;
                }

                // Only a ShortcutInfo in container -100 moves the icon to the left in landscape;
                // every other case, including tags that are not ShortcutInfo, places it on top.
                if (deviceProfile.isLandscape && getTag() instanceof ShortcutInfo && ((ShortcutInfo) getTag()).container == -100L) {
                    setCompoundDrawables(mAllAppsDrawable, null, null, null);
                } else {
                    setCompoundDrawables(null, mAllAppsDrawable, null, null);
                }
            }
        }

        // The stateful background is updated after any icon swap and before the superclass call.
        Drawable d = mBackground;
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    /**
     * Returns the icon for this view.
     */
    public Drawable getIcon() {
        return mIcon;
    }

    /**
     * Sets the background callback again so its invalidations reach this view, and starts clock
     * ticks; setIsClock must run before attachment for the receiver to be registered.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBackground != null) mBackground.setCallback(this);

        if (isClock) {
            // Register for clock ticks
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            getContext().registerReceiver(mTimeIntentReceiver, filter);
        }
    }

    /**
     * Mirrors onAttachedToWindow. The caught IllegalArgumentException covers a view marked as a
     * clock after it was attached, whose receiver was never registered.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBackground != null) mBackground.setCallback(null);

        if (isClock) {
            try {
                getContext().unregisterReceiver(mTimeIntentReceiver);
            } catch (IllegalArgumentException e) {
                // the receiver was not registered
            }
        }
    }

    /**
     * When the dynamic grid exists, applies desktop label styling from the device profile. Size,
     * color, shadows and typeface are set when a text size is given and labels are not hidden;
     * otherwise the label is hidden. mIconSize comes from the profile here, and
     * drawBadgeIfNecessary may overwrite it later.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        LauncherAppState app = LauncherAppState.getInstance();
        if (app.getDynamicGrid() != null) {
            DeviceProfile deviceProfile = app.getDynamicGrid().getDeviceProfile();
            if ((deviceProfile.desktopTextSize != 0) &&  !SettingData.getDesktopHideIconLabel(getContext())) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, deviceProfile.desktopTextSize);
                setTextColor(SettingData.getDesktopIconLabelColor(getContext()));
                setShadowsEnabled(Launcher.isFontShadows);
                if (deviceProfile.typeface != null) {
                    setTypeface(deviceProfile.typeface, deviceProfile.typefaceStyle);
                }
            } else {
                setTextVisibility(false);  //将图标名称设置为不可见
            }

            mIconSize = (int) deviceProfile.iconSize;
        }
    }

    /**
     * The flag stops setPressed from updating the icon's pressed look while the superclass
     * processes the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Pressed state changes are ignored while the key event is handled.
        mIgnorePressedStateChange = true;
        boolean result = super.onKeyUp(keyCode, event);
        mPressedOrFocusedBackground = null;
        mIgnorePressedStateChange = false;
        return result;
    }

    /**
     * Repeated calls with the same alpha skip the superclass. Returning true tells the view system
     * that this view applies the alpha itself, so no offscreen layer is used.
     */
    @Override
    protected boolean onSetAlpha(int alpha) {
        if ( mPrevAlpha != alpha ) {
            mPrevAlpha = alpha;
            super.onSetAlpha(alpha);
        }

        return true;
    }

    /**
     * Stylus button events cancel the long-press check and count as handled. Up and cancel drop
     * the pressed background unless the view is still pressed. Down posts a long-press check and
     * records whether the press was already active, which drawableStateChanged reads to avoid
     * running the pressed hook twice.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (mStylusEventHelper.checkAndPerformStylusEvent(event)) {
            mLongPressHelper.cancelLongPress();
            result = true;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!isPressed()) {
                    mPressedOrFocusedBackground = null;
                }
                mLongPressHelper.cancelLongPress();
                break;
            case MotionEvent.ACTION_DOWN:
                if (!mStylusEventHelper.inStylusButtonPressed()) {
                    mLongPressHelper.postCheckForLongPress();
                }
                if (isPressed()) {
                    mDidInvalidateForPressedState = true;
                    setCellLayoutPressedOrFocusedIcon();
                } else {
                    mDidInvalidateForPressedState = false;
                }

                mLongPressHelper.postCheckForLongPress();
                break;
        }
        return result;
    }

    /**
     * Resolves the CellLayout that holds this view, if any.
     */
    void setCellLayoutPressedOrFocusedIcon() {
        if (getParent() instanceof ShortcutAndWidgetContainer) {
            ShortcutAndWidgetContainer parent = (ShortcutAndWidgetContainer) getParent();
            if (parent != null) {
                final CellLayout layout = (CellLayout) parent.getParent();
            }
        }
    }


    /**
     * Reapplies the given item info if it is still this view's tag.
     */
    @Override
    public void reapplyItemInfo(ItemInfo info) {
        // The identity check ignores results for an item this view no longer shows, for example
        // after a rebind. The request is cleared first, so the verifyHighRes call inside each
        // apply method starts a new load only if the icon is still low resolution.
        if (getTag() == info) {
            mIconLoadRequest = null;
            if (info instanceof AppInfo) {
                applyFromApplicationInfo((AppInfo) info);
            } else if (info instanceof ShortcutInfo) {
                IconCache cache = LauncherAppState.getInstance().getIconCache();
                applyFromShortcutInfo((ShortcutInfo) info, cache);
            } else if (info instanceof PackageItemInfo) {
                applyFromPackageItemInfo((PackageItemInfo) info);
            }
        }
    }


    /**
     * Ending stay-pressed drops the pressed background before the shadow handler is told, so the
     * handler receives null. The icon's pressed look then follows isPressed or mStayPressed.
     */
    void setStayPressed(boolean stayPressed) {
        mStayPressed = stayPressed;
        if (!stayPressed) {
            mPressedOrFocusedBackground = null;
        }
        ViewParent parent = getParent();
        if (parent != null && parent.getParent() instanceof BubbleTextShadowHandler) {
            ((BubbleTextShadowHandler) parent.getParent()).setPressedIcon(this, mPressedOrFocusedBackground);
        }
        setCellLayoutPressedOrFocusedIcon();

        updateIconState();
    }

    /**
     * Called from setPressed and setStayPressed; only FastBitmapDrawable icons show a pressed
     * look.
     */
    private void updateIconState() {
        // Update the icon to reflect the pressed state
        if (mIcon instanceof FastBitmapDrawable) {
            ((FastBitmapDrawable) mIcon).setPressed(isPressed() || mStayPressed);
        }
    }

    /**
     * Binds a workspace or hotseat shortcut. If the dynamic grid is missing, it builds a profile,
     * which can be null when the context is not an Activity; the drawable padding then stays as is.
     */
    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {

        Bitmap b = info.getIcon(iconCache);
        LauncherAppState app = LauncherAppState.getInstance();
        DeviceProfile profile = null;
        if (app.getDynamicGrid() != null) {
            profile = app.getDynamicGrid().getDeviceProfile();
        }

        if (profile == null) {
            profile = getDeviceProfile(app);
        }

        FastBitmapDrawable iconDrawable = Utilities.createIconDrawable(getContext(), b, 1);

        // Container -101 uses icon size type 3 and all others use type 1; the bitmap itself is
        // always built with type 1.
        int size = info.container == -101L ?
                Utilities.getIconSize(getContext(), 3) : Utilities.getIconSize(getContext(), 1);
        setIcon(iconDrawable, size);
        if (info.title != null) {
            // Labels are cut to fit 80 pixels measured with a fresh default Paint, not this view's
            // paint, so the cut does not follow the view's text size.
            String text = substringForWidth(info.title.toString(), 80, new Paint(), true);
            setText(text);
        } else {
            setText(info.title);
        }
        // The tag is set before setDrawablePadding and verifyHighRes because both read it; setTag
        // also validates it through LauncherModel.checkItemInfo.
        setTag(info);
        if (profile != null) {
            setDrawablePadding(profile);
        }
        verifyHighRes();
        applyBadgeState(info, false);


        // With the IS_IOS_LAUNCHER flag on, a shortcut whose intent data matches the scheme and
        // host tested below (compared case-insensitively) gets a pulse, until the already-shown
        // preference is set.
        if (Utilities.IS_IOS_LAUNCHER) {
            Intent intent = info.getIntent();

            boolean isSettingsShortcut = false;
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String host = uri.getHost();
                    String scheme = uri.getScheme();
                    isSettingsShortcut = host != null && scheme != null
                            && TextUtils.equals(host.toLowerCase(), "launcher_setting")
                            && TextUtils.equals(scheme.toLowerCase(), "com.welrovan.os14.launcher");
                }
            }

            if (isSettingsShortcut) {
                if (!SettingData.getPrefLauncherSettingAlreadyShowAnimation(getContext())) {
                    // The keyframes dip to 0.8, return, overshoot to 1.1 and settle at 1.0 over
                    // 2000 ms, repeating forever; the listener puts the scale back to 1 when the
                    // animation is cancelled or ends.
                    final PropertyValuesHolder s0 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.8f, 1.0f, 1.1f, 1.0f);
                    final PropertyValuesHolder s1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.8f, 1.0f, 1.1f, 1.0f);

                    ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(this, s0, s1);

                    anim.setRepeatCount(ValueAnimator.INFINITE);

                    anim.setInterpolator(new LinearOutSlowInInterpolator());
                    anim.setDuration(2000);
                    anim.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            setScaleX(1.0f);
                            setScaleY(1.0f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setScaleX(1.0f);
                            setScaleY(1.0f);
                        }
                    });

                    // Any earlier animator is cancelled first, so two pulses never run at once.
                    // The second listener clears mCurrentAnimator when this one ends, which with
                    // infinite repeat happens only through cancel or end.
                    if (mCurrentAnimator != null) {
                        mCurrentAnimator.cancel();
                        mCurrentAnimator = null;
                    }

                    mCurrentAnimator = anim;
                    mCurrentAnimator.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            mCurrentAnimator = null;
                        }
                    });
                    mCurrentAnimator.start();
                }
            }
        }

    }

    /**
     * Variant with an explicit bitmap type for both the icon and its size. It reuses the bitmap of
     * the current top FastBitmapDrawable when there is one and reads the icon from info only
     * otherwise, so rebinding the same view keeps its existing bitmap. The label width doubles to
     * 160 when two-line labels are enabled. No badge and no settings pulse are applied here.
     */
    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache, int bitmapType) {
        Drawable[] drawables = getCompoundDrawables();
        Bitmap b = null;
        if (drawables[1] != null) {
            if (drawables[1] instanceof FastBitmapDrawable) {
                b = ((FastBitmapDrawable) drawables[1]).getBitmap();
            }
        }
        if (b == null) {
            b = info.getIcon(iconCache);
        }
        LauncherAppState app = LauncherAppState.getInstance();
        DeviceProfile profile = null;
        if (app.getDynamicGrid() != null) {
            profile = app.getDynamicGrid().getDeviceProfile();
        }

        if (profile == null) {
            profile = getDeviceProfile(app);
        }


        FastBitmapDrawable iconDrawable = Utilities.createIconDrawable(getContext(), b, bitmapType);

        setIcon(iconDrawable, Utilities.getIconSize(getContext(), bitmapType));
        if (info.title != null) {
            boolean useTwoLines = SettingData.getDrawerDisplayLabelAsTwoLines(getContext());
            String text = substringForWidth(info.title.toString(), 80 * (useTwoLines ? 2 : 1), new Paint(), true);
            setText(text);
        } else {
            setText(info.title);
        }
        setTag(info);
        if (profile != null) {
            setDrawablePadding(profile);
        }
        verifyHighRes();
    }

    /**
     * Builds a device profile through initDynamicGrid, but only when the context is an Activity.
     * It uses the display's real size (the plain size if getRealSize throws an Error), the display
     * metrics, and fixed smallest and largest sizes. Drawer and folder grid sizes are copied from
     * settings; the landscape drawer grid is used only when the profile is landscape and
     * transposes with orientation. Any exception, or a context that is not an Activity, yields
     * null.
     */
    private DeviceProfile getDeviceProfile(LauncherAppState app) {
        try {
            Point smallestSize = new Point();
            Point largestSize = new Point();
            smallestSize.x = 1;
            smallestSize.y = 1;
            largestSize.x = 1000;
            largestSize.y = 1000;
            Point realSize = new Point();
            if (getContext() instanceof Activity) {
                android.app.Activity act = (android.app.Activity) getContext();
                android.view.Display display = act.getWindowManager().getDefaultDisplay();
                try {
                    display.getRealSize(realSize);
                } catch (Error e) {
                    display.getSize(realSize);
                }
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                // Math.min of the fixed points passes 1 as the smallest and 1000 as the largest
                // size.
                DeviceProfile profile = app.initDynamicGrid(getContext(),
                        Math.min(smallestSize.x, smallestSize.y),
                        Math.min(largestSize.x, largestSize.y),
                        realSize.x, realSize.y,
                        metrics.widthPixels, metrics.heightPixels);

                profile.allAppsLandscapeGridNumRows = SettingData.getDrawerLandscapeGridRow(getContext());
                profile.allAppsLandscapeGridNumCols = SettingData.getDrawerLandscapeGridColumn(getContext());
                profile.allAppsPortraitGridNumRows = SettingData.getDrawerGridRow(getContext());
                profile.allAppsPortraitGridNumCols = SettingData.getDrawerGridColumn(getContext());
                if(profile.isLandscape && profile.transposeLayoutWithOrientation) {
                    profile.allAppsNumRows = profile.allAppsLandscapeGridNumRows;
                    profile.allAppsNumCols = profile.allAppsLandscapeGridNumCols;
                } else {
                    profile.allAppsNumRows = profile.allAppsPortraitGridNumRows;
                    profile.allAppsNumCols = profile.allAppsPortraitGridNumCols;
                }
                profile.folderNumRows = SettingData.getMaxFolderGridRow(getContext());
                profile.folderNumColumns = SettingData.getMaxFolderGridColumn(getContext());
                return profile;
            }
        } catch (Exception e) {

        }
        return null;
    }

    // Shows the lock or unlock icon
    public void setStateChange(BubbleTextView iconView, boolean lock, Context context) {
        // The size comes from iconView's tag: type 1 for a ShortcutInfo in container -100, and
        // type 4 for anything else, including other tags, which count as container 0. The lock or
        // unlock image comes from the model-specific set; it is composed through
        // attachBelowUponBitmapDrawable, rendered to a bitmap and set on this view, not on
        // iconView.
        Drawable iconLock, iconUnlock;
        int size = 0;
        if ((iconView.getTag() instanceof ShortcutInfo
                ? ((ShortcutInfo) iconView.getTag()).container :
                0L) == -100L) {
            size = Utilities.getIconSize(getContext(), 1);
        } else {
            size = Utilities.getIconSize(getContext(), 4);
        }

        if (SettingData.getLauncherModel(context).equals("launcher_model_ios")) {
            iconLock = getResources().getDrawable(R.drawable.ic_lock_ios);
            iconUnlock = getResources().getDrawable(R.drawable.ic_unlock_ios);
        } else {
            iconLock = getResources().getDrawable(R.drawable.ic_lock);
            iconUnlock = getResources().getDrawable(R.drawable.ic_unlock);
        }

        IconCache iconCache = LauncherAppState.getInstance().getIconCache();

        Bitmap lockedBitmap = Utilities.createIconBitmap(iconCache.attachBelowUponBitmapDrawable(iconLock, "desktop_lock", null), context);
        Bitmap unlockedBitmap = Utilities.createIconBitmap(iconCache.attachBelowUponBitmapDrawable(iconUnlock, "desktop_unlock", null), context);

        if (lock) {
            setIcon(new BitmapDrawable(lockedBitmap), size);
        } else {
            setIcon(new BitmapDrawable(unlockedBitmap), size);
        }
        invalidate();
    }

    /**
     * Sets the gap between the top icon and the label to the width of Y, capped at half the
     * leftover height. With a measured height of 200, text 30, top padding 10 and icon 120, the
     * leftover is 40 and the cap 20; a Y width of 18 stays 18, and the IS_IOS_LAUNCHER flag trims
     * a third, giving 12. Does nothing before measurement; any exception, such as a missing top
     * drawable, leaves the padding unchanged.
     */
    public void resetCompoundPaddingTop() {
        try {
            int smallWidth = (int) getPaint().measureText("Y");
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();

            int viewHeight = getMeasuredHeight();

            if (viewHeight <= 0)
                return;

            float textHeight = fontMetrics.descent - fontMetrics.ascent;
            int imageHeight = getCompoundDrawables()[1].getBounds().height();

            int remainHeight = (int) (viewHeight - textHeight - getPaddingTop()
                    - imageHeight);
            int desired = smallWidth;
            if (desired > remainHeight / 2) {
                desired = remainHeight / 2;
            }

            if (Utilities.IS_IOS_LAUNCHER) {
                desired = desired - desired / 3;
            }

            setCompoundDrawablePadding(desired);

        } catch (Exception e) {
        }
    }

    /**
     * Sets the shared dimmedColor from the drawer style name. Light ignores isNewOSVersionDrawer,
     * and an unknown style gets the same color as Default on the older drawer. Views dimmed
     * earlier keep their color until they are dimmed again.
     */
    public static void updateDimmedColor(Context context, boolean isNewOSVersionDrawer) {
        String drawerThemeStyle = SettingData.getDrawerBgColorStyle(context);
        if (TextUtils.equals(drawerThemeStyle, "Light")) {
            dimmedColor = 0xFF11B667;
        } else if (TextUtils.equals(drawerThemeStyle, "Default")) {
            if (isNewOSVersionDrawer) {
                dimmedColor = 0xFF50E569;
            } else {
                dimmedColor = 0xFF59FF75;
            }
        } else if (TextUtils.equals(drawerThemeStyle, "Blur wallpaper")) {
            if (isNewOSVersionDrawer) {
                dimmedColor = 0xFF50E569;
            } else {
                dimmedColor = 0xFF11B667;
            }
        } else if (TextUtils.equals(drawerThemeStyle, "Dark")) {
            if (isNewOSVersionDrawer) {
                dimmedColor = 0xFF50E569;
            } else {
                dimmedColor = 0xFF11B667;
            }
        } else if (TextUtils.equals(drawerThemeStyle, "Transparent")) {
            if (isNewOSVersionDrawer) {
                dimmedColor = 0xFF50E569;
            } else {
                dimmedColor = 0xFF11B667;
            }
        } else {
            dimmedColor = 0xFF59FF75;
        }
    }



    /**
     * Sets the icon, sized to iconSize unless it is -1, on the left or on top.
     */
    @TargetApi(17)
    public Drawable setIcon(Drawable icon, int iconSize) {

        mIcon = icon;
        // The bounds must be set before the drawable is attached, because setCompoundDrawables
        // uses the drawable's existing bounds; passing -1 keeps whatever bounds the caller gave
        // it.
        if (iconSize != -1) {
            mIcon.setBounds(0, 0, iconSize, iconSize);
        }

        if (mLayoutHorizontal) {
            // Relative placement on API 17 and later puts the icon at the start edge, which is the
            // right side in right-to-left layouts.
            if (Utilities.ATLEAST_JB_MR1) {
                setCompoundDrawablesRelative(mIcon, null, null, null);
            } else {
                setCompoundDrawables(mIcon, null, null, null);
            }
        } else {

            setCompoundDrawables(null, mIcon, null, null);
        }
        return icon;
    }

    /**
     * Places a transparent ColorDrawable sized to the texture width times scale (for example 192 x
     * 0.5 = 96), keeping the layout space without drawing an icon. Container 0 means placement is
     * decided from the tag; any other value goes straight to setDrawablePadding. Reads mLauncher,
     * so the context must be a Launcher.
     */
    public void setIconInvisible(float scale, int container) {
        setIcon(new ColorDrawable(0), (int) (Utilities.sIconTextureWidth * scale));
        DeviceProfile profile = mLauncher.getDeviceProfile();
        if (container != 0) {
            setDrawablePadding(profile, container);
        } else {
            setDrawablePadding(profile);
        }
    }

    /**
     * Same as setIconInvisible, except the size also follows the drawer scale settings: unscaled
     * for the vertical-with-category drawer, otherwise multiplied by the landscape or portrait
     * drawer icon scale. Orientation 2 is Configuration.ORIENTATION_LANDSCAPE.
     */
    public void setIconInvisibleByRowAndColumn(float scale, int container) {
        ColorDrawable emptyIcon = new ColorDrawable(0);
        int size;
        if (SettingData.getDrawerOrientation(getContext()).equals("Vertical with category")) {
            size = (int) (Utilities.sIconTextureWidth * scale);
        } else if (getContext().getResources().getConfiguration().orientation == 2) {
            size = (int) (SettingData.getDrawerIconScaleLand(getContext()) * (Utilities.sIconTextureWidth * scale));
        } else {
            size = (int) (SettingData.getDrawerIconScalePort(getContext()) * (Utilities.sIconTextureWidth * scale));
        }
        setIcon(emptyIcon, size);
        DeviceProfile profile = mLauncher.getDeviceProfile();
        if (container != 0) {
            setDrawablePadding(profile, container);
        } else {
            setDrawablePadding(profile);
        }
    }

    public boolean isAllAppsShortcut() {
        return isAllAppsShortcut;
    }

    /**
     * A non-null drawable is rendered to a bitmap and resized with type 3, matching the icons
     * built in drawableStateChanged. A null drawable leaves mAllAppsDrawable null, so
     * drawableStateChanged builds the icon from the theme. mAllAppsDrawablePressed is not reset
     * here.
     */
    public void setAllAppsShortcut(boolean isAllAppsShortcut, Drawable drawable) {
        this.isAllAppsShortcut = isAllAppsShortcut;
        this.mAllAppsDrawable = drawable;
        
        if (drawable != null) {

            Bitmap srcBitmap = Utilities.createIconBitmap( mAllAppsDrawable, getContext());
            BitmapDrawable tempShortcutIcon = new BitmapDrawable(srcBitmap);

            Utilities.resizeIconDrawable(getContext(), tempShortcutIcon, 3);

            mAllAppsDrawable = tempShortcutIcon;
        }
    }

    /**
     * Must be called before the view is attached for the time-tick receiver to register; draw()
     * then paints the clock when the IS_IOS_LAUNCHER flag is on.
     */
    public void setIsClock() {
        isClock = true;
    }

    /**
     * Binds a PackageItemInfo: the icon at twice mIconSize, the label cut to 80 or 160 pixels, a
     * fixed widget text color and the info's content description. super.setTag skips the
     * override's ItemInfo cast and check.
     */
    public void applyFromPackageItemInfo(PackageItemInfo info) {
        FastBitmapDrawable iconDrawable = Utilities.createIconDrawable(info.iconBitmap);
        setIcon(iconDrawable, mIconSize * 2);
        String text = "";
        boolean useTwoLines = SettingData.getDrawerDisplayLabelAsTwoLines(getContext());
        if (info.title != null) {
            text = substringForWidth(info.title.toString(), 80 * (useTwoLines ? 2 : 1), new Paint(), true);
        }
        setText(text);
        setTextColor(getResources().getColor(R.color.widget_text_color));
        CharSequence mSelectedAppWidgetContentDescription = info.contentDescription;
        if (mSelectedAppWidgetContentDescription != null) {
            setContentDescription(mSelectedAppWidgetContentDescription);
        }
        super.setTag(info);
        verifyHighRes();
    }

    /**
     * A non-null bitmap here replaces the notification badge in draw(), which draws the badge only
     * while this field is null; isAd changes the bitmap's vertical alignment in onDrawCorner.
     */
    public void setCornerBitmap(Bitmap cb, boolean isAd) {
        this.mTopLeftCornerBitmap = cb;
        this.isAd = isAd;
    }

    /**
     * Binds an AppInfo with type-2 icon sizing and a drawable padding of half the difference
     * between the folder and regular icon sizes; for example, (80 - 64) / 2 = 8. The dynamic grid
     * must exist. No badge is applied here, unlike in applyFromApplicationInfo.
     */
    public void applyFromAppInfo(AppInfo info) {
        Bitmap b = info.iconBitmap;

        LauncherAppState lApp = LauncherAppState.getInstance();

        DeviceProfile profile = lApp.getDynamicGrid().getDeviceProfile();

        int size = Utilities.getIconSize(getContext(), 2);
        FastBitmapDrawable iconDrawable = Utilities.createIconDrawable(getContext(), b, 2);
        setIcon(iconDrawable, size);

        setCompoundDrawablePadding((int) ((profile.folderIconSizePx - profile.iconSizePx) / 2.0f));

        boolean useTwoLines = SettingData.getDrawerDisplayLabelAsTwoLines(getContext());
        int lineCount = useTwoLines ? 2 : 1;
        if (info.title != null) {
            String text = substringForWidth(info.title.toString(), 80 * lineCount, new Paint(), true);
            setText(text);
        } else {
            setText(info.title);
        }

        setTag(info);

        verifyHighRes();
    }

    /**
     * Binds an AppInfo for the drawer. An item with no intent but a non-empty title has its bitmap
     * rebuilt through createIconBitmap first. The icon size is the texture width times the type-2
     * resize scale. The tag is set through super.setTag before the high-res load and the badge are
     * set up.
     */
    public void applyFromApplicationInfo(AppInfo info) {
        Bitmap b = info.iconBitmap;
        if (info.intent == null && !TextUtils.isEmpty(info.title)) {
            b = Utilities.createIconBitmap(new BitmapDrawable(b), getContext());
        }

        setIcon(Utilities.createIconDrawable(getContext(), b, 2), (int) (Utilities.sIconTextureWidth * Utilities.resizeIconScale(getContext(), 2)));
        boolean useTwoLines = SettingData.getDrawerDisplayLabelAsTwoLines(getContext());
        int lineCount = useTwoLines ? 2 : 1;
        if (info.title != null) {
            String text = substringForWidth(info.title.toString(), 80 * lineCount, new Paint(), true);
            setText(text);
        } else {
            setText(info.title);
        }

        super.setTag(info);

        verifyHighRes();
        applyBadgeState(info, false);
    }

    /**
     * In landscape, a ShortcutInfo in container -101 gets its icon on top, centred horizontally. A
     * tag that is not a ShortcutInfo, or container -100, gets the icon on the left, centred
     * vertically; other shortcuts keep their current placement. The gap is the width of Y at the
     * profile's icon text size. The shared paint's size is restored, so the label is unaffected.
     * On an exception the gap falls back to five times the difference between the folder and icon
     * sizes.
     */
    public void setDrawablePadding(DeviceProfile profile) {
        if (profile.isLandscape) {
            if (getTag() instanceof ShortcutInfo && ((ShortcutInfo) getTag()).container == -101L) {
                setGravity(Gravity.CENTER_HORIZONTAL);
                setCompoundDrawables(null, mIcon, null, null);
            } else if (!(getTag() instanceof ShortcutInfo) || ((ShortcutInfo) getTag()).container == -100L) {
                setCompoundDrawables(mIcon, null, null, null);
                setGravity(Gravity.CENTER_VERTICAL);
            }
        }

        try {
            TextPaint paint = getPaint();
            final float save = paint.getTextSize();
            final float sp = profile.iconTextSize;
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
            int smallWidth = (int) getPaint().measureText("Y");
            paint.setTextSize(save);
            setCompoundDrawablePadding(smallWidth);
        } catch (Exception e) {
            setCompoundDrawablePadding((profile.folderIconSizePx - profile.iconSizePx) * 5);
        }
    }

    /**
     * Same rules as the tag-based overload, with the container given explicitly; containers other
     * than -100 and -101 keep their current drawable placement.
     */
    public void setDrawablePadding(DeviceProfile profile, int container) {
        if (profile.isLandscape) {
            if (container == -101) {
                setGravity(Gravity.CENTER_HORIZONTAL);
                setCompoundDrawables(null, mIcon, null, null);
            } else if (container == -100) {
                setCompoundDrawables(mIcon, null, null, null);
                setGravity(Gravity.CENTER_VERTICAL);
            }
        }
        try {
            TextPaint paint = getPaint();
            final float save = paint.getTextSize();
            final float sp = profile.iconTextSize;
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
            int smallWidth = (int) getPaint().measureText("Y");
            paint.setTextSize(save);
            setCompoundDrawablePadding(smallWidth);
        } catch (Exception e) {
            setCompoundDrawablePadding((profile.folderIconSizePx - profile.iconSizePx) * 5);
        }
    }

    /**
     * Any change of the frame marks the background for a bounds reset in draw().
     */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        if (getLeft() != left || getRight() != right || getTop() != top || getBottom() != bottom) {
            mBackgroundSizeChanged = true;
        }
        return super.setFrame(left, top, right, bottom);
    }

    /**
     * The icon's pressed look is not updated while onKeyUp is running.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (!mIgnorePressedStateChange) {
            updateIconState();
        }
    }

    /**
     * Clears the current shadow. Disabling makes draw() take the shadowless path, and enabling
     * lets draw() set the shadows again on each frame.
     */
    public void setShadowsEnabled(boolean enabled) {
        mShadowsEnabled = enabled;
        getPaint().clearShadowLayer();
        invalidate();
    }

    /**
     * A non-null tag is cast to ItemInfo, so any other type throws ClassCastException; callers
     * that use super.setTag bypass this check.
     */
    @Override
    public void setTag(Object tag) {
        if (tag != null) {
            LauncherModel.checkItemInfo((ItemInfo) tag);
        }
        super.setTag(tag);
    }

    /**
     * The requested color is always remembered in mTextColor so setTextVisibility can restore it;
     * while the label is hidden, the displayed color stays transparent.
     */
    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        if (mIsTextVisible) {
            super.setTextColor(color);
        } else {
            super.setTextColor(res.getColor(android.R.color.transparent));
        }
    }

    /**
     * Does nothing if the visibility is unchanged. Hiding sets a transparent color, which draw()
     * checks in order to skip the shadows.
     */
    public void setTextVisibility(boolean visible) {
        if (mIsTextVisible == visible) {
            return;
        }
        if (visible) {
            super.setTextColor(mTextColor);
        } else {
            super.setTextColor(res.getColor(android.R.color.transparent));
        }
        mIsTextVisible = visible;
    }

    /**
     * Cuts the text one character at a time until it is narrower than maxWidth;
     * a shortened text ends with "..".
     */
    public String substringForWidth(String text, int maxWidth, Paint paint, boolean isOriginal) {
        try {
            Rect bounds = new Rect();
            // The width is measured with the given Paint, and each recursion removes the last
            // character and marks the result as cut. The .. is appended after the last
            // measurement, so a cut result can be a little wider than maxWidth. If maxWidth is 0
            // or less, the text shrinks to empty, substring throws, and the caught exception
            // returns the current text.
            paint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() >= maxWidth) {
                text = text.substring(0, text.length() - 1);
                return substringForWidth(text, maxWidth, paint, false);
            }
            if (isOriginal) {
                return text;
            }
            return text + "..";
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * Lets invalidations from mBackground, whose callback is set on attach, redraw this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mBackground || super.verifyDrawable(who);
    }

    /**
     * Cancels any pending load first, so at most one request is in flight. A background load
     * starts only when the tagged item uses a low-res icon, and its result comes back through
     * reapplyItemInfo.
     */
    public void verifyHighRes() {
        if (mIconLoadRequest != null) {
            mIconLoadRequest.cancel();
            mIconLoadRequest = null;
        }
        if (getTag() instanceof AppInfo) {
            AppInfo info = (AppInfo) getTag();
            if (info.usingLowResIcon) {
                mIconLoadRequest = LauncherAppState.getInstance().getIconCache().updateIconInBackground(this, info);
            }
        } else if (getTag() instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) getTag();
            if (info.usingLowResIcon) {
                mIconLoadRequest = LauncherAppState.getInstance().getIconCache().updateIconInBackground(this, info);
            }
        } else if (getTag() instanceof PackageItemInfo) {
            PackageItemInfo info = (PackageItemInfo) getTag();
            if (info.usingLowResIcon) {
                mIconLoadRequest = LauncherAppState.getInstance().getIconCache().updateIconInBackground(this, info);
            }
        }
    }

    private boolean mIsHotseat;

    public void setIsHotseat(boolean isHotseat) {
        // The dock shows its labels by its own setting; an icon moved out of it, by the desktop's.
        if (isHotseat || mIsHotseat) {
            // Only a move into the dock, or any call while the view is in it, changes visibility;
            // a desktop icon that was never in the dock keeps what onFinishInflate set.
            setTextVisibility(isHotseat ? SettingData.getShowDockAppLabel(getContext())
                    : !SettingData.getDesktopHideIconLabel(getContext()));
        }
        this.mIsHotseat = isHotseat;
    }

}

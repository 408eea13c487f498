package com.welrovan.os14.launcher;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrovan.os14.launcher.graphics.IconPalette;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeRenderer;
import com.welrovan.os14.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * The icon of a folder on the desktop or in the dock: a preview of the first items drawn in the
 * style chosen in the settings (by a FolderPreviewStyleProvider), the folder name below it, and
 * the summed notification badge of its contents.
 */
public class FolderIcon extends FrameLayout {

    /** Sizes shared by every folder preview: the preview box and its inner padding, in pixels. */
    public static class FolderRingAnimator {
        /**
         * Static and shared by every icon, -1 until init. Each fromXml call overwrites them with
         * its own profile.
         */
        public static int sPreviewSize = -1;
        public static int sPreviewPadding = -1;

        static void init(Context context, DeviceProfile grid) {
            sPreviewSize = grid.folderIconSizePx;
            // 4dp, for example 12 px at density 3.
            sPreviewPadding = (int) (4 * context.getResources().getDisplayMetrics().density);
        }
    }

    /**
     * Animates one preview item between two places of the preview: from the slot it had, or from
     * the centre of the preview at its natural size (index -1), to where its params now say, or
     * to the centre (index -1). When the start place is not known the item just stays.
     */
    public static class FolderPreviewItemAnim {
        public final ValueAnimator mValueAnimator;
        private final float mFromX, mFromY, mFromScale;
        private final float mToX, mToY, mToScale;

        public FolderPreviewItemAnim(final FolderIcon icon,
                final FolderPreviewStyleProvider.PreviewItemDrawingParams params,
                int index0, int items0, int index1, int items1, int duration,
                AnimatorListenerAdapter listener) {
            float centreX = params.transX;
            float centreY = params.transY;
            // Without a drawable or preview size, the centre falls back to the item's current
            // place. For example, preview 150 and drawable 60 wide give centreX 45.
            if (params.drawable != null && icon.mBackground.previewSize > 0) {
                centreX = (icon.mBackground.previewSize - params.drawable.getIntrinsicWidth()) / 2f;
                centreY = (icon.mBackground.previewSize - params.drawable.getIntrinsicHeight()) / 2f;
            }
            if (index1 == -1) {
                mFromX = params.transX;
                mFromY = params.transY;
                mFromScale = params.scale;
                mToX = centreX;
                mToY = centreY;
                mToScale = 1f;
            } else {
                mToX = params.transX;
                mToY = params.transY;
                mToScale = params.scale;
                if (index0 == -1) {
                    mFromX = centreX;
                    mFromY = centreY;
                    mFromScale = 1f;
                } else {
                    // Start equals end, so the animator runs without moving the item.
                    mFromX = mToX;
                    mFromY = mToY;
                    mFromScale = mToScale;
                }
            }
            mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
            mValueAnimator.setDuration(duration);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = animation.getAnimatedFraction();
                    // The animated fraction already carries the interpolator, and params is
                    // changed in place for the next draw.
                    params.transX = mFromX + progress * (mToX - mFromX);
                    params.transY = mFromY + progress * (mToY - mFromY);
                    params.scale = mFromScale + progress * (mToScale - mFromScale);
                    icon.invalidate();
                }
            });
            if (listener != null) {
                mValueAnimator.addListener(listener);
            }
        }
    }

    /**
     * The round background of the clipped preview style: its size and place inside the icon, and
     * the clip that keeps the items inside the circle.
     */
    public static class PreviewBackground {
        public int previewSize;
        private int mBasePreviewOffsetX;
        private int mBasePreviewOffsetY;
        private float mStrokeWidth;
        private final Path mPath = new Path();
        /** The same circle with its top left at the origin, for canvases already moved to the preview. */
        private final Path mLocalPath = new Path();
        private final Paint mClipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private View mInvalidateDelegate;

        public PreviewBackground() {
            // CLEAR erases whatever it is drawn over, so it needs its own layer beneath it.
            mClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        /**
         * Sizes the background for an icon: a circle of the folder icon size, centred across the
         * available width, below topPadding and the profile's folder background offset.
         */
        public void setup(DisplayMetrics dm, DeviceProfile grid, View invalidateDelegate,
                int availableSpace, int topPadding) {
            mInvalidateDelegate = invalidateDelegate;
            previewSize = grid.folderIconSizePx;
            // Centres the circle: available width 200 and preview 150 give offset 25.
            mBasePreviewOffsetX = (availableSpace - previewSize) / 2;
            mBasePreviewOffsetY = topPadding + grid.folderBackgroundOffset;
            // A stroke 1dp wide.
            mStrokeWidth = dm.density;
            mPath.reset();
            float radius = previewSize / 2f;
            mPath.addCircle(mBasePreviewOffsetX + radius, mBasePreviewOffsetY + radius, radius, Path.Direction.CW);
            mLocalPath.reset();
            mLocalPath.addCircle(radius, radius, radius, Path.Direction.CW);
            // The inverse fill covers everything outside the circle, and that area is what CLEAR
            // erases.
            mLocalPath.setFillType(Path.FillType.INVERSE_WINDING);
            if (mInvalidateDelegate != null) {
                mInvalidateDelegate.invalidate();
            }
        }

        /**
         * Both getter pairs return the same offsets, which never shift here.
         */
        public int getOffsetX() {
            return mBasePreviewOffsetX;
        }

        public int getOffsetY() {
            return mBasePreviewOffsetY;
        }

        public int getBaseOffsetX() {
            return mBasePreviewOffsetX;
        }

        public int getBaseOffsetY() {
            return mBasePreviewOffsetY;
        }

        /** The background is always drawn by its own icon here, never by a cell layout. */
        public boolean drawingDelegated() {
            return false;
        }

        public void drawBackground(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setXfermode(null);
            paint.setColor(Color.argb(160, 245, 245, 245));
            canvas.drawPath(mPath, paint);
        }

        public void drawBackgroundStroke(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setXfermode(null);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setColor(Color.argb(80, 255, 255, 255));
            canvas.drawPath(mPath, paint);
            // The paint is shared, so it is left back in FILL style.
            paint.setStyle(Paint.Style.FILL);
        }

        public void clipCanvas(Canvas canvas) {
            // Unlike clipCanvasHardware, this works in icon coordinates.
            canvas.clipPath(mPath);
        }

        /**
         * Clears everything of the current layer outside the circle; the canvas is already moved
         * to the preview's top left (getBaseOffsetX/Y).
         */
        public void clipCanvasHardware(Canvas canvas) {
            canvas.drawPath(mLocalPath, mClipPaint);
        }
    }

    Launcher mLauncher;
    public Folder mFolder;
    FolderInfo mInfo;
    public ImageView mPreviewBackground;
    public BubbleTextView mFolderName;
    public final PreviewBackground mBackground = new PreviewBackground();
    /** Items left out of the preview, for example while they fly into the folder. */
    public final ArrayList<ShortcutInfo> mHiddenItems = new ArrayList<>();
    private FolderPreviewStyleProvider mPreviewStyleProvider;
    private FolderBadgeInfo mBadgeInfo;
    private int mPreviewBackgroundRes = -1;
    private Object mPreviewBitmap;
    private final Rect mTempBounds = new Rect();

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup group,
            FolderInfo folderInfo, IconCache iconCache) {
        DeviceProfile grid = launcher.getDeviceProfile();
        // The shared sizes must be set before any layout code reads them.
        FolderRingAnimator.init(launcher, grid);

        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(resId, group, false);
        // Lets the preview draw into the padding.
        icon.setClipToPadding(false);
        icon.mLauncher = launcher;
        icon.mInfo = folderInfo;
        icon.mPreviewBackground = icon.findViewById(R.id.folder_preview_background);
        ViewGroup.LayoutParams lp = icon.mPreviewBackground.getLayoutParams();
        lp.width = grid.folderIconSizePx;
        lp.height = grid.folderIconSizePx;
        icon.mFolderName = icon.findViewById(R.id.folder_icon_name);
        ((FrameLayout.LayoutParams) icon.mFolderName.getLayoutParams()).topMargin = grid.folderIconSizePx;
        icon.mFolderName.setText(folderInfo.title);
        icon.setTag(folderInfo);
        icon.setContentDescription(folderInfo.title);

        Folder folder = Folder.fromXml(launcher);
        folder.mDragController = launcher.getDragController();
        // The icon is set before bind so the first sync already invalidates this icon.
        folder.mFolderIcon = icon;
        folder.bind(folderInfo);
        icon.mFolder = folder;
        // Like a plain icon, the folder takes its contents' counts on bind.
        icon.mBadgeInfo = new FolderBadgeInfo();
        // The badge sums the counts of all items present at bind time.
        for (ShortcutInfo item : folderInfo.contents) {
            icon.mBadgeInfo.addBadgeInfo(launcher.getBadgeDataProvider().getBadgeInfoForItem(item));
        }

        // Built from the setting here, and rebuilt by dispatchDraw when the setting changes.
        icon.mPreviewStyleProvider = FolderPreviewStyleProvider.createStyleProvider(icon,
                SettingData.getFolderPreviewStyle(launcher));
        icon.setPreviewBackground(folderInfo, false);
        return icon;
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
    }

    /**
     * Scale of the folder preview for where the folder sits: the dock's icon size in the dock,
     * the folder icon scale setting elsewhere.
     */
    public float getFolderIconScale(Context context, FolderInfo info) {
        if (info != null && info.container == -101L) {
            return Utilities.resizeIconScale(context, 3);
        }
        return SettingData.getFolderIconScale(context);
    }

    /**
     * Shows the folder's own icon when it has one, else the background of the preview style (none
     * for the clipped style, which draws its own). Only changes the view when the picture changes,
     * since some styles call this on every draw.
     */
    public void setPreviewBackground(FolderInfo info, boolean animate) {
        if (mPreviewBackground == null || info == null) {
            return;
        }
        // A custom bitmap takes priority over the style. The identity check keeps repeated calls
        // from resetting the same image.
        if (info.customIcon && info.bitmapIcon != null) {
            if (mPreviewBitmap != info.bitmapIcon) {
                mPreviewBitmap = info.bitmapIcon;
                mPreviewBackgroundRes = -1;
                mPreviewBackground.setImageBitmap(info.bitmapIcon);
            }
            return;
        }
        int res = mPreviewStyleProvider != null ? mPreviewStyleProvider.getPreviewBackground() : 0;
        // Also applied when leaving a custom bitmap, even if the resource number is unchanged.
        if (res != mPreviewBackgroundRes || mPreviewBitmap != null) {
            mPreviewBitmap = null;
            mPreviewBackgroundRes = res;
            if (res != 0) {
                mPreviewBackground.setImageResource(res);
            } else {
                mPreviewBackground.setImageDrawable(null);
            }
        }
    }

    /** Adds the shortcut to the folder and saves it in the folder's next free cell. */
    public void addItem(ShortcutInfo item) {
        // Rank is the new item's position, read before adding. For example, with 3 columns, an 8th
        // item (rank 7) goes to cell x 1, y 2 of screen 0.
        int rank = mInfo.contents.size();
        mInfo.add(item);
        if (mInfo.id >= 0) {
            int columns = Math.max(1, mLauncher.getDeviceProfile().folderNumColumns);
            LauncherModel.addItemToDatabase(mLauncher, item, mInfo.id, 0, rank % columns, rank / columns);
        }
        if (mFolder != null) {
            // Called only to sync the folder's views with the new contents.
            mFolder.getItemsInReadingOrder();
        }
        invalidate();
    }

    public void setBadgeInfo(FolderBadgeInfo badgeInfo) {
        mBadgeInfo = badgeInfo;
        invalidate();
    }

    public void onTitleChanged(CharSequence title) {
        mFolderName.setText(title);
        setContentDescription(title);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFolder == null || mInfo == null) {
            return;
        }
        // Read on every draw so a changed setting shows without rebinding.
        int style = SettingData.getFolderPreviewStyle(getContext());
        if (mPreviewStyleProvider == null || mPreviewStyleProvider.getStyle() != style) {
            mPreviewStyleProvider = FolderPreviewStyleProvider.createStyleProvider(this, style);
            setPreviewBackground(mInfo, false);
        }
        // An empty folder draws preview items only under style 6.
        if (mFolder.getItemCount() > 0 || style == 6) {
            mPreviewStyleProvider.drawPreviewItems(canvas);
        }
        // Drawn last so the badge sits above the preview.
        drawBadge(canvas);
    }

    private void drawBadge(Canvas canvas) {
        if (mBadgeInfo == null || !mBadgeInfo.hasBadge() || mLauncher == null) {
            return;
        }
        BadgeRenderer renderer = mLauncher.getDeviceProfile().mBadgeRenderer;
        if (renderer == null) {
            return;
        }
        // The badge is placed against the preview image's frame in this view's coordinates.
        mTempBounds.set(mPreviewBackground.getLeft(), mPreviewBackground.getTop(),
                mPreviewBackground.getRight(), mPreviewBackground.getBottom());
        IconPalette palette = IconPalette.getBadgePalette(getResources());
        renderer.draw(canvas, palette, mBadgeInfo, mTempBounds, 1f, null);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == mPreviewBackground.getDrawable();
    }
}

package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app icon with its label in a paged grid (the edit-mode tray). While pressed it is drawn
 * faded and tells its {@link PressedCallback}, which keeps only one icon pressed at a time.
 */
public class PagedViewIcon extends TextView {
    /** Told when an icon becomes pressed. */
    public interface PressedCallback {
        void iconPressed(PagedViewIcon icon);
    }

    private static final float PRESS_ALPHA = 0.4f;

    private PressedCallback mPressedCallback;
    private boolean mLockDrawableState;

    public PagedViewIcon(Context context) {
        this(context, null);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the app's icon above its title; the AppInfo becomes the tag. */
    public void applyFromApplicationInfo(AppInfo info, boolean scaleUp, PressedCallback cb) {
        mPressedCallback = cb;
        DynamicGrid dynamicGrid = LauncherAppState.getInstance().getDynamicGrid();
        // Without a bitmap, any earlier top drawable stays; only the text and tag are replaced.
        if (info.iconBitmap != null) {
            Drawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
            // A square of the device profile's icon size when a grid exists, otherwise a square of
            // the bitmap's own width.
            int size = dynamicGrid != null ? dynamicGrid.getDeviceProfile().iconSizePx : info.iconBitmap.getWidth();
            icon.setBounds(0, 0, size, size);
            setCompoundDrawables(null, icon, null, null);
        }
        setText(info.title);
        setTag(info);
    }

    /** Keeps the pressed look after the finger lifts, until {@link #resetDrawableState()}. */
    public void lockDrawableState() {
        mLockDrawableState = true;
    }

    public void resetDrawableState() {
        mLockDrawableState = false;
        // Posted rather than called directly, so the state is recomputed on a later pass of the UI
        // thread.
        post(this::refreshDrawableState);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This runs on every drawable state change while pressed, so the callback can fire more
        // than once per press.
        if (isPressed()) {
            setAlpha(PRESS_ALPHA);
            if (mPressedCallback != null) {
                mPressedCallback.iconPressed(this);
            }
        } else if (!mLockDrawableState) {
            setAlpha(1f);
        }
    }
}
